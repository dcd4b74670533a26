/*
 * Settings screen reached from the sliding menu. onCreate wires the touch, feedback and cache rows
 * and fills in the cache size and the version text, and onResume shows the logout row only while a
 * user is logged in. Logging out asks for confirmation, tells the server, clears the session and
 * returns to the news screen. Saving a server choice logs out and restarts the process.
 */
package csl.game9h.com.ui.activity.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.ScrollStateChangeEvent;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.CacheSizeUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.text.ActionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/*
 * 用户设置
 */
public class SettingActivity extends SlidingMenuActivity {

    @Bind(R.id.logout)
    View logoutView;
    @Bind(R.id.setting_version)
    TextView versionTV;
    @Bind(R.id.rgServer)
    RadioGroup serverGroup;
    @Bind(R.id.rbTest)
    RadioButton testServerRB;
    @Bind(R.id.rbProduction)
    RadioButton productionServerRB;
    @Bind(R.id.feedback)
    View feedback;
    @Bind(R.id.clearCache)
    TextView clearCacheText;
    @Bind(R.id.root)
    View root;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //将设置项标记为选中状态
        findViewById(R.id.tvSetting).setSelected(true);

        // Returning true keeps the rest of the gesture coming to this listener, which is how the
        // release reaches it. Press posts SCROLLING and release posts IDLE to the default event
        // bus, and performClick runs on release because the listener consumes the click.
        root.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    EventBus.getDefault().post(new ScrollStateChangeEvent(ScrollStateChangeEvent.ScrollState.SCROLLING));
                    break;
                case MotionEvent.ACTION_UP:
                    EventBus.getDefault().post(new ScrollStateChangeEvent(ScrollStateChangeEvent.ScrollState.IDLE));
                    view.performClick();
                    break;
            }
            return true;
        });

        //意见反馈
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs a logged-in user, so a guest is sent to the login screen instead.
                if (!UserSession.getInstance().isLoggedIn()) {
                    LoginActivity.start(SettingActivity.this);
                } else {
                    UserAdviceActivity.start(SettingActivity.this);
                }
            }
        });

        //清除缓存
        ActionItem actionItem = new ActionItem(this);
        actionItem.setText("清理缓存");
        actionItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        actionItem.setTextColor(ContextCompat.getColor(this, R.color.setting_txt));
        // The item is the row's left drawable, which leaves the text itself free to show the cache
        // size.
        clearCacheText.setCompoundDrawablesWithIntrinsicBounds(actionItem, null, null, null);
        clearCacheText.setOnClickListener(view -> clearCache());
        // The size is computed asynchronously and delivered on the main thread; a size of 0 is
        // filtered out, so an empty cache leaves the text as the layout set it.
        CacheSizeUtils.getCacheSize(this)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(size -> size != 0)
                .subscribe(size -> {
                    clearCacheText.setText(Formatter.formatShortFileSize(this, size));
                });
        versionTV.setText(String.format("示例联赛 v%s", "3.7.3.0"));
        if (!TextUtils.equals("release", "release")) {
            findViewById(R.id.llConfiguration).setVisibility(View.VISIBLE);
            if (PrefUtils.isTestServer(this)) {
                testServerRB.setChecked(true);
            } else {
                productionServerRB.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is rechecked on every resume, so coming back from the login screen updates the row
        // without recreating the activity.
        logoutView.setVisibility(UserSession.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    /*
     * 清理缓存
     */
    private void clearCache() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在清理缓存,请稍后...");
        dialog.show();
        // Completion is held back one second after clearing finishes, which keeps the dialog up at
        // least that long; then, on the main thread, the dialog is dismissed and the size text is
        // blanked.
        CacheSizeUtils.clearCache(this)
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    dialog.dismiss();
                    clearCacheText.setText("");
                });
    }

    /*
     * 关于我们
     */
    @OnClick(R.id.aboutUs)
    void aboutUs() {
        BrowserActivity.start(this, WebUrls.aboutUsUrl, "关于我们");
    }

    /*
     * 退出登录
     */
    @OnClick(R.id.logout)
    void logout() {
        new AlertDialog.Builder(this)
                .setMessage("是否退出？")
                .setPositiveButton("是", (dialog, which) -> {
                    dialog.dismiss();

                    // The server is notified before the local session is cleared, so the call
                    // reads the logged-in user's id.
                    notifyServerLogout();
                    UserSession.getInstance().logout();
                    NewsActivity.start(this);
                    finish();
                })
                .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }

    private void notifyServerLogout() {
        Log.i("", "notifyUserLogout: --->" + UserSession.getInstance().getNhId());
        // The response is ignored, and a failure only prints its stack trace without affecting the
        // local logout.
        RetrofitManager.getInstance().getUserApi().logout(UserSession.getInstance().getUserId())
                .subscribe(response -> {
                }, error -> {
                    error.printStackTrace();
                });
    }

    /*
     * 分享应用
     */
    @OnClick(R.id.share)
    void share() {
        // These are the fixed title, summary, page link and image link for sharing the app;
        // share_app is the tag passed with them, as NewsAdActivity passes share_news_advert.
        showShareDialog("下载示例联赛官方App，体验原汁原味的示例联赛!",
                "纵览示例官方赛事，畅享权威资讯数据，尽在示例联赛官方App!",
                "http://app.example/welcome.html",
                "http://cdn.example/logo.jpg",
                "share_app", null);
    }

    @OnClick(R.id.btnSaveRestart)
    void saveAndRestart() {
        UserSession.getInstance().logout();
        // Stores true only when the test button is checked; a production choice, or no choice at
        // all, stores false.
        PrefUtils.setTestServer(this, serverGroup.getCheckedRadioButtonId() == R.id.rbTest);
        // The session is already cleared, and the process restart makes the app start over with
        // the setting just written.
        ProcessPhoenix.triggerRebirth(this);
    }

}
