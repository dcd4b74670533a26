/*
 * A text view whose setUser writes the user's display name, or an empty string for a null user.
 */
package tv.tok.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.tok.user.User;

/**
 * Shows the display name of a user.
 */
public class UserDisplayNameView extends TextView {

    public UserDisplayNameView(Context context) {
        super(context);
    }

    public UserDisplayNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUser(User user) {
        setText(user != null ? user.getDisplayName() : "");
    }
}
