/*
 * Full-screen dialog that shows an image loaded from a URL and reports taps on that image or on
 * the open button to a listener, while the close, OK and result-close buttons just dismiss it.
 * newInstance stores the URL in the arguments, onCreateView binds the views and starts the image
 * load, and the host calls setActionListener before any tap, since open and openAlert call the
 * listener directly.
 */
package csl.game9h.com.feature.news.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.ui.fragment.dialog.FullScreenDialogFragment;

public class ActionDialog extends FullScreenDialogFragment {

    @Bind(R.id.ivAlert)
    ImageView ivAlert;

    @Bind(R.id.tvAlert)
    TextView alertTV;

    @Bind(R.id.rlOpenAlert)
    ViewGroup openAlertLayout;

    @Bind(R.id.rlResult)
    ViewGroup resultLayout;

    private String imageUrl;

    private ActionListener actionListener;

    /**
     * The URL travels in the fragment arguments under the key read back in onCreateView, so it is
     * still there when the fragment is recreated.
     */
    public static ActionDialog newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("action_img_url", imageUrl);
        ActionDialog fragment = new ActionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);
        ButterKnife.bind(this, view);
        imageUrl = getArguments().getString("action_img_url");
        // The default news image is shown while loading and again if the load fails.
        Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.img_news_default).error(R.drawable.img_news_default).into(ivAlert);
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
        actionListener.onAction();

    }

    @OnClick(R.id.ivAlert)
    void openAlert() {
        actionListener.onAction();
    }

    public void setActionListener(ActionListener listener){
        this.actionListener = listener;
    }

    interface ActionListener {
        void onAction();
    }

    
}
