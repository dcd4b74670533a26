package tv.tok.ui.chatmanagement;

import android.os.Bundle;

import tv.tok.BaseActivity2;
import tv.tok.account.UserSession;
import tv.tok.user.User;

/**
 * Base of the group chat management screens: knows the signed-in user; the navigation (up)
 * action can be taken over, for example to close a search bar.
 */
abstract class ChatManagementActivity extends BaseActivity2 {

    protected User currentUser;

    ChatManagementActivity(int layoutRes) {
        super(layoutRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = UserSession.getCurrentUser();
    }

    public void setNavigationCallback(ActionCallback callback) {
        setHomeActionCallback(callback);
    }
}
