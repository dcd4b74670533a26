/*
 * Shows the user's level and experience, animates a progress bar and three markers to the earned
 * fraction, and lists the experience rules below. start passes the level name and point counts as
 * extras that onCreate reads. onCreate binds the views, adjusts the header, builds one animator
 * set that starts after a delay, then asks ExpPresenter for the rules, which come back through
 * showExpList.
 */
package csl.game9h.com.feature.user.userexp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;

import csl.game9h.com.rest.entity.user.Exp;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.utils.DensityUtils;
import csl.game9h.com.utils.StatusBarUtils;

import java.util.List;

public class UserExpActivity extends BaseActivity implements UserExpView{

    @Bind(R.id.root)
    ScrollView root;
    @Bind(R.id.ivArrowBack)
    ImageView ivArrowBack;
    @Bind(R.id.rlHeader)
    RelativeLayout rlHeader;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ivMan)
    ImageView ivMan;
    @Bind(R.id.ivBall)
    ImageView ivBall;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tvCurrExpProgress)
    TextView tvCurrExpProgress;
    @Bind(R.id.tvCurrExp)
    TextView tvCurrExp;
    @Bind(R.id.tvLevel)
    TextView tvLevel;
    @Bind(R.id.tvLackExp)
    TextView tvLackExp;

    /**
     * The three extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, CharSequence levelName, int levelPoint, int upgradePoint) {
        Intent intent = new Intent(context, UserExpActivity.class);
        intent.putExtra("extra_level_name", levelName);
        intent.putExtra("extra_level_point", levelPoint);
        intent.putExtra("extra_upgrade_point", upgradePoint);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_exp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing point extra reads as 0.
        CharSequence levelName = getIntent().getCharSequenceExtra("extra_level_name");
        int levelPoint = getIntent().getIntExtra("extra_level_point", 0);
        int upgradePoint = getIntent().getIntExtra("extra_upgrade_point", 0);

        // The bound fields stay null until this call, so every view access below has to come after
        // it.
        ButterKnife.bind(this);

        // Only when the translucent status bar was applied are the header and back arrow pushed
        // down by the status bar height.
        if (StatusBarUtils.setTranslucentStatus(this)) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(this);
            rlHeader.setPadding(0, statusHeight, 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivArrowBack.getLayoutParams();
            layoutParams.topMargin = statusHeight;
        }

        ivArrowBack.setOnClickListener((v) -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls as part of the outer ScrollView instead of
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.smoothScrollToPosition(0);

        tvCurrExp.setText(String.format("当前经验：%d", levelPoint));
        // Remaining experience is upgradePoint minus levelPoint, e.g. 400 - 120 = 280.
        tvLackExp.setText(String.format("升级还需：%d", upgradePoint-levelPoint));
        tvLevel.setText(levelName);

        // The bar uses 500 steps, and the animator below aims at levelPoint*500/upgradePoint, e.g.
        // 120 of 400 points gives 150, or 30% of the bar.
        progressBar.setMax(500);
        /* 经验执行进度动画 */
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, levelPoint*500/upgradePoint).setDuration(1000);
        progressAnimator.addUpdateListener((animator) -> {
            progressBar.setProgress((Integer) animator.getAnimatedValue());
        });

        /* 经验具体数值随进度变化动画 */
        ValueAnimator expAnimator = ValueAnimator.ofInt(0, levelPoint);
        expAnimator.addUpdateListener((animator) -> {
            tvCurrExpProgress.setText(String.format("%d经验", (Integer) animator.getAnimatedValue()));
        });

        // The markers move by the same fraction along a 300dp track, shifted back 20dp. At density
        // 2, 120 of 400 points gives 120*600/400 - 40 = 140px. Multiplying before dividing keeps
        // the integer precision.
        int translationLeft = levelPoint * DensityUtils.dpToPx(this, 300) / upgradePoint - DensityUtils.dpToPx(this, 20);

        /* 小球随进度移动动画 */
        ObjectAnimator ballAnimator = ObjectAnimator.ofFloat(ivBall, "translationX", translationLeft);

        /* 人随进度移动动画 */
        ObjectAnimator manAnimator = ObjectAnimator.ofFloat(ivMan, "translationX", translationLeft);

        /* 进度数字随进度移动动画 */
        ObjectAnimator tvProgressAnimator = ObjectAnimator.ofFloat(tvCurrExpProgress, "translationX", translationLeft);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(progressAnimator, expAnimator, ballAnimator, manAnimator, tvProgressAnimator);
        // The set's duration and interpolator apply to every child, so all five animations run
        // together for 1000ms with the same easing.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // The animation begins one second later, posted through a Handler on the thread that runs
        // onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        }, 1000);

        // The rule list arrives later through showExpList.
        ExpPresenter expPresenter = new ExpPresenter(this);
        expPresenter.loadExperience();
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    /**
     * Each call builds a new adapter, which replaces any list shown before.
     */
    @Override
    public void showExpList(List<Exp> expList) {
        UserExpAdapter userExpAdapter = new UserExpAdapter(expList);
        recyclerView.setAdapter(userExpAdapter);
    }

}
