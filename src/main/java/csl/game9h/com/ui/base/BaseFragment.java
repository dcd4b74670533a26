/*
 * Base for the app's fragments: it reports page start and end to analytics around resume and
 * pause, and gives subclasses toast and progress-dialog helpers. Progress-dialog calls are
 * forwarded to the host activity, which onAttach captures only when it is a BaseActivity, so under
 * any other host they do nothing. Toasts are shown only while the fragment is added, which keeps
 * getContext from being null.
 */
package csl.game9h.com.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends RxFragment {

    /**
     * Stays null when the host is not a BaseActivity; this class does not clear it on detach.
     */
    private BaseActivity activity;
    private android.widget.Toast toast;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates unchanged, so subclasses must supply their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    protected void showTextToast(String string) {
        // A single Toast per fragment is reused, so a new message replaces the current text; null
        // or empty text is skipped.
        if (isAdded() && !TextUtils.isEmpty(string)) {
            if (toast == null) {
                toast = android.widget.Toast.makeText(getContext(), string, android.widget.Toast.LENGTH_SHORT);
            }
            toast.setText(string);
            toast.show();
        }
    }

    protected void showToast(int resId) {
        // Like showTextToast but with no empty check, so resId must name a valid string resource.
        if (isAdded()) {
            if (toast == null) {
                toast = android.widget.Toast.makeText(getContext(), resId, android.widget.Toast.LENGTH_SHORT);
            }
            toast.setText(resId);
            toast.show();
        }
    }

    protected void showProgressDialog(boolean isCancelable) {
        // Forwards to the host's shared dialog, so fragment and activity show the same single
        // dialog.
        if(null != activity) {
            activity.showProgressDialog(isCancelable);
        }
    }

    protected void dismissProgressDialog() {
        if(null != activity) {
            activity.dismissProgressDialog();
        }
    }
}
