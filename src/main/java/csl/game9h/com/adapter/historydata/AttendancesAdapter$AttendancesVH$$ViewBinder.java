/*
 * Wires an attendance row's six views onto the fields of an AttendancesAdapter.AttendancesVH and
 * detaches them again; ButterKnife finds this binder by its class name when the holder's
 * constructor calls ButterKnife.bind, so the holder does no lookups itself.
 */
package csl.game9h.com.adapter.historydata;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

public class AttendancesAdapter$AttendancesVH$$ViewBinder<T extends AttendancesAdapter.AttendancesVH>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivHomeClubLogo, "field 'homeClubLogoIV'");
        target.homeClubLogoIV = finder.castView(view, R.id.ivHomeClubLogo, "field 'homeClubLogoIV'");
        view = finder.findRequiredView(source, R.id.tvHomeClubName, "field 'homeClubNameTV'");
        target.homeClubNameTV = finder.castView(view, R.id.tvHomeClubName, "field 'homeClubNameTV'");
        view = finder.findRequiredView(source, R.id.tvScore, "field 'scoreTV'");
        target.scoreTV = finder.castView(view, R.id.tvScore, "field 'scoreTV'");
        view = finder.findRequiredView(source, R.id.ivAwayClubLogo, "field 'awayClubLogoIV'");
        target.awayClubLogoIV = finder.castView(view, R.id.ivAwayClubLogo, "field 'awayClubLogoIV'");
        view = finder.findRequiredView(source, R.id.tvAwayClubName, "field 'awayClubNameTV'");
        target.awayClubNameTV = finder.castView(view, R.id.tvAwayClubName, "field 'awayClubNameTV'");
        view = finder.findRequiredView(source, R.id.tvAttendance, "field 'attendanceTV'");
        target.attendanceTV = finder.castView(view, R.id.tvAttendance, "field 'attendanceTV'");
    }

    @Override
    public void unbind(T target) {
        target.homeClubLogoIV = null;
        target.homeClubNameTV = null;
        target.scoreTV = null;
        target.awayClubLogoIV = null;
        target.awayClubNameTV = null;
        target.attendanceTV = null;
    }
}
