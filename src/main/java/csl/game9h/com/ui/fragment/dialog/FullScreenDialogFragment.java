package csl.game9h.com.ui.fragment.dialog;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;

/**
 * A dialog fragment that covers the whole screen with no title, for pictures and promotions.
 */
public class FullScreenDialogFragment extends RxDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }
}
