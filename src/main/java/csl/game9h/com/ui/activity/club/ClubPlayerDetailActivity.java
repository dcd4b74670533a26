/*
 * Shows one player's profile, a header image and a list of the player's history. A caller either
 * passes a Player object with an optional header image URL, or passes the club, player and league
 * ids. onCreate reads whichever extras are present, binds the views and wires the back button.
 * With no player it fetches one by the ids, then runs initData. initData loads the header image,
 * fills the text fields and requests the history list, all of which read the player field.
 */
package csl.game9h.com.ui.activity.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.adapter.clubdata.ClubPlayerDetailAdapter;
import csl.game9h.com.WebUrls;
import csl.game9h.com.model.club.Player;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

public class ClubPlayerDetailActivity extends BaseActivity {
    /**
     * The two public keys are those written by startWithPlayer; the three private ones are written
     * only by startWithIds.
     */
    public static final String ARG_EXTRA_PLAYER = "extra_player";
    public static final String ARG_EXTRA_CLUB_IMAGE_URL = "extra_club_image_url";

    private static final String ARG_EXTRA_CLUB_ID = "extra_club_id";
    private static final String ARG_EXTRA_PLAYER_ID = "extra_player_id";
    private static final String ARG_EXTRA_LEAGUE_ID = "extra_league_id";

    @Bind(R.id.rlHead) RelativeLayout headLayout;
    @Bind(R.id.iv_back) ImageView ivBack;
    @Bind(R.id.ivAvatar) ImageView ivAvatar;
    @Bind(R.id.tvName) TextView tvName;
    @Bind(R.id.tvCountry) TextView tvCountry;
    @Bind(R.id.tvPosition) TextView tvPosition;
    @Bind(R.id.tvAge) TextView tvAge;
    @Bind(R.id.tvHeight) TextView tvHeight;
    @Bind(R.id.tvWeight) TextView tvWeight;
    @Bind(R.id.tvBirthday) TextView tvBirthday;
    @Bind(R.id.rvPlayerDetails) RecyclerView recyclerView;

    private Player player;
    private String clubImageUrl;
    private String playerId;
    private String clubId;
    private String leagueId;

    public static void startWithPlayer(Context context, Player player, @Nullable String clubImageUrl) {
        Intent intent = new Intent(context, ClubPlayerDetailActivity.class);
        // The player is wrapped with Parceler so it can travel as a parcelable extra; onCreate
        // unwraps it.
        intent.putExtra(ARG_EXTRA_PLAYER, Parcels.wrap(player));
        intent.putExtra(ARG_EXTRA_CLUB_IMAGE_URL, clubImageUrl);

        context.startActivity(intent);
    }

    public static void startWithIds(Context context, String clubId, String playerId, String leagueId) {
        Intent intent = new Intent(context, ClubPlayerDetailActivity.class);
        intent.putExtra(ARG_EXTRA_CLUB_ID, clubId);
        intent.putExtra(ARG_EXTRA_PLAYER_ID, playerId);
        intent.putExtra(ARG_EXTRA_LEAGUE_ID, leagueId);

        context.startActivity(intent);
    }

    public static void startWithDefaultLeague(Context context, String clubId, String playerId) {
        // Passes an empty league id to startWithIds.
        startWithIds(context, clubId, playerId, "");
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_club_player_detail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When started by ids there is no player extra, so player stays null here and the fetch
        // path below is taken.
        player = Parcels.unwrap(getIntent().getParcelableExtra(ARG_EXTRA_PLAYER));
        clubImageUrl = getIntent().getStringExtra(ARG_EXTRA_CLUB_IMAGE_URL);
        playerId = getIntent().getStringExtra(ARG_EXTRA_PLAYER_ID);
        clubId = getIntent().getStringExtra(ARG_EXTRA_CLUB_ID);
        leagueId = getIntent().getStringExtra(ARG_EXTRA_LEAGUE_ID);

        // The extras are read first, but views are bound before anything touches them.
        ButterKnife.bind(this);

        if (StatusBarUtils.setTranslucentStatus(this)) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            headLayout.setPadding(0, statusBarHeight, 0, 0);
        }

        RxView.clicks(ivBack)
                .subscribe(o -> finish());

        // Without a passed player, load it by its ids
        if (player == null)
            fetchPlayer();
        else
            initData();
    }

    private void initData() {

        // A non-empty URL is drawn directly. Otherwise the club is fetched by the player's clubId
        // and its bgPlayerImage becomes the URL.
        if (!TextUtils.isEmpty(clubImageUrl))
            loadHeaderImage();
        else
            fetchClubImage(player.clubId);

        bindPlayerInfo();

        // The history request uses player.playerId, so player must be set before initData runs.
        loadPlayerHistory();
    }

    private void fetchPlayer() {
        // The league id is passed as given, including the empty one from startWithDefaultLeague.
        // The season comes from WebUrls.seasonYear.
        RetrofitManager.getInstance().getClubService()
                .getPlayerDetail(clubId, playerId, WebUrls.seasonYear, leagueId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(response -> {
                    // A failed or empty response does nothing beyond the logged stack trace, and
                    // the screen stays unfilled.
                    if (response.requestSuccess() && response.data != null) {
                        player = response.data;
                        // The player's own background image becomes the header URL. If it is
                        // empty, initData falls back to fetching the club image.
                        clubImageUrl = response.data.bgPlayerImage;
                        initData();
                    }
                }, Throwable::printStackTrace);
    }

    private void loadPlayerHistory() {
        RetrofitManager.getInstance().getClubService()
                .getPlayerHistory(player.playerId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .map(entity -> entity.playerHistory)
                .subscribe(list -> {
                    // The adapter and layout manager are set together once the list arrives, on
                    // the main thread.
                    recyclerView.setAdapter(new ClubPlayerDetailAdapter(this, list));
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                }, Throwable::printStackTrace);
    }

    private void loadHeaderImage() {
        Picasso.with(this)
                .load(clubImageUrl)
                .resize(DensityUtils.getScreenWidth(this), DensityUtils.dp2px(this, 240.0F))
                .into(picassoTarget);
    }

    private void fetchClubImage(String clubId) {
        RetrofitManager.getInstance().getClubService()
                .getClub(clubId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(club -> {
                    // Overwrites the URL with the club's player-background image before drawing
                    // it.
                    clubImageUrl = club.bgPlayerImage;
                    loadHeaderImage();
                }, Throwable::printStackTrace);
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target.
     */
    private Target picassoTarget = new Target() {

        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            headLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        @Override public void onBitmapFailed(Drawable errorDrawable) {

        }
    };

    private void bindPlayerInfo() {
        tvName.setText(player.name);
        // For country "A" with nativePlace "B" this shows "A - B"; with an empty or null
        // nativePlace it shows just "A".
        tvCountry.setText(TextUtils.isEmpty(player.nativePlace) ? player.country : String.format("%s - %s", player.country, player.nativePlace));
        // A null player number leaves the number blank, so position "X" shows as "X - 号".
        tvPosition.setText(String.format("%s - %s号", player.position, player.playerNumber == null ? "" : player.playerNumber));
        tvAge.setText(String.format("年龄%s", player.age));
        tvBirthday.setText(player.birth);
        // A height of "185" shows as "185CM", and a null or empty height shows the no-data text;
        // weight below follows the same rule with "KG".
        tvHeight.setText(TextUtils.isEmpty(player.height) ? "暂无数据" : String.format("%sCM", player.height));
        tvWeight.setText(TextUtils.isEmpty(player.weight) ? "暂无数据" : String.format("%sKG", player.weight));

        // The same square default avatar is shown while loading and if the load fails.
        Picasso.with(this).load(player.avatar).fit().placeholder(R.drawable.ic_default_avatar_square).error(R.drawable.ic_default_avatar_square).into(ivAvatar);
    }
}
