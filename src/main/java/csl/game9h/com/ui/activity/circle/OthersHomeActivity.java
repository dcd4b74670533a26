/*
 * Shows another user's profile page: header details, level progress, a paged list of their topics,
 * and a follow or unfollow control. onCreate binds the views, reads the user id from the intent,
 * then starts two independent requests (user info and level) and the first page of topics, each
 * observed on the main thread and handed to action objects created with this activity.
 * showUserInfo, showUserLevel, showTopics and appendTopics render the loaded entities, while page,
 * hasMore and topicsAdapter carry paging state from the first load into later loadMoreDynamics
 * calls. Tapping a count or its label opens the fan or follow list for this user.
 */
package csl.game9h.com.ui.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.ActivityEvent;

import csl.game9h.com.adapter.circle.CircleTopicsAdapter;
import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.HttpRespEntity;
import csl.game9h.com.rest.entity.circle.TopicList;
import csl.game9h.com.rest.entity.user.BadgeCard;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserEntity;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserTopicEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.user.FollowingListActivity;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.activity.user.MineActivity;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.ui.fragment.PhotoPreviewFragment;
import csl.game9h.com.utils.DisplayUtils;
import csl.game9h.com.utils.ImageLoader;
import csl.game9h.com.utils.ImageUrlBuilder;
import csl.game9h.com.utils.TimeUtils;
import csl.game9h.com.widget.recyclerview.easyrecyclerview.EasyRecyclerView;

import rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class OthersHomeActivity extends BaseActivity {

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;
    @Bind(R.id.ivAuthentication)
    ImageView ivAuthentication;
    @Bind(R.id.tvAuthentication)
    TextView tvAuthentication;
    @Bind(R.id.ivFollow)
    ImageView ivFollow;
    @Bind(R.id.tvUserLevel)
    TextView tvUserLevel;
    @Bind(R.id.pbUserLevel)
    ProgressBar pbUserLevel;
    @Bind(R.id.tvCircleName)
    TextView tvCircleName;
    @Bind(R.id.ivBadge)
    ImageView ivBadge;
    @Bind(R.id.ivGender)
    ImageView ivGender;
    @Bind(R.id.tvFrom)
    TextView tvFrom;
    @Bind(R.id.tvDynamicCount)
    TextView tvDynamicCount;
    @Bind(R.id.tvFansCount)
    TextView tvFansCount;
    @Bind(R.id.tvFollowsCount)
    TextView tvFollowsCount;
    @Bind(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingLayout;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Read from the extra_user_id intent extra; when it is null, onCreate loads nothing and never
     * sets up the list.
     */
    String userId;
    /**
     * Chooses the branch in followPerson: true sends an unfollow request, false sends a follow
     * request.
     */
    boolean isFollowing;
    private CircleTopicsAdapter topicsAdapter;
    /**
     * Page number of the latest topic request: loadDynamics uses 1, loadMoreDynamics increments it
     * before requesting, and onLoadError steps it back.
     */
    private int page = 1;
    /**
     * Recomputed from pageInfo.hasNext after each page; a missing pageInfo counts as no further
     * pages.
     */
    boolean hasMore;
    /**
     * Kept from the last user info so an avatar tap can preview it; null until showUserInfo has
     * run with a non-null user.
     */
    private String avatarUrl;
    private boolean isBlocked;

    private CircleTopicsAdapter.OnTopicClickListener topicClickListener =
            new TopicItemListener(this);

    /**
     * Your own id opens MineActivity instead of this screen. userId must be non-null because
     * equals is called on it, and other ids travel under extra_user_id, the key onCreate reads.
     */
    public static void start(Activity activity, String userId) {
        if (userId.equals(UserSession.getInstance().getUserId())) {
            activity.startActivity(new Intent(activity, MineActivity.class));
        } else {
            Intent intent = new Intent(activity, OthersHomeActivity.class);
            intent.putExtra("extra_user_id", userId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        //toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(" ");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        collapsingLayout.setContentScrimResource(R.drawable.img_bg_user_home);

        userId = getIntent().getStringExtra("extra_user_id");
        isBlocked = getIntent().getBooleanExtra("isBlocked", false);
        if (userId != null) {
            loadUserInfo();
            initRecyclerView();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadUserInfo() {
        // The info and level requests run side by side with no ordering between them; the info
        // stream ends with the lifecycle through bindToLifecycle, the level stream at DESTROY.
        ApiClient.getInstance().getApi()
                .getUserInfo(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserEntity>bindToLifecycle())
                .subscribe(
                        UserInfoSuccessAction.create(this),
                        UserInfoErrorAction.create());

        ApiClient.getInstance().getApi()
                .getUserLevel(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpRespEntity>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        UserLevelSuccessAction.create(this),
                        UserLevelErrorAction.create());
    }

    void showUserInfo(UserEntity userInfo) {
        // A null user leaves the header as laid out; the user's fields are otherwise applied
        // without null checks, except vQualify and the badge.
        if (userInfo.user != null) {
            User user = userInfo.user;
            avatarUrl = user.avatar;
            // The avatar is requested at a 64dp square converted to pixels for this screen, with
            // the default avatar shown while it loads.
            Picasso.with(this)
                    .load(ImageUrlBuilder.build(avatarUrl, DisplayUtils.dpToPx(this, 64.0F), DisplayUtils.dpToPx(this, 64.0F)))
                    .placeholder(R.drawable.ic_default_avatar)
                    .into(ivAvatar);

            // An empty or null vQualify hides both the authentication icon and its text.
            ivAuthentication.setVisibility(TextUtils.isEmpty(user.vQualify) ? View.GONE : View.VISIBLE);
            tvAuthentication.setVisibility(TextUtils.isEmpty(user.vQualify) ? View.GONE : View.VISIBLE);
            tvAuthentication.setText(user.vQualify);
            tvCircleName.setText(user.nickName);
            toolbar.setTitle(" ");
            // orangeNick equal to 1 colours the name orange; any other value gives black.
            tvCircleName.setTextColor(user.orangeNick == 1 ? getResources().getColor(R.color.orange) : Color.BLACK);
            tvFrom.setText(user.province);
            tvFansCount.setText(user.fansCount);
            tvFollowsCount.setText(user.followers);
            tvDynamicCount.setText(user.topicCount);
            setGenderIcon(user.gender);

            BadgeCard badge = user.badgeCard;
            // The badge shows only when it exists, has a logo and TimeUtils.isValid accepts its
            // invalidAt; in every other case it is hidden.
            if (badge != null
                    && !TextUtils.isEmpty(badge.logo)
                    && TimeUtils.isValid(badge.invalidAt)) {
                ivBadge.setVisibility(View.VISIBLE);
                ImageLoader.load(this, ivBadge, badge.logo);
            } else {
                ivBadge.setVisibility(View.GONE);
            }
        }
    }

    void showUserLevel(HttpRespEntity entity) {
        // entity.data is cast to UserLevel with no type check, so the level response must carry
        // that type.
        UserLevel userLevel = (UserLevel) entity.data;
        if (userLevel != null) {

            // For level 3 named Rookie the label reads Lv3.Rookie.
            tvUserLevel.setText("Lv" + userLevel.level + "." + userLevel.name);

            try {
                // percent is read as a fraction, for example "0.456" gives 45.6, truncated to 45.
                // A null or non-numeric percent throws, is caught below, and leaves the bar
                // unchanged.
                int progress = (int) (Float.valueOf(userLevel.percent) * 100);
                pbUserLevel.setProgress(progress);
            } catch (Exception ex) {
                com.d.a.b_2.d(ex.getLocalizedMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The follows list is requested on every resume, but only with a logged-in session,
        // because it is fetched for the session's user id.
        if (UserSession.getInstance().isLoggedIn()) {
            loadFollows();
        }
    }

    private void loadFollows() {
        // This call takes a callback object instead of returning an observable, so no lifecycle
        // binding is applied to it.
        ApiClient.getInstance().getApi()
                .getFollowsList(UserSession.getInstance().getUserId(),
                        new FollowsListCallback(this));
    }

    private void setGenderIcon(String gender) {
        // TextUtils.equals accepts null, so a null gender reaches the last branch, where resource
        // 0 clears the icon.
        if (TextUtils.equals(gender, "男")) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else if (TextUtils.equals(gender, "女")) {
            ivGender.setImageResource(R.drawable.ic_female);
        } else {
            ivGender.setImageResource(0);
        }
    }

    private void initRecyclerView() {
        // Pull-to-refresh is turned off, and the first page is requested as soon as the list is
        // set up.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setRefreshEnabled(false);
        recyclerView.setOnEasyRecyclerViewListener(new EasyRecyclerListener(this));
        loadDynamics();
    }

    private void loadDynamics() {
        // Uses the current page value, which is 1 on this first call.
        ApiClient.getInstance().getApi()
                .getUserDynamics(userId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTopicEntity>bindToLifecycle())
                .subscribe(
                        DynamicsSuccessAction.create(this),
                        DynamicsErrorAction.create());
    }

    void showTopics(UserTopicEntity entity) {
        // Each successful call builds a fresh adapter, replacing whatever the list showed before
        // instead of appending to it.
        if (entity.data != null && entity.data.topics != null) {
            TopicList topicList = entity.data.topics;
            if (topicList != null) {
                hasMore = topicList.pageInfo != null && topicList.pageInfo.hasNext;
            }
            topicsAdapter = new CircleTopicsAdapter(this, "", topicList.topicList, null, true);
            recyclerView.setAdapter(topicsAdapter);
            topicsAdapter.setOnTopicClickListener(topicClickListener);
        }
    }

    final void loadMoreDynamics() {
        // page advances before the request, so after the first load the server is asked for page
        // 2, then 3, and so on.
        page++;
        ApiClient.getInstance().getApi()
                .getUserDynamics(userId, page)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTopicEntity>bindToLifecycle())
                .subscribe(
                        MoreDynamicsSuccessAction.create(this),
                        MoreDynamicsErrorAction.create(this));
    }

    void appendTopics(UserTopicEntity userTopicEntity) {
        // hasMore is recomputed from the new page's pageInfo, and loadMoreComplete runs only when
        // data and topics are both present.
        if (userTopicEntity.data != null && userTopicEntity.data.topics != null) {
            TopicList topicList = userTopicEntity.data.topics;
            if (topicList != null) {
                hasMore = topicList.pageInfo != null && topicList.pageInfo.hasNext;
                topicsAdapter.addTopics(topicList.topicList);
            }
            recyclerView.loadMoreComplete();
        }
    }

    void onLoadError(Throwable e) {
        e.printStackTrace();
        // step back so the failed page is requested again next time
        page--;
        // Ends the load-more state on the list even though no rows were added.
        recyclerView.loadMoreComplete();
    }

    @OnClick(R.id.tvFollowsCount)
    void tvFollowCount() {
        // The four count and label handlers differ only in isFans: the follows pair sends false
        // and the fans pair sends true, each with this profile's userId.
        Intent intent = new Intent(OthersHomeActivity.this, FollowingListActivity.class);
        intent.putExtra("isFans", false);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @OnClick(R.id.tvFollowText)
    void tvFollowText() {
        Intent intent = new Intent(OthersHomeActivity.this, FollowingListActivity.class);
        intent.putExtra("isFans", false);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @OnClick(R.id.tvFansCount)
    void tvFansCount() {
        Intent intent = new Intent(OthersHomeActivity.this, FollowingListActivity.class);
        intent.putExtra("isFans", true);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @OnClick(R.id.tvFansText)
    void tvFansText() {
        Intent intent = new Intent(OthersHomeActivity.this, FollowingListActivity.class);
        intent.putExtra("isFans", true);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @OnClick(R.id.ivAvatar)
    void lookBigPicture() {
        // avatarUrl is the stored URL itself, not the 64dp resized address used for the header
        // image.
        PhotoPreviewFragment.newInstance(avatarUrl).show(this.getSupportFragmentManager(), "Avatar");
    }

    @OnClick(R.id.ivFollow)
    void followPerson() {
        //Do login first
        if (!UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The button is disabled before either request, so further taps are ignored until it is
        // enabled again.
        if (isFollowing) {
            ivFollow.setEnabled(false);
            ApiClient.getInstance().getApi().unFollowPerson(
                    UserSession.getInstance().getUserId(), userId, new UnfollowCallback(this));
        } else {
            ivFollow.setEnabled(false);
            // Follow sends the target id in a map under followUserId, while unfollow passes it as
            // a direct argument.
            HashMap<String, String> params = new HashMap<>();
            params.put("followUserId", userId);
            ApiClient.getInstance().getApi().followPerson(
                    UserSession.getInstance().getUserId(), params, new FollowCallback(this));
        }
    }
}
