/*
 * Supplies the three pages of a message pager: system messages at position 0, then message lists
 * created with "comment-me" at 1 and "at-me" at 2. getCount returns 3, matching the three cases in
 * getItem, and the state-saving pager base class asks getItem for a new fragment whenever a page
 * is recreated.
 */
package csl.game9h.com.adapter.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.ui.fragment.circle.message.MessageFragment;
import csl.game9h.com.ui.fragment.circle.message.SystemMessageFragment;

public class MessageAdapter extends FragmentStatePagerAdapter {

    public MessageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = SystemMessageFragment.newInstance();
                break;
            case 1:
                fragment = MessageFragment.newInstance("comment-me");
                break;
            case 2:
                fragment = MessageFragment.newInstance("at-me");
                break;
            // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
