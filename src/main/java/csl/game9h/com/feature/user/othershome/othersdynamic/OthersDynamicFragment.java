/*
 * Shows one user's topics in a recycler view that grows page by page. newInstance stores the user
 * id in the arguments, onCreate reads it back, and onCreateView binds the views, creates a
 * presenter and asks it for the first page. The presenter answers through showTopics,
 * appendTopics, showError and showLoadMoreError. showTopics builds the adapter and wires its
 * load-more and click hooks back to the presenter and to the detail screen. Because of this,
 * appendTopics and showLoadMoreError rely on showTopics having run first.
 */
package csl.game9h.com.feature.user.othershome.othersdynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.feature.ItemAdapter;
import csl.game9h.com.feature.circle.topic.TopicDetailActivity;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.ui.base.BaseFragment;

import java.util.List;

public class OthersDynamicFragment extends BaseFragment implements OthersDynamicView {

    @Bind(R.id.multiStateView)
    MultiStateView multiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private OthersDynamicPresenter presenter;
    private OthersTopicAdapter topicAdapter;
    private String userId;

    public static OthersDynamicFragment newInstance(String userId) {
        OthersDynamicFragment fragment = new OthersDynamicFragment();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate, or userId comes back null and no topics
        // are requested.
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
        // A new presenter is made each time the view is created, and each one starts again from
        // page 1.
        presenter = new OthersDynamicPresenter(this);
        presenter.loadTopics(userId);
        return view;
    }

    @Override
    public void showTopics(List<Topic> topics) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topicAdapter = new OthersTopicAdapter(topics, recyclerView);
        recyclerView.setAdapter(topicAdapter);
        // When the list scrolls to its end, the adapter calls this, and the presenter fetches the
        // next page for the same user.
        topicAdapter.setLoadMoreListener(() -> presenter.loadMoreTopics(userId));
        // Tapping a row opens that topic's detail screen, using the topic id and its circle id.
        topicAdapter.setOnItemClickListener((ItemAdapter.ItemClickListener<Topic>) topic -> TopicDetailActivity.start(getActivity(), topic.topicId, topic.circleId));
    }


    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the presenter from calling back into this view. The null check covers a
        // view that is destroyed before any presenter was created.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showError(String error) {
        showTextToast(error);
    }

    @Override
    public void appendTopics(List<Topic> topics) {
        topicAdapter.addItems(topics);
        topicAdapter.showNoMore();
    }

    @Override
    public void showLoadMoreError(String error) {
        topicAdapter.showNoMore();
        showTextToast(error);
    }

}
