/*
 * Base activity that places a subclass's content under a shared toolbar inside a sliding side
 * menu, with tab buttons and a floating button menu. onCreate builds the content tree in code and
 * hands it to slidingMenu.setContent; only then does it call ButterKnife.bind, because views the
 * binder needs, such as the floating menu, live in that tree. Side-menu items route through
 * onClick and the tabs through the @OnClick methods, each starting another activity, mostly with
 * FLAG_ACTIVITY_REORDER_TO_FRONT. onResume and two EventBus handlers keep the badge count, the
 * selected tab and the floating menu in step with state held by UserSession and
 * FloatingButtonMenus.
 */
package csl.game9h.com.ui.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.cymevio.csl.R;

import csl.game9h.com.WebUrls;
import csl.game9h.com.eventbus.CountEvent;
import csl.game9h.com.eventbus.ScrollStateChangeEvent;
import csl.game9h.com.feature.browser.BrowserActivity;
import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.club.main.ClubActivity;
import csl.game9h.com.feature.csldata.CslDataActivity;
import csl.game9h.com.feature.guessings.myguessing.MyGuessActivity;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.feature.match.acl.AclMatchActivity;
import csl.game9h.com.feature.match.cel.main.CslEliteActivity;
import csl.game9h.com.feature.match.crl.main.CslReserveActivity;
import csl.game9h.com.feature.match.csl.main.CslMatchActivity;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.feature.photography.main.PhotographyActivity;
import csl.game9h.com.feature.user.myhome.MyHomeActivity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.circle.MessageActivity;
import csl.game9h.com.ui.activity.data.RefereesActivity2;
import csl.game9h.com.ui.activity.fun.LuckyRollActivity;
import csl.game9h.com.ui.activity.fun.PeopleVoteActivity;
import csl.game9h.com.ui.activity.mall.GoodsDetailIntroductionActivity;
import csl.game9h.com.ui.activity.setting.SettingActivity;
import csl.game9h.com.ui.activity.user.MyOrdersActivity;
import csl.game9h.com.ui.activity.user.SignInActivity;
import csl.game9h.com.utils.StatusBarUtils;
import csl.game9h.com.utils.ViewUtils;
import csl.game9h.com.widget.CheckableImageView;
import csl.game9h.com.widget.ExpandableLayout;
import csl.game9h.com.widget.FloatingButtonMenus;
import csl.game9h.com.widget.TabButtonLayout;
import csl.game9h.com.widget.text.ActionItem;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the content layout and title, and may override isMenuEnabled and
 * shouldShowFloatingMenu. onCreate reads both overrides, and they are read again later on clicks,
 * on resume and on scroll events.
 */
public abstract class SlidingMenuActivity extends BaseActivity implements View.OnClickListener {
    protected SlidingMenu slidingMenu;
    protected Toolbar toolbar;

    /**
     * onResume marks one tab selected according to the subclass type. Each tab handler does
     * nothing when its own tab is already selected.
     */
    @Bind(R.id.tblHome)
    TabButtonLayout homeTBL;
    @Bind(R.id.tblMatch)
    TabButtonLayout matchTBL;
    @Bind(R.id.tblCircleMenu)
    TabButtonLayout circleMenuTBL;
    @Bind(R.id.tblData)
    TabButtonLayout historyDataTBL;
    /**
     * This tab opens MyHomeActivity after login and carries the unread-count badge icons set in
     * onCreate.
     */
    @Bind(R.id.tblCloseMenu)
    TabButtonLayout tblCloseMenu;

    @Bind(R.id.floatingButtonMenus)
    FloatingButtonMenus floatingButtonMenus;

    /**
     * First assigned from the toolbar in onCreate, then reassigned by ButterKnife.bind from the
     * activity's view tree. addIconOption appends option views to whichever container it holds at
     * that time.
     */
    @Bind(R.id.llOptions)
    LinearLayout optionsContainer;

    /**
     * These two are not bound; onCreate looks them up inside the toolbar.
     */
    protected ImageView toolbarIcon;
    protected TextView toolbarLeftText;
    @Bind(R.id.rlToolbarContent)
    protected RelativeLayout toolbarContentRL;
    @Bind(R.id.llMenuItems)
    protected LinearLayout menuItemsLL;

    @Bind(R.id.elMenuLeague)
    protected ExpandableLayout menuLeagueEL;
    @Bind(R.id.elMenuCslData)
    protected ExpandableLayout menuCslData;
    @Bind(R.id.elMenuFun)
    protected ExpandableLayout menuFun;

    /**
     * One badge drawable for each tab state. Both always receive the same count, so switching the
     * selection shows the same number.
     */
    private CountBadgeDrawable myHomeNormalIcon;
    private CountBadgeDrawable myHomeSelectedIcon;


    /**
     * Inflated below the toolbar in onCreate, before setupToolbar and ButterKnife.bind run.
     */
    protected abstract int getContentLayoutId();

    /**
     * Read once by setupToolbar. setToolbarTitle can replace the text later.
     */
    protected abstract String getTitleText();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sliding_menu;
    }

    /**
     * onCreate reads this to choose between the menu icon and the back-arrow icon and to enable
     * sliding. The toolbar icon's click reads it again, so returning false turns the icon into a
     * finish() button.
     */
    protected boolean isMenuEnabled() {
        return true;
    }

    /**
     * The default false hides the floating menu in onCreate and makes both onResume and the scroll
     * handler skip it.
     */
    protected boolean shouldShowFloatingMenu() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // slidingMenu is found right after super.onCreate, so the layout from getLayoutId must
        // already be set as content by then.
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);

        /* container for toolbar and content */
        RelativeLayout container = new RelativeLayout(this);
        /* vertical layout holding the Toolbar and the content view */
        LinearLayout toolbarLayout = new LinearLayout(this);
        toolbarLayout.setBackgroundColor(Color.WHITE);
        toolbarLayout.setOrientation(LinearLayout.VERTICAL);
        /* inflate toolbar layout */
        View.inflate(this, R.layout.layout_toolbar, toolbarLayout);
        /* inflate content view inside the toolbar layout */
        View.inflate(this, getContentLayoutId(), toolbarLayout);
        // The toolbar layout was inflated first and the content second into the vertical layout,
        // so the content sits directly below the toolbar, where it is found here.
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);

        /* set the toolbar top padding if translucent status bar is enabled */
        if (StatusBarUtils.setTranslucentStatus(this)) {
            int statusbarHeight = StatusBarUtils.getStatusBarHeight(this);
            toolbar.setPadding(0, statusbarHeight, 0, 0);

            ScrollView slidingMenuSV = (ScrollView) slidingMenu.findViewById(R.id.svSlidingMenu);
            slidingMenuSV.setPadding(0, slidingMenuSV.getPaddingTop() + 100, 0, 0);
        }

        // Needs toolbar assigned above; it runs before the container is attached to the window.
        setupToolbar();

        // Added before the floating menu is inflated into the same RelativeLayout, so the floating
        // menu is drawn above the content.
        container.addView(toolbarLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        /* inflate the FAB menu view */
        View.inflate(this, R.layout.floating_button_menus, container);

        optionsContainer = (LinearLayout) toolbar.findViewById(R.id.llOptions);
        toolbarIcon = (ImageView) toolbar.findViewById(R.id.ivToolbarIcon);
        toolbarLeftText = (TextView) toolbar.findViewById(R.id.tvToolbarLeftText);

        toolbarIcon.setImageResource(isMenuEnabled() ? R.drawable.ic_action_menu : R.drawable.ic_action_arrow_back);
        // isMenuEnabled is evaluated at click time, not captured when the listener is created.
        toolbarIcon.setOnClickListener(v -> {
            if (isMenuEnabled()) {
                slidingMenu.toggle();
            } else {
                finish();
            }
        });

        // After setContent the container is part of the window, which ButterKnife.bind below needs
        // in order to find views such as floatingButtonMenus by id.
        slidingMenu.setContent(container);
        slidingMenu.setSlidingEnabled(isMenuEnabled());

        // Binding must come before the lines below, which dereference the bound fields
        // floatingButtonMenus and tblCloseMenu.
        ButterKnife.bind(this);

        // Hides the floating menu for subclasses that do not want it; setFloatingButtonVisibility
        // can change this later.
        floatingButtonMenus.setVisibility(shouldShowFloatingMenu() ? View.VISIBLE : View.GONE);

        // Every id registered there is handled by a case in onClick.
        setMenuItemClickListeners();


        // The badges are created without a count. onResume fills in the unread count and
        // CountEvent updates it later.
        this.myHomeNormalIcon = new CountBadgeDrawable(this, "", R.drawable.ic_my_home_normal, false);
        this.myHomeNormalIcon.setBadgeColor(Color.RED);
        this.myHomeSelectedIcon = new CountBadgeDrawable(this, "", R.drawable.ic_my_home_selected, false);
        this.myHomeSelectedIcon.setBadgeColor(Color.RED);
        this.tblCloseMenu.setNormalIconDrawable(myHomeNormalIcon);
        this.tblCloseMenu.setSelectedIconDrawable(myHomeSelectedIcon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldShowFloatingMenu()) {
            // FloatingButtonMenus.isOpened() is a static call, so the open state is shared across
            // activities; each resumed screen copies it onto its own floating menu.
            floatingButtonMenus.setOpened(FloatingButtonMenus.isOpened());
        }

        // Refreshed on every resume, so a count that changed while another activity was in front
        // is shown.
        int unreadCount = UserSession.getInstance().getUnreadCount();
        this.myHomeNormalIcon.setCount(unreadCount);
        this.myHomeSelectedIcon.setCount(unreadCount);

        // tblCloseMenu is cleared first and set again only for MyHomeActivity; the other tabs are
        // only ever set selected here. Example: on NewsActivity homeTBL becomes selected, and
        // goHomePage then does nothing.
        tblCloseMenu.setSelected(false);
        if (this instanceof NewsActivity) {
            this.homeTBL.setSelected(true);
        }else if (this instanceof CircleActivity){
            this.circleMenuTBL.setSelected(true);
        }else if (this instanceof CslDataActivity){
            this.historyDataTBL.setSelected(true);
        }else if (this instanceof CslMatchActivity){
            this.matchTBL.setSelected(true);
        }else if (this instanceof MyHomeActivity){
            this.tblCloseMenu.setSelected(true);
        }
    }

    private void setMenuItemClickListeners() {
        findViewById(R.id.tvHistoryData).setOnClickListener(this);
        findViewById(R.id.tvReferee).setOnClickListener(this);
        findViewById(R.id.tvClubs).setOnClickListener(this);
        findViewById(R.id.tvNews).setOnClickListener(this);
        findViewById(R.id.tvCircle).setOnClickListener(this);
        findViewById(R.id.tvMall).setOnClickListener(this);
        findViewById(R.id.tvLuckyRoll).setOnClickListener(this);
        findViewById(R.id.tvVote).setOnClickListener(this);
        findViewById(R.id.tvCsl).setOnClickListener(this);
        findViewById(R.id.tvReserveLeague).setOnClickListener(this);
        findViewById(R.id.tvEliteLeague).setOnClickListener(this);
        findViewById(R.id.tvChampionsLeague).setOnClickListener(this);
        findViewById(R.id.tvSetting).setOnClickListener(this);
        findViewById(R.id.tvAboutCSL).setOnClickListener(this);
        findViewById(R.id.tvSponsor).setOnClickListener(this);
        findViewById(R.id.tvPhotography).setOnClickListener(this);
    }

    /**
     * A selected menu item marks the current page, so it calls slidingMenu.showContent() instead of starting
     * anything.
     */
    @Override
    public void onClick(View v) {
        // The selection check looks the view up again by id in this activity rather than reading v
        // directly.
        if (findViewById(v.getId()).isSelected()) {
            slidingMenu.showContent();
        } else {
            // Every case either sets a target class or returns, so the intent that reaches
            // startActivity names an activity.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.tvCsl:
                    intent.setClass(this, CslMatchActivity.class);
                    break;
                case R.id.tvChampionsLeague:
                    intent.setClass(this, AclMatchActivity.class);
                    break;
                case R.id.tvEliteLeague:
                    intent.setClass(this, CslEliteActivity.class);
                    break;
                case R.id.tvHistoryData:
                    intent.setClass(this, CslDataActivity.class);
                    break;
                case R.id.tvNews:
                    intent.setClass(this, NewsActivity.class);
                    break;
                case R.id.tvReserveLeague:
                    intent.setClass(this, CslReserveActivity.class);
                    break;
                case R.id.tvAboutCSL:
                    // The browser is started directly and the method returns, so neither the
                    // reorder flag nor the delayed menu close applies. The sponsor item works the
                    // same way.
                    BrowserActivity.startWithSlidingMenu(this, WebUrls.aboutCslUrl, "关于中超", true);
                    return;
                case R.id.tvReferee:
                    intent.setClass(this, RefereesActivity2.class);
                    break;
                case R.id.tvCircle:
                    intent.setClass(this, CircleActivity.class);
                    break;
                case R.id.tvLuckyRoll:
                    // The activity is started from the login callback, while slidingMenu.showContent() runs
                    // at once, whether or not login completes.
                    UserSession.getInstance().login(this, () ->
                            LuckyRollActivity.start(this));
                    slidingMenu.showContent();
                    return;
                case R.id.tvSponsor:
                    BrowserActivity.startWithSlidingMenu(this, WebUrls.adListUrl, "赞助商", true);
                    return;
                case R.id.tvClubs:
                    intent.setClass(this, ClubActivity.class);
                    break;
                case R.id.tvVote:
                    // Uses the same login-then-start pattern as the lucky roll item.
                    UserSession.getInstance().login(this, () ->
                        startActivity(new Intent(this, PeopleVoteActivity.class)));
                    slidingMenu.showContent();
                    return;
                case R.id.tvMall:
                    intent.setClass(this, MallActivity.class);
                    break;
                case R.id.tvSetting:
                    intent.setClass(this, SettingActivity.class);
                    break;
                case R.id.tvPhotography:
                    intent.setClass(this, PhotographyActivity.class);
                    break;
            }
            // REORDER_TO_FRONT brings an existing instance of the target to the front of the task
            // instead of creating another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            // This is posted on the decor view, so slidingMenu.showContent(false) runs on the UI thread
            // config_longAnimTime milliseconds after the new activity is started.
            getWindow()
                    .getDecorView()
                    .postDelayed(
                            () -> slidingMenu.showContent(false),
                            getResources().getInteger(android.R.integer.config_longAnimTime)
                    );
        }
    }

    @OnClick(R.id.menuLeagueHeader)
    void toggleLeagueMenu() {
        // The isAnimating guard keeps the arrow flip and the toggle together. A tap during an
        // animation changes neither, so the arrow's checked state stays paired with the expanded
        // state.
        if (!menuLeagueEL.isAnimating()) {
            CheckableImageView ivArrow = ((CheckableImageView) menuLeagueEL.findViewById(R.id.ivArrow));
            ivArrow.setChecked(!ivArrow.isChecked());
            menuLeagueEL.toggle();
        }
    }

    @OnClick(R.id.menuCslDataHeader)
    void toggleCslDataMenu() {
        // Same guard and arrow pairing as toggleLeagueMenu, applied to the data section.
        if (!menuCslData.isAnimating()) {
            CheckableImageView ivArrow = ((CheckableImageView) menuCslData.findViewById(R.id.ivArrow));
            ivArrow.setChecked(!ivArrow.isChecked());
            menuCslData.toggle();
        }
    }

    @OnClick(R.id.menuFunHeader)
    void toggleFunMenu() {
        // Same guard and arrow pairing, applied to the fun section.
        if (!menuFun.isAnimating()) {
            CheckableImageView ivArrow = ((CheckableImageView) menuFun.findViewById(R.id.ivArrow));
            ivArrow.setChecked(!ivArrow.isChecked());
            menuFun.toggle();
        }
    }

    @OnClick(R.id.tblCloseMenu)
    void closeFloatingMenu() {
        // Does nothing when the tab is selected, which onResume sets only on MyHomeActivity.
        // Otherwise MyHomeActivity starts only from the login callback.
        if (!tblCloseMenu.isSelected()) {
            UserSession.getInstance().login(this, () -> {
                Intent intent = new Intent(this, MyHomeActivity.class);
                // FLAG_ACTIVITY_NO_ANIMATION suppresses the window transition, so switching tabs
                // looks instant; the other tab handlers use the same flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
            });
        }
    }

    @OnClick(R.id.tblHome)
    void goHomePage() {
        // goHomePage uses startActivity, while the other tab handlers use startActivityForResult
        // with request code 0.
        if (!homeTBL.isSelected()) {
            Intent intent = new Intent(this, NewsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tblMatch)
    void goMatchPage() {
        if (!matchTBL.isSelected()) {
            Intent intent = new Intent(this, CslMatchActivity.class);
            // The "leagueID" extra with the value "csl" is passed only from this tab; the side
            // menu's CSL item starts CslMatchActivity without it.
            intent.putExtra("leagueID", "csl");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.tblCircleMenu)
    void circleMenu() {
        if (!circleMenuTBL.isSelected()) {
            Intent intent = new Intent(this, CircleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 0);
        }
    }

    @OnClick(R.id.tblData)
    void goDataPage() {
        if (!historyDataTBL.isSelected()) {
            Intent intent = new Intent(this, CslDataActivity.class);
            // On a freshly created intent, setFlags leaves the same flags that addFlags would.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, 0);
        }
    }

    public void setupToolbar() {
        // Only these subclasses get the image toolbar background; all others keep the background
        // from the toolbar layout.
        if (this instanceof NewsActivity ||
                this instanceof SignInActivity ||
                this instanceof CslMatchActivity ||
                this instanceof CslEliteActivity ||
                this instanceof CslDataActivity ||
                this instanceof CslReserveActivity ||
                this instanceof AclMatchActivity ||
                this instanceof GoodsDetailIntroductionActivity ||
                this instanceof MessageActivity ||
                this instanceof MyGuessActivity ||
                this instanceof MyOrdersActivity ||
                this instanceof PhotographyActivity) {
            toolbar.setBackgroundResource(R.drawable.img_bg_tool_bar);
        }

        // The title view is found by the same id that setToolbarTitle uses.
        TextView titleTV = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        titleTV.setText(getTitleText());
    }

    protected void setToolbarTitle(String title) {
        TextView titleTV = (TextView) toolbar.findViewById(R.id.tvToolbarTitle);
        titleTV.setText(title);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    protected void setFloatingButtonVisibility(int visible) {
        floatingButtonMenus.setVisibility(visible);
    }

    @Subscribe
    public void onEvent(CountEvent event) {
        // Both drawables get the same count, as in onResume.
        int count = event.count;
        this.myHomeNormalIcon.setCount(count);
        this.myHomeSelectedIcon.setCount(count);
    }

    @Subscribe
    public void onEvent(ScrollStateChangeEvent event) {
        // Ignores the event when this activity is not resumed, so only the foreground screen
        // reacts, and when the subclass has no floating menu.
        if (!isResumed() || !shouldShowFloatingMenu()) return;

        switch (event.scrollState) {
            case IDLE:
                floatingButtonMenus.setVisibility(View.VISIBLE);
                break;
            case SCROLLING:
                // While scrolling, an open menu is closed with animation and stays visible; a
                // closed one is hidden until the next IDLE event shows it again.
                if (FloatingButtonMenus.isOpened()) {
                    floatingButtonMenus.close(true);
                } else {
                    floatingButtonMenus.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Receives the clicked option's ImageView paired with the drawable it was created with, so the
     * handler can inspect or replace either one.
     */
    public interface OptionClickListener {
        void onOptionClick(Pair<ImageView, Drawable> optionView);
    }

    /**
     * The ActionItem is passed as the option's drawable, so the white text becomes the image of a
     * new option view.
     */
    protected ActionItem addTextOption(String item, @NonNull OptionClickListener listener) {
        ActionItem actionItem = new ActionItem(this);
        actionItem.setTextColor(Color.WHITE);
        actionItem.setText(item);
        addIconOption(actionItem, listener);
        return actionItem;
    }

    protected ImageView addIconOption(@DrawableRes int icon, @NonNull OptionClickListener listener) {
       return addIconOption(ContextCompat.getDrawable(this, icon), listener);
    }

    /**
     * Each call appends a new ImageView to optionsContainer, so options appear in call order. The
     * view is as wide as its content and as tall as the container.
     */
    protected ImageView addIconOption(Drawable icon, @NonNull OptionClickListener listener) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ViewUtils.setSelectableBorderlessBackground(this, imageView);
        // WRAP_CONTENT width and MATCH_PARENT height size each option to its drawable horizontally
        // and to the toolbar row vertically.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        imageView.setImageDrawable(icon);
        Pair<ImageView, Drawable> optionView = new Pair<>(imageView, icon);
        imageView.setOnClickListener(v -> listener.onOptionClick(optionView));

        optionsContainer.addView(imageView, layoutParams);
        return imageView;
    }

    protected void setOptionsVisibility(int visibility) {
        optionsContainer.setVisibility(visibility);
    }
}
