/*
 * Full-screen gift dialog with two states: first an opening layout whose open button asks the
 * listener to fetch the gift, then a result layout that showGift fills with an icon and a count.
 * The host sets the listener with setGiftListener before the open button can be tapped, and calls
 * showGift only after onCreateView has bound the views, because showGift touches the bound layouts
 * and text view.
 */
package csl.game9h.com.feature.news.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.ui.fragment.dialog.FullScreenDialogFragment;

public class GiftDialog extends FullScreenDialogFragment {

    @Bind(R.id.rlOpenGift)
    ViewGroup openGiftLayout;

    @Bind(R.id.rlResult)
    ViewGroup resultLayout;

    @Bind(R.id.tvGift)
    TextView giftTV;

    private GiftListener giftListener;

    public static GiftDialog newInstance() {
        Bundle args = new Bundle();
        GiftDialog fragment = new GiftDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gift, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.ivClose)
    void close() {
        dismiss();
    }

    @OnClick(R.id.btnOK)
    void ok() {
        dismiss();
    }

    @OnClick(R.id.ivCloseResult)
    void closeResult() {
        dismiss();
    }

    @OnClick(R.id.ivOpen)
    void open() {
        giftListener.onOpen();
    }

    public void setGiftListener(GiftListener listener) {
        this.giftListener = listener;
    }

    interface GiftListener {
        void onOpen();
    }

    /**
     * Swaps the opening layout for the result layout and writes the count; for example type 1 with
     * count 5 puts the img_dragon_bean drawable beside "X 5", type 0 uses img_sign_card, and any
     * other type keeps whatever left drawable the text view already had.
     */
    public void showGift(int type, int count) {
        openGiftLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        giftTV.setText(String.format("X %s", count));
        if (type == 0) {
            giftTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_sign_card, 0, 0, 0);
        } else if (type == 1) {
            giftTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dragon_bean, 0, 0, 0);
        }
    }
}
