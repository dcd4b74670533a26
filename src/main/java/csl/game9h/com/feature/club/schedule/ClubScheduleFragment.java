/*
 * Hosts a club's four competition schedules as child fragments in one container and switches among
 * them with a tab bar. The club id goes from newInstance through the arguments to onCreate, then
 * to each child's own newInstance. onViewCreated either reuses children the child fragment manager
 * has restored, found by tag, or creates and adds all four. It then binds tab indexes 0 to 3 so
 * that each shows one child and hides the other three.
 */
package csl.game9h.com.feature.club.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.widget.TabGroupLayout;

/**
 * 球队赛程
 */
public class ClubScheduleFragment extends BaseFragment {
    /**
     * Assigned in onCreateView and read in onViewCreated, which runs after it.
     */
    private TabGroupLayout tabGroupLayout;

    private String clubId;

    public static ClubScheduleFragment newInstance(String clubId) {
        ClubScheduleFragment fragment = new ClubScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_club_id", clubId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before onViewCreated, which passes it to each child it creates.
        clubId = getArguments().getString("bundle_club_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain both tabGroupLayout and flContainer, the container the children
        // are added to.
        View view = inflater.inflate(R.layout.fragment_club_schedule, container, false);
        tabGroupLayout = (TabGroupLayout) view.findViewById(R.id.tabGroupLayout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoration is judged by the CSL tag alone. The other three are then looked up by their
        // tags and cast, which relies on all four having been added together in the transaction
        // below.
        boolean restored = getChildFragmentManager().findFragmentByTag("schedule_csl") != null;
        ClubCslScheduleFragment cslFragment = restored
                ? (ClubCslScheduleFragment) getChildFragmentManager().findFragmentByTag("schedule_csl")
                : ClubCslScheduleFragment.newInstance(clubId);
        ClubCrlScheduleFragment crlFragment = restored
                ? (ClubCrlScheduleFragment) getChildFragmentManager().findFragmentByTag("schedule_crl")
                : ClubCrlScheduleFragment.newInstance(clubId);
        ClubCelScheduleFragment celFragment = restored
                ? (ClubCelScheduleFragment) getChildFragmentManager().findFragmentByTag("schedule_cel")
                : ClubCelScheduleFragment.newInstance(clubId);
        ClubAclScheduleFragment aclFragment = restored
                ? (ClubAclScheduleFragment) getChildFragmentManager().findFragmentByTag("schedule_acl")
                : ClubAclScheduleFragment.newInstance(clubId);

        // On first creation all four are added in one transaction with the CSL schedule visible,
        // which matches tab index 0. Children restored by the manager are reused as they are.
        if (!restored) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.flContainer, cslFragment, "schedule_csl")
                    .add(R.id.flContainer, crlFragment, "schedule_crl")
                    .add(R.id.flContainer, celFragment, "schedule_cel")
                    .add(R.id.flContainer, aclFragment, "schedule_acl")
                    .show(cslFragment)
                    .hide(crlFragment)
                    .hide(celFragment)
                    .hide(aclFragment)
                    .commit();
        }

        // The listener captures the four local references, so each tab transaction acts on the
        // same instances that were added or restored above.
        tabGroupLayout.setOnTabSelectedListener(index -> {
            switch (index) {
                // Index order is CSL, CRL, CEL, ACL. Each case shows one child and hides the rest,
                // and an index outside 0 to 3 changes nothing.
                case 0:
                    getChildFragmentManager().beginTransaction()
                            .show(cslFragment)
                            .hide(crlFragment)
                            .hide(celFragment)
                            .hide(aclFragment)
                            .commit();
                    break;
                case 1:
                    getChildFragmentManager().beginTransaction()
                            .show(crlFragment)
                            .hide(cslFragment)
                            .hide(celFragment)
                            .hide(aclFragment)
                            .commit();
                    break;
                case 2:
                    getChildFragmentManager().beginTransaction()
                            .show(celFragment)
                            .hide(cslFragment)
                            .hide(crlFragment)
                            .hide(aclFragment)
                            .commit();
                    break;
                case 3:
                    getChildFragmentManager().beginTransaction()
                            .show(aclFragment)
                            .hide(cslFragment)
                            .hide(crlFragment)
                            .hide(celFragment)
                            .commit();
                    break;
            }
        });
    }
}
