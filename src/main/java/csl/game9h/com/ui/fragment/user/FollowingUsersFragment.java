/*
 * Shows the users that the signed-in user follows. onCreateView binds the views, gives the list a
 * vertical layout and starts the first load; retry repeats that same load. Each load shows the
 * progress bar and asks the user API for the session user's follows. On the main thread it then
 * fills the list, shows an empty message, or reveals the retry button on error. Responses that
 * arrive after the fragment detaches are dropped.
 */
package csl.game9h.com.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import csl.game9h.com.adapter.user.FollowingPersonAdapter;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.BaseFragment;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 关注列表
 */

public class FollowingUsersFragment extends BaseFragment {

    @Bind(R.id.rvFollow)
    RecyclerView rvFollow;
    @Bind(R.id.seekBar)
    ProgressBar progressBar;
    @Bind(R.id.tvEmpty)
    TextView tvEmpty;
    @Bind(R.id.btnRetry)
    Button btnRetry;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_following_users, container, false);
        // Binding has to come before the setLayoutManager call below, or rvFollow would still be
        // null.
        ButterKnife.bind(this, view);
        this.rvFollow.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.loadFollowingUsers();
        return view;
    }

    private void loadFollowingUsers() {
        this.progressBar.setVisibility(View.VISIBLE);
        RetrofitManager.getInstance()
                .getUserApi()
                .getFollowingUsers(UserSession.getInstance().getUserId())
                .compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    this.progressBar.setVisibility(View.GONE);
                    this.btnRetry.setVisibility(View.GONE);
                    // Data that ListUtils.isEmpty reports as empty, such as an empty list, counts
                    // as following nobody and shows the empty text instead of setting an adapter.
                    if (!ListUtils.isEmpty(response.data)) {
                        this.rvFollow.setAdapter(new FollowingPersonAdapter(getContext(), response.data));
                    } else {
                        this.tvEmpty.setVisibility(View.VISIBLE);
                        this.tvEmpty.setText("暂无关注的人");
                    }
                }, e -> {
                    // A failure hides only the spinner and shows the retry button; its click
                    // reruns this whole load.
                    this.progressBar.setVisibility(View.GONE);
                    this.btnRetry.setVisibility(View.VISIBLE);
                });
    }

    @OnClick(R.id.btnRetry)
    void retry() {
        this.loadFollowingUsers();
    }
}
