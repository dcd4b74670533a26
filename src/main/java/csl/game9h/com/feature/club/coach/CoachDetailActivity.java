/*
 * Shows one coach's profile: the club image as a backdrop, the coach's personal details, a list of
 * past clubs and a list of honours. start packs a coach id and a club image URL into the Intent.
 * onCreate reads them, binds the views and asks the club service for the coach's history by id.
 * The single response is split into showCoach, showHistories and showHonors, which fill the bound
 * views and append inflated rows to llHistory and llHonor.
 */
package csl.game9h.com.feature.club.coach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.model.club.Coach;
import csl.game9h.com.model.club.CoachHistory;
import csl.game9h.com.model.club.CoachHonor;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.StatusBarUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 教练详情页
 */

public class CoachDetailActivity extends BaseActivity {

    private static final String EXTRA_COACH_ID = "extra_coach_id";

    private static final String EXTRA_CLUB_IMAGE = "extra_club_image";

    @Bind(R.id.ivBackground)
    ImageView ivBackground;

    @Bind(R.id.ivBack)
    ImageView ivBack;

    @Bind(R.id.ivAvatar)
    ImageView ivAvatar;

    @Bind(R.id.tvName)
    TextView tvName;

    @Bind(R.id.tvCountry)
    TextView tvCountry;

    @Bind(R.id.tvPosition)
    TextView tvPosition;

    @Bind(R.id.tvAge)
    TextView tvAge;

    @Bind(R.id.tvBirthday)
    TextView tvBirthday;

    @Bind(R.id.tvHeight)
    TextView tvHeight;

    @Bind(R.id.tvWeight)
    TextView tvWeight;

    @Bind(R.id.tvIntro)
    TextView tvIntro;

    @Bind(R.id.llHistory)
    LinearLayout llHistory;

    @Bind(R.id.llHonor)
    LinearLayout llHonor;

    /**
     * Entry point for other screens. coachId must be non-empty or the activity closes itself at
     * once, while clubLogoUrl only feeds the backdrop.
     */
    public static void start(Context context, String coachId, String clubLogoUrl) {
        Intent intent = new Intent(context, CoachDetailActivity.class);
        intent.putExtra(EXTRA_COACH_ID, coachId);
        intent.putExtra(EXTRA_CLUB_IMAGE, clubLogoUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String coachId = getIntent().getStringExtra(EXTRA_COACH_ID);
        String clubImage = getIntent().getStringExtra(EXTRA_CLUB_IMAGE);
        // A missing or empty coach id ends the screen before any view is bound or any request is
        // sent.
        if (TextUtils.isEmpty(coachId)) {
            finish();
            return;
        }

        StatusBarUtils.setTranslucentStatus(this);

        // Binding must come before the listener and image loads below, which all dereference the
        // bound fields.
        ButterKnife.bind(this);
        ivBack.setOnClickListener(v -> finish());

        Picasso.with(this).load(clubImage).fit().into(ivBackground);

        loadCoach(coachId);
    }

    private void loadCoach(String coachId) {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, and
        // observeOn moves the result to the main thread before any view is touched; both matter
        // because onDestroy nulls the views.
        RetrofitManager.getInstance()
                .getClubService()
                .getCoachHistory(coachId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A failed response or an absent data block shows the network error toast and
                    // leaves the views as laid out. Each show method then guards its own part
                    // against being null or empty.
                    if (response.requestSuccess() && response.data != null) {
                        showCoach(response.data.coach);
                        showHistories(response.data.coachHistories);
                        showHonors(response.data.honors);
                    } else {
                        showToast(R.string.error_message_network);
                    }
                }, throwable -> showToast(R.string.error_message_network));
    }

    private void showCoach(Coach data) {
        if (data != null) {
            Picasso.with(this).load(data.avatar).fit().into(ivAvatar);
            tvName.setText(data.coachName);
            tvCountry.setText(data.coachCountry);
            tvPosition.setText(data.typeName);
            // String.format renders a missing value as the text null. An age of 35 shows as 年龄35,
            // a height of 180 as 180CM and a weight of 75 as 75KG.
            tvAge.setText(String.format("年龄%s", data.age));
            tvBirthday.setText(data.birth);
            tvHeight.setText(String.format("%sCM", data.height));
            tvWeight.setText(String.format("%sKG", data.weight));
            tvIntro.setText(data.intro);
        }
    }

    private void showHistories(List<CoachHistory> histories) {
        if (!ListUtils.isEmpty(histories)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < histories.size(); i++) {
                CoachHistory history = histories.get(i);
                // Inflating against llHistory with attachToRoot false gives the row the
                // container's layout params, and addView below attaches it. Rows are appended
                // without clearing earlier ones.
                View view = inflater.inflate(R.layout.layout_coach_history, llHistory, false);

                TextView tvPeriod = (TextView) view.findViewById(R.id.tvPeriod);
                TextView tvClubName = (TextView) view.findViewById(R.id.tvClubName);

                tvPeriod.setText(String.format("%s - %s", history.startAt, history.endAt));
                tvClubName.setText(history.clubName);
                // Rows alternate backgrounds by index: 0 and 2 are opaque white, 1 and 3 use
                // light_gray.
                view.setBackgroundColor(i % 2 == 0 ? 0xFFFFFFFF : ContextCompat.getColor(this, R.color.light_gray));

                llHistory.addView(view);
            }
        }
    }

    private void showHonors(List<CoachHonor> honors) {
        if (!ListUtils.isEmpty(honors)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < honors.size(); i++) {
                CoachHonor honor = honors.get(i);
                View view = inflater.inflate(R.layout.layout_coach_honor, llHonor, false);

                TextView tvMatchName = (TextView) view.findViewById(R.id.tvMatchName);
                CoachCupsLayout llCups = (CoachCupsLayout) view.findViewById(R.id.llCups);

                // An honour with no entries gets no cups and keeps the match name from its layout,
                // but its row and divider are still added.
                if (!ListUtils.isEmpty(honor.coachReHonors)) {
                    for (int j = 0; j < honor.coachReHonors.size(); j++) {
                        CoachHonor.Honor honorData = honor.coachReHonors.get(j);

                        TextView tvCup = new TextView(this);
                        tvCup.setGravity(Gravity.CENTER);
                        tvCup.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_cup, 0, 0);
                        tvCup.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                .getDimensionPixelSize(R.dimen.size_12));
                        tvCup.setTextColor(0xFF666666);
                        tvCup.setCompoundDrawablePadding(DensityUtils.px(this, 8.0F));
                        tvCup.setLineSpacing(DensityUtils.px(this, 5.0F), 1);
                        // Each cup label wraps its two-line text, with the cup icon above and a
                        // right margin before the next cup.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.rightMargin = DensityUtils.px(this, 16.0F);
                        tvCup.setLayoutParams(lp);

                        tvCup.setText(String.format("%s\n%s", honorData.clubName, honorData.year));
                        llCups.addView(tvCup);
                    }

                    // The title is the honour name followed by x and the entry count, so an honour
                    // named Cup with three entries reads Cupx3.
                    tvMatchName.setText(String.format("%sx%d", honor.honorName, honor.coachReHonors.size()));
                }

                // A divider follows every honour row, the last one included.
                View space = inflater.inflate(R.layout.view_horizontal_line, llHonor, false);

                llHonor.addView(view);
                llHonor.addView(space);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields once the base class has handled destruction.
        ButterKnife.unbind(this);
    }
}
