/*
 * Binds the comment screen's views to NewsCommentsActivity fields and connects three buttons to
 * activity methods, after the parent binder has handled inherited views. bind looks up each id
 * with findRequiredView, which fails with the quoted description when the layout lacks that id,
 * and then casts the view to the field's type. unbind runs the parent's unbind first and then
 * nulls the same fields, so the activity no longer holds these views.
 */
package csl.game9h.com.feature.news.newsdetail.newscomments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

public class NewsCommentsActivity$$ViewBinder<T extends NewsCommentsActivity> extends SlidingMenuActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent runs first, so fields declared by SlidingMenuActivity are filled before the
        // ones bound here.
        super.bind(finder, target, source);
        View view;
        view = (View) finder.findRequiredView(source, R.id.multiStateView, "field 'multiStateView'");
        target.multiStateView = (MultiStateView) finder.castView(view, R.id.multiStateView, "field 'multiStateView'");
        view = (View) finder.findRequiredView(source, R.id.ptrLayout, "field 'ptrCslFrameLayout'");
        target.ptrCslFrameLayout = (PtrCslFrameLayout) finder.castView(view, R.id.ptrLayout, "field 'ptrCslFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        // btnInput is both a field and a click target, so the one view found here is cast into the
        // field and also given the listener.
        view = (View) finder.findRequiredView(source, R.id.btnInput, "field 'inputBtn' and method 'showInputEditText'");
        target.inputBtn = (TextView) finder.castView(view, R.id.btnInput, "field 'inputBtn'");
        // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap calls
        // showInputEditText once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showInputEditText();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rlInput, "field 'inputLayout'");
        target.inputLayout = (RelativeLayout) finder.castView(view, R.id.rlInput, "field 'inputLayout'");
        view = (View) finder.findRequiredView(source, R.id.etInput, "field 'inputET'");
        target.inputET = (EditText) finder.castView(view, R.id.etInput, "field 'inputET'");
        // dummyView is stored as a plain View, so it needs no cast.
        view = (View) finder.findRequiredView(source, R.id.dummyView, "field 'dummyView'");
        target.dummyView = view;
        // btnRetry and btnPost are bound only for their clicks, with no field on the activity,
        // which is why unbind does not touch them.
        view = (View) finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnPost, "method 'postComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.postComment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only field references are cleared here; the click listeners stay on their views.
        target.multiStateView = null;
        target.ptrCslFrameLayout = null;
        target.recyclerView = null;
        target.inputBtn = null;
        target.inputLayout = null;
        target.inputET = null;
        target.dummyView = null;
    }
}
