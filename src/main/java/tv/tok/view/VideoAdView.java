/*
 * Plays a muted video ad in a TextureView, with mute, unmute and launch buttons on top, and
 * reports its lifecycle to a Listener and to the ad and analytics loggers. setAd stores the ad,
 * starts downloading the optional sound and prepares a MediaPlayer asynchronously. Playback waits
 * for three things that can arrive in any order: the finished sound lookup, a player that is both
 * prepared and sized, and a live texture surface. These meet in startPlaybackIfReady and
 * onSurfaceTextureAvailable. Once frames render, the sound plays, the start is logged and a
 * main-thread Runnable polls for quartiles. Completion, a click, an error or release ends the ad,
 * and release reports onDismissed only on its first call.
 */
package tv.tok.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import tv.tok.R;
import tv.tok.TokTvAnalyticsHelper;
import tv.tok.TokTvConfig;
import tv.tok.ads.Ad;
import tv.tok.ads.AdLogger;
import tv.tok.ads.AdRequest;
import tv.tok.media.FileDownloader;
import tv.tok.media.SoundPlayer;
import tv.tok.util.ActivityLauncher;
import tv.tok.util.StringUtils;
import tv.tok.view.anim.FadeIn;
import tv.tok.view.anim.FadeOut;
import tv.tok.ui.web.WebActivity;
import tv.tok.xmpp.logadvertising.LogAdvertisingEvent;

/**
 * View for presenting a video ad
 * <p>
 * Plays the video muted with mute/unmute buttons, reports start, quartile, completion and click events,
 * and opens the destination page when the video is clicked.<br/>
 * <p>
 * When the video begins to play, the downloaded sound file is played as well.
 */
public class VideoAdView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final static String TAG = TokTvConfig.logTag + ".VideoAdView";

    /**
     * Static, so every instance shares the main-thread handler; removeCallbacks matches the
     * Runnable object, and those Runnables are per-instance fields, so one view never cancels
     * another's callbacks.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());

    private Listener listener;
    private AdRequest ad;
    private Ad.VideoAd videoAd;

    private View unmuteButton;
    private View muteButton;
    private View launchButton;

    /**
     * Created in setAd, so it stays null before then; the mute and unmute handlers check for that.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Wraps the TextureView's SurfaceTexture; it is created when the texture becomes available and
     * released and nulled when the texture is destroyed.
     */
    private Surface surface;

    /**
     * prepared and videoSizeKnown are each set once by their own callback, and whichever arrives
     * second sets readyToPlay; for example, a size change first, then onPrepared sees
     * videoSizeKnown and sets readyToPlay.
     */
    private boolean prepared = false;
    private boolean videoSizeKnown = false;
    private boolean readyToPlay = false;

    /**
     * startedReported lets the start be reported by either rendering start or buffering end, but
     * not by both; buffering is true between the buffering start and end events.
     */
    private boolean startedReported = false;
    private boolean buffering = false;

    /**
     * Absolute path of the downloaded sound, or null when there is no URL or the download failed.
     */
    private String soundPath;
    /**
     * Set once the sound lookup is finished, whether it succeeded, failed or had no URL. A missing
     * sound never blocks the video; soundPath just stays null.
     */
    private boolean hasSource = false;

    /**
     * laidOut tells startPlaybackIfReady that a new layout pass is needed to apply the video
     * aspect ratio; surfaceReady is set by the first usable texture; released turns most later
     * callbacks into no-ops.
     */
    private boolean laidOut = false;
    private boolean surfaceReady = false;
    private boolean released = false;

    /**
     * Each quartile flag makes sure its event is logged at most once per view.
     */
    private boolean firstQuartileSent = false;
    private boolean midpointSent = false;
    private boolean thirdQuartileSent = false;

    /**
     * Set before the destination URL is checked, so only the first click acts, even when the URL
     * is empty.
     */
    private boolean clickHandled = false;

    /**
     * @param context the context that this view is acting within
     */
    public VideoAdView(Context context) {
        super(context);
        // Keeps the screen on while this view is attached.
        setKeepScreenOn(true);
        LayoutInflater.from(context).inflate(R.layout.toktv_view_videoad, this, true);
        final TextureView textureView = (TextureView) findViewById(R.id.toktv_video);
        textureView.setSurfaceTextureListener(this);

        unmuteButton = findViewById(R.id.toktv_unmute);
        muteButton = findViewById(R.id.toktv_mute);
        launchButton = findViewById(R.id.toktv_launch);

        // The player starts at zero volume, so the unmute button is shown first; the launch button
        // stays hidden until the video completes.
        unmuteButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.INVISIBLE);
        launchButton.setVisibility(View.INVISIBLE);

        // Clicks on the video and on the launch button both lead to handleClick.
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });

        unmuteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before setAd; if setVolume throws, the exception is swallowed and
                // the button fades and the analytics event still happen.
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    } catch (Throwable t) { /* ignore */ }
                    FadeOut.of(unmuteButton).start();
                    FadeIn.of(muteButton).start();
                    TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoUnmute", ad.getId(), false);
                }
            }
        });

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    } catch (Throwable t) { /* ignore */ }
                    FadeIn.of(unmuteButton).start();
                    FadeOut.of(muteButton).start();
                    TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoMute", ad.getId(), false);
                }
            }
        });

        launchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    /**
     * Takes a video ad and a listener, starts downloading the ad's sound and prepares a MediaPlayer that will be used to play the video
     *
     * @param ad       the {@link AdRequest} instance that holds information about the ad to be displayed
     * @param videoAd  the {@link tv.tok.ads.Ad.VideoAd} instance that holds information about the video to be displayed
     * @param listener a reference to a listener that will be notified when the video should be displayed, and when it should be hidden
     */
    public void setAd(final AdRequest ad, final Ad.VideoAd videoAd, final Listener listener) {
        // The fields must be set before the two calls below, since both read videoAd and the
        // callbacks they set up read ad and listener.
        this.ad = ad;
        this.videoAd = videoAd;
        this.listener = listener;
        loadSound();
        prepareMediaPlayer();
    }

    /**
     * if the video is playing, stop it, release the media player and notify the listener
     */
    public void release() {
        // The released flag makes release idempotent; pending quartile and hide callbacks are
        // removed first so none can fire on a released player.
        if (!released) {
            released = true;

            handler.removeCallbacks(progressTracker);
            handler.removeCallbacks(hideRunnable);

            // stop and release sit in separate try blocks, so a failing stop still lets release
            // run.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                    } catch (Throwable t) { /* ignore */ }
                }

                try {
                    mediaPlayer.release();
                } catch (Throwable t) { /* ignore */ }
            }

            // onDismissed fires even when no player was ever created.
            notifyDismissed();
        }
    }

    /*
    kick off a download as soon as possible for the sound url
     */
    private void loadSound() {
        // With an empty URL the lookup counts as done at once; the startPlaybackIfReady call here
        // returns early because readyToPlay is still false.
        String soundUrl = StringUtils.trim(videoAd.getSoundUrl());
        if (StringUtils.isEmpty(soundUrl)) {
            soundPath = null;
            hasSource = true;
            startPlaybackIfReady();
        } else {
            // Success and failure both mark the lookup done and retry the start, so a failed
            // download only loses the sound, never the video.
            FileDownloader.download(getContext(), soundUrl, new FileDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {
                    soundPath = file.getAbsolutePath();
                    hasSource = true;
                    startPlaybackIfReady();
                }

                @Override
                public void onFailed() {
                    soundPath = null;
                    hasSource = true;
                    startPlaybackIfReady();
                }
            });
        }
    }

    /*
    create the media player and prepare it for playback
     */
    private void prepareMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        // Starts muted to match the visible unmute button.
        mediaPlayer.setVolume(0, 0);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Both readiness callbacks ignore repeats, so readyToPlay is set by the later of
                // the two and playback is attempted once from this path.
                if (!prepared) {
                    prepared = true;
                    if (videoSizeKnown) {
                        readyToPlay = true;
                        startPlaybackIfReady();
                    }
                }
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (!videoSizeKnown) {
                    videoSizeKnown = true;
                    if (prepared) {
                        readyToPlay = true;
                        startPlaybackIfReady();
                    }
                }
            }
        });

        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The start counts only if no buffering is in progress; otherwise it waits for the
                // buffering end below.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (!released && !buffering && !startedReported) {
                        startedReported = true;
                        if (soundPath != null) {
                            SoundPlayer.play(getContext(), AudioManager.STREAM_SYSTEM, soundPath);
                        }
                        notifyStarted();
                        AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_START, ad.getId());
                        TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoStart", ad.getId(), false);
                        // The first quartile check runs 500 ms after the start is reported.
                        handler.postDelayed(progressTracker, 500);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;

                    if (!released && !startedReported) {
                        // the start is also reported when buffering ends, if it was not reported yet
                        startedReported = true;
                        if (soundPath != null) {
                            SoundPlayer.play(getContext(), AudioManager.STREAM_SYSTEM, soundPath);
                        }
                        notifyStarted();
                        AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_START, ad.getId());
                        TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoStart", ad.getId(), false);
                        handler.postDelayed(progressTracker, 500);
                    }
                }
                // Returning false tells MediaPlayer the info event was not consumed here.
                return false;
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!released) {
                    // Only buttons that are still visible are faded out, so no fade runs on a
                    // button that is already hidden.
                    if (unmuteButton.getVisibility() == View.VISIBLE) {
                        FadeOut.of(unmuteButton).start();
                    }

                    if (muteButton.getVisibility() == View.VISIBLE) {
                        FadeOut.of(muteButton).start();
                    }

                    FadeIn.of(launchButton).start();

                    // Quartile polling stops at completion; the launch button stays up for 4000 ms
                    // before hideRunnable reports the ad finished.
                    handler.removeCallbacks(progressTracker);
                    handler.postDelayed(hideRunnable, 4000);
                    AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_COMPLETE, ad.getId());
                    TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoComplete", ad.getId(), false);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                handler.removeCallbacks(progressTracker);
                if (!released) {
                    notifyFinished();
                }
                return true;
            }
        });

        try {
            mediaPlayer.setDataSource(videoAd.getVideoUrl());
            // prepareAsync returns at once; readiness arrives later through the prepared and size
            // listeners above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "unable to prepare media player for video: " + videoAd.getVideoUrl());
            // A bad source or a failed prepare ends the ad through onFinished, unless the view is
            // already released.
            if (!released) {
                notifyFinished();
            }
        }
    }

    /*
    checks if all flags are set and if so starts media player
     */
    private void startPlaybackIfReady() {

        // If the view was already laid out, requestLayout makes onMeasure run again with the
        // now-known video size; without a surface, onReady still fires and
        // onSurfaceTextureAvailable starts playback later.
        if (!released && hasSource && readyToPlay) {
            if (laidOut) {
                requestLayout();
            }

            notifyReady();

            if (surfaceReady) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.start();
            }
        }
    }

    /*
    handle when the view is clicked, setup an intent accordingly and redirect the user
     */
    private void handleClick() {
        // The click is handled only after setAd and only once; an empty destination URL leaves the
        // video playing.
        if (videoAd != null && !clickHandled) {
            clickHandled = true;
            String destUrl = StringUtils.trim(videoAd.getDestUrl());
            if (!StringUtils.isEmpty(destUrl)) {
                handler.removeCallbacks(progressTracker);
                handler.removeCallbacks(hideRunnable);

                try {
                    // isPlaying throws IllegalStateException on a player in an invalid state, for
                    // example after release, so the check stays inside the try.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (IllegalStateException e) { /* ignore */ }

                // WebActivity receives the destination URL and the analytics category, actions and
                // label used to track whether the page loads or fails.
                Intent clickIntent = new Intent(getContext(), WebActivity.class);
                clickIntent.putExtra("url", destUrl);
                clickIntent.putExtra("analytics_category", "Advertising");
                clickIntent.putExtra("analytics_action_loaded", "PageLoaded");
                clickIntent.putExtra("analytics_action_failed", "PageFailed");
                clickIntent.putExtra("analytics_label", ad.getId());

                ActivityLauncher.startWithOrientation(getContext(), clickIntent);
                // Click events are logged even after release, but the listener hears onFinished
                // only while the view is live.
                if (!released) {
                    notifyFinished();
                }
                AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_CLICK, ad.getId());
                TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoClickThru", ad.getId(), false);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Once the player is ready, the height follows the video aspect: width 720 and a 1280x720
        // video give an aspect of about 1.778 and a height of round(720 / 1.778) = 405.
        if (readyToPlay && !released) {
            float videoAspect = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
            height = Math.round((float) width / videoAspect);
        }
        setMeasuredDimension(width, height);

        // Every child is measured exactly to the size computed above, so the texture and the
        // overlaid controls all fill the view.
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Marks that a layout has happened, so later readiness triggers a new measure.
        laidOut = true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Ignores a zero-width texture, a second texture and any texture after release; if the
        // sound and the player are already ready, playback starts here, because the earlier
        // readiness check found no surface.
        if (!released && !surfaceReady && width > 0) {
            surfaceReady = true;
            this.surface = new Surface(surface);
            if (hasSource && readyToPlay) {
                mediaPlayer.setSurface(this.surface);
                mediaPlayer.start();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released, so it never draws into a released
        // surface; returning true lets the TextureView release its SurfaceTexture.
        if (this.surface != null) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setSurface(null);
                } catch (Throwable t) { /* ignore */ }
            }
            this.surface.release();
            this.surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /*
    at each quartile of the video, log the advertising event and track it in analytics
     */
    private final Runnable progressTracker = new Runnable() {

        @Override
        public void run() {
            // Integer quarter of the duration: a 30000 ms video gives thresholds at 7500, 15000
            // and 22500 ms, and a single run may log several quartiles if the position jumps past
            // more than one.
            int duration = mediaPlayer.getDuration();
            int quarter = duration / 4;
            int position = mediaPlayer.getCurrentPosition();

            if (!firstQuartileSent && position >= quarter) {
                firstQuartileSent = true;
                AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_FIRST_QUARTILE, ad.getId());
                TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoFirstQuartile", ad.getId(), false);
            }

            if (!midpointSent && position >= 2 * quarter) {
                midpointSent = true;
                AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_MIDPOINT, ad.getId());
                TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoMidpoint", ad.getId(), false);
            }

            if (!thirdQuartileSent && position >= 3 * quarter) {
                thirdQuartileSent = true;
                AdLogger.logEventWithId(getContext(), LogAdvertisingEvent.VIDEO_THIRD_QUARTILE, ad.getId());
                TokTvAnalyticsHelper.trackEvent(getContext(), "Advertising", "AdVideoThirdQuartile", ad.getId(), false);
            }

            // Polls every 500 ms until the position reaches the duration; completion, a click or
            // release also cancels it.
            if (position < duration) {
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Posted 4000 ms after completion; a click or release removes it first.
     */
    private final Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            notifyFinished();
        }
    };

    /**
     * The notify helpers skip the callback when no listener has been set.
     */
    private void notifyReady() {
        if (listener != null) {
            listener.onReady();
        }
    }

    private void notifyStarted() {
        if (listener != null) {
            listener.onStarted();
        }
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void notifyDismissed() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Notified of changes to the VideoAdView
     */
    public interface Listener {

        /**
         * When the video is prepared, its source is known and playback can start
         */
        public void onReady();

        /**
         * When the video is actually playing
         */
        public void onStarted();

        /**
         * When the video is finished, failed, or user has clicked the video<br/>
         * Use {@link tv.tok.view.VideoAdView.Listener#onDismissed()} for cleanup
         */
        public void onFinished();

        /**
         * When the view has been released
         */
        public void onDismissed();
    }
}
