/*
 * Shows a sound message as a ChatSoundView inside a bubble container, aligned and tinted by
 * direction. addContentViews runs inside the superclass constructor, builds the views, and adds an
 * error label only for outgoing cells. updateContent tints the bubble, loads the sound from the
 * message's name and URL, and for failed outgoing messages shows the error label and makes a click
 * on the cell resend the message. No listeners are held, so releaseContent has nothing to undo.
 */
package tv.tok.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.tok.R;
import tv.tok.chat.ChatManager2;
import tv.tok.chat.Message;

@SuppressLint("ViewConstructor")
class ChatSoundCell extends ChatCell
{
    private View soundContainer;
    private ChatSoundView soundView;
    private TextView errorView;

    public ChatSoundCell(Activity activity, Message.Direction direction, boolean grouped) {
        super(activity, direction, grouped);
    }

    @Override
    protected void addContentViews(LinearLayout parent) {
        soundContainer = LayoutInflater.from(activity).inflate(R.layout.toktv_view_chat_cell_sound, this, false);
        soundView = (ChatSoundView) soundContainer.findViewById(R.id.toktv_chat_cell_sound_sv);
        // For STATUS direction the container is inflated but never added to the layout, and
        // errorView stays null.
        if (direction == Message.Direction.IN) {
            soundView.setForegroundColor(getColor(R.color.toktv_chat_sound_in_fg));
            LinearLayout.LayoutParams soundLayoutParams = (LinearLayout.LayoutParams) soundContainer.getLayoutParams();
            soundLayoutParams.gravity = Gravity.START;
            parent.addView(soundContainer, soundLayoutParams);
        } else if (direction == Message.Direction.OUT) {
            soundView.setForegroundColor(getColor(R.color.toktv_chat_sound_out_fg));
            LinearLayout.LayoutParams soundLayoutParams = (LinearLayout.LayoutParams) soundContainer.getLayoutParams();
            soundLayoutParams.gravity = Gravity.END;
            parent.addView(soundContainer, soundLayoutParams);
            // Only outgoing cells get an error label, which is why updateContent checks errorView
            // for null.
            errorView = (TextView) LayoutInflater.from(activity).inflate(R.layout.toktv_view_chat_cell_error, this, false);
            LinearLayout.LayoutParams errorLayoutParams = (LinearLayout.LayoutParams) errorView.getLayoutParams();
            errorLayoutParams.gravity = Gravity.END;
            parent.addView(errorView, errorLayoutParams);
        }
    }

    /**
     * Also registering the listener on the sound view lets a long press that lands on it reach the
     * same handler as the cell.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        soundView.setOnLongClickListener(l);
    }

    @Override
    protected void releaseContent() {}

    @Override
    protected void updateContent() {
        Message.Status status = message.getStatus();
        // The MULTIPLY filter tints the container's background drawable with either the error
        // color or the direction's background color.
        int color = (status == Message.Status.ERROR ? errorColor : backgroundColor);
        soundContainer.getBackground().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // This cast matches the SOUND type that create maps to this class, and other content types
        // would throw here.
        Message.Content.SoundContent sound = (Message.Content.SoundContent) message.getContent();
        soundView.loadSound(sound.getName(), sound.getUrl());
        if (errorView != null) {
            if (status == Message.Status.ERROR && direction == Message.Direction.OUT) {
                errorView.setText(R.string.toktv_chat_status_error);
                errorView.setVisibility(VISIBLE);
                // Each update installs a fresh click listener that replaces any earlier one, and
                // the else branch removes it so a delivered message cannot be resent.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatManager2.resend(activity, chat, message);
                    }
                });
            } else {
                errorView.setText("");
                errorView.setVisibility(GONE);
                setOnClickListener(null);
            }
        }
    }

	/**
	 * From API 23 the theme-aware overload is called with a null theme.
	 */
	private int getColor(int id) {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? getResources().getColor(id, null) : getResources().getColor(id);
	}

}
