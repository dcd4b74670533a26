/*
 * Connects the eleven view fields of the experience screen to views found in a source object by
 * resource id, and clears them again. bind has to run before the activity touches any of these
 * fields, and unbind drops every reference to those views.
 */
package csl.game9h.com.feature.user.userexp;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.cymevio.csl.R;

public class UserExpActivity$$ViewBinder<T extends UserExpActivity> implements ViewBinder<T> {
    /**
     * Each field takes two steps: findRequiredView looks the id up in source, and castView
     * converts the result to the field's declared type. A required lookup fails with the quoted
     * field description rather than leaving the field null.
     */
    @Override
    public void bind(final Finder finder, final T target, Object source) {
        View view;
        // The one local variable is reused for every lookup; only the cast result is kept on the
        // target.
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.ivArrowBack, "field 'ivArrowBack'");
        target.ivArrowBack = finder.castView(view, R.id.ivArrowBack, "field 'ivArrowBack'");
        view = finder.findRequiredView(source, R.id.rlHeader, "field 'rlHeader'");
        target.rlHeader = finder.castView(view, R.id.rlHeader, "field 'rlHeader'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ivMan, "field 'ivMan'");
        target.ivMan = finder.castView(view, R.id.ivMan, "field 'ivMan'");
        view = finder.findRequiredView(source, R.id.ivBall, "field 'ivBall'");
        target.ivBall = finder.castView(view, R.id.ivBall, "field 'ivBall'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.tvCurrExpProgress, "field 'tvCurrExpProgress'");
        target.tvCurrExpProgress = finder.castView(view, R.id.tvCurrExpProgress, "field 'tvCurrExpProgress'");
        view = finder.findRequiredView(source, R.id.tvCurrExp, "field 'tvCurrExp'");
        target.tvCurrExp = finder.castView(view, R.id.tvCurrExp, "field 'tvCurrExp'");
        view = finder.findRequiredView(source, R.id.tvLevel, "field 'tvLevel'");
        target.tvLevel = finder.castView(view, R.id.tvLevel, "field 'tvLevel'");
        view = finder.findRequiredView(source, R.id.tvLackExp, "field 'tvLackExp'");
        target.tvLackExp = finder.castView(view, R.id.tvLackExp, "field 'tvLackExp'");
    }

    /**
     * Sets the same eleven fields back to null in the order bind filled them, so nothing may read
     * them after this call.
     */
    @Override
    public void unbind(T target) {
        target.root = null;
        target.ivArrowBack = null;
        target.rlHeader = null;
        target.recyclerView = null;
        target.ivMan = null;
        target.ivBall = null;
        target.progressBar = null;
        target.tvCurrExpProgress = null;
        target.tvCurrExp = null;
        target.tvLevel = null;
        target.tvLackExp = null;
    }
}
