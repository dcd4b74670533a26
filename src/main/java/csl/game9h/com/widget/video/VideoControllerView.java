/*
 * Lays a control bar over a video and drives a player only through the PlayerControl callbacks.
 * setAnchorView places the bar over a container and setMediaPlayer supplies the player. show()
 * makes the bar visible, starts a progress refresh that reposts itself, and schedules hiding after
 * HIDE_DELAY ms; hide() cancels both. The seek bar counts in thousandths of the duration, and the
 * showing and dragging flags, shared by the listeners and the posted tasks, pause the refresh and
 * the auto-hide while a drag is in progress.
 */
package csl.game9h.com.widget.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cymevio.csl.R;

import java.util.Locale;

/**
 * The play/pause, seek bar, times, title and full-screen controls laid over a video. It is added
 * to its anchor, shows on a toggle and hides itself a few seconds later; the player is driven
 * through {@link PlayerControl}.
 */
public class VideoControllerView extends FrameLayout {

    /**
     * Milliseconds from show() until hideTask runs; each show() removes the pending task and
     * restarts the countdown.
     */
    private static final long HIDE_DELAY = 3000;
    /**
     * Period in milliseconds at which progressTask reposts itself while the bar is visible.
     */
    private static final long PROGRESS_INTERVAL = 1000;

    /**
     * Positions and durations are in milliseconds, which is how formatTime reads them.
     */
    public interface PlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        boolean canPause();

        boolean isFullScreen();

        void toggleFullScreen();
    }

    private PlayerControl player;
    private final TextView titleText;
    private final ImageView playButton;
    private final TextView currentTimeText;
    private final SeekBar seekBar;
    private final TextView durationText;
    private boolean showing;
    /**
     * True from the start to the end of a seek-bar touch; it stops progressTask from moving the
     * thumb under the finger.
     */
    private boolean dragging;

    private final Runnable hideTask = this::hide;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The task reposts itself only while the bar is shown and no drag is in progress, so
            // hide() or the start of a touch ends the chain.
            if (showing && !dragging) postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_video_controller, this, true);
        titleText = (TextView) findViewById(R.id.tvTitle);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        currentTimeText = (TextView) findViewById(R.id.tvStartTime);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        durationText = (TextView) findViewById(R.id.tvEndTime);
        // Progress is in thousandths of the duration, the same scale used by the seek listener and
        // by updateProgress.
        seekBar.setMax(1000);
        playButton.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) {
                // If the player is playing but cannot pause, the click leaves the player alone and
                // only refreshes the icon and the timer.
                if (player.canPause()) player.pause();
            } else {
                player.start();
            }
            updatePlayButton();
            // Showing again restarts the hide countdown, so each tap keeps the controls up for
            // another HIDE_DELAY.
            show();
        });
        findViewById(R.id.ivFullScreen).setOnClickListener(v -> {
            if (player != null) player.toggleFullScreen();
            show();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || player == null) return;
                // The long cast avoids int overflow: a duration of 5,400,000 ms times 1000 exceeds
                // the int range; at progress 500 the result is 2,700,000 ms.
                int position = (int) ((long) player.getDuration() * progress / 1000);
                player.seekTo(position);
                // The time label is set here because progressTask is stopped during the drag.
                currentTimeText.setText(formatTime(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                removeCallbacks(hideTask);
                // Both tasks are cancelled so the bar can neither hide nor jump during the drag.
                removeCallbacks(progressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                // show() reposts the refresh and the hide countdown that were removed when the
                // touch started.
                show();
            }
        });
        // The bar stays hidden until the first show().
        setVisibility(GONE);
    }

    public void setMediaPlayer(PlayerControl player) {
        this.player = player;
    }

    /** Lays the controls over the whole of the given view. */
    public void setAnchorView(ViewGroup anchor) {
        // The bar is detached from any earlier parent first, because addView throws for a view
        // that already has a parent.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        anchor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoTitle(String title) {
        titleText.setText(title);
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        updatePlayButton();
        // Removing before posting keeps a single refresh chain even when show() is called
        // repeatedly.
        removeCallbacks(progressTask);
        post(progressTask);
        removeCallbacks(hideTask);
        postDelayed(hideTask, HIDE_DELAY);
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
        removeCallbacks(hideTask);
        removeCallbacks(progressTask);
    }

    public void toggleController() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    private void updatePlayButton() {
        if (player == null) return;
        playButton.setImageResource(player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (player == null) return;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A duration of zero or less leaves the thumb where it is; position 90,000 of 360,000
        // gives 250.
        if (duration > 0) seekBar.setProgress((int) (1000L * position / duration));
        currentTimeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
    }

    private static String formatTime(int millis) {
        // Negative times show as 00:00, and minutes do not wrap at an hour: 125,400 ms gives 02:05
        // and 3,725,000 ms gives 62:05.
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending tasks are removed so they do not run against a detached view.
        removeCallbacks(hideTask);
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }
}
