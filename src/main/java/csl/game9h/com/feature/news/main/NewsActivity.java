/*
 * Main news screen: a pager of news tabs under a sliding menu, plus startup pop-ups driven by a
 * presenter that reports back through the NewsView callbacks. onCreate sets up the pager and tabs,
 * shows a first-run guide and asks the presenter for an update check, the top action, read marking
 * and, until it succeeds, push-token registration. The gift dialog waits for both homeReady and
 * dataReady, and the action dialog waits for its image to load and for the activity to be resumed.
 * An accepted update downloads under an in-window progress overlay and is then installed.
 */
package csl.game9h.com.feature.news.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import csl.game9h.com.model.app.Gift;
import csl.game9h.com.rest.entity.app.Action;
import csl.game9h.com.rest.entity.app.Update;
import csl.game9h.com.eventbus.RefreshEvent;
import csl.game9h.com.session.Downloader;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.AppUpdateDialog;
import csl.game9h.com.utils.ApkInstaller;
import csl.game9h.com.utils.FileUriUtils;
import csl.game9h.com.utils.NetworkUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.utils.image.ImageUtils;
import csl.game9h.com.widget.NonSwipeableViewPager;
import csl.game9h.com.widget.TabLayout;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

import tv.tok.TokTv;

public class NewsActivity extends SlidingMenuActivity implements NewsView {

    @Bind(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Time of the last back press that only showed the exit toast, compared against the next press
     * in onBackPressed.
     */
    private long lastBackPressTime;

    private ImageView guideImage;

    private View guideView;

    private Downloader updater;

    private GiftDialog giftDialog;

    private NewsMainPresenter presenter;

    /**
     * The gift dialog opens when the second of these turns true: if onHomeReady runs first it only
     * sets homeReady, and the later onDataReady sees homeReady and calls showGiftDialog.
     */
    private boolean homeReady, dataReady;

    private ActionDialog actionDialog;

    /**
     * Latest top action from the presenter, kept so onResume can try again if the dialog could not
     * be shown while paused.
     */
    private Action pendingAction;

    /**
     * Set by showActionDialog: true once the dialog was shown, false when it was built while the
     * activity was not resumed.
     */
    private boolean actionShown;

    private View progressLayout;

    private TextView progressText;

    private ProgressBar progressBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected String getTitleText() {
        return "新闻";
    }

    @Override
    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar2);
        findViewById(R.id.tvNews).setSelected(true);

        toolbarIcon.setOnClickListener(v -> slidingMenu.toggle());

        viewPager.setAdapter(new NewsPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 keeps up to four pages on each side of the current one alive, so switching
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        // The opened flag is saved before the guide shows, so the guide appears only on the first
        // launch even if the user leaves mid-guide.
        if (!PrefUtils.hasOpenedApp(this)) {
            PrefUtils.setOpenedApp(this);
            showGuide();
        }

        presenter = new NewsMainPresenter(this);
        presenter.checkUpdate();
        presenter.loadTopAction();
        presenter.markMessagesRead();
        if (!PrefUtils.hasUploadedDeviceToken(this)) {
            presenter.registerPushToken();
        }

        TokTv.onActivityCreate(this, savedInstanceState);

    }

    /**
     * Starts true so an action arriving before the first onResume is shown at once; onPause sets
     * it false and onResume sets it back.
     */
    private boolean resumed = true;

    @Override
    protected void onResume() {
        super.onResume();
        TokTv.setButtonVisibility(false);
        TokTv.onActivityResume(this);
        presenter.checkUnreadMessages();
        resumed = true;
        // an action that arrived while paused is shown once the activity is visible again
        if (!actionShown && pendingAction != null) {
            showAction(pendingAction);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TokTv.onActivityPause(this);
        resumed = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes full screen, hides the toolbar, tabs and floating button and stops page
        // swiping; portrait restores all of them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewPager.setSwipeEnabled(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            setFloatingButtonVisibility(View.GONE);
        } else {
            viewPager.setSwipeEnabled(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            setFloatingButtonVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible download overlay and detaches its listener, then leaves
        // forced landscape, and only otherwise counts towards the double press that exits.
        if (progressLayout != null && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            updater.setDownloadListener(null);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            // second press within a second sends the app to the background
            moveTaskToBack(true);
            Runtime.getRuntime().gc();
        } else {
            // The first press only records its time and shows a toast; a second press 600 ms later
            // takes the branch above, while one 1500 ms later shows the toast again.
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, as when a dialog opens over the window, posts a RefreshEvent on the
        // default bus to its registered subscribers.
        if (!hasFocus) {
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    @Override
    protected void onDestroy() {
        TokTv.onActivityDestroy(this);
        if (updater != null) {
            updater.setDownloadListener(null);
        }
        presenter.detachView();
        super.onDestroy();
    }

    private void showGuide() {
        // The guide is added as an extra content view on top of the activity layout, so removing
        // it from its parent restores the normal screen.
        guideView = View.inflate(this, R.layout.layout_guide, null);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGB_565;
        getWindow().addContentView(guideView, layoutParams);

        guideImage = (ImageView) guideView.findViewById(R.id.guide_img);
        guideImage.setImageResource(R.drawable.guide1);
        guideImage.setTag(0);

        // the tag holds the index of the guide page currently shown
        guideImage.setOnClickListener(v -> {
            // Example: the tag starts at 0 with guide1; the first tap sees 0 < 1, recycles the
            // bitmap and shows guide2 with tag 1; the next tap sees 1 is not below 1 and removes
            // the guide.
            int[] imageResIds = new int[]{R.drawable.guide1, R.drawable.guide2};
            if ((int) guideImage.getTag() < imageResIds.length - 1) {
                ImageUtils.recycleImageViewBitmap(guideImage);
                guideImage.setImageResource(imageResIds[(int) guideImage.getTag() + 1]);
                guideImage.setTag((int) guideImage.getTag() + 1);
            } else {
                removeGuide(guideView);
            }
        });
    }

    private void removeGuide(View view) {
        ImageUtils.recycleImageViewBitmap(guideImage);
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        System.gc();
    }

    @Override
    public void showUpdate(final Update update) {
        // An update without a download URL is ignored, as is one when the downloader or storage is
        // unavailable; none of these cases sets dataReady.
        if (TextUtils.isEmpty(update.downloadUrl)) {
            return;
        }
        updater = new Downloader(getApplicationContext());
        if (updater.isAvailable() && FileUriUtils.isStorageAvailable()) {
            AppUpdateDialog.newInstance()
                    .setTitle(update.upTitle)
                    .setContent(update.upText)
                    .setHideNegative(update.force == 1)
                    .setListener(new AppUpdateDialog.UpdateListener() {
                        @Override
                        public void onPositive() {
                            showProgress();
                            downloadUpdate(update.downloadUrl);
                        }

                        @Override
                        public void onNegative() {
                            dataReady = true;
                            if (homeReady) {
                                showGiftDialog();
                            }
                        }
                    })
                    .show(getSupportFragmentManager(), "AppUpdate");
        }
    }

    private void showProgress() {
        // The overlay sits in the decor view above the whole window, and its touch listener
        // consumes every touch so nothing beneath reacts during the download.
        FrameLayout decoView = (FrameLayout) getWindow().getDecorView();
        progressLayout = LayoutInflater.from(this).inflate(R.layout.layout_progress, decoView, false);
        progressLayout.setOnTouchListener((view, motionEvent) -> true);
        progressBar = (ProgressBar) progressLayout.findViewById(R.id.progressBar);
        progressText = (TextView) progressLayout.findViewById(R.id.tvProgress);
        decoView.addView(progressLayout);
    }

    private void downloadUpdate(String downloadUrl) {
        updater.setDownloadListener(downloadListener);
        // The APK goes to the app-specific external Downloads directory under a fixed name, so
        // every download targets the same file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "csl.apk");
        updater.download(downloadUrl, file, "csl.apk", "中超联赛", "application/vnd.android.package-archive");
    }

    /**
     * These callbacks update the overlay views that showProgress created, which is why onPositive
     * calls showProgress before downloadUpdate; completion hides the overlay and hands the file to
     * ApkInstaller, failure only hides it.
     */
    private Downloader.DownloadListener downloadListener = new Downloader.DownloadListener() {
        @Override
        public void onProgress(int progress) {
            progressBar.setProgress(progress);
            progressText.setText(String.format("正在下载 %s%%", progress));
        }

        @Override
        public void onComplete(@NonNull File file) {
            progressLayout.setVisibility(View.GONE);
            ApkInstaller.install(NewsActivity.this, file);
        }

        @Override
        public void onFailed() {
            progressLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onDataReady() {
        dataReady = true;
        if (homeReady) {
            showGiftDialog();
        }
    }

    @Override
    public void showTopAction(Action action) {
        // Stored first so onResume can retry it when showActionDialog finds the activity not
        // resumed.
        pendingAction = action;
        showAction(action);
    }

    @Override
    public void onMessagesMarked() {
    }

    @Override
    public void onUnreadChecked() {
    }

    @Override
    public void onHomeReady() {
        homeReady = true;
        if (dataReady) {
            showGiftDialog();
        }
    }

    /**
     * Relies on giftDialog from showGiftDialog, since loadGift is requested only from that
     * dialog's listener.
     */
    @Override
    public void showGift(@NonNull Gift gift) {
        giftDialog.showGift(gift.type, gift.count);
    }

    @Override
    public void onGiftError(String message) {
        showTextToast(message);
        giftDialog.dismiss();
    }

    @Override
    public void onTokenRegistered() {
        PrefUtils.setUploadedDeviceToken(this);
    }

    @Override
    public void showMessage(String message) {
        NewYearDialog.newInstance(message).show(getSupportFragmentManager(), "newyeardialog");
    }

    @Override
    public void onNetworkError() {
        actionDialog.dismiss();
        NewYearDialog.newInstance("  网络连接失败！\n请检查您的网络设置").show(getSupportFragmentManager(), "newyeardialog");
    }

    @Override
    public void onLotteryResult(Object result) {
        // Only a result equal to the string "0" makes the presenter claim the reward; any other
        // result shows a NewYearDialog message instead, and the action dialog is closed in both
        // cases.
        if (result.equals("0")){
            presenter.claimNewYearReward();
            actionDialog.close();
        }else {
            actionDialog.close();
            NewYearDialog.newInstance("您已领取！\n请零点后再来吧！").show(getSupportFragmentManager(), "newyeardialog");
        }
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    private void showGiftDialog() {
        giftDialog = GiftDialog.newInstance();
        // Opening the gift needs a logged-in user; otherwise the login flow starts and no gift is
        // requested.
        giftDialog.setGiftListener(() -> {
            if (UserSession.getInstance().isLoggedIn()) {
                presenter.loadGift();
            } else {
                UserSession.getInstance().login(this, null);
            }
        });
        giftDialog.show(getSupportFragmentManager(), "giftDialog");
    }

    private void showAction(final Action action) {
        // prefetch the image and only show the dialog once it has loaded
        Picasso.with(this).load(action.image).fetch(new Callback() {
            @Override
            public void onSuccess() {
                showActionDialog(action);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void showActionDialog(Action action) {
        actionDialog = ActionDialog.newInstance(action.image);
        // A tap while logged out opens login and keeps the dialog open; with a network it asks the
        // presenter to check the reward and closes the dialog; without one it closes and shows a
        // message dialog.
        actionDialog.setActionListener(()->{
                if (!UserSession.getInstance().isLoggedIn()){
                    LoginActivity.start(this);
                }else if (NetworkUtils.isNetworkAvailable(this)){
                    presenter.checkNewYearReward();
                    actionDialog.dismiss();
                }else {
                    actionDialog.dismiss();
                    NewYearDialog.newInstance("   网络连接失败！\n请检查您的网络设置").show(getSupportFragmentManager(), "newyeardialog");
                }
        });
        // Showing is attempted only while resumed; then today's day of year is stored as the
        // open-alert day and actionShown stops onResume from showing it again, while a paused
        // activity leaves actionShown false so onResume retries.
        if (resumed) {
            actionDialog.show(getSupportFragmentManager(), "actionDialog");
            PrefUtils.setOpenAlertDay(this, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            actionShown = true;
        } else {
            actionShown = false;
        }
    }
}
