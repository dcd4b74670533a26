/*
 * Full-screen dialog that shows one text message and closes on its OK button. newInstance puts the
 * message in the arguments, onCreateView binds the views and copies the message into the text
 * view, and onDestroyView unbinds so the fields drop their view references once the view is torn
 * down.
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

public class NewYearDialog extends FullScreenDialogFragment{
    @Bind(R.id.tvMessage)
    TextView tvMessage;
    @Bind(R.id.btnOK)
    TextView btnOK;

    private String message;

    public static NewYearDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        NewYearDialog fragment = new NewYearDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_customize, container, false);
        ButterKnife.bind(this, view);
        // The message is read back from the arguments rather than kept from newInstance, so a
        // recreated fragment shows the same text.
        message = getArguments().getString("message");
        tvMessage.setText(message);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btnOK)
    public void onViewClicked() {
        dismiss();
    }
}
