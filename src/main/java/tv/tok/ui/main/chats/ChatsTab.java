/*
 * Main-activity section for chats that supplies the tab title, icon and a single ChatsFragment
 * created with the tab and given the host and floating action button. Selection and deselection
 * forward visibility changes to that fragment. Between register and unregister it listens to
 * ChatManager2 and shows the tab badge while any chat is unread.
 */
package tv.tok.ui.main.chats;

import android.annotation.SuppressLint;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import tv.tok.R;
import tv.tok.chat.Chat;
import tv.tok.chat.ChatManager2;
import tv.tok.ui.main.MainActivity;

/**
 * The "Chats" section of the main activity.
 */
public class ChatsTab
             extends MainActivity.Section
			 implements ChatManager2.ChatListener
{
	private ChatsFragment fragment = new ChatsFragment();
	
	@SuppressLint("ValidFragment")
	public ChatsTab(MainActivity activity, MainActivity.Host host, FloatingActionButton fab){
		super(activity, host);
		this.fragment.setFabHost(host);
		this.fragment.setFab(fab);
	}
	
	@Override
	public int getTitleRes() {
		return R.string.toktv_main_chats_tab_title;
	}

	@Override
	public int getIconRes() {
		return R.drawable.toktv_main_chats_tab_icon;
	}

	public void register(){
		ChatManager2.addChatListener(this);
		// Sets the badge immediately on registering, so it is correct before any change event
		// arrives.
		updateBadge();
	}
	
	public void unregister(){
		ChatManager2.removeChatListener(this);
	}
	
	/**
	 * Returns the same fragment instance on every call.
	 */
	@Override
	public Fragment createFragment() {
		return fragment;
	}
	
	@Override
	public void onSelected(){
		host.setTitle(activity.getString(R.string.toktv_main_chats_tab_title));
		host.setMenuItems(new ArrayList());
		fragment.onBecomeVisible();
	}
	
	@Override
	public void onDeselected(){
		fragment.onBecomeHidden();
	}

	public boolean isTabEnabled() {
		return true;
	}

    @Override
    public void onChatChanged(Chat chat) {
        updateBadge();
    }

    /**
     * Shows the badge when ChatManager2 counts at least one unread chat, and hides it at zero.
     */
    private void updateBadge(){
        tabView.setBadgeVisibility(ChatManager2.getUnreadChatsCount(activity) > 0);
	}

}
