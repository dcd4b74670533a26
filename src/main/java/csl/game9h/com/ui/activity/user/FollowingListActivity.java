/*
 * Shows either the fans or the follows of one user, chosen by the isFans extra. The title shows
 * whether it is the signed-in user's own list or another user's. The intent extras are read in
 * getToolbarTitle, which also sets isOtherUser. onCreate then requests the matching list for
 * userId and passes the reply to FansListCallback or FollowsListCallback along with this activity.
 */
package csl.game9h.com.ui.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.user.UserFansOrFollowsEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;

// 用户的粉丝列表或关注列表
public class FollowingListActivity extends SlidingMenuActivity {

    @Bind(R.id.rvFollow)
    RecyclerView rvFollow;

    @Bind(R.id.tvEmpty)
    TextView tvEmpty;

    @Bind(R.id.progressBar)
    ProgressBar progressBar;

    private String userId;
    private boolean isFans;
    boolean isOtherUser;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_followlist;
    }

    @Override
    protected String getToolbarTitle() {
        // userId must be present: equals is called on it below, and the request in onCreate uses
        // it.
        userId = getIntent().getStringExtra("userId");
        isFans = getIntent().getBooleanExtra("isFans", false);
        // Compared with the session user's id. The session's own id gives the "my" titles; any
        // other id gives the "his" titles.
        isOtherUser = !userId.equals(UserSession.getInstance().getUserId());
        if (!isOtherUser) {
            return isFans ? "我的粉丝":"我的关注";
        } else {
            return isFans ? "他的粉丝":"他的关注";
        }
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvFollow.setLayoutManager(new LinearLayoutManager(this));
        // isFans and userId are assigned only in getToolbarTitle, so this branch depends on that
        // method having run before this point.
        if (isFans) {
            ApiClient.getInstance().getApiService().getFansList(userId, new FansListCallback(this));
        } else {
            ApiClient.getInstance().getApiService().getFollowsList(userId, new FollowsListCallback(this));
        }
    }

    private void loadSelfFollows(UserFansOrFollowsEntity userFans) {
        // 当前登录用户的关注列表
        ApiClient.getInstance().getApiService().getFollowsList(UserSession.getInstance().getUserId(), new SelfFollowsCallback(this, userFans));
    }
}
