/*
 * Shows the list for the user whose id arrives in the fragment arguments, as the view that
 * OthersFansPresenter drives. onCreate reads the id, and onCreateView inflates and binds the
 * layout, then builds the presenter. Each onResume asks the presenter to load again, so the list
 * is requested anew whenever the fragment returns to the foreground. The presenter calls back into
 * showFollows, showError and the two follow result methods. Taps on a row either go back to the
 * presenter or open that user's home screen.
 */
package csl.game9h.com.feature.user.othershome.othersfollow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.user.othershome.OthersHomeActivity;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

public class OthersFansFragment extends BaseFragment implements OthersFollowView {

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private OthersFollowAdapter followAdapter;
    private OthersFansPresenter presenter;
    private String userId;

    /**
     * Create the fragment through this factory: onCreate reads the id from the arguments, and
     * without setArguments getArguments() returns null.
     */
    public static OthersFansFragment newInstance(String userId) {
        OthersFansFragment fragment = new OthersFansFragment();
        Bundle args = new Bundle();
        args.putString("bundle_user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("bundle_user_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_others_home, container, false);
        ButterKnife.bind(this, view);
        // The presenter is built after binding, so when a load started in onResume calls back, the
        // bound views are already assigned.
        presenter = new OthersFansPresenter(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return sends a new request; a null id
        // makes the presenter return without one.
        presenter.loadFollows(userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the presenter is only assigned once onCreateView has run.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // do nothing
    }


    @Override
    public void showFollows(List<Follows> followList) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        // A new layout manager and adapter are set on each call, so a reload replaces the whole
        // list instead of patching rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        followAdapter = new OthersFollowAdapter(followList);
        // The divider is added only while no adapter is set yet, on the first call for this view,
        // so repeated loads do not stack extra dividers.
        if (recyclerView.getAdapter() == null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(followAdapter);
        // The listener is set after setAdapter, but the adapter reads it only when a tap happens,
        // so rows bound before this line still deliver clicks.
        followAdapter.setActionListener(new OthersFollowAdapter.OnFollowActionListener() {
            @Override
            public void onAvatarClick(Follows follows) {
                OthersHomeActivity.start(getContext(), follows.userId);
            }

            @Override
            public void onFollowClick(Follows follows) {
                presenter.follow(follows);
            }

            @Override
            public void onUnfollowClick(Follows follows) {
                presenter.unfollow(follows);
            }
        });
    }

    @Override
    public void showError(String error) {
        showTextToast(error);
    }

    @Override
    public void onFollowSuccess(Follows follows) {
        // The presenter has already written the new status into this same object; it is handed to
        // the adapter's updateItem.
        followAdapter.updateItem(follows);
    }

    @Override
    public void onUnfollowSuccess(Follows follows) {
        followAdapter.updateItem(follows);
    }
}
