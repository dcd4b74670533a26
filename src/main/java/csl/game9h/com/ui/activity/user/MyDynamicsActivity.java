/*
 * Lists the signed-in user's posts in a paged EasyRecyclerView. Every resume reloads page 1
 * through a RefreshCallback. loadMore moves to the next page and fetches it through a
 * LoadMoreCallback. Pull-to-refresh is switched off, so the list is reloaded only when the screen
 * resumes. Both callbacks and the list listener receive this activity.
 */
package csl.game9h.com.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.adapter.circle.CircleTopicsAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.widget.recyclerview.easyrecyclerview.EasyRecyclerView;

public class MyDynamicsActivity extends SlidingMenuActivity {

    CircleTopicsAdapter topicsAdapter;

    @Bind(R.id.rvMyDynamics)
    EasyRecyclerView rvMyDynamics;

    boolean loading;

    /**
     * Current page number sent to getUserDynamics; starts at 1, is reset to 1 by onResume and
     * raised by loadMore.
     */
    Integer page = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mydynamics;
    }

    @Override
    protected String getTitleText() {
        return "我的动态";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        rvMyDynamics.setLayoutManager(new LinearLayoutManager(this));
        // With refresh disabled, the listener passed next is the list's only hook for asking for
        // more data.
        rvMyDynamics.setRefreshEnabled(false);
        rvMyDynamics.setOnEasyRecyclerViewListener(new RefreshListener(this));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. The page is reset to 1 before the list is loaded again.
        page = 1;
        loadDynamics();
    }

    /**
     * The page rises before the request, so the first call after a resume asks for page 2.
     */
    final void loadMore() {
        page++;
        ApiClient.getInstance().getUserService().getUserDynamics(UserSession.getInstance().getUserId(), page, new LoadMoreCallback(this));
    }

    private void loadDynamics() {
        ApiClient.getInstance().getUserService().getUserDynamics(UserSession.getInstance().getUserId(), page, new RefreshCallback(this));
    }

    CircleTopicsAdapter.OnTopicItemListener topicListener = new TopicItemListener(this);

}
