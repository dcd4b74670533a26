/*
 * Shows a list of image file paths as a full-screen swipeable pager with a "current/total" title,
 * and lets the user delete the shown photo after a confirm dialog. newInstance puts the paths and
 * start index in the arguments, onCreate reads them back, and onCreateView builds a PhotosAdapter
 * over a copy of the list. On delete the host activity, if it implements OnPhotoDeleteListener,
 * gets the path and index before the adapter drops that page; the fragment's own photos list is
 * left as it was. When the last photo is removed the fragment dismisses itself.
 */
package csl.game9h.com.ui.fragment.mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;

import csl.game9h.com.ui.fragment.dialog.FullScreenDialogFragment;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.widget.ResizableImageView;

import java.io.File;
import java.util.ArrayList;

public class ViewPhotosFragment extends FullScreenDialogFragment {

    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tvTitle)
    TextView mTitle;

    private ArrayList<String> photos;
    private PhotosAdapter adapter;
    private int initialIndex;
    /**
     * Set only in onAttach when the host activity implements the interface; otherwise it stays
     * null and deletions are not reported to the host.
     */
    private OnPhotoDeleteListener listener;

    public static ViewPhotosFragment newInstance(ArrayList<String> photos, int initialIndex) {
        ViewPhotosFragment fragment = new ViewPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_photos", photos);
        bundle.putInt("extra_index", initialIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPhotoDeleteListener) {
            this.listener = (OnPhotoDeleteListener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getArguments().getStringArrayList("extra_photos");
        initialIndex = getArguments().getInt("extra_index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_photos, container, false);
        ButterKnife.bind(this, view);
        // Missing arguments leave photos null; an empty list keeps the clone in the PhotosAdapter
        // constructor from throwing.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        adapter = new PhotosAdapter(photos);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(initialIndex);
        updateTitle();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    private void updateTitle() {
        // The title is 1-based: with 5 photos and the second page current, getCurrentItem is 1 and
        // the text reads "2/5".
        mTitle.setText((mViewPager.getCurrentItem() + 1) + "/" + adapter.getCount());
    }

    @OnClick(R.id.ivBack)
    void back() {
        dismiss();
    }

    @OnClick(R.id.btnDelete)
    void delete() {
        // The positive button reports the deletion, removes the page and dismisses the fragment
        // when no pages remain; the negative button only closes the alert.
        new AlertDialog.Builder(getContext()).setMessage("您是否要删除该张照片？")
                .setPositiveButton("是", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        // Path and position are read before removePhoto, because afterwards the
                        // same index points at the following photo.
                        listener.onPhotoDeleted(ListUtils.getItem(adapter.photos, mViewPager.getCurrentItem()), mViewPager.getCurrentItem());
                    }
                    adapter.removePhoto(mViewPager.getCurrentItem());
                    if (adapter.getCount() == 0) {
                        dismiss();
                    }
                    updateTitle();
                })
                .setNegativeButton("否", (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    public interface OnPhotoDeleteListener {
        void onPhotoDeleted(String name, int index);
    }

    /**
     * Each page is a ResizableImageView that is also its page object, which is why
     * isViewFromObject compares by identity.
     */
    public static class PhotosAdapter extends PagerAdapter {

        private ArrayList<String> photos;

        public PhotosAdapter(ArrayList<String> photos) {
            // Works on a copy, so removals here leave the caller's list unchanged; a null argument
            // makes clone throw.
            this.photos = (ArrayList<String>) photos.clone();
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imagePath = ListUtils.getItem(photos, position);
            ResizableImageView image = new ResizableImageView(container.getContext());
            // An empty or null path leaves the page as an empty image view instead of starting a
            // load.
            if (!TextUtils.isEmpty(imagePath)) {
                Picasso.with(container.getContext()).load(new File(imagePath)).fit().into(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all
            // pages, so no page keeps showing a photo that removePhoto just dropped.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void removePhoto(int index) {
            ListUtils.removeAt(photos, index);
            // Must follow the removal so the pager sees the new count and rebuilds its pages.
            notifyDataSetChanged();
        }

    }
}
