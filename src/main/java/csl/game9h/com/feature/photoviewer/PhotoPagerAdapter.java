/*
 * Supplies a ViewPager with one PhotoViewerFragment per image URL, built from that URL when the
 * pager asks for the page; a null array gives zero pages.
 */
package csl.game9h.com.feature.photoviewer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 图片浏览的ViewPager adapter
 */
class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private String[] urls;

    PhotoPagerAdapter(FragmentManager fm, String[] urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // Only called for positions below getCount, so urls is non-null here.
        return PhotoViewerFragment.newInstance(urls[position]);
    }

    @Override
    public int getCount() {
        return urls != null ? urls.length : 0;
    }
}
