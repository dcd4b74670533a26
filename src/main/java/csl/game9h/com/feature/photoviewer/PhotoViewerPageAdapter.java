/*
 * Supplies a view pager with one PhotoViewerFragment per image, built from that image's url. The
 * page count follows the list size, and a null list gives zero pages.
 */
package csl.game9h.com.feature.photoviewer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import csl.game9h.com.rest.entity.photo.Photo;
import csl.game9h.com.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewerPageAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the list reference passed to the constructor; the adapter keeps no copy of its own.
     */
    private List<Photo.Image> photos;

    public PhotoViewerPageAdapter(FragmentManager fm, ArrayList<Photo.Image> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment is returned when getItem yields null for the position.
        Photo.Image photo = ListUtils.getItem(photos, position);
        return photo != null ? PhotoViewerFragment.newInstance(photo.url) : null;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position.
        return photos != null ? photos.size() : 0;
    }
}
