/*
 * Connects each field of a comment row holder to the view with the matching id in the row layout,
 * and clears those fields again. bind looks up every view through the finder, which fails with the
 * quoted field name when an id is missing or the view has the wrong type. unbind sets the same
 * nine fields back to null so the holder stops referencing the views.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class GoodsDetailAdapter$CommentVH$$ViewBinder<T extends GoodsDetailAdapter.CommentVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // setRatingStars in the adapter lights these stars starting from ivStar0, so ivStar0 is always
    // the first star to turn on.
    target.ivStar0 = finder.castView((View) finder.findRequiredView(source, R.id.ivStar0, "field 'ivStar0'"), R.id.ivStar0, "field 'ivStar0'");
    target.ivStar1 = finder.castView((View) finder.findRequiredView(source, R.id.ivStar1, "field 'ivStar1'"), R.id.ivStar1, "field 'ivStar1'");
    target.ivStar2 = finder.castView((View) finder.findRequiredView(source, R.id.ivStar2, "field 'ivStar2'"), R.id.ivStar2, "field 'ivStar2'");
    target.ivStar3 = finder.castView((View) finder.findRequiredView(source, R.id.ivStar3, "field 'ivStar3'"), R.id.ivStar3, "field 'ivStar3'");
    target.ivStar4 = finder.castView((View) finder.findRequiredView(source, R.id.ivStar4, "field 'ivStar4'"), R.id.ivStar4, "field 'ivStar4'");
    target.tvNickName = finder.castView((View) finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'"), R.id.tvNickName, "field 'tvNickName'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'"), R.id.tvContent, "field 'tvContent'");
    // The adapter reads this layout's children at indexes 0 to 2 as ImageView thumbnails, so it
    // must hold three image children.
    target.llImageList = finder.castView((View) finder.findRequiredView(source, R.id.llImageList, "field 'llImageList'"), R.id.llImageList, "field 'llImageList'");
  }

  @Override
  public void unbind(T target) {
    // unbind must list the same fields as bind, because any field left out keeps its view
    // referenced after unbinding.
    target.ivStar0 = null;
    target.ivStar1 = null;
    target.ivStar2 = null;
    target.ivStar3 = null;
    target.ivStar4 = null;
    target.tvNickName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.llImageList = null;
  }
}
