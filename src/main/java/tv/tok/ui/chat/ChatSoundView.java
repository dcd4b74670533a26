/*
 * Shows a chat sound attachment as an icon inside a circular progress ring, with download, play
 * and stop buttons drawn over it. loadSound derives a key from the two URLs and starts fetchSound,
 * which downloads the icon and then the sound. Success ends in showPlayer, which hooks the play
 * and stop buttons to the static SoundPlayer on the alarm stream. Failure at either step ends in
 * showDownloadButton, which offers a retry. Every callback takes the shared lock and acts only
 * while its key still equals soundKey, so downloads begun before resetState or a new loadSound
 * leave the view alone.
 */
package tv.tok.ui.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import tv.tok.R;
import tv.tok.media.FileDownloader;
import tv.tok.media.SoundPlayer;
import tv.tok.progress.ProgressTracker;
import tv.tok.util.NameNormalizer;
import tv.tok.view.CircularProgressBar;

public class ChatSoundView extends FrameLayout {

    /**
     * Guards soundKey, cachedFilePath and cacheListener, which are changed both from button clicks
     * and from download and playback callbacks.
     */
    private final Object lock = new Object();

    private CircularProgressBar progressBar;
    private ImageView downloadButton;
    private ImageView playButton;
    private ImageView stopButton;
    private ImageView iconView;

    /**
     * Identity of the sound now shown, or null after resetState. Callbacks compare their captured
     * key against it to detect that they are stale.
     */
    private String soundKey;
    /**
     * Absolute path of the downloaded sound file. It is set together with cacheListener and also
     * serves as the key under which that listener is registered with SoundPlayer.
     */
    private String cachedFilePath;
    private SoundPlayer.PlaybackListener cacheListener;

    public ChatSoundView(Context context) {
        super(context);
        init(context, null);
    }

    public ChatSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChatSoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflates the layout and applies the optional toktvForegroundColor attribute, falling back to
     * black. It ends in resetState, so a new view starts with every button hidden and has no click
     * handlers.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.toktv_view_chat_sound, this, true);

        progressBar = (CircularProgressBar) findViewById(R.id.toktv_chat_attachment_sound_progress);
        iconView = (ImageView) findViewById(R.id.toktv_chat_attachment_sound_icon);
        downloadButton = (ImageView) findViewById(R.id.toktv_chat_attachment_sound_download);
        playButton = (ImageView) findViewById(R.id.toktv_chat_attachment_sound_play);
        stopButton = (ImageView) findViewById(R.id.toktv_chat_attachment_sound_stop);

        int foreground = Color.BLACK;

        if(attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TokTvChatSound);
            if(typedArray.hasValue(R.styleable.TokTvChatSound_toktvForegroundColor)) {
                foreground = typedArray.getColor(R.styleable.TokTvChatSound_toktvForegroundColor, Color.BLACK);
            }
            typedArray.recycle();
        }

        setForegroundColor(foreground);
        resetState();
    }

    public void setForegroundColor(int color) {
        progressBar.setBorderColor(color);
        progressBar.setProgressColor(color);

        // MULTIPLY tints the button images by the chosen color, so all three icons follow the same
        // foreground as the progress ring.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        downloadButton.setColorFilter(colorFilter);
        playButton.setColorFilter(colorFilter);
        stopButton.setColorFilter(colorFilter);
    }

    public void loadSound(String imageUrl, String soundUrl) {

        synchronized (lock) {
            // The key covers both URLs. A call with the same icon and sound is therefore a no-op,
            // while changing either URL counts as a new sound.
            final String key = NameNormalizer.normalize(imageUrl + "-" + soundUrl);
            if(soundKey != null) {
                if(key.equals(soundKey)) {
                    // never mind .. same sound url set twice
                    return;
                }

                // reset previously set state before loading new one.
                resetState();
            }
            soundKey = key;
            fetchSound(key, imageUrl, soundUrl);
        }
    }

    /**
     * Puts the view back to an empty state: it drops the SoundPlayer registration, clears the key
     * so in-flight callbacks become stale, zeroes the progress, removes the icon, and hides and
     * disarms all three buttons.
     */
    public void resetState() {
        synchronized (lock) {
            // Both fields are set together in showPlayer, so the pair is unregistered only when a
            // player was actually shown.
            if(cachedFilePath != null && cacheListener != null) {
                SoundPlayer.removeListener(AudioManager.STREAM_ALARM, cachedFilePath, cacheListener);
                cachedFilePath   = null;
                cacheListener    = null;
            }

            soundKey = null;
            progressBar.setProgress(0.0F);
            iconView.setImageBitmap(null);

            downloadButton.setVisibility(INVISIBLE);
            playButton.setVisibility(INVISIBLE);
            stopButton.setVisibility(INVISIBLE);

            downloadButton.setOnClickListener(null);
            playButton.setOnClickListener(null);
            stopButton.setOnClickListener(null);
        }
    }

    /**
     * Chains two downloads: the sound download starts only inside the icon's success callback.
     * Both report into a single ProgressTracker through separate sub-ranges, so the ring fills
     * once across both files.
     */
    private void fetchSound(final String key, final String imageUrl, final String soundUrl) {
        synchronized (lock) {
            final ProgressTracker progressTracker = new ProgressTracker() {
                @Override
                protected void onProgress(final int aggregateProgress) {
                    // Progress can arrive off the UI thread, so it is posted to the view and
                    // rechecked against soundKey when it runs.
                    ChatSoundView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (lock) {
                                if(key.equals(soundKey)) {
                                    progressBar.setProgress(aggregateProgress);
                                }
                            }
                        }
                    });
                }
            };
            // the icon covers the first third of the progress, the sound the rest
            FileDownloader.download(getContext(), imageUrl, new FileDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(File result) {
                    synchronized (lock) {
                        // The result is ignored if the view was reset or reused for another sound
                        // while the icon was downloading. In that case the sound download is never
                        // started.
                        if(key.equals(soundKey)) {
                            iconView.setImageBitmap(BitmapFactory.decodeFile(result.getAbsolutePath()));

                            FileDownloader.download(getContext(), soundUrl, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(File result) {
                                    synchronized (lock) {
                                        if(key.equals(soundKey)) {
                                            showPlayer(key, result);
                                        }
                                    }
                                }
                                @Override
                                public void onFailed() {
                                    showDownloadButton(key, imageUrl, soundUrl);
                                }
                            }, progressTracker.subRange(33, 100));
                        }
                    }
                }
                @Override
                public void onFailed() {
                    showDownloadButton(key, imageUrl, soundUrl);
                }
            }, progressTracker.subRange(0, 33));
        }
    }

    /**
     * Records the file and builds the playback listener. The listener, rather than this method,
     * decides which of the play and stop buttons is visible: it shows stop while playing and play
     * otherwise.
     */
    private void showPlayer(final String key, final File file) {
        synchronized (lock) {
            if(key.equals(soundKey)) {

                cachedFilePath = file.getAbsolutePath();
                cacheListener = new SoundPlayer.PlaybackListener() {
                    @Override
                    public void onPlaybackChanged(boolean playing) {
                        synchronized (lock) {
                            if (key.equals(soundKey)) {
                                if (playing) {
                                    playButton.setVisibility(View.INVISIBLE);
                                    stopButton.setVisibility(View.VISIBLE);
                                } else {
                                    playButton.setVisibility(View.VISIBLE);
                                    stopButton.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                };
                playButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides play at once, so it cannot be tapped twice before the listener
                        // reports that playback has started.
                        playButton.setVisibility(View.INVISIBLE);
                        Context context = getContext();

                        // The sound is still played when the alarm stream volume is zero or below.
                        // The toast only tells the user why nothing will be heard.
                        if(SoundPlayer.getVolume(context, AudioManager.STREAM_ALARM) <= 0) {
                            Toast.makeText(context, R.string.toktv_audio_volume, Toast.LENGTH_SHORT).show();
                        }

                        SoundPlayer.play(context, AudioManager.STREAM_ALARM, cachedFilePath);
                    }
                });
                stopButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopButton.setVisibility(View.INVISIBLE);
                        SoundPlayer.stop(AudioManager.STREAM_ALARM);
                    }
                });

                // Registration is keyed by stream and file path. resetState and
                // onDetachedFromWindow must remove it with the same triple.
                SoundPlayer.addListener(AudioManager.STREAM_ALARM, cachedFilePath, cacheListener);
            }
        }
    }

    /**
     * Clears the partial icon and progress, and leaves soundKey unchanged. A retry started from
     * the button therefore runs fetchSound under the same key, and its callbacks still pass the
     * staleness check.
     */
    private void showDownloadButton(final String key, final String imageUrl, final String soundUrl) {
        synchronized (lock) {
            if(key.equals(soundKey)) {

                iconView.setImageBitmap(null);
                progressBar.setProgress(0.0F);
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button hides and unhooks itself before retrying, so each tap starts
                        // at most one new fetch.
                        downloadButton.setVisibility(View.INVISIBLE);
                        downloadButton.setOnClickListener(null);

                        fetchSound(key, imageUrl, soundUrl);
                    }
                });
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (lock) {
            // Re-registers the listener that onDetachedFromWindow removed. The fields are kept
            // across detach so that a reattached view resumes showing playback state.
            if(cachedFilePath != null && cacheListener != null) {
                SoundPlayer.addListener(AudioManager.STREAM_ALARM, cachedFilePath, cacheListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (lock) {
            if(cachedFilePath != null && cacheListener != null) {
                SoundPlayer.removeListener(AudioManager.STREAM_ALARM, cachedFilePath, cacheListener);
            }
        }
    }
}
