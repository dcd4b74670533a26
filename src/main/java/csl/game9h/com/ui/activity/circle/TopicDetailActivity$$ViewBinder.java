/*
 * Binds the topic detail screen's views for ButterKnife. bind looks up each view by ID in source,
 * casts it into the matching field of the target activity, and gives the clickable ones a listener
 * built from this binder and the target. unbind clears the same nine fields again.
 */
package csl.game9h.com.ui.activity.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single local is reused for every lookup, so each cast or listener call must come
        // right after its own findRequiredView.
        View view;
        // findRequiredView fails with the given description when the ID is absent from source, so
        // a layout missing any of these views stops binding at that view.
        view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
        target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.inputLayout, "field 'mInputLayout'");
        target.mInputLayout = finder.castView(view, R.id.inputLayout, "field 'mInputLayout'");
        // The dummy view is stored as a plain View, so it is assigned directly without going
        // through castView.
        view = finder.findRequiredView(source, R.id.dummyView, "field 'mDummyView'");
        target.mDummyView = view;
        // The description names both the field and the handler method because this one view is
        // stored in a field and also gets a click listener.
        view = finder.findRequiredView(source, R.id.ivTopicAuthor, "field 'mOnlyAuthorIV' and method 'toggleShowingOnlyAuthor'");
        target.mOnlyAuthorIV = finder.castView(view, R.id.ivTopicAuthor, "field 'mOnlyAuthorIV'");
        view.setOnClickListener(new OnlyAuthorClickListener(this, target));
        view = finder.findRequiredView(source, R.id.ivThumbUp, "field 'mThumbUpIV' and method 'thumbUp'");
        target.mThumbUpIV = finder.castView(view, R.id.ivThumbUp, "field 'mThumbUpIV'");
        view.setOnClickListener(new ThumbUpClickListener(this, target));
        view = finder.findRequiredView(source, R.id.llBottomBar, "field 'mBottomBarLL'");
        target.mBottomBarLL = finder.castView(view, R.id.llBottomBar, "field 'mBottomBarLL'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarRL'");
        target.mToolbarRL = finder.castView(view, R.id.toolbar, "field 'mToolbarRL'");
        view = finder.findRequiredView(source, R.id.ptrLayout, "field 'mPtrLayout'");
        target.mPtrLayout = finder.castView(view, R.id.ptrLayout, "field 'mPtrLayout'");
        // The share, input, more, back and retry views are not kept in fields; they are looked up
        // only to attach their click listeners.
        view = finder.findRequiredView(source, R.id.ivShare, "method 'showShareDialog'");
        view.setOnClickListener(new ShareClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btnInput, "method 'input'");
        view.setOnClickListener(new InputClickListener(this, target));
        view = finder.findRequiredView(source, R.id.ivActionMore, "method 'showMoreAction'");
        view.setOnClickListener(new MoreActionClickListener(this, target));
        view = finder.findRequiredView(source, R.id.ivArrowBack, "method 'goBack'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'reFetchInitData'");
        view.setOnClickListener(new RetryClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind assigned, in the same order; the views that only
        // received listeners have nothing to clear.
        target.mMultiStateView = null;
        target.mRecyclerView = null;
        target.mInputLayout = null;
        target.mDummyView = null;
        target.mOnlyAuthorIV = null;
        target.mThumbUpIV = null;
        target.mBottomBarLL = null;
        target.mToolbarRL = null;
        target.mPtrLayout = null;
    }
}
