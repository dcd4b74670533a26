/*
 * Wires the child views of a playable-video row into the `PlayableVideoVH` fields through
 * ButterKnife. `bind` fills them when `ButterKnife.bind` runs in the holder's constructor, and
 * `unbind` clears the same seven fields afterwards.
 */
package csl.game9h.com.adapter.newsdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class NewsVideosAdapter$PlayableVideoVH$$ViewBinder<T extends NewsVideosAdapter.PlayableVideoVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleTV = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'titleTV'"), R.id.tvTitle, "field 'titleTV'");
        target.playingAreaLayout = finder.castView((View) finder.findRequiredView(source, R.id.flPlayingArea, "field 'playingAreaLayout'"), R.id.flPlayingArea, "field 'playingAreaLayout'");
        target.coverIV = finder.castView((View) finder.findRequiredView(source, R.id.ivCover, "field 'coverIV'"), R.id.ivCover, "field 'coverIV'");
        target.shareIV = finder.castView((View) finder.findRequiredView(source, R.id.ivShare, "field 'shareIV'"), R.id.ivShare, "field 'shareIV'");
        target.readCountTV = finder.castView((View) finder.findRequiredView(source, R.id.tvReadCount, "field 'readCountTV'"), R.id.tvReadCount, "field 'readCountTV'");
        target.playIV = finder.castView((View) finder.findRequiredView(source, R.id.ivPlay, "field 'playIV'"), R.id.ivPlay, "field 'playIV'");
        target.statusTV = finder.castView((View) finder.findRequiredView(source, R.id.tvStatus, "field 'statusTV'"), R.id.tvStatus, "field 'statusTV'");
    }

    @Override
    public void unbind(T target) {
        target.titleTV = null;
        target.playingAreaLayout = null;
        target.coverIV = null;
        target.shareIV = null;
        target.readCountTV = null;
        target.playIV = null;
        target.statusTV = null;
    }
}
