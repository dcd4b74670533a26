/*
 * Pager adapter that builds one ImageView per path, passes the file at that path and the view
 * through the af call chain, and adds the view to the pager container.
 */
package csl.game9h.com.ui.activity.circle.selectpicture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.a.af;

import java.io.File;
import java.util.List;

public class PreviewViewPagerAdapter extends PagerAdapter {
  private List<String> paths;
  private Context context;

  public PreviewViewPagerAdapter(List<String> paths, Context context) {
    // The adapter keeps the caller's list itself rather than a copy, so later changes to it show
    // up after notifyDataSetChanged.
    this.paths = paths;
    this.context = context;
  }

  @Override public int getCount() {
    // A null list counts as zero pages.
    return paths != null ? paths.size() : 0;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // This works because instantiateItem returns the page view itself as the key object.
    return view == object;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    ImageView imageView = new ImageView(context);
    af.a(container.getContext())
        .a(new File(paths.get(position)))
        .b()
        .f()
        .a(imageView);
    container.addView(imageView, 0);
    return imageView;
  }

  public String getPath(int position) {
    return paths.get(position);
  }
}
