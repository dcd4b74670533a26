/*
 * Looks up the goods info widget and the evaluate button inside one inflated list row, stores them
 * on the row holder, and drops both references on unbind.
 */
package csl.game9h.com.ui.activity.mall;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.widget.GoodsInfoLayout;

public class EvaluateListActivity$EvaluateListAdapter$EvaluateListVH$$ViewBinder<T extends EvaluateListActivity.EvaluateListAdapter.EvaluateListVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field text if the row layout lacks this id, and
        // castView throws if the view has another type.
        view = finder.findRequiredView(source, R.id.goodsInfoLayout, "field 'goodsInfoLayout'");
        target.goodsInfoLayout = finder.castView(view, R.id.goodsInfoLayout, "field 'goodsInfoLayout'");
        view = finder.findRequiredView(source, R.id.btnEvaluate, "field 'evaluateBtn'");
        target.evaluateBtn = finder.castView(view, R.id.btnEvaluate, "field 'evaluateBtn'");
    }

    @Override
    public void unbind(T target) {
        target.goodsInfoLayout = null;
        target.evaluateBtn = null;
    }
}
