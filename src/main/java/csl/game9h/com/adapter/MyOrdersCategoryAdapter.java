/*
 * Gives a view pager five order-list pages, each an OrdersFragment for one order type. Positions 0
 * to 4 map to ALL, UNPAY, UNSHIP, UNRECV and UNRATE.
 */
package csl.game9h.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.rest.entity.mall.OrderType;
import csl.game9h.com.ui.fragment.user.OrdersFragment;

public class MyOrdersCategoryAdapter extends FragmentStatePagerAdapter {

    public MyOrdersCategoryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position outside 0 to 4 leaves the fragment null.
        switch (position) {
            case 0: fragment = OrdersFragment.newInstance(OrderType.ALL); break;
            case 1: fragment = OrdersFragment.newInstance(OrderType.UNPAY); break;
            case 2: fragment = OrdersFragment.newInstance(OrderType.UNSHIP); break;
            case 3: fragment = OrdersFragment.newInstance(OrderType.UNRECV); break;
            case 4: fragment = OrdersFragment.newInstance(OrderType.UNRATE); break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The count must match the cases in getItem; a larger value would make getItem return
        // null.
        return 5;
    }
}
