/*
 * Wires the child views of a news or ad row into the `VideoNewsVH` fields through ButterKnife.
 * `bind` assigns eight fields when `ButterKnife.bind` runs in the holder's constructor, and
 * `unbind` resets the same eight to null, so the two lists must stay in step.
 */
package csl.game9h.com.adapter.newsdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class NewsVideosAdapter$VideoNewsVH$$ViewBinder<T extends NewsVideosAdapter.VideoNewsVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.ivThumb = finder.castView((View) finder.findRequiredView(source, R.id.ivThumb, "field 'ivThumb'"), R.id.ivThumb, "field 'ivThumb'");
        target.ivVideoFlag = finder.castView((View) finder.findRequiredView(source, R.id.ivVideoFlag, "field 'ivVideoFlag'"), R.id.ivVideoFlag, "field 'ivVideoFlag'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.ivShow = finder.castView((View) finder.findRequiredView(source, R.id.ivShow, "field 'ivShow'"), R.id.ivShow, "field 'ivShow'");
        target.tvFrom = finder.castView((View) finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'"), R.id.tvFrom, "field 'tvFrom'");
        // The field is named `tvCount`, but it is bound from the `R.id.tvReadCount` view, matching
        // the `@Bind` on the holder.
        target.tvCount = finder.castView((View) finder.findRequiredView(source, R.id.tvReadCount, "field 'tvCount'"), R.id.tvReadCount, "field 'tvCount'");
        target.tvCommentCount = finder.castView((View) finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'"), R.id.tvCommentCount, "field 'tvCommentCount'");
        target.ivLabel = finder.castView((View) finder.findRequiredView(source, R.id.ivLabel, "field 'ivLabel'"), R.id.ivLabel, "field 'ivLabel'");
    }

    @Override
    public void unbind(T target) {
        target.ivThumb = null;
        target.ivVideoFlag = null;
        target.tvTitle = null;
        target.ivShow = null;
        target.tvFrom = null;
        target.tvCount = null;
        target.tvCommentCount = null;
        target.ivLabel = null;
    }
}
