/*
 * Puts a floating social button over a host activity, with a panel that slides up from the bottom
 * edge and an area above the panel that slides in from the right to show group-photo previews,
 * banner ads and video ads. Callbacks from the account, chat, conference, photo, login and ad
 * managers all lead into a few refresh methods that update the unread badge, the recent list, the
 * call controls and visibility. Positions live in Frame records computed from the overlay size and
 * the open flags, and are then either applied at once or animated. runExclusive and
 * releaseAnimationLock let only one animation run at a time and queue the rest. start must run
 * before the overlay reacts to the managers, and stop undoes each registration that start makes.
 */
package tv.tok;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.tok.account.UserSession;
import tv.tok.ads.Ad;
import tv.tok.ads.AdLogger;
import tv.tok.ads.AdRequest;
import tv.tok.ads.AdsManager;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.conference.ConferenceManager;
import tv.tok.i.GroupPhotoManager;
import tv.tok.net.ImageLoader;
import tv.tok.notification.NotificationPolicy;
import tv.tok.onboarding.OnboardingHighlighter;
import tv.tok.onboarding.OnboardingManager;
import tv.tok.permission.PermissionManager;
import tv.tok.media.SoundPlayer;
import tv.tok.sound.Sounds.SoundItem;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.ColorResources;
import tv.tok.util.StringUtils;
import tv.tok.util.VibrationHelper;
import tv.tok.ui.chat.ChatActivity;
import tv.tok.ui.main.MainActivity;
import tv.tok.ui.web.WebActivity;
import tv.tok.user.InvalidJidException;
import tv.tok.user.User;
import tv.tok.user.UserManager;
import tv.tok.view.Carousel;
import tv.tok.view.ImageView;
import tv.tok.view.PictureOverlayView;
import tv.tok.view.RecentListBar;
import tv.tok.view.ScrollView;
import tv.tok.view.VideoAdView;
import tv.tok.view.anim.AnimationSet;
import tv.tok.view.anim.FadeIn;
import tv.tok.view.anim.FadeOut;
import tv.tok.view.anim.ScaleInAnimation;
import tv.tok.view.anim.ScaleOutAnimation;
import tv.tok.view.anim.TranslateAnimation;
import tv.tok.xmpp.TokTvClient;
import tv.tok.xmpp.logadvertising.LogAdvertisingEvent;

/**
 * This class acts as the main view for the SDK. It displays a clickable floating
 * button on top of the whole screen. Click events on this button opens an overlay
 * view that is used for the most of the interactions between the user and the SDK.
 */
@SuppressLint("ViewConstructor")
class TokTvOverlay extends FrameLayout {
    //
    // data
    //
    private static final String logTag = TokTvConfig.logTag + ".TokTvOverlay";
    /**
     * Bound to the main looper, so work posted here always runs on the UI thread, whatever thread
     * posts it. It is static, so every overlay instance shares it. The progress dialog helpers and
     * the unread-badge timeout use it.
     */
    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed-realtime milliseconds before which no new friend bubble may appear. It is static, so
     * one throttle covers every overlay instance in the process.
     */
    private static long lastNotifyTime = 0;
    /**
     * Registered with the login manager in start and removed in stop.
     */
    private final SocialLoginManager.LoginListener connectionListener = new ConnectionStateAdapter();
    private Activity activity;
    /**
     * Compared with the live configuration in the scroller's layout listener to detect a rotation,
     * then updated there.
     */
    private boolean isLandscape;
    /**
     * Set once in the constructor from the screen size bucket. Together with isLandscape, it
     * decides whether ads use a fixed width and whether call controls animate the panel.
     */
    private boolean isTablet;
    /**
     * When true, any unread message keeps the button visible with no time limit, and the timed
     * unreadBadgeActive window is never armed.
     */
    private boolean forceUnreadBadge;
    /**
     * Length in seconds of the window during which a rising unread count keeps the button visible.
     * Zero or less turns the window off.
     */
    private int unreadBadgeTimeoutSec;
    /**
     * True during the timed window after the unread count rises. badgeTimeoutRunnable clears it.
     */
    private boolean unreadBadgeActive;
    /**
     * True between start and stop. It gates fade animations, sounds, alert vibration and the
     * onboarding highlight, and stops rotation handling before the overlay has started.
     */
    private boolean started;
    /**
     * Set by suspend when the overlay is not started, which forces shouldShowButton to false.
     * start clears it.
     */
    private boolean suppressed;
    /**
     * The animation lock. It is read and written only while holding the pendingActions monitor,
     * and each action that takes it must end by calling releaseAnimationLock.
     */
    private boolean animating;
    /**
     * FIFO of animation actions waiting for the lock. It is also the monitor that guards
     * animating.
     */
    private final List<Runnable> pendingActions;
    /**
     * While true, the button stays visible even if the host hides it, so an overpanel preview or
     * ad can use the button as its close control. Change it only through setOverlayLocked.
     */
    private boolean overlayLocked;
    /**
     * True from an open or close request until that animation ends, so the button does not vanish
     * in the middle of a transition.
     */
    private boolean panelToggling;
    private boolean panelOpen;
    /**
     * True while a friend avatar bubble replaces the button handle. Only one bubble is shown at a
     * time. The button tap reports it to analytics as 1 or 0.
     */
    private boolean notificationShown;
    /**
     * The in-conference state last seen by refreshCallState. Call controls are shown or hidden
     * only when it changes.
     */
    private boolean callActive;
    private boolean overpanelOpen;
    /**
     * One content slot for the overpanel, shared by group-photo previews, banners and video ads. A
     * caller that finds it taken retries once a second.
     */
    private boolean adShowing;
    /**
     * When non-null, tapping the social button runs this action instead of toggling the panel. A
     * showing banner or video ad uses it to become closable from the button.
     */
    private Runnable adClickAction;
    /**
     * Ads delivered by AdsManager and waiting to be shown. It is guarded by its own monitor
     * because onAdReady and showNextAd both use it.
     */
    private final List<AdRequest> adQueue;
    /**
     * Last count read from ChatManager2. refreshUnreadBadge compares it with the new count to
     * detect a rise.
     */
    private int unreadCount;
    /**
     * The video ad currently attached or being prepared, or null. It is re-sized on rotation and
     * released by freeAdVideo.
     */
    private VideoAdView adVideoView;

    /**
     * Created lazily and then reused, so mainHandler.removeCallbacks can cancel a pending timeout
     * before a new one is scheduled.
     */
    private Runnable badgeTimeoutRunnable;
    /**
     * The single loading dialog, or null when none is showing. It is only touched on the main
     * thread.
     */
    private ProgressDialog progressDialog;

    // listeners
    private UserSession.AccountListener accountListener;
    private ChatManager2.ChatListener chatListener;
    private ConferenceManager.ConferenceListener conferenceListener;
    private GroupPhotoManager.PhotoListener socialPanelListener;
    private UserManager.UserListener friendListener;
    /**
     * Shared login manager. start attaches it to the activity and stop detaches it.
     */
    private SocialLoginManager connectionManager;
    private AdsManager.AdListener adListener;

    //
    // views
    //

    // global layout
    private RelativeLayout socialButton;
    /**
     * Vertical gap kept between the button and the top of the panel or overpanel when either one
     * is open.
     */
    private float buttonMargin;
    private OnboardingHighlighter onboardingHighlighter;
    /**
     * Laid out by positionButton from the style attributes. Its position plus padding is where the
     * button rests while closed.
     */
    private View buttonPlaceholder;
    private View background;
    private FrameLayout panel;
    private RelativeLayout scrollableArea;
    private ScrollView scroller;
    private RelativeLayout overpanelArea;

    // containers
    private Carousel carousel;
    private RecentListBar recentListBar;
    private View callControls;
    private ImageView muteMicButton;
    private ImageView videoButton;

    //
    // layout management - frames for the main sub views
    //
    private class Frame {
        /**
         * Frame coordinates are in pixels relative to this overlay and are applied with setX and
         * setY.
         */
        float x;
        float y;
        float width;
        float height;

        Frame(final float _x, final float _y, final float _w, final float _h) {
            x = _x;
            y = _y;
            width = _w;
            height = _h;
        }
    }
    /**
     * Starts as a zero-size frame. The scroller's layout listener replaces it with the real size
     * before any frame is applied.
     */
    private Frame overlayFrame;
    /**
     * Together with the two frames below, it stays null until computeFrames first runs. relayout
     * checks for null before it uses them.
     */
    private Frame panelFrame;
    private Frame overpanelFrame;
    private Frame buttonFrame;

    //
    // initialization
    //

    /**
     * Constructs an instance of the TokTV SDK overlay and adds it to the content view of
     * the given activity.
     *
     * The positions of the main sub views are kept in Frame objects, so that they can be
     * animated between the computed positions.
     *
     * @param tokTvActivity the activity for which this instance is being created
     */
    public TokTvOverlay(final Activity tokTvActivity) {
        // The overlay is itself a full-screen FrameLayout, so it covers the whole content view
        // once it is added at the end of the constructor.
        super(tokTvActivity);

        // save the activity
        activity = tokTvActivity;

        // load the resources for the current device configuration
        final Resources resources = getResources();
        final Configuration cfg = resources.getConfiguration();
        isLandscape = (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // The screen size bits of screenLayout are compared against LARGE, so both large and
        // xlarge screens count as tablets.
        isTablet = (cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // Both unread-badge settings come from resources, so a host app can override them per
        // configuration.
        forceUnreadBadge = resources.getBoolean(R.bool.toktv_force_button_visibility_when_unread_messages);
        unreadBadgeTimeoutSec = resources.getInteger(R.integer.toktv_button_visibility_when_unread_messages_timeout);
        unreadBadgeActive = false;
        started = false;
        suppressed = false;

        // state tracking
        animating = false;
        pendingActions = new ArrayList<>();
        overlayLocked = false;
        panelToggling = false;
        panelOpen = false;
        notificationShown = false;
        callActive = false;
        overpanelOpen = false;
        adShowing = false;
        adClickAction = null;
        adQueue = new ArrayList<>();
        unreadCount = 0;

        // create listener delegates
        accountListener = new UserChangeListener();
        chatListener = new ChatUpdateListener();
        conferenceListener = new OverlayConferenceListener();
        socialPanelListener = new SocialPanelListener();
        connectionManager = SocialLoginManager.getInstance();
        adListener = new AdQueueListener();

        // inflate the layout
        LayoutInflater.from(activity).inflate(R.layout.toktv_overlay, this, true);
        // Applied after inflation so the padding insets every child, the panel included.
        applyOverlayPadding();

        // locate the placeholder marking the position of the social button when closed
        buttonPlaceholder = findViewById(R.id.toktv_button_closed_placeholder);
        // The placeholder is positioned before the button is styled. computeButtonFrame later
        // reads the placeholder's position for the closed button.
        positionButton(buttonPlaceholder);

        // setup the social button
        socialButton = (RelativeLayout)findViewById(R.id.toktv_button);
        styleButton(socialButton);
        socialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tap priority: a showing ad's close action first, then the host's login gate for
                // signed-out users, then toggling the panel.
                if (adClickAction != null) {
                    post(adClickAction);
                } else if (!UserSession.isLoggedIn() && TokTv.requestLogin()) {
                    // the host's login gate signs the user in (TokTv.setUserIdentity)
                } else {
                    // The final value tells taps apart for analytics: 1 when a friend bubble is
                    // showing, otherwise 0. The group-photo preview tap sends 2 and the ad close
                    // sends 3.
                    TokTvAnalyticsHelper.trackEvent(
                            activity,
                            "User",
                            "Social Button",
                            "Tap",
                            notificationShown ? 1L : 0L
                    );
                    togglePanel();
                }
            }
        });

        //noinspection ResourceType
        socialButton.setVisibility(INVISIBLE);
        // The button, background and panel all start INVISIBLE. refreshVisibility decides later
        // what appears.
        buttonMargin = resources.getDimension(R.dimen.toktv_button_def_margin);
        onboardingHighlighter = (OnboardingHighlighter)socialButton.findViewById(R.id.toktv_button_highlighter);

        // after the background-less button, we have the background element
        background = findViewById(R.id.toktv_background);
        //noinspection ResourceType
        background.setVisibility(INVISIBLE);

        // the sliding panel view, which contains most of the features of the SDK
        panel = (FrameLayout)findViewById(R.id.toktv_panel);
        //noinspection ResourceType
        panel.setVisibility(INVISIBLE);
        // inflatePanel fills the panel and binds the carousel, recent list bar and call controls.
        // The rotation handler calls it again.
        inflatePanel();

        // the area above the panel, used for previews and ads
        overpanelArea = (RelativeLayout)findViewById(R.id.toktv_overpanel_area);
        //noinspection ResourceType
        overpanelArea.setVisibility(VISIBLE);

        // initialize overlay size to zero. it will be updated with the proper size later
        overlayFrame = new Frame(0, 0, 0, 0);

        // scrollable part of the view
        scrollableArea = (RelativeLayout)findViewById(R.id.toktv_scrollable);
        // The scrollable area catches taps outside the panel and closes the panel. It only does so
        // while the panel is open and no animation holds the lock.
        scrollableArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (panelOpen && !animating) {
                    closePanel();
                }
            }
        });
        // Not clickable while closed, so taps fall through to the host app. animateOpenPanel and
        // animateClosePanel flip this.
        scrollableArea.setClickable(false);

        scroller = (ScrollView)findViewById(R.id.toktv_scroller);
        // Rotations and size changes are handled here rather than in onConfigurationChanged. Each
        // layout pass of the scroller checks for both.
        scroller.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean sizeChanged = false;
                Configuration cfg = resources.getConfiguration();
                // A rotation is detected by comparing the live orientation with the cached flag.
                // It is only acted on after start.
                if ((isLandscape != (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)) && started) {
                    isLandscape = (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE);
                    sizeChanged = true;
                    panel.setVisibility(View.INVISIBLE);
                    // Removing and re-inflating the panel loads the layout for the new
                    // orientation. It also replaces carousel, recentListBar, callControls and both
                    // call buttons with new instances.
                    panel.removeAllViews();
                    inflatePanel();

                    // A video ad stays attached across rotation, so its width rule is re-applied.
                    // Landscape or tablet uses the fixed ad width, and portrait phones use the
                    // full width.
                    if (adVideoView != null) {
                        RelativeLayout.LayoutParams lp;
                        if (isLandscape || isTablet) {
                            int size = Math.round(resources.getDimension(R.dimen.toktv_ad_width));
                            lp = new RelativeLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        adVideoView.setLayoutParams(lp);
                    }

                    // refresh the contents once the new panel has been laid out
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The new panel views start empty, so recent list, call state and
                            // visibility are reloaded after layout. onPanelOpened restarts the new
                            // carousel and list refresh if the panel was open.
                            refreshRecentList();
                            refreshCallState();
                            refreshVisibility();
                            if (panelOpen) {
                                onPanelOpened();
                            }
                        }
                    });
                }

                // update overlay size
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom || sizeChanged) {
                    // The overlay frame takes the scroller's size at the origin. For example,
                    // bounds of 0..1080 by 0..1920 give a 1080 by 1920 frame.
                    overlayFrame = new Frame(0, 0, right - left, bottom - top);

                    post(new Runnable() {
                        @Override
                        public void run() {
                            // if an animation is running here, it will reposition the frames in the end
                            synchronized (pendingActions) {
                                // Skipped while an animation holds the lock, because
                                // releaseAnimationLock recomputes and applies all frames when that
                                // animation ends.
                                if (!animating) {
                                    computeFrames();
                                    applyFrames();
                                }
                            }
                        }
                    });
                }
            }
        });

        scroller.setTouchTraversable(true); // we start closed, so we need to traverse events outside the panel
        //noinspection ResourceType
        setVisibility(INVISIBLE);

        // add to the activity
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates into the panel with attachToRoot true. The carousel's callbacks go back to this
     * overlay's sound and photo handlers, and blank taps are ignored.
     */
    private void inflatePanel() {
        activity.getLayoutInflater().inflate(R.layout.toktv_overlay_panel, panel, true);

        // carousel, which displays the sounds and the photo action
        carousel = (Carousel)panel.findViewById(R.id.toktv_carousel);
        carousel.setListener(new Carousel.CarouselListener() {
            @Override
            public void onSoundViewed(final SoundItem sound) {
                TokTvOverlay.this.onSoundViewed(sound);
            }

            @Override
            public void onSoundPlay(final SoundItem sound) {
                TokTvOverlay.this.onSoundPlay(sound);
            }

            @Override
            public void onPhotoRequested() {
                startPhotoCall();
            }

            @Override
            public void onBlankTap() {
                // nothing here
            }
        });

        // recentlistbar, which contains the users tabs
        recentListBar = (RecentListBar)panel.findViewById(R.id.toktv_recentlistbar);
        recentListBar.setListener(new RecentListBarHandler());

        // call controls, containing buttons to mute the microphone, toggle the video or close the call
        callControls = panel.findViewById(R.id.toktv_call_controls);
        //noinspection ResourceType
        callControls.setVisibility(callActive ? VISIBLE : GONE);
        // A progress dialog covers the hang-up until endConference calls back. On error the dialog
        // is removed and a general error toast is shown.
        callControls.findViewById(R.id.toktv_closecall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                ConferenceManager.endConference(activity, ConferenceManager.EndConferenceReason.HANGUP, new ConferenceManager.EndConferenceCallback() {
                    @Override
                    public void onSuccess() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        Toast.makeText(activity,
                                R.string.toktv_toast_general_error,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        muteMicButton = (ImageView)callControls.findViewById(R.id.toktv_mutemic);
        // Toggles the microphone and swaps the button between its muted and unmuted look.
        // refreshCallState applies the same two looks from ConferenceManager.isMuted, so any
        // change to one branch must be made in both places.
        muteMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConferenceManager.isMuted()) {
                    ConferenceManager.setMuted(false);
                    muteMicButton.setBackgroundResource(R.drawable.toktv_action_mic_bg);
                    muteMicButton.setTokTvColorFilter(ColorResources.getColor(activity, R.color.toktv_action_mic_fg));
                    muteMicButton.setImageResource(R.drawable.toktv_action_mic);
                } else {
                    ConferenceManager.setMuted(true);
                    muteMicButton.setBackgroundResource(R.drawable.toktv_action_mic_muted_bg);
                    muteMicButton.setTokTvColorFilter(ColorResources.getColor(activity, R.color.toktv_action_mic_muted_fg));
                    muteMicButton.setImageResource(R.drawable.toktv_action_mic_muted);
                }
            }
        });

        videoButton = (ImageView)callControls.findViewById(R.id.toktv_video);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Vibrates with the pattern {0, 1000}, which means no delay and then one second
                // on, with -1 meaning no repeat. It then turns video off in the conference.
                Vibrator vibrator=(Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {0, 1000};
                vibrator.vibrate(pattern, -1);
                ConferenceManager.setVideoEnabled(activity, false);
            }
        });
    }

    /**
     * Initializes and starts the SDK, registering all the required listeners and
     * displaying initial contents.
     */
    public void start() {
        // Each registration here has a matching removal in stop. Keep the two lists in step when
        // adding a listener.
        connectionManager.addListener(connectionListener);
        connectionManager.attach(activity, true);
        // get notified when there's a new friend to show notifications
        UserManager.addUserListener(friendListener = new UserManager.UserListener() {
            @Override
            public void onUserChanged(User user, boolean changed) {
                if (changed && User.FriendStatus.BOTH.equals(user.getFriendStatus())) {
                    showFriendBubble(user);
                }
            }
        });
        TokTvClient.getInstance().registerView(this);
        OnboardingManager.getInstance().attach(activity);
        UserSession.addAccountListener(accountListener, false);
        AdsManager.getInstance().setListener(adListener);
        ChatManager2.addListener(chatListener);
        ConferenceManager.addListener(conferenceListener, false);
        GroupPhotoManager.addListener(socialPanelListener);

        // started becomes true only after every listener is registered. Callbacks that arrive
        // earlier therefore set visibility directly, without fade animations.
        started = true;
        suppressed = false;

        // initialize all views
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the first refresh runs after the current message. showNextAd shows any
                // ads queued already, runNextPending starts a queued animation if the lock is
                // free, and handleCallIntent consumes call extras from the launch intent.
                refreshUnreadBadge();
                refreshRecentList();
                refreshCallState();
                refreshVisibility();

                if (panelOpen) {
                    onPanelOpened();
                }

                showNextAd();
                runNextPending();
                handleCallIntent();
            }
        });
    }

    /**
     * Generic stop method for all the SDK. Detaches all views and deregisters all listeners.
     */
    public void stop() {
        // Cleared first, so callbacks still in flight skip sounds, fades and showNextAd. A video
        // ad player is released before the listeners are removed.
        started = false;
        if(adVideoView!=null){
            adVideoView.release();
        }

        ConferenceManager.removeListener(conferenceListener);
        ChatManager2.removeListener(chatListener);
        GroupPhotoManager.removeListener(socialPanelListener);
        UserManager.removeUserListener(friendListener);
        AdsManager.getInstance().removeListener(adListener);
        UserSession.removeAccountListener(accountListener);
        connectionManager.detach(activity);
        connectionManager.removeListener(connectionListener);
        TokTvClient.getInstance().unregisterView(this);
        OnboardingManager.getInstance().detach();
    }

    /**
     * Called when the host activity pauses; there is nothing to do here.
     */
    public void onHostPause() {
    }

    /**
     * Allows some graceful back handling to close the panel or user scroller, if needed.
     *
     * @return true if the back press event should be overridden, false otherwise
     */
    public boolean handleBackPressed() {
        // The back press is consumed only while the panel is open and idle. The recent list bar
        // gets the first chance to handle it, and the panel closes only if the bar declines.
        boolean result = false;
        if (!animating && panelOpen) {
            result = true;

            if (!recentListBar.handleBack()) {
                closePanel();
            }
        }

        return result;
    }

    /**
     * Forwards activity result events to the required views.
     *
     * @param requestCode the code associated with the activity that has finished
     * @param resultCode the result code produced by the activity that has finished
     * @param data the intent data obtained from the returning activity
     * @return true if the activity result was intercepted by the SDK, false otherwise
     */
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only these two request codes are claimed. 4201 is swallowed and 4202 is handed to
        // PermissionManager. Any other code returns false so the host handles it.
        switch (requestCode) {
            case 4201:
                // consumed without further handling
                return true;

            case 4202:
                PermissionManager.handleActivityResult(resultCode, data);
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // orientation changes are handled in the scroller's layout listener
    }

    /**
     * Hides the overlay while the SDK is not started.
     */
    void suspend() {
        // Only acts while not started. Once start has run, the call does nothing, and start itself
        // clears suppressed.
        if (!started) {
            suppressed = true;
            refreshVisibility();
        }
    }

    private boolean shouldShowButton() {
        // The button shows unless suppressed, if any one of these holds. For example, with the
        // host's button visibility false, two unread messages, forceUnreadBadge false and
        // unreadBadgeActive true, it stays visible until the badge timeout clears
        // unreadBadgeActive.
        return !suppressed && (TokTv.getButtonVisibility() || panelToggling || panelOpen || overpanelOpen ||
                (unreadCount > 0 && (forceUnreadBadge || unreadBadgeActive)) ||
                ConferenceManager.isInConference() || overlayLocked);
    }

    private void setOverlayLocked(final boolean locked) {
        // A refresh is posted only when the flag really changes, so repeated lock or unlock calls
        // cost nothing. Posting lets a newly added overpanel child be in place first.
        if (overlayLocked != locked) {
            overlayLocked = locked;
            post(new Runnable() {
                @Override
                public void run() {
                    refreshVisibility();
                }
            });
        }
    }

    private void applyOverlayPadding() {
        // The attribute order fixes the indexes read below. The shared margin at index 0 is the
        // default for each side that is not set on its own.
        int[] attrs = {
                R.attr.toktvOverlayMargin,
                R.attr.toktvOverlayMarginLeft,
                R.attr.toktvOverlayMarginTop,
                R.attr.toktvOverlayMarginRight,
                R.attr.toktvOverlayMarginBottom
        };
        TypedArray ta = activity.obtainStyledAttributes(R.style.TokTv_Overlay, attrs);
        int margin = Math.round(ta.getDimension(0, 0));
        int marginLeft = Math.round(ta.getDimension(1, margin));
        int marginTop = Math.round(ta.getDimension(2, margin));
        int marginRight = Math.round(ta.getDimension(3, margin));
        int marginBottom = Math.round(ta.getDimension(4, margin));
        ta.recycle();
        // A forced margin of zero or more overrides the styled side, and a negative one keeps the
        // style. For example, forced {-1, 20, -1, -1} with a styled margin of 8 gives padding 8,
        // 20, 8, 8.
        int[] forcedMargins = TokTv.getOverlayForcedMargins();
        setPadding(
                forcedMargins[0] >= 0 ? forcedMargins[0] : marginLeft,
                forcedMargins[1] >= 0 ? forcedMargins[1] : marginTop,
                forcedMargins[2] >= 0 ? forcedMargins[2] : marginRight,
                forcedMargins[3] >= 0 ? forcedMargins[3] : marginBottom
        );
    }

    /**
     * Re-applies the overlay padding.
     */
    void refreshPadding() {
        // Posted so the padding change runs on the UI thread after any pending work.
        post(new Runnable() {
            @Override
            public void run() {
                applyOverlayPadding();
            }
        });
    }

    //
    // button styling
    //
    private void styleButton(final View view) {
        int[] attrs = {
                R.attr.toktvButtonBackground,
                R.attr.toktvButtonIcon,
                R.attr.toktvButtonColorFilter
        };

        TypedArray ta = activity.obtainStyledAttributes(R.style.TokTv_Button, attrs);
        // OR-ing in 0xFF000000 forces the fill to be opaque. The default is white when the
        // attribute is missing.
        int bgColor = 0xFF000000 | ta.getColor(0, Color.WHITE);
        // Icon style 2 selects the second drawable, and any other value falls back to the first.
        int icon = ta.getInteger(1, 1);
        // Stays null when the style leaves the attribute unset, and then the icon keeps its own
        // colours.
        Integer color = ta.hasValue(2) ? 0xFF000000 | ta.getColor(2, Color.WHITE) : null;
        ta.recycle();

        // get the two drawables that should be customized
        final GradientDrawable fill = (GradientDrawable)ColorResources.getDrawable(activity, R.drawable.toktv_button_bg);
        final GradientDrawable border = (GradientDrawable)ColorResources.getDrawable(activity, R.drawable.toktv_button_border);

        // set the correct color of the fill for the button and compute the border
        fill.setColor(bgColor);
        // Weighted brightness of the fill, between 0 and 1. A dark fill (below 0.5) gets a
        // translucent white border and a light one a translucent black border. For example, white
        // gives about 1.0 and so a dark border.
        float r = (float)(bgColor >> 16 & 0xFF) / 255.0f;
        float g = (float)(bgColor >> 8 & 0xFF) / 255.0f;
        float b = (float)(bgColor & 0xFF) / 255.0f;
        float y = 0.213f * r + 0.715f * g + 0.072f * b;
        border.setColor(y < 0.5 ? 0x33FFFFFF : 0x33000000);

        // style the button elements
        android.widget.ImageView buttonBorder = (android.widget.ImageView)view.findViewById(R.id.toktv_button_border);
        buttonBorder.setImageDrawable(border);

        android.widget.ImageView background = (android.widget.ImageView)view.findViewById(R.id.toktv_button_background);
        background.setImageDrawable(fill);

        android.widget.ImageView buttonIcon = (android.widget.ImageView)view.findViewById(R.id.toktv_button_icon);
        if (icon == 2) {
            buttonIcon.setImageResource(R.drawable.toktv_button_style_2);
        } else {
            buttonIcon.setImageResource(R.drawable.toktv_button_style_1);
        }

        if (color != null) {
            // MULTIPLY tints the icon by the chosen colour. Transparent pixels stay transparent.
            buttonIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
    }

    //
    // button relative positioning
    //
    private void positionButton(final View view) {
        final int[] attrs = {
                R.attr.toktvButtonPosition,
                R.attr.toktvButtonMargin,
                R.attr.toktvButtonMarginLeft,
                R.attr.toktvButtonMarginTop,
                R.attr.toktvButtonMarginRight,
                R.attr.toktvButtonMarginBottom
        };

        TypedArray ta = activity.obtainStyledAttributes(R.style.TokTv_Button, attrs);
        // Position packs two axes: the low byte is horizontal and the next byte is vertical. 1
        // means left or top, 3 means right or bottom, and anything else centres. The default 0x302
        // gives horizontal 2 (centred) and vertical 3 (bottom).
        int position = ta.getInteger(0, 0x302);
        int margin = Math.round(ta.getDimension(1, 0));
        int marginLeft = Math.round(ta.getDimension(2, margin));
        int marginTop = Math.round(ta.getDimension(3, margin));
        int marginRight = Math.round(ta.getDimension(4, margin));
        int marginBottom = Math.round(ta.getDimension(5, margin));
        ta.recycle();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int horizontal = position & 0xFF;
        int vertical = (position & 0xFF00) >> 8;

        // A forced position value above zero replaces that axis. Zero or less keeps the styled
        // value.
        int[] pos = TokTv.getButtonForcedPosition();
        if (pos[0] > 0) {
            horizontal = pos[0];
        }

        if (pos[1] > 0) {
            vertical = pos[1];
        }

        switch (horizontal) {
            case 1:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;

            case 3:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;

            default:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }

        switch (vertical) {
            case 1:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;

            case 3:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;

            default:
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                break;
        }

        // override margins if required
        int[] margins = TokTv.getButtonForcedMargins();
        // Margins become padding on the placeholder, not layout margins. computeButtonFrame adds
        // that padding to the placeholder's origin to place the closed button.
        view.setPadding(
                margins[0] >= 0 ? margins[0] : marginLeft,
                margins[1] >= 0 ? margins[1] : marginTop,
                margins[2] >= 0 ? margins[2] : marginRight,
                margins[3] >= 0 ? margins[3] : marginBottom
        );

        view.setLayoutParams(lp);
    }

    /**
     * Resets the layout of the social button according to its style configuration.
     */
    void relayout() {
        // The outer post re-lays out the placeholder. The inner post waits another pass so the
        // placeholder's new position is measured. The result is applied only when closed and idle,
        // otherwise the open or animated layout keeps priority.
        post(new Runnable() {
            @Override
            public void run() {
                positionButton(buttonPlaceholder);
                // The frames are null until the first layout has run computeFrames. In that case
                // that first layout will place the button, so there is nothing to do here.
                if (panelFrame == null || overpanelFrame == null || buttonFrame == null) {
                    return;
                }

                post(new Runnable() {
                    @Override
                    public void run() {
                        computeButtonFrame();
                        if (!panelOpen && !overpanelOpen && !animating) {
                            applyFrames();
                        }
                    }
                });
            }
        });
    }

    //
    // auxiliary layout methods
    //
    private void computeFrames() {
        // Order matters: the overpanel frame reads panelFrame.y, and the button frame reads both
        // earlier frames.
        computePanelFrame();
        computeOverpanelFrame();
        computeButtonFrame();
    }

    private void computePanelFrame() {
        float w = panel.getWidth();
        float h = panel.getHeight();
        // When open the panel's bottom meets the overlay's bottom; when closed it sits just below
        // the visible area. For example, with height 1920 and a 600 px panel, y is 1320 open and
        // 1920 closed.
        float y = panelOpen ? (overlayFrame.height - h) : (overlayFrame.height);
        panelFrame = new Frame(0, y, w, h);
    }

    private void computeOverpanelFrame() {
        float w = overpanelArea.getWidth();
        float h = overpanelArea.getHeight();
        // The overpanel always sits directly on top of the panel. With the example above and a 400
        // px overpanel, y is 920 with the panel open and 1520 with it closed.
        float y = panelFrame.y - h;
        overpanelFrame = new Frame(0, y, w, h);
    }

    private void computeButtonFrame() {
        float w = socialButton.getWidth();
        float h = socialButton.getHeight();
        float x;
        float y;

        // An open overpanel wins over an open panel, which wins over the closed position. For
        // example, with the panel open at y 1320, a 120 px button and a 16 px margin, y is 1184.
        if (overpanelOpen) {
            x = (overlayFrame.width - w) / 2.0f;
            y = overpanelFrame.y - h - buttonMargin;
        } else if (panelOpen) {
            // Centred on the scroller's width, while the overpanel case above centres on the whole
            // overlay width.
            x = (scroller.getWidth() - w) / 2.0f;
            y = panelFrame.y - h - buttonMargin;
        } else {
            x = buttonPlaceholder.getX() + buttonPlaceholder.getPaddingLeft();
            y = buttonPlaceholder.getY() + buttonPlaceholder.getPaddingTop();
        }

        buttonFrame = new Frame(x, y, w, h);
    }

    /**
     * Snaps every view to its frame with no animation. The first call after layout also reveals
     * the overlay, which the constructor left INVISIBLE.
     */
    private void applyFrames() {
        panel.setX(panelFrame.x);
        panel.setY(panelFrame.y);

        overpanelArea.setX(overpanelFrame.x);
        overpanelArea.setY(overpanelFrame.y);

        socialButton.setX(buttonFrame.x);
        socialButton.setY(buttonFrame.y);

        //noinspection ResourceType
        setVisibility(VISIBLE);
    }

    //
    // bubble notifications
    //

    /**
     * Shows notification popup for new friends
     */
    private void showFriendBubble(final User user) {
        // No bubble when the button is hidden, during a call, or when the notification policy
        // declines this user.
        if (!shouldShowButton() || ConferenceManager.isInConference() || !NotificationPolicy.shouldNotify(user)) {
            return;
        }

        long now = SystemClock.elapsedRealtime();
        // Throttles bubbles to one per three seconds. For example, a call at 10000 ms sets the
        // limit to 13000, and a call at 12000 is skipped. The window is used up even if the bitmap
        // below fails to decode.
        if (lastNotifyTime <= now) {
            lastNotifyTime = now + 3000;

            // Requires that no bubble is already showing and that the avatar file has a path. A
            // file that fails to decode gives a null bitmap, and then nothing is shown.
            if (!notificationShown && user.getAvatarPath() != null) {
                final Bitmap bitmap = BitmapFactory.decodeFile(user.getAvatarPath());
                if (bitmap != null) {
                    notificationShown = true;

                    // The handle and the picture swap places inside the button. hidePicture swaps
                    // them back and clears notificationShown so the next bubble can appear.
                    final View handle = socialButton.findViewById(R.id.toktv_button_handle);
                    final PictureOverlayView picture = new PictureOverlayView(activity);

                    // hide the picture again after some time
                    final Runnable hidePicture = new Runnable() {
                        @Override
                        public void run() {
                            // If the button became hidden in the meantime, the handle is restored
                            // at once, without a fade.
                            if (socialButton.getVisibility() == View.VISIBLE) {
                                AnimationSet animationSet = new AnimationSet();
                                animationSet.add(FadeIn.create(handle));
                                animationSet.add(FadeOut.create(picture));

                                animationSet.setListener(new AnimationSet.AnimationSetListener() {
                                    @Override
                                    public void onAnimationEnd(AnimationSet animation) {
                                        socialButton.removeView(picture);
                                        notificationShown = false;
                                    }
                                });

                                animationSet.start();
                            } else {
                                // ensure that the handle becomes the visible element
                                handle.setVisibility(VISIBLE);
                                socialButton.removeView(picture);
                                notificationShown = false;
                            }
                        }
                    };

                    // change current display to show the picture instead of the handle
                    picture.setPicture(bitmap);
                    // The picture starts invisible so FadeIn can reveal it. When the button is
                    // hidden, the picture and handle are swapped at once instead.
                    picture.setVisibility(View.INVISIBLE);

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    socialButton.addView(picture, lp);

                    if (socialButton.getVisibility() == View.VISIBLE) {
                        FadeIn.create(picture).start();
                        FadeOut.create(handle).start();
                    } else {
                        handle.setVisibility(View.INVISIBLE);
                        picture.setVisibility(View.VISIBLE);
                    }

                    // hide picture again
                    postDelayed(hidePicture, 5000);

                    // The notify sound plays only while started. The bubble itself can still
                    // appear before start.
                    if (started) {
                        SoundPlayer.play(TokTvConfig.appContext, AudioManager.STREAM_SYSTEM, R.raw.toktv_notify);
                    }
                }
            }
        }
    }

    //
    // animation helpers
    //
    private void runExclusive(final Runnable action) {
        // If an animation holds the lock, the action is queued and returns at once. Otherwise the
        // lock is taken and the action runs synchronously, outside the monitor. Each action must
        // end in releaseAnimationLock, or the queue stalls.
        synchronized (pendingActions) {
            if (animating) {
                pendingActions.add(action);
                return;
            }
            animating = true;
        }
        action.run();
    }

    /**
     * Frees the lock, then posts a pass that snaps all views to freshly computed frames before
     * starting the next queued action.
     */
    private void releaseAnimationLock() {
        synchronized (pendingActions) {
            animating = false;
        }

        // allow a single pending action and recompute the frames for the next frame
        post(new Runnable() {
            @Override
            public void run() {
                computeFrames();
                applyFrames();
                runNextPending();
            }
        });
    }

    private void runNextPending() {
        synchronized (pendingActions) {
            // Takes the lock on behalf of the queued action before posting it, so no runExclusive
            // caller can slip in between. The queued action must not call runExclusive itself.
            if (!animating && pendingActions.size() > 0) {
                animating = true;
                post(pendingActions.remove(0));
            }
        }
    }

    /**
     * Starts the carousel and the recent list refresh. If onboarding still has steps, it shows the
     * group-photo preview with no sound or vibration and advances one step.
     */
    private void onPanelOpened() {
        carousel.start();
        recentListBar.startRefresh();

        OnboardingManager onboarding = OnboardingManager.getInstance();
        if (onboarding.hasPendingSteps()) {
            showGroupPhotoPreview(false, null, false);
            onboarding.advanceStep();
        }
    }

    /**
     * Called from closePanel before the close animation is queued, so the carousel stops as soon
     * as closing is requested.
     */
    private void onPanelClosed() {
        carousel.stop();
        recentListBar.stopRefresh();
    }

    //
    // panel contents
    //

    /**
     * Requests the opening of the panel. As soon as a non-open-animation is acquired, it
     * will get open.
     */
    void openPanel() {
        // panelToggling is set before the animation is queued, so refreshVisibility keeps the
        // button visible while waiting for the lock.
        if (!panelOpen) {
            panelToggling = true;
            refreshVisibility();

            // stop the onboarding effect
            onboardingHighlighter.hide();

            runExclusive(new Runnable() {
                @Override
                public void run() {
                    animateOpenPanel();
                }
            });
        }
    }

    private void animateOpenPanel() {
        // panelOpen flips before computeFrames so open positions are computed. It also hides the
        // unread badge through refreshUnreadBadge.
        panelOpen = true;
        refreshUnreadBadge();
        // From now on, touches outside the panel no longer pass through to the host. The
        // scrollable area takes them and closes the panel.
        scroller.setTouchTraversable(false);
        scrollableArea.setClickable(true);

        // compute the new button frame
        computeFrames();

        // fade in the background in toktv_overlay_toggle_duration ms
        final int dur = getResources().getInteger(R.integer.toktv_overlay_toggle_duration);
        final AnimationSet animationSet = new AnimationSet();
        animationSet.add(FadeIn.create(background).setDuration(dur).setInterpolator(new LinearInterpolator()));

        // slide up the whole panel
        float dx = panelFrame.x - panel.getX();
        float dy = panelFrame.y - panel.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(panel, dx, dy).setDuration(dur).setInterpolator(
                    new AccelerateDecelerateInterpolator()));
        }

        // translate the whole overpanel
        dx = overpanelFrame.x - overpanelArea.getX();
        dy = overpanelFrame.y - overpanelArea.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(overpanelArea, dx, dy).setDuration(dur).setInterpolator(
                    new AccelerateDecelerateInterpolator()));
        }

        // move the social button as a whole
        dx = buttonFrame.x - socialButton.getX();
        dy = buttonFrame.y - socialButton.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(socialButton, dx, dy).setDuration(dur).setInterpolator(
                    new DecelerateInterpolator()));
        }

        animationSet.setListener(new AnimationSet.AnimationSetListener() {
            @Override
            public void onAnimationEnd(AnimationSet animation) {
                // releaseAnimationLock snaps the frames and starts the next queued action. The
                // sound on screen when the panel opens is logged here, because onSoundViewed
                // ignores events while panelOpen is false.
                panelToggling = false;
                refreshVisibility();
                releaseAnimationLock();
                PermissionManager.showCumulativeDialog(activity);
                onPanelOpened();
                TokTvAnalyticsHelper.trackScreenView(activity, "Social Panel");
                SoundItem sound = carousel.getCurrentSound();
                if (sound != null && sound.viewable && !StringUtils.isBlank(sound.url)) {
                    AdLogger.logEventWithId(activity, LogAdvertisingEvent.SOUND_VIEW, sound.url);
                }
            }
        });

        animationSet.start();
    }

    /**
     * Requests the closing of the panel. As soon as a non-open-animation is acquired, it
     * will get closed.
     */
    void closePanel() {
        if (panelOpen) {
            panelToggling = true;
            refreshVisibility();
            onPanelClosed();

            runExclusive(new Runnable() {
                @Override
                public void run() {
                    animateClosePanel();
                }
            });
        }
    }

    private void animateClosePanel() {
        // Mirrors animateOpenPanel. Touch pass-through comes back and the scrollable area stops
        // catching taps.
        panelOpen = false;
        refreshUnreadBadge();
        scroller.setTouchTraversable(true);
        scrollableArea.setClickable(false);

        // compute the new button frame
        computeFrames();

        // fade out the background in toktv_overlay_toggle_duration ms
        final int dur = getResources().getInteger(R.integer.toktv_overlay_toggle_duration);
        final AnimationSet animationSet = new AnimationSet();
        // The background fades in a straight line while the panel decelerates downward.
        animationSet.add(FadeOut.create(background).setDuration(dur).setInterpolator(new LinearInterpolator()));

        // slide down the whole panel
        float dx = panelFrame.x - panel.getX();
        float dy = panelFrame.y - panel.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(panel, dx, dy).setDuration(dur).setInterpolator(
                    new DecelerateInterpolator()));
        }

        // translate the overpanel to the correct position
        dx = overpanelFrame.x - overpanelArea.getX();
        dy = overpanelFrame.y - overpanelArea.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(overpanelArea, dx, dy).setDuration(dur).setInterpolator(
                    new DecelerateInterpolator()));
        }

        // move the social button as a whole
        dx = buttonFrame.x - socialButton.getX();
        dy = buttonFrame.y - socialButton.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(socialButton, dx, dy).setDuration(dur).setInterpolator(
                    new AccelerateDecelerateInterpolator()));
        }

        animationSet.setListener(new AnimationSet.AnimationSetListener() {
            @Override
            public void onAnimationEnd(AnimationSet animation) {
                panelToggling = false;
                refreshVisibility();
                releaseAnimationLock();
            }
        });

        animationSet.start();
    }

    void togglePanel() {
        if (panelOpen) {
            closePanel();
        } else {
            openPanel();
        }
    }

    boolean isPanelOpen() {
        return panelOpen;
    }

    /**
     * Controls appear at once. Only a portrait phone with the panel open animates the panel,
     * overpanel and button to their newly computed frames. Other cases leave positions to the next
     * frame pass.
     */
    private void showCallControls() {
        //noinspection ResourceType
        callControls.setVisibility(VISIBLE);
        if (!panelOpen || isLandscape || isTablet) {
            // nothing else to do
            return;
        }

        runExclusive(new Runnable() {
            @Override
            public void run() {
                animateCallLayoutIn();
            }
        });
    }

    private void animateCallLayoutIn() {
        computeFrames();

        final int dur = getResources().getInteger(R.integer.toktv_overlay_toggle_duration);
        final AnimationSet animationSet = new AnimationSet();
        float dx;
        float dy;

        // slide up the whole panel
        dx = panelFrame.x - panel.getX();
        dy = panelFrame.y - panel.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(panel, dx, dy).setDuration(dur).setInterpolator(
                    new LinearInterpolator()));
        }

        // translate the whole overpanel
        dx = overpanelFrame.x - overpanelArea.getX();
        dy = overpanelFrame.y - overpanelArea.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(overpanelArea, dx, dy).setDuration(dur).setInterpolator(
                    new LinearInterpolator()));
        }

        // move the social button as a whole
        dx = buttonFrame.x - socialButton.getX();
        dy = buttonFrame.y - socialButton.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(socialButton, dx, dy).setDuration(dur).setInterpolator(
                    new LinearInterpolator()));
        }

        animationSet.setListener(new AnimationSet.AnimationSetListener() {
            @Override
            public void onAnimationEnd(AnimationSet animation) {
                releaseAnimationLock();
            }
        });

        animationSet.start();
    }

    /**
     * When no animation is needed, the controls go GONE at once. Otherwise they stay visible until
     * the slide-down ends.
     */
    private void hideCallControls() {
        if (!panelOpen || isLandscape || isTablet) {
            //noinspection ResourceType
            callControls.setVisibility(GONE);
            return;
        }

        runExclusive(new Runnable() {
            @Override
            public void run() {
                animateCallLayoutOut();
            }
        });
    }

    private void animateCallLayoutOut() {
        computeFrames();

        final int dur = getResources().getInteger(R.integer.toktv_overlay_toggle_duration);
        // The controls are still visible here, so the frames still include their height. Each
        // target is shifted down by that height. For example, with 150 px controls every view
        // moves 150 px lower.
        final float height = callControls.getHeight();
        float dx;
        float dy;

        final AnimationSet animationSet = new AnimationSet();

        // slide down the whole panel
        dx = panelFrame.x - panel.getX();
        dy = panelFrame.y - panel.getY() + height;
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(panel, dx, dy).setDuration(dur).setInterpolator(
                    new LinearInterpolator()));
        }

        // translate the whole overpanel
        dx = overpanelFrame.x - overpanelArea.getX();
        dy = overpanelFrame.y - overpanelArea.getY() + height;
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(overpanelArea, dx, dy).setDuration(dur).setInterpolator(
                    new LinearInterpolator()));
        }

        // move the social button as a whole
        dx = buttonFrame.x - socialButton.getX();
        dy = buttonFrame.y - socialButton.getY() + height;
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(socialButton, dx, dy).setDuration(dur).setInterpolator(
                    new LinearInterpolator()));
        }

        animationSet.setListener(new AnimationSet.AnimationSetListener() {
            @Override
            public void onAnimationEnd(AnimationSet animation) {
                //noinspection ResourceType
                callControls.setVisibility(GONE);
                releaseAnimationLock();
            }
        });

        animationSet.start();
    }

    /**
     * Ignored while already open. onSuccess runs after the slide-in ends, and the ad and preview
     * code uses it to start their timers.
     */
    private void showOverpanel(final Runnable onSuccess) {
        if (!overpanelOpen) {
            runExclusive(new Runnable() {
                @Override
                public void run() {
                    animateOverpanelIn(onSuccess);
                }
            });
        }
    }

    private void animateOverpanelIn(final Runnable onSuccess) {
        // Set before computeFrames so the button moves above the overpanel instead of above the
        // panel.
        overpanelOpen = true;
        onboardingHighlighter.hide();

        computeFrames();
        overpanelArea.setVisibility(VISIBLE);
        // Starts one overlay width to the right and slides left by that width. For example, with
        // width 1080 it moves from x 1080 to x 0.
        overpanelArea.setX(getWidth());
        overpanelArea.setY(overpanelFrame.y);

        final int dur = getResources().getInteger(R.integer.toktv_overlay_toggle_duration);
        final AnimationSet animationSet = new AnimationSet();

        float dx = -getWidth();
        animationSet.add(new TranslateAnimation(overpanelArea, dx, 0.0f).setDuration(dur).setInterpolator(
                new DecelerateInterpolator()));

        dx = buttonFrame.x - socialButton.getX();
        float dy = buttonFrame.y - socialButton.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(socialButton, dx, dy).setDuration(dur).setInterpolator(
                    new AccelerateDecelerateInterpolator()));
        }
        animationSet.setListener(new AnimationSet.AnimationSetListener() {
            @Override
            public void onAnimationEnd(AnimationSet animation) {
                refreshVisibility();
                releaseAnimationLock();
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
        animationSet.start();
    }

    private void hideOverpanel(final Runnable onSuccess) {
        // Does nothing, and so never runs onSuccess, unless the button should show and the
        // overpanel is open.
        if (shouldShowButton() && overpanelOpen) {
            runExclusive(new Runnable() {
                @Override
                public void run() {
                    animateOverpanelOut(onSuccess);
                }
            });
        }
    }

    private void animateOverpanelOut(final Runnable onSuccess) {
        overpanelOpen = false;
        computeFrames();

        final int dur = getResources().getInteger(R.integer.toktv_overlay_toggle_duration);
        final AnimationSet animationSet = new AnimationSet();

        // Slides out past the left edge by one full width. The end listener then hides the area
        // and returns it to its frame position.
        float dx = -getWidth();
        animationSet.add(new TranslateAnimation(overpanelArea, dx, 0.0f).setDuration(dur).setInterpolator(
                new AccelerateInterpolator()));

        dx = buttonFrame.x - socialButton.getX();
        float dy = buttonFrame.y - socialButton.getY();
        if (dx != 0 || dy != 0) {
            animationSet.add(new TranslateAnimation(socialButton, dx, dy).setDuration(dur).setInterpolator(
                    new AccelerateDecelerateInterpolator()));
        }

        animationSet.setListener(new AnimationSet.AnimationSetListener() {
            @Override
            public void onAnimationEnd(AnimationSet animation) {
                refreshVisibility();
                overpanelArea.setVisibility(INVISIBLE);
                overpanelArea.setX(overpanelFrame.x);
                overpanelArea.setY(overpanelFrame.y);
                releaseAnimationLock();
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }
        });
        animationSet.start();
    }

    //
    // group photo preview
    //
    private void showGroupPhotoPreview(
            final boolean playSound,
            final String customSoundUrl,
            final boolean sendAlert
    ) {
        // The overpanel slot is busy, so this retries every second with the same arguments until
        // the slot is free.
        if (adShowing) {
            // just postpone the display for one second
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGroupPhotoPreview(playSound, customSoundUrl, sendAlert);
                }
            }, 1000L);
        } else {
            adShowing = true;
            // The background bitmap is loaded at the preview width. If it is missing, the slot is
            // released and nothing is shown.
            final Bitmap bitmap = GroupPhotoManager.loadBackgroundBitmap(
                    activity,
                    Math.round(getResources().getDimension(R.dimen.toktv_groupphoto_preview_width))
            );

            if (bitmap == null) {
                adShowing = false;
                return;
            }

            onboardingHighlighter.hide();
            // Locking keeps the button visible while the preview is up.
            setOverlayLocked(true);

            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated against the overpanel for layout parameters but not attached. It is added
            // below with centred parameters.
            final View view = inflater.inflate(R.layout.toktv_overlay_groupphoto_preview, overpanelArea, false);
            android.widget.ImageView iv = (android.widget.ImageView)view.findViewById(R.id.toktv_groupphoto_preview_iv);
            iv.setImageBitmap(bitmap);

            // this runnable removes the overlay view
            final Runnable dismiss = new Runnable() {
                @Override
                public void run() {
                    // The order is: slide out, then remove the view, free the slot, recycle the
                    // bitmap and unlock. The bitmap is recycled only after its view is gone.
                    hideOverpanel(new Runnable() {
                        @Override
                        public void run() {
                            refreshVisibility();
                            overpanelArea.removeView(view);
                            adShowing = false;
                            bitmap.recycle();
                            setOverlayLocked(false);
                        }
                    });
                }
            };

            // this runnable plays the alert and schedules the dismissal of the overlay view
            final Runnable showRunnable = new Runnable() {
                @Override
                public void run() {
                    // The sound and vibration depend on started. Dismissal after five seconds is
                    // scheduled either way.
                    if (started) {
                        if (playSound) {
                            // A non-blank custom sound URL takes priority over the bundled sound.
                            if (!StringUtils.isBlank(customSoundUrl)) {
                                SoundPlayer.play(activity, AudioManager.STREAM_SYSTEM, customSoundUrl);
                            } else {
                                SoundPlayer.play(activity, AudioManager.STREAM_SYSTEM, R.raw.toktv_newgpbg);
                            }
                        }

                        if (sendAlert) {
                            VibrationHelper.vibrateIfNotSilent(activity);
                        }
                    }

                    postDelayed(dismiss, 5000L);
                }
            };

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TokTvAnalyticsHelper.trackEvent(activity, "User",
                            "Social Button", "Tap", 2L);
                    // A tap starts the photo call and dismisses at once. removeCallbacks cancels
                    // the scheduled dismissal so it cannot run a second time.
                    startPhotoCall();
                    removeCallbacks(dismiss);
                    dismiss.run();
                }
            });

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            overpanelArea.addView(view, lp);

            // show the alert
            post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the preview view is in the overpanel before the slide-in computes
                    // frames.
                    showOverpanel(showRunnable);
                }
            });
        }
    }

    //
    // ad overlay
    //
    private void showBannerAd(final AdRequest ad, final Ad.BannerAd bannerAd, final Bitmap bitmap) {
        // The banner waits for the shared slot in the same way, re-checking every second.
        if (adShowing) {
            // just postpone the display for one second
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBannerAd(ad, bannerAd, bitmap);
                }
            }, 1000L);
        } else {
            adShowing = true;
            onboardingHighlighter.hide();
            setOverlayLocked(true);

            LayoutInflater inflater = LayoutInflater.from(activity);
            final View view = inflater.inflate(R.layout.toktv_ad_banner, overpanelArea, false);
            android.widget.ImageView iv = (android.widget.ImageView)view.findViewById(R.id.toktv_ad_iv);
            iv.setImageBitmap(bitmap);

            // this runnable removes the overlay view
            final Runnable dismissBanner = new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so a button tap during the slide-out toggles the panel
                    // instead of dismissing twice.
                    adClickAction = null;
                    hideOverpanel(new Runnable() {
                        @Override
                        public void run() {
                            // After the slide-out the view is removed and the bitmap goes back to
                            // ImageLoader. The overlay is unlocked, the slot freed, and the next
                            // queued ad is tried.
                            overpanelArea.removeView(view);
                            ImageLoader.release(bitmap);
                            setOverlayLocked(false);
                            adShowing = false;
                            showNextAd();
                        }
                    });
                }
            };

            // this runnable runs once the banner is shown and schedules its dismissal
            final Runnable showRunnable = new Runnable() {
                @Override
                public void run() {
                    // While the banner is visible, tapping the social button closes it and logs
                    // analytics value 3.
                    adClickAction = new Runnable() {
                        @Override
                        public void run() {
                            dismissBanner.run();
                            TokTvAnalyticsHelper.trackEvent(activity,
                                    "User",
                                    "Social Button",
                                    "Tap",
                                    3L
                            );
                        }
                    };

                    String soundUrl = StringUtils.normalize(bannerAd.getSoundUrl());
                    if (!StringUtils.isBlank(soundUrl)) {
                        SoundPlayer.playUrl(activity, AudioManager.STREAM_SYSTEM, soundUrl);
                    }
                    // getVisualizeFor is in seconds. For example, 8 schedules the dismissal after
                    // 8000 ms.
                    postDelayed(dismissBanner, bannerAd.getVisualizeFor() * 1000L);
                    VibrationHelper.vibrateIfNotSilent(activity);
                    // The impression is recorded only once the banner has slid in, not when it was
                    // queued.
                    TokTvAnalyticsHelper.trackEvent(activity,
                            "Advertising",
                            "Display",
                            ad.getId(),
                            false);
                    AdLogger.logEventWithId(activity,
                            LogAdvertisingEvent.BANNER_IMPRESSION,
                            ad.getId());
                }
            };

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing without a destination URL. removeCallbacks returns true
                    // only while the dismissal is still pending, so the banner is dismissed at
                    // most once even with repeated clicks.
                    String destUrl = bannerAd.getDestUrl();
                    if (!StringUtils.isBlank(destUrl)) {
                        if (removeCallbacks(dismissBanner)) {
                            post(dismissBanner);
                        }

                        // The page opens in WebActivity, with analytics extras keyed by the ad's
                        // id.
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url", destUrl);
                        intent.putExtra("analytics_category", "Advertising");
                        intent.putExtra("analytics_action_loaded", "PageLoaded");
                        intent.putExtra("analytics_action_failed", "PageFailed");
                        intent.putExtra("analytics_label", ad.getId());
                        ActivityLauncher.startWithOrientation(activity, intent);
                        TokTvAnalyticsHelper.trackEvent(activity,
                                "Advertising",
                                "Click",
                                ad.getId(),
                                false);
                        AdLogger.logEventWithId(activity, LogAdvertisingEvent.BANNER_CLICK, ad.getId());
                    }
                }
            });

            Resources resources = activity.getResources();
            RelativeLayout.LayoutParams lp;
            // Landscape or tablet uses the fixed ad width, and portrait phones the full width. The
            // same rule appears in the rotation handler and the video onReady, so keep them
            // matching.
            if (isLandscape || isTablet) {
                int size = Math.round(resources.getDimension(R.dimen.toktv_ad_width));
                lp = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            overpanelArea.addView(view, lp);

            // show the ad overpanel
            post(new Runnable() {
                @Override
                public void run() {
                    showOverpanel(showRunnable);
                }
            });
        }
    }

    private void showVideoAd(final AdRequest ad, final Ad.VideoAd videoAd) {
        if (adShowing) {
            // just postpone the display for one second
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVideoAd(ad, videoAd);
                }
            }, 1000L);
        } else {
            // The slot is claimed before the video is ready. Every outcome of the listener below
            // must free it again.
            adShowing = true;
            adVideoView = new VideoAdView(getContext());

            // this runnable removes the overlay view
            final Runnable dismissVideo = new Runnable() {
                @Override
                public void run() {
                    // Clearing the close action first stops a second dismissal from the button
                    // during the slide-out.
                    adClickAction = null;
                    hideOverpanel(new Runnable() {
                        @Override
                        public void run() {
                            // freeAdVideo unlocks, removes the view and frees the slot. The next
                            // ad is tried only while started.
                            freeAdVideo();
                            if (started) {
                                showNextAd();
                            }
                        }
                    });
                }
            };

            // this runnable runs once the video is shown and makes the button close it
            final Runnable showRunnable = new Runnable() {
                @Override
                public void run() {
                    // Once the video has slid in, the button closes it. The close is logged as a
                    // video close event and as a button tap with value 3.
                    adClickAction = new Runnable() {
                        @Override
                        public void run() {
                            dismissVideo.run();
                            AdLogger.logEventWithId(activity, LogAdvertisingEvent.VIDEO_CLOSE, ad.getId());
                            TokTvAnalyticsHelper.trackEvent(getContext(),
                                    "Advertising",
                                    "AdVideoUserClose",
                                    ad.getId(),
                                    false
                            );

                            TokTvAnalyticsHelper.trackEvent(
                                    activity,
                                    "User",
                                    "Social Button",
                                    "Tap",
                                    3L
                            );
                        }
                    };
                    VibrationHelper.vibrateIfNotSilent(activity);
                }
            };

            adVideoView.setAd(ad, videoAd, new VideoAdView.Listener() {
                // playbackStarted records whether the overpanel ever slid in. handled makes sure
                // only the first of onFinished and onDismissed acts.
                private boolean playbackStarted = false;
                private boolean handled = false;

                @Override
                public void onReady() {
                    // An invalid video is released before it is added to the overpanel, and the
                    // slot goes to the next ad.
                    if (videoAd.isInvalid()) {
                        adVideoView.release();
                        adShowing = false;
                        showNextAd();
                    } else {
                        onboardingHighlighter.hide();
                        setOverlayLocked(true);
                        Resources resources = activity.getResources();
                        RelativeLayout.LayoutParams lp;

                        if (isLandscape || isTablet) {
                            int size = Math.round(resources.getDimension(R.dimen.toktv_ad_width));
                            lp = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                        }

                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        overpanelArea.addView(adVideoView, lp);
                        // Posted so the overpanel sits off-screen to the right, at its frame's
                        // height, before onStarted slides it in.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                computeFrames();
                                overpanelArea.setVisibility(VISIBLE);
                                overpanelArea.setX(getWidth());
                                overpanelArea.setY(overpanelFrame.y);
                                requestLayout();
                            }
                        });
                    }
                }

                @Override
                public void onStarted() {
                    // The overpanel slides in only once playback has begun, so the ad never
                    // appears blank.
                    playbackStarted = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showOverpanel(showRunnable);
                        }
                    });
                }

                @Override
                public void onFinished() {
                    if (!handled) {
                        handled = true;
                        // Only a started video has an overpanel to slide out; otherwise the view
                        // is removed and the slot freed.
                        if (playbackStarted) {
                            post(dismissVideo);
                        } else {
                            freeAdVideo();
                            showNextAd();
                        }
                    }
                }

                @Override
                public void onDismissed() {
                    // Same branching as onFinished: a started video slides out, and one that never
                    // started is dropped at once.
                    if (!handled) {
                        handled = true;
                        if (playbackStarted) {
                            post(dismissVideo);
                        } else {
                            freeAdVideo();
                            showNextAd();
                        }
                    }
                }
            });
        }
    }

    /** Unlocks the overlay and removes and releases the ad's video view, freeing the ad slot. */
    private void freeAdVideo() {
        // Frees the slot even when no video view exists. Calling it twice is harmless because the
        // view reference is nulled.
        setOverlayLocked(false);
        if (adVideoView != null) {
            overpanelArea.removeView(adVideoView);
            adVideoView.release();
            adVideoView = null;
        }
        adShowing = false;
    }

    /**
     * Drops expired requests from the head until a live one is found. It returns when the queue is
     * empty. The show methods, not this one, wait for a busy slot.
     */
    private void showNextAd() {
        AdRequest next;
        synchronized (adQueue) {
            do {
                if (adQueue.size() == 0) {
                    return;
                } else {
                    next = adQueue.remove(0);
                }
            } while (next.isExpired());
        }
        final AdRequest ad = next;

        // compute the image size
        Resources resources = activity.getResources();
        // Tablets load at the fixed ad width, and phones at the shorter screen side. For example,
        // a 1080 by 1920 display gives 1080.
        int imageSize;
        if (isTablet) {
            imageSize = Math.round(resources.getDimension(R.dimen.toktv_ad_width));
        } else {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            imageSize = Math.min(size.x, size.y);
        }

        // get the ad
        Ad adItem = ad.getAd();
        if (adItem instanceof Ad.BannerAd) {
            final Ad.BannerAd bannerAd = (Ad.BannerAd)adItem;
            // The loader's callbacks are posted to the UI thread. A load error logs the URL and
            // moves on to the next ad.
            ImageLoader.load(activity, bannerAd.getImgUrl(), imageSize, imageSize, new ImageLoader.ImageLoadListener() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showBannerAd(ad, bannerAd, bitmap);
                        }
                    });
                }

                @Override
                public void onError(String url) {
                    android.util.Log.e("View", "unable to load bitmap at URL: " + url);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showNextAd();
                        }
                    });
                }
            });

        } else if (adItem instanceof Ad.VideoAd) {
            final Ad.VideoAd videoAd = (Ad.VideoAd)adItem;
            // Only banner and video ads are handled. A request of any other kind produces nothing.
            showVideoAd(ad, videoAd);
        }
    }

    //
    // sound interaction
    //
    private void onSoundViewed(final SoundItem sound) {
        // Views are logged only while the panel is open. animateOpenPanel logs the sound already
        // showing at opening time.
        if (panelOpen) {
            if (sound != null && sound.viewable && !StringUtils.isBlank(sound.url)) {
                AdLogger.logEventWithId(activity, LogAdvertisingEvent.SOUND_VIEW, sound.url);
            }
        }
    }

    private void onSoundPlay(final SoundItem sound) {
        // The sound is played through the conference, and the sound URL is the analytics label.
        if (sound != null && !StringUtils.isBlank(sound.url)) {
            ConferenceManager.playSound(sound.url, null);
            TokTvAnalyticsHelper.trackEvent(activity,
                    "Social",
                    "Play",
                    sound.url,
                    null);
        }
    }

    //
    // call handling
    //
    private void startPhotoCall() {
        // The camera permission comes first. The onboarding photo step is marked complete as soon
        // as it is granted, before the call starts.
        PermissionManager.requestCamera(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                OnboardingManager.getInstance().completePhotoStep();

                showProgressDialog();
                TokTvAnalyticsHelper.trackEvent(activity, "Social", "Photo", null, null);
                ConferenceManager.startPhotoCall(activity, new ConferenceManager.PhotoConferenceCallback() {
                    @Override
                    public void onSuccess() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        hideProgressDialog();
                        Toast.makeText(activity,
                                R.string.toktv_toast_general_error,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onDenied() {
                Toast.makeText(activity,
                        R.string.toktv_permission_camera_missing,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    //
    // view/content refresh
    //
    boolean isStarted() {
        return started;
    }
    /**
     * Ensures that the social button and the panel are correctly hidden/shown
     */
    void refreshVisibility() {
        // The button's screen view is tracked only on a hidden-to-visible change. The panel
        // follows the button, and the overpanel also needs overpanelOpen.
        boolean showButton = shouldShowButton();
        if (showButton && socialButton.getVisibility() != View.VISIBLE) {
            TokTvAnalyticsHelper.trackScreenView(activity, "Social Button");
        }

        setViewVisible(socialButton, showButton);
        setViewVisible(panel, showButton);
        setViewVisible(overpanelArea, showButton && overpanelOpen);
        requestLayout();

        // enable onboarding effect if not in other screens
        if (showButton && started && !panelOpen && !overpanelOpen && OnboardingManager.getInstance().shouldHighlight()) {
            // The onboarding highlight shows only on the idle, closed button after start. Every
            // other state hides it.
            onboardingHighlighter.show();
        } else {
            onboardingHighlighter.hide();
        }
    }

    /**
     * Fades run only after start and only on a real change. Otherwise visibility is set directly,
     * using INVISIBLE rather than GONE, so sizes stay available for frame computation.
     */
    void setViewVisible(final View view, final boolean visible) {
        final boolean isVisible = view.getVisibility() == View.VISIBLE;
        if (started && isVisible != visible) {
            if (visible) {
                FadeIn.create(view).start();
            } else {
                FadeOut.create(view).start();
            }
        } else {
            //noinspection ResourceType
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The badge text is updated only when the count is above zero. The badge scales out when there
     * are no unread messages or the panel is open, and scales in otherwise.
     */
    private void refreshUnreadBadge() {
        int oldCount = unreadCount;
        unreadCount = ChatManager2.getUnreadCount(activity);
        boolean hasUnread = false;
        TextView badge = (TextView)socialButton.findViewById(R.id.toktv_button_badge);

        if (unreadCount > 0) {
            badge.setText(String.valueOf(unreadCount));
            hasUnread = true;
        }

        boolean shouldBeVisible = hasUnread && !panelOpen;
        if (badge.getVisibility() == VISIBLE) {
            if (!shouldBeVisible) {
                ScaleOutAnimation.create(badge).start();
            }
        } else {
            if (shouldBeVisible) {
                ScaleInAnimation.create(badge).start();
            }
        }

        // Arms the timed visibility window only when the count rises, forcing is off and the
        // timeout is positive. For example, with a 10 s timeout, a rise from 1 to 3 keeps the
        // button visible for 10 s, and each later rise restarts the timer.
        if (unreadCount > oldCount && !forceUnreadBadge && unreadBadgeTimeoutSec > 0) {
            unreadBadgeActive = true;

            if (badgeTimeoutRunnable == null) {
                badgeTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        unreadBadgeActive = false;
                        refreshVisibility();
                    }
                };
            } else {
                mainHandler.removeCallbacks(badgeTimeoutRunnable);
            }

            mainHandler.postDelayed(badgeTimeoutRunnable, unreadBadgeTimeoutSec * 1000L);
        }
    }

    private void refreshRecentList() {
        // A login in progress takes priority. Otherwise the user counts as registered only when a
        // current user exists and the session reports logged in.
        if (SocialLoginManager.getInstance().isLoginInProgress()) {
            recentListBar.setRegistrationStatus(RecentListBar.RegistrationStatus.REGISTERING, null);
        } else {
            User user = UserSession.getCurrentUser();
            if (user != null && UserSession.isLoggedIn()) {
                recentListBar.setRegistrationStatus(RecentListBar.RegistrationStatus.REGISTERED, user);
            } else {
                recentListBar.setRegistrationStatus(RecentListBar.RegistrationStatus.NOT_REGISTERED, null);
            }
        }
    }

    /**
     * Call controls and screen-on change only on a transition of callActive. The microphone look,
     * the video button and user statuses are refreshed on every call.
     */
    private void refreshCallState() {
        if (ConferenceManager.isInConference()) {
            if (!callActive) {
                callActive = true;
                showCallControls();
                // Keep-screen-on applies while the controls view is attached, so the screen stays
                // on for the length of the call.
                callControls.setKeepScreenOn(true);
            }

            boolean isGroup = ConferenceManager.isGroupCall();
            recentListBar.setCall(isGroup);

            if (ConferenceManager.isMuted()) {
                muteMicButton.setBackgroundResource(R.drawable.toktv_action_mic_muted_bg);
                muteMicButton.setTokTvColorFilter(ColorResources.getColor(activity, R.color.toktv_action_mic_muted_fg));
                muteMicButton.setImageResource(R.drawable.toktv_action_mic_muted);
            } else {
                muteMicButton.setBackgroundResource(R.drawable.toktv_action_mic_bg);
                muteMicButton.setTokTvColorFilter(ColorResources.getColor(activity, R.color.toktv_action_mic_fg));
                muteMicButton.setImageResource(R.drawable.toktv_action_mic);
            }

            // The video button appears only once at least one participant is connected.
            if(ConferenceManager.getConnectedUsers().length>0){
                showVideoButton();
            }else{
                hideVideoButton();
            }

            // In a group call each waiting user is checked against the connected list and marked
            // CONNECTED or WAITING. In a one-to-one call every connected user is marked CONNECTED.
            if (isGroup) {
                User[] users = ConferenceManager.getWaitingUsers();
                for (User user : users) {
                    RecentListBar.UserStatus status = RecentListBar.UserStatus.WAITING;
                    for (User connectedUser : ConferenceManager.getConnectedUsers()) {
                        if (connectedUser.equals(user)) {
                            status = RecentListBar.UserStatus.CONNECTED;
                            break;
                        }
                    }
                    recentListBar.setUserStatus(user, status);
                    recentListBar.setUserCallStatus(user, status);
                }
            } else {
                for (User user : ConferenceManager.getConnectedUsers()) {
                    recentListBar.setUserStatus(user, RecentListBar.UserStatus.CONNECTED);
                    recentListBar.setUserCallStatus(user, RecentListBar.UserStatus.CONNECTED);
                }
            }

            // During a call a closed panel opens itself half a second later. Each refresh while
            // closed schedules another attempt, and openPanel ignores a panel that is already
            // open.
            if (!panelOpen) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPanel();
                    }
                }, 500L);
            }
        } else {
            // Outside a call the bar's call state is cleared on every refresh. The controls hide
            // only on the transition out of a call.
            recentListBar.clear();

            if (callActive) {
                callActive = false;
                hideCallControls();
                callControls.setKeepScreenOn(false);
            }
        }
    }

    private void showVideoButton(){
        // Gated by a config flag. When the flag is off the button is never shown here.
        if(!TokTvConfig.socialSelfieEnabled){
            return;
        }
        if (videoButton.getVisibility() != VISIBLE) {
            if (started) {
                ScaleInAnimation.create(videoButton).start();
            } else {
                videoButton.setVisibility(VISIBLE);
            }
        }
    }
    private void hideVideoButton(){
        // Hidden at once with no animation, unlike showVideoButton's scale-in.
        if (videoButton.getVisibility() == VISIBLE) {
            videoButton.setVisibility(View.INVISIBLE);
        }
    }

    //
    // call intent handling
    //
    private void handleCallIntent() {
        // Each extra is removed once read, so the same intent does not start a second call. A
        // single user in toktv.user takes priority over the toktv.users list.
        Intent intent = activity.getIntent();
        if ("call".equals(intent.getStringExtra("toktv.action"))) {
            intent.removeExtra("toktv.action");
            // The raw value is normalized and reduced to a jid. A null result falls through to the
            // list branch.
            String sjid = StringUtils.extractJid(StringUtils.normalize(intent.getStringExtra("toktv.user")));
            if (sjid != null) {
                intent.removeExtra("toktv.user");
                User user = null;
                try {
                    user = UserManager.getUser(activity, sjid);
                } catch (InvalidJidException e) {
                    Log.e(logTag, "invalid jid detected", e);
                }
                if (user != null) {
                    startCallWith(new User[] {user});
                }
            } else {
                String[] jids = intent.getStringArrayExtra("toktv.users");
                if (jids != null && jids.length > 0) {
                    intent.removeExtra("toktv.users");
                    List<User> users = new ArrayList<>();
                    for (String j : jids) {
                        User user = null;
                        try {
                            user = UserManager.getUser(activity, j);
                        } catch (InvalidJidException e) {
                            Log.e(logTag, "invalid jid detected", e);
                            continue;
                        }
                        // From the list, only mutual friends (status BOTH) are called. Unparsable
                        // jids are logged and skipped.
                        if (user.getFriendStatus() == User.FriendStatus.BOTH) {
                            users.add(user);
                        }
                    }
                    // The array may be empty after filtering. startCallWith then does nothing.
                    startCallWith(users.toArray(new User[users.size()]));
                }
            }
        }
    }

    private void startCallWith(final User[] rawUsers) {
        // Nothing happens at all unless ringtoneEnabled is set. The microphone permission is
        // requested before any call is placed.
        if (TokTvConfig.ringtoneEnabled) {
            PermissionManager.requestMicrophone(activity, new PermissionManager.PermissionCallback() {
                @Override
                public void onGranted() {
                    User[] users = rawUsers;
                    if (users != null && users.length > 0) {
                        // Outside a call a group call starts. During a group call the users are
                        // added to it. During a one-to-one call the request is ignored.
                        if (!ConferenceManager.isInConference()) {
                            showProgressDialog();
                            ConferenceManager.startGroupCall(activity, users, new ConferenceManager.GroupConferenceCallback() {
                                @Override
                                public void onSuccess() {
                                    hideProgressDialog();
                                    refreshCallState();
                                }

                                @Override
                                public void onError(Exception e) {
                                    hideProgressDialog();
                                    Toast.makeText(activity,
                                            R.string.toktv_toast_general_error,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        } else if (ConferenceManager.isGroupCall()) {
                            showProgressDialog();
                            ConferenceManager.addToGroup(activity, users, new ConferenceManager.GroupAddCallback() {
                                @Override
                                public void onSuccess() {
                                    hideProgressDialog();
                                    refreshCallState();
                                }

                                @Override
                                public void onError(Exception e) {
                                    hideProgressDialog();
                                    Toast.makeText(activity,
                                            R.string.toktv_toast_general_error,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDenied() {
                    Toast.makeText(activity,
                            R.string.toktv_permission_recordaudio_missing,
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    //
    // chats and users
    //
    private void openChat(int id) {
        ChatActivity.start(activity, id);
    }

    //
    // progress dialog handling
    //
    protected void showProgressDialog() {
        // Callable from any thread. Off the main thread the work is posted to mainHandler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showProgressDialogNow();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialogNow();
                }
            });
        }
    }

    private void showProgressDialogNow() {
        // Only one dialog exists at a time. Any exception from show is swallowed, and the
        // reference stays set.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
            try { progressDialog.show(); } catch (Throwable e) {}
        }
    }

    protected void hideProgressDialog() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            hideProgressDialogNow();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialogNow();
                }
            });
        }
    }

    /**
     * The reference is cleared even when dismissing throws, so the next showProgressDialog creates
     * a new dialog.
     */
    private void hideProgressDialogNow() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Throwable e) {}
            progressDialog = null;
        }
    }

    //
    // listener proxies
    //

    private class RecentListBarHandler implements RecentListBar.RecentListBarListener {
        @Override
        public void onLogout() {
            TokTvAnalyticsHelper.trackEvent(
                    activity,
                    "User",
                    "Logout",
                    null,
                    null
            );

            // This logout dialog is separate from progressDialog. It is dismissed only when the
            // logout completes.
            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.show();

            final Runnable logoutRunnable = new Runnable() {
                @Override
                public void run() {
                    UserSession.logout(activity, new UserSession.LogoutListener() {
                        @Override
                        public void onLogoutComplete() {
                            dialog.dismiss();
                        }
                    });
                }
            };

            // An active call is ended before logging out. The logout goes ahead even if ending the
            // call fails.
            if (ConferenceManager.isInConference()) {
                ConferenceManager.endConference(TokTvConfig.appContext, ConferenceManager.EndConferenceReason.HANGUP,
                        new ConferenceManager.EndConferenceCallback() {
                            @Override
                            public void onSuccess() {
                                logoutRunnable.run();
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e(logTag, "unable to complete end conference operation", e);
                                // continue with the logout anyway
                                logoutRunnable.run();
                            }
                        });
            } else {
                logoutRunnable.run();
            }
        }

        @Override
        public void onMeClicked() {
            // Each of the three section buttons opens MainActivity with a back button and the
            // matching section name.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("showBack", true);
            intent.putExtra("section", "me");
            ActivityLauncher.startWithOrientation(activity, intent);
        }

        @Override
        public void onChatsClicked() {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("showBack", true);
            intent.putExtra("section", "chats");
            ActivityLauncher.startWithOrientation(activity, intent);
        }

        @Override
        public void onFriendsClicked() {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("showBack", true);
            intent.putExtra("section", "friends");
            ActivityLauncher.startWithOrientation(activity, intent);
        }

        @Override
        public void onFriendCall(final User friend) {
            // Friend calls go through startCallWith, and so need ringtoneEnabled and the
            // microphone permission.
            startCallWith(new User[] {friend});
        }

        @Override
        public void onUserCall(final User user) {
            // Unlike onFriendCall, this starts a one-to-one call straight away, without the
            // ringtoneEnabled check or a permission request.
            showProgressDialog();

            ConferenceManager.startUserCall(activity, user, new ConferenceManager.UserCallCallback() {
                @Override
                public void onSuccess() {
                    hideProgressDialog();
                }

                @Override
                public void onError(Exception e) {
                    hideProgressDialog();
                    Toast.makeText(activity,
                            R.string.toktv_toast_general_error,
                            Toast.LENGTH_LONG).show();
                }
            });
        }

        @Override
        public void onUserChat(User user) {
            ChatActivity.start(activity, user);
        }

        @Override
        public void onChatOpen(int id) {
            openChat(id);
        }
    }

    // LISTENERS - here we have all the TokTvOverlay listener implementations, each being
    // handled in its own private class. They delegate work to this class' methods.

    private class UserChangeListener implements UserSession.AccountListener {
        @Override
        public void onAccountChanged(final User user) {
            // Any account change reloads the list and badge before visibility, because
            // shouldShowButton reads unreadCount.
            refreshRecentList();
            refreshUnreadBadge();
            refreshVisibility();
        }

        @Override
        public void onAccountLoggedOut() {
            refreshRecentList();
            refreshUnreadBadge();
            refreshVisibility();
            // On logout the panel also closes. closePanel does nothing if the panel is already
            // closed.
            closePanel();
        }
    }

    private class ChatUpdateListener implements ChatManager2.ChatListener {
        @Override
        public void onChatUpdated(final Chat chat) {
            refreshUnreadBadge();
            refreshVisibility();
        }
    }

    private class OverlayConferenceListener extends ConferenceManager.ConferenceAdapter {
        @Override
        public void onConferenceChanged(boolean callInProgress, User[] connectedUsers) {
            // A change in the conference refreshes call state first, so visibility sees the
            // current conference flag.
            refreshCallState();
            refreshVisibility();
        }

        @Override
        public void onConferenceEnded() {
            refreshCallState();
            refreshVisibility();
        }

        @Override
        public void onUserJoining(User user) {
            refreshCallState();
        }

        @Override
        public void onUserAdded(User user) {
            // New call participants are added to the bar directly, without a full refresh.
            recentListBar.addUser(user);
        }

        @Override
        public void onUserConnected(User user) {
            // In a group call the connected status is set before the refresh. In a one-to-one call
            // refreshCallState handles it.
            if (ConferenceManager.isGroupCall()) {
                recentListBar.setUserCallStatus(user, RecentListBar.UserStatus.CONNECTED);
            }
            refreshCallState();
        }

        @Override
        public void onUserWaiting(User user) {
            if (ConferenceManager.isGroupCall()) {
                recentListBar.setUserCallStatus(user, RecentListBar.UserStatus.WAITING);
            }
            refreshCallState();
        }
    }

    private class SocialPanelListener implements GroupPhotoManager.PhotoListener {
        @Override
        public void onResult(boolean playSound, String customSoundUrl, boolean sendAlert) {
            // Each photo result shows a preview, which waits for the overpanel slot if an ad holds
            // it.
            showGroupPhotoPreview(playSound, customSoundUrl, sendAlert);
        }
    }

    private class ConnectionStateAdapter extends SocialLoginManager.LoginListener {
        // login state changes refresh the recent list, the unread badge and the visibility

        @Override
        public void onStart() {
            // Start, success and failure of a login all run the same three refreshes.
            // refreshRecentList shows the registering state while a login is in progress.
            refreshRecentList();
            refreshUnreadBadge();
            refreshVisibility();
        }

        @Override
        public void onSuccess() {
            refreshRecentList();
            refreshUnreadBadge();
            refreshVisibility();
        }

        @Override
        public void onFailure() {
            refreshRecentList();
            refreshUnreadBadge();
            refreshVisibility();
        }
    }

    private class AdQueueListener implements AdsManager.AdListener {
        @Override
        public void onAdReady(final AdRequest ad) {
            // Ads may arrive on any thread, so the enqueue is posted to the UI thread. showNextAd
            // locks adQueue again while this monitor is held, which works because Java monitors
            // are reentrant.
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (adQueue) {
                        adQueue.add(ad);
                        showNextAd();
                    }
                }
            });
        }
    }
}
