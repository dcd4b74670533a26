/*
 * Plays one video path through a MediaPlayer drawn into this TextureView's surface. setVideoPath
 * opens a fresh player and prepares it asynchronously. currentState tracks where the player is,
 * while targetState remembers what the caller last asked for, so a start() made before preparing
 * ends is carried out by the prepared callback. The surface and the player can arrive in either
 * order; whichever arrives second is wired to the other. Errors, whether thrown while opening or
 * reported by the player, set both states to STATE_ERROR and reach the error listener when one is
 * set.
 */
package csl.game9h.com.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays one video with a MediaPlayer, so it can be moved and translated like
 * any other view. A start() asked for before the player is prepared runs once it is.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    /**
     * The state of the player itself; only PREPARED and later allow play, pause, seek and the time
     * queries.
     */
    private int currentState = STATE_IDLE;
    /**
     * What the caller last asked for. release leaves it alone, so a start() made before
     * setVideoPath still runs once the new player is prepared.
     */
    private int targetState = STATE_IDLE;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    private void openVideo() {
        // A null path leaves any current player untouched.
        if (videoPath == null) return;
        // Each open drops the previous player first, so only one exists at a time.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
            // Starts now if start() was asked for while the player was preparing.
            if (targetState == STATE_PLAYING) start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // Returns false when no listener is set; MediaPlayer then goes on to its completion
            // callback, which sets both states to COMPLETED.
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            // If the surface is not there yet, onSurfaceTextureAvailable attaches it later.
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // Failures while opening are reported with the unknown error code and an extra of
                // 0.
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and COMPLETED, with a player present.
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so the prepared callback starts playback.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pausing acts only on a player that is actually playing.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        release();
        // Cleared so nothing starts by itself after stopping.
        targetState = STATE_IDLE;
    }

    private void release() {
        if (mediaPlayer != null) {
            // reset returns the player to idle before release frees its resources.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isPreparing() {
        return currentState == STATE_PREPARING;
    }

    public int getDuration() {
        // Returns -1 until the player is prepared, while getCurrentPosition returns 0.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        // Seeks made before preparing are dropped.
        if (isInPlaybackState()) mediaPlayer.seekTo(msec);
    }

    public boolean canPause() {
        return isInPlaybackState();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept in a field so that a player opened later can use it.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself; the player is
        // detached first so it no longer draws into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
