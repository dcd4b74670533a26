/*
 * Connects the seven view fields of the goods info holder to their ids in the info layout and
 * nulls them again on unbind. Each lookup goes through findRequiredView, so a missing id or a
 * wrong view type stops binding with the quoted field name.
 */
package csl.game9h.com.adapter.mall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class GoodsDetailAdapter$GoodsInfoVH$$ViewBinder<T extends GoodsDetailAdapter.GoodsInfoVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivInfoArrow = finder.castView((View) finder.findRequiredView(source, R.id.ivInfoArrow, "field 'ivInfoArrow'"), R.id.ivInfoArrow, "field 'ivInfoArrow'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
    // The adapter attaches its introduction and ratings click handlers to rlIntroduction and
    // rlGoodsPraise, so both views must exist in the layout even when the arrow is hidden.
    target.rlIntroduction = finder.castView((View) finder.findRequiredView(source, R.id.rlIntroduction, "field 'rlIntroduction'"), R.id.rlIntroduction, "field 'rlIntroduction'");
    target.tvSpecification = finder.castView((View) finder.findRequiredView(source, R.id.tvSpecification, "field 'tvSpecification'"), R.id.tvSpecification, "field 'tvSpecification'");
    target.tvRatingAndNumber = finder.castView((View) finder.findRequiredView(source, R.id.tvRatingAndNumber, "field 'tvRatingAndNumber'"), R.id.tvRatingAndNumber, "field 'tvRatingAndNumber'");
    target.rlGoodsPraise = finder.castView((View) finder.findRequiredView(source, R.id.rlGoodsPraise, "field 'rlGoodsPraise'"), R.id.rlGoodsPraise, "field 'rlGoodsPraise'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the views held by a holder that outlives its layout.
    target.ivInfoArrow = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.rlIntroduction = null;
    target.tvSpecification = null;
    target.tvRatingAndNumber = null;
    target.rlGoodsPraise = null;
  }
}
