/*
 * Wires NewsDetailActivity's view fields and click handlers to its layout by resource id through
 * the ButterKnife finder. bind lets the parent binder handle the parent activity's views first,
 * then looks up, casts and assigns each field of this activity, then attaches click listeners that
 * call back into it. unbind reverses this: the parent clears its fields, then each field assigned
 * here is set back to null, so the activity keeps no view references after unbinding.
 */
package csl.game9h.com.feature.news.newsdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder;
import csl.game9h.com.widget.CslWebView;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> extends SlidingMenuActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Runs before this type's own lookups so the fields declared by the parent activity type
        // are bound first.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails when the id is not in the layout, and castView fails when the
        // view is not of the field's type; the quoted description names the field in either error.
        target.progressBar = (ProgressBar) finder.castView(
                finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"),
                R.id.progressBar, "field 'progressBar'");
        target.cslWebView = (CslWebView) finder.castView(finder.findRequiredView(source,
                R.id.webView, "field 'cslWebView'"), R.id.webView, "field 'cslWebView'");
        // retryLayout, dummyView and bottomLayout are declared as plain View, so they are assigned
        // without a cast.
        target.retryLayout = finder.findRequiredView(source, R.id.layoutRetry, "field 'retryLayout'");
        target.dummyView = finder.findRequiredView(source, R.id.dummyView, "field 'dummyView'");
        target.inputET = (EditText) finder.castView(
                finder.findRequiredView(source, R.id.etInput, "field 'inputET'"), R.id.etInput,
                "field 'inputET'");
        target.bottomMenuLL = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.llBottomMenu, "field 'bottomMenuLL'"),
                R.id.llBottomMenu, "field 'bottomMenuLL'");
        target.inputLayout = (RelativeLayout) finder.castView(
                finder.findRequiredView(source, R.id.rlInput, "field 'inputLayout'"), R.id.rlInput,
                "field 'inputLayout'");
        target.commentIV = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.ivComment, "field 'commentIV'"),
                R.id.ivComment, "field 'commentIV'");
        target.rootLayout = (ViewGroup) finder.castView(
                finder.findRequiredView(source, R.id.root, "field 'rootLayout'"), R.id.root,
                "field 'rootLayout'");
        target.bottomLayout = finder.findRequiredView(source, R.id.flBottom, "field 'bottomLayout'");
        // The three buttons are not stored in fields; this local is reused only to attach their
        // listeners.
        view = finder.findRequiredView(source, R.id.btnPost, "method 'postComment'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap does not run postComment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // postComment, retry and showInputEditText are package-private in the activity,
                // which this class can call because it is in the same package.
                target.postComment();
            }
        });
        view = finder.findRequiredView(source, R.id.btnRetry, "method 'retry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        view = finder.findRequiredView(source, R.id.btnInput, "method 'showInputEditText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showInputEditText();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields assigned in bind are cleared; the click listeners stay attached to the
        // buttons.
        target.progressBar = null;
        target.cslWebView = null;
        target.retryLayout = null;
        target.dummyView = null;
        target.inputET = null;
        target.bottomMenuLL = null;
        target.inputLayout = null;
        target.commentIV = null;
        target.rootLayout = null;
        target.bottomLayout = null;
    }
}
