/*
 * Wires the eight views of a match-event row into an EventAdapter.EventVH holder. The row has a
 * home block and a guest block, each with its own container, time text, description text and icon,
 * and EventAdapter shows one block and hides the other for each event. bind looks up each id in
 * the inflated row and casts it into the field of the same name; unbind sets all eight fields back
 * to null so the holder no longer holds the views.
 */
package csl.game9h.com.adapter.matchdata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class EventAdapter$EventVH$$ViewBinder<T extends EventAdapter.EventVH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is independent of the others, so the order of these pairs has no effect on
        // the result.
        view = finder.findRequiredView(source, R.id.rlHomeEvent, "field 'rlHomeEvent'");
        target.rlHomeEvent = finder.castView(view, R.id.rlHomeEvent, "field 'rlHomeEvent'");
        view = finder.findRequiredView(source, R.id.rlGuestEvent, "field 'rlGuestEvent'");
        target.rlGuestEvent = finder.castView(view, R.id.rlGuestEvent, "field 'rlGuestEvent'");
        view = finder.findRequiredView(source, R.id.tvGuestEventTime, "field 'tvGuestEventTime'");
        target.tvGuestEventTime = finder.castView(view, R.id.tvGuestEventTime, "field 'tvGuestEventTime'");
        view = finder.findRequiredView(source, R.id.tvHomeEventTime, "field 'tvHomeEventTime'");
        target.tvHomeEventTime = finder.castView(view, R.id.tvHomeEventTime, "field 'tvHomeEventTime'");
        view = finder.findRequiredView(source, R.id.ivHomeEventLogo, "field 'ivHomeEventLogo'");
        target.ivHomeEventLogo = finder.castView(view, R.id.ivHomeEventLogo, "field 'ivHomeEventLogo'");
        view = finder.findRequiredView(source, R.id.ivGuestEventLogo, "field 'ivGuestEventLogo'");
        target.ivGuestEventLogo = finder.castView(view, R.id.ivGuestEventLogo, "field 'ivGuestEventLogo'");
        view = finder.findRequiredView(source, R.id.tvHomeEvent, "field 'tvHomeEvent'");
        target.tvHomeEvent = finder.castView(view, R.id.tvHomeEvent, "field 'tvHomeEvent'");
        view = finder.findRequiredView(source, R.id.tvGuestEvent, "field 'tvGuestEvent'");
        target.tvGuestEvent = finder.castView(view, R.id.tvGuestEvent, "field 'tvGuestEvent'");
    }

    @Override
    public void unbind(T target) {
       target.rlHomeEvent = null;
       target.rlGuestEvent = null;
       target.tvGuestEventTime = null;
       target.tvHomeEventTime = null;
       target.ivHomeEventLogo = null;
       target.ivGuestEventLogo = null;
       target.tvHomeEvent = null;
       target.tvGuestEvent = null;
    }
}
