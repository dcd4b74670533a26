/*
 * Renders a status message as centered text and keeps it current as the users it mentions change.
 * updateContent renders the text, extracts the referenced users and registers one shared listener
 * on each of them, and that listener simply re-renders the same content. releaseContent, reached
 * when the cell detaches, unregisters that listener using the stored users array.
 */
package tv.tok.ui.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.tok.R;
import tv.tok.TokTvConfig;
import tv.tok.chat.ChatStatusMessage;
import tv.tok.chat.Message;
import tv.tok.user.User;
import tv.tok.user.UserManager;

@SuppressLint("ViewConstructor")
class ChatStatusCell extends ChatCell
{
    private TextView statusText;
    /**
     * The users array and userListener are either both set or both null, so releaseContent can
     * pair each removal with its earlier registration.
     */
    private User[] users;
    private UserManager.UserUpdateListener userListener;

    public ChatStatusCell(Activity activity, Message.Direction direction, boolean grouped) {
        super(activity, direction, grouped);
    }

    @Override
    protected void addContentViews(LinearLayout parent) {
        statusText = (TextView) LayoutInflater.from(activity).inflate(R.layout.toktv_view_chat_cell_status, this, false);
        LinearLayout.LayoutParams statusTextLayoutParams = (LinearLayout.LayoutParams) statusText.getLayoutParams();
        statusTextLayoutParams.gravity = Gravity.CENTER;
        parent.addView(statusText, statusTextLayoutParams);
    }

    @Override
    protected void updateContent() {
        final Message.Content.Status content = (Message.Content.Status) message.getContent();
        showStatusText(content);
        // Users are extracted with the application context from TokTvConfig, not the activity.
        User[] statusUsers = ChatStatusMessage.extractUsers(TokTvConfig.appContext, content);
        if (statusUsers.length > 0) {
            users = statusUsers;
            userListener = new UserManager.UserUpdateListener() {
                @Override
                public void onUserUpdated(User user) {
                    showStatusText(content);
                }
            };
            // One listener instance serves every user, so an update to any of them re-renders the
            // whole line.
            for (User user : users) {
                UserManager.addUserListener(user, userListener);
            }
        } else {
            users = null;
            userListener = null;
        }
    }

    @Override
    protected void releaseContent() {
        if (users != null && userListener != null) {
            for (User user : users) {
                UserManager.removeUserListener(user, userListener);
            }
            users = null;
            userListener = null;
        }
    }

    /**
     * Any exception from rendering leaves the placeholder text in place rather than failing the
     * bind.
     */
    private void showStatusText(Message.Content.Status content) {
        String text = "<unsupported message type>";
        try {
            text = ChatStatusMessage.render(activity, content);
        } catch (Exception e) {}
        statusText.setText(text);
    }

}
