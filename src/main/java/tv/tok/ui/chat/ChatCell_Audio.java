/*
 * Shows an audio message as one button labelled with a play or stop symbol and the clip's length
 * as m:ss. updateContent picks the clip's source and subscribes to SoundPlayer for that source on
 * the music stream. The listener updates playing and redraws the label, and releaseContent
 * unsubscribes. A tap asks SoundPlayer to play or stop, but the label changes only when
 * SoundPlayer reports the change back.
 */
package tv.tok.ui.chat;

import android.app.Activity;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import tv.tok.chat.Message;
import tv.tok.media.SoundPlayer;

/**
 * An audio message: a button that plays it (and stops it), with its length.
 */
class ChatCell_Audio extends ChatCell {

    private Button playButton;
    private String source;
    private boolean playing;
    /**
     * One listener instance per cell, so releaseContent can remove the very object updateContent
     * added.
     */
    private final SoundPlayer.PlaybackListener playbackListener = new SoundPlayer.PlaybackListener() {
        @Override
        public void onPlaybackChanged(boolean isPlaying) {
            playing = isPlaying;
            showState();
        }
    };

    ChatCell_Audio(Activity activity, Message.Direction direction, boolean grouped) {
        super(activity, direction, grouped);
    }

    @Override
    protected void addContentViews(LinearLayout parent) {
        playButton = new Button(activity);
        playButton.setTextColor(textColor);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a source there is nothing to play, so the tap is ignored.
                if (source == null) {
                    return;
                }
                // Chooses the action from the state SoundPlayer last reported, not from the button
                // label.
                if (playing) {
                    SoundPlayer.stop(AudioManager.STREAM_MUSIC);
                } else {
                    SoundPlayer.play(activity, AudioManager.STREAM_MUSIC, source);
                }
            }
        });
        parent.addView(playButton);
    }

    @Override
    protected void updateContent() {
        Message.Content.AudioContent content = (Message.Content.AudioContent)message.getContent();
        // The url comes first; a local file path, such as a clip just recorded, is used while
        // there is no url.
        source = content.getUrl() != null ? content.getUrl() : content.getFilePath();
        // Resets the state a reused cell may carry from its previous message; only SoundPlayer
        // callbacks set it to true.
        playing = false;
        if (source != null) {
            SoundPlayer.addListener(AudioManager.STREAM_MUSIC, source, playbackListener);
        }
        showState();
    }

    private void showState() {
        Message.Content.AudioContent content = (Message.Content.AudioContent)message.getContent();
        // Milliseconds become whole seconds, then minutes and zero-padded seconds: 75500 ms gives
        // 75 s, shown as 1:15.
        long seconds = content.getDuration() / 1000;
        playButton.setText((playing ? "\u25A0 " : "\u25B6 ") + seconds / 60 + ":" + String.format("%02d", seconds % 60));
    }

    @Override
    protected void releaseContent() {
        // Undoes the subscription made in updateContent for the same stream and source.
        if (source != null) {
            SoundPlayer.removeListener(AudioManager.STREAM_MUSIC, source, playbackListener);
            source = null;
        }
    }
}
