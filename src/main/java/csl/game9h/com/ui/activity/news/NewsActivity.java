/*
 * Runs the home news screen. onCreate enables push messages and fills a tab bar with four news
 * categories. It links the tab bar both ways to a view pager fed by NewsAdapter, then asks the
 * server for an app update and shows a dialog when one is offered. The toolbar action view opens
 * the user's own page. On first launch only, a guide overlay is added straight to the window
 * manager, and each tap moves it through two images until it is removed; two back presses within
 * one second close every activity in the task.
 */
package csl.game9h.com.ui.activity.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.cymevio.csl.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import csl.game9h.com.adapter.newsdata.NewsAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.HttpRespEntity;
import csl.game9h.com.rest.entity.app.Update;
import csl.game9h.com.ui.activity.user.MineActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.AppUpdateDialog;
import csl.game9h.com.util.ApkInstaller;
import csl.game9h.com.util.AppUtils;
import csl.game9h.com.util.image.ViewUtils;
import csl.game9h.com.widget.TabLayout;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class NewsActivity extends SlidingMenuActivity {
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewsActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news;
    }

    @Override
    protected String getTitleText() {
        return "首页";
    }

    @Override
    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * Set only when the guide overlay is shown; guideImage's Integer tag holds the index of the
     * guide drawable now on screen.
     */
    ImageView guideImage, recycledImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(new PushCallback(this));
        mPushAgent.setDisplayNotificationNumber(10);
        Log.e("DeviceToken", UmengRegistrar.getRegistrationId(getApplicationContext()));
        findViewById(R.id.tvNews).setSelected(true);
        tabLayout.setTabMode(1);
        tabLayout.addTab(tabLayout.newTab().setText("赛事新闻"));
        tabLayout.addTab(tabLayout.newTab().setText("官方公告"));
        tabLayout.addTab(tabLayout.newTab().setText("精彩视频"));
        tabLayout.addTab(tabLayout.newTab().setText("专家评球"));
        NewsAdapter adapter = new NewsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, pages that scroll off screen are kept rather
        // than destroyed, so each tab keeps its state.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Pager swipes update the tab bar here, and tab taps go to TabSelectListener on the next
        // line.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabSelectListener(this));
        // Query values for the update check; the channel is also passed on its own as the
        // request's first argument.
        Map<String, String> filename = new HashMap<>();
        filename.put("osType", "android");
        filename.put("qudao", ApkInstaller.getChannel());
        filename.put("versionId", String.valueOf(ApkInstaller.getVersionId()));
        requestAppUpdate(ApkInstaller.getChannel(), filename);
        setupMineEntry();
        // The guide is marked shown before it is displayed, so it appears at most once even if the
        // app closes midway.
        if (!AppUtils.hasShownGuide(this)) {
            AppUtils.markGuideShown(this);
            final View view = View.inflate(this, R.layout.layout_guide, null);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The overlay is a separate application window above the activity and stays until
            // onGuideClick removes it.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.format = PixelFormat.RGB_565;
            getWindowManager().addView(view, params);
            guideImage = (ImageView) view.findViewById(R.id.guide_img);
            guideImage.setImageResource(R.drawable.guide1);
            guideImage.setTag(0);
            guideImage.setOnClickListener(clicked -> onGuideClick(view, clicked));
        }
    }

    /**
     * v is the overlay root and b the tapped view. Trace: tag 0 is below the last index 1, so
     * guide2 is shown and the tag becomes 1; on the next tap 1 is not below 1, so the images are
     * released and the overlay window is removed.
     */
    void onGuideClick(View v, View b) {
        int[] i = new int[]{R.drawable.guide1, R.drawable.guide2};
        if ((int) guideImage.getTag() < i.length - 1) {
            ViewUtils.recycle(guideImage);
            guideImage.setImageResource(i[(int) guideImage.getTag() + 1]);
            guideImage.setTag((int) guideImage.getTag() + 1);
        } else {
            ViewUtils.recycle(recycledImage);
            ViewUtils.recycle(guideImage);
            getWindowManager().removeView(v);
            System.gc();
        }
    }

    private void setupMineEntry() {
        actionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_mycsl, 0, 0, 0);
        RxView.clicks(actionView).subscribe(nothing -> openMineActivity(nothing));
    }


    void openMineActivity(Void nothing) {
        MineActivity.launch(this);
    }

    /**
     * Starts at 0, so the first back press is always far more than a second later and only shows
     * the toast.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Example: presses at 5000 ms and 5600 ms exit; a second press at 6500 ms instead shows
        // the toast again and restarts the one-second window.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            // finishAffinity needs API 16; older versions use the base class's
            // finishAllActivities.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else {
                finishAllActivities();
            }
            Runtime.getRuntime().gc();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestAppUpdate(String tag, Map<String, String> key) {
        // Results are moved to the main thread because handleUpdateResponse shows a dialog; errors
        // are only printed.
        ApiClient.getInstance().getAppService().update(tag, key).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> handleUpdateResponse(response), Throwable::printStackTrace);
    }

    void handleUpdateResponse(HttpRespEntity<Update> response) {
        // A dialog appears only for oper_code 0 with non-null data; force 1 makes the update
        // forced, and any other value leaves it optional.
        if (response.oper_code == 0 && response.data != null) {
            AppUpdateDialog.builder()
                    .setTitle(response.data.upTitle)
                    .setText(response.data.upText)
                    .setForce(response.data.force == 1)
                    .setListener(new UpdateDialogListener(this, response))
                    .show(getSupportFragmentManager(), "AppUpdate");
        }
    }

    public static boolean isGuideShown = false;
}
