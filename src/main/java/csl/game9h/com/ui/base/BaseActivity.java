/*
 * Base for the app's screens. It inflates the layout a subclass names and hooks the screen into
 * the event bus, push start-up and page analytics across the lifecycle. It also offers shared
 * toast, progress-dialog and share-dialog helpers. Event-bus registration in onCreate is paired
 * with unregistration in onDestroy, and a logout event finishes every registered screen. A static
 * last-paused class name is shared by all instances, so onResume can tell when the class that
 * paused last comes back.
 */
package csl.game9h.com.ui.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.cymevio.push.PushManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import csl.game9h.com.eventbus.LogoutEvent;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.fragment.dialog.ChooseShareDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends RxAppCompatActivity {

    private ProgressDialog progressDialog;
    /**
     * Shared by all instances: the class name of whichever BaseActivity paused most recently, null
     * until the first pause.
     */
    private static String lastPageName;
    /**
     * True between onResume and onPause; subclasses read it through isPageResumed.
     */
    private boolean resumed;
    private android.widget.Toast toast;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId must return a valid layout resource, and subclass views exist only after
        // this call.
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        PushManager.getInstance().onAppStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // If A pauses and then A resumes, the names match and messages are marked read. If B
        // paused in between, lastPageName holds B and nothing happens. Before any pause it is
        // null, so the first resume never matches.
        if (TextUtils.equals(lastPageName, getClass().getName())) {
            UserSession.getInstance().markMessagesRead();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Recorded on every pause so the next onResume of any BaseActivity compares against this
        // class.
        lastPageName = getClass().getName();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no LogoutEvent reaches an activity being torn down, and the dialog
        // is dismissed before super.onDestroy.
        EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Exact equality: the transition is suppressed only when the launch flags are precisely
        // reorder-to-front plus no-animation, with no other flag set.
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION)) {
            overridePendingTransition(0, 0);
        }
    }

    protected boolean isPageResumed() {
        return resumed;
    }

    /**
     * Delivered to each registered BaseActivity, so one logout closes every open screen built on
     * this class.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        finish();
    }

    /**
     * Null or empty text is ignored. One Toast is made on first use and reused, so a later message
     * replaces its text rather than creating another toast.
     */
    protected void showTextToast(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (toast == null) {
                toast = android.widget.Toast.makeText(this, string, android.widget.Toast.LENGTH_SHORT);
            }
            toast.setText(string);
            toast.show();
        }
    }

    /**
     * Shares the same reused Toast as showTextToast, but has no empty check, so resId must name a
     * valid string resource.
     */
    protected void showToast(int resId) {
        if (toast == null) {
            toast = android.widget.Toast.makeText(this, resId, android.widget.Toast.LENGTH_SHORT);
        }
        toast.setText(resId);
        toast.show();
    }

    /**
     * Builds a fresh, centred, short toast on every call. The root of custom_toast must be a
     * TextView for the cast to succeed.
     */
    @SuppressLint("InflateParams")
    protected void showCustomToast(String string) {
        android.widget.Toast toast = new android.widget.Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(android.widget.Toast.LENGTH_SHORT);
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_toast, null);
        textView.setText(string);
        toast.setView(textView);
        toast.show();
    }

    protected void showProgressDialog() {
        showProgressDialog(true);
    }

    protected void showProgressDialog(boolean isCancelable) {
        // Created once and reused; the cancelable flag is reapplied on each call, so the latest
        // caller's choice wins.
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showShareDialog(String shareTitle, String content, String shareUrl, String imageUrl, String shareType, String uuid) {
        ChooseShareDialogFragment chooseShareDialogFragment = ChooseShareDialogFragment.newInstance(shareTitle, content, shareUrl, imageUrl, shareType, uuid);
        chooseShareDialogFragment.show(getSupportFragmentManager(), "share");
    }
}
