/*
 * Screen for one betting round: it loads the current round and its prize pool through
 * LotteryPresenter, shows one of three panels by the round's status, and runs the bet flow. The
 * presenter answers through the LotteryView callbacks: showLottery picks the panel, and
 * showJackpot refreshes the pool and rotates recent pool records in a TextSwitcher. bet() runs
 * local checks and then checkFreeChance. The presenter answers with onFreeChanceAvailable, which
 * submits at once, or onBetFailed, which fetches the user's chance-card count so showBetCount can
 * offer to spend one. The share option sets a flag that makes the next onResume report the share
 * to the server.
 */
package csl.game9h.com.feature.lottery.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import csl.game9h.com.WebUrls;
import csl.game9h.com.feature.RuleDialog;
import csl.game9h.com.feature.circle.main.CircleActivity;
import csl.game9h.com.feature.dialog.CslAlertDialog;
import csl.game9h.com.feature.lottery.lotteryinfo.LotteryInfoActivity;
import csl.game9h.com.feature.lottery.verification.VerificationActivity;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.feature.match.csl.main.CslMatchActivity;
import csl.game9h.com.feature.user.modifydata.ModifyDataActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.lottery.Jackpot;
import csl.game9h.com.rest.entity.lottery.JackpotOperRecord;
import csl.game9h.com.rest.entity.lottery.Lottery;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DateUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.CheckableImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 星辰竞猜
 */
public class LotteryActivity extends SlidingMenuActivity implements LotteryView {

    private static final String SHARE_URL = WebUrls.quizShareUrl;
    /**
     * Switches between the content and the error state; the error state is shown by showLoadError
     * and by an unknown round status.
     */
    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    /**
     * Panel for open rounds (status 2 and 3); hidden whenever the closed or cancelled panel is
     * shown.
     */
    @Bind(R.id.svOngoing)
    ScrollView mOngoingSV;
    /**
     * Panel for rounds that no longer take bets (status 4 and 5), and for the deadline dialog in
     * bet().
     */
    @Bind(R.id.llOverdue)
    LinearLayout mOverdueRL;
    @Bind(R.id.tvEndTip)
    TextView mEndTipTV;
    /**
     * Panel for cancelled rounds, filled by showCancelled from status 6 or from showDialog.
     */
    @Bind(R.id.llCanceled)
    LinearLayout mCanceledRL;

    @Bind(R.id.recyclerView)
    RecyclerView mLotteryRV;

    /**
     * Its checked state gates bet(); it starts checked and is toggled by hand in onCreate.
     */
    @Bind(R.id.civAgreement)
    CheckableImageView mAgreementCIV;
    @Bind(R.id.tvAgreement)
    TextView mAgreementTV;

    @Bind(R.id.tvCancelReason)
    TextView mCancelReasonTV;


    @Bind(R.id.tvTitle)
    TextView mTitleTV;
    @Bind(R.id.tvEndTime)
    TextView mEndTimeTV;

    /**
     * The open-round pool and order-count views, set by showOngoingLottery and refreshed by
     * showJackpot; the views marked 2 belong to the closed panel and are set only from the Lottery
     * itself.
     */
    @Bind(R.id.tvJackpot)
    TextView mJackpotTV;
    @Bind(R.id.tvJackpot2)
    TextView mJackpotTV2;

    @Bind(R.id.tvOrderCount)
    TextView mOrderCountTV;
    @Bind(R.id.tvOrderCount2)
    TextView mOrderCountTV2;

    @Bind(R.id.textSwitcher)
    TextSwitcher mTextSwitcher;

    /**
     * Null until an open round is shown; bet() refuses to continue while it is null, and the later
     * bet callbacks read answers from it.
     */
    private QuestionAdapter questionAdapter;

    /**
     * Rebuilt on each showJackpot that carries records; the rotation tick reads this field, so a
     * newer list replaces the one being shown.
     */
    private List<String> jackpotMessages;
    /**
     * At most one rotation runs: a running one is disposed before a new one starts, and a rotation
     * disposes itself after its last message.
     */
    private Disposable switchDisposable;

    /**
     * Zero until showLottery runs; sent as a string with share reports and bet requests.
     */
    private long lotteryId;
    /**
     * Set by the share option and cleared by the first onResume after it, so one share causes one
     * report.
     */
    private boolean needsResultFetch;
    private LotteryPresenter lotteryPresenter;

    /**
     * Latest round from showLottery; bet() reads its end time for the deadline check.
     */
    private Lottery lottery;

    public static void start(Context context) {
        Intent intent = new Intent(context, LotteryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected String getTitleText() {
        return "星辰竞猜";
    }

    @Override
    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowFloatingMenu() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuFun.init();

        // The flag is set before the share dialog opens, so the onResume that follows leaving the
        // share target sends getShareLottery for the current lotteryId.
        addIconOption(R.drawable.share, pair -> {
            needsResultFetch = true;
            showShareDialog("【星辰竞猜 猜对钱拿走】星辰APP现金大奖，想要你就猜！",
                    "赛前竞猜、赛中呐喊、赛后分钱，您还等什么？星辰APP现金大奖想要你就猜！",
                    SHARE_URL, "http://cdn.example/h5/jingcai/images/share200.png", "share_quiz", String.valueOf(lotteryId));
        });

        addIconOption(R.drawable.ic_lottery_info, pair -> LotteryInfoActivity.start(this));

        // The text has 12 characters: the 6 before the book-title bracket, then the bracket at
        // index 6, the rule name at indexes 7 to 10 and the closing bracket at 11.
        SpannableString spannableString = new SpannableString("我已同意参与《竞猜规则》");

        // The clickable range runs from index 6 to the end, so tapping either bracket or the rule
        // name opens the rules dialog.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RuleDialog.newInstance("竞猜规则", "http://cdn.example/h5/jingcai/rule.html")
                        .show(getSupportFragmentManager(), "rule");
            }

            // Turns off the span's own underline and colours it red, so only the UnderlineSpan
            // below draws a line.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LotteryActivity.this, R.color.red));
                ds.setUnderlineText(false);
            }
        }, 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a LinkMovementMethod the ClickableSpan never receives taps.
        mAgreementTV.setMovementMethod(new LinkMovementMethod());
        // Indexes 7 to 11 underline only the four rule characters and leave both brackets plain.
        spannableString.setSpan(new UnderlineSpan(), 7, spannableString.length() - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreementTV.setText(spannableString);
        mAgreementCIV.setChecked(true);

        // The checkbox state and its icon are toggled here by hand; the icon is chosen after the
        // toggle, so a checked box shows the selected image.
        RxView.clicks(mAgreementCIV).subscribe(o -> {
            mAgreementCIV.setChecked(!mAgreementCIV.isChecked());
            mAgreementCIV.setImageResource(mAgreementCIV.isChecked() ? R.drawable.ic_option_selected : R.drawable.ic_option_normal);
        });

        // The round and the pool are requested separately; each result arrives through showLottery
        // or showJackpot.
        lotteryPresenter = new LotteryPresenter(this);
        lotteryPresenter.loadLottery();

        lotteryPresenter.loadJackpot();

        mLotteryRV.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list scrolls with the enclosing ScrollView instead of on
        // its own.
        mLotteryRV.setNestedScrollingEnabled(false);

        // Posting defers the scroll until after layout, when the content height is known.
        mOngoingSV.post(() -> mOngoingSV.fullScroll(View.FOCUS_UP));

        // The factory builds the two centred TextViews that the switcher alternates between when
        // its text changes.
        mTextSwitcher.setFactory(() -> {
            TextView textView = new TextView(LotteryActivity.this);
            textView.setGravity(Gravity.CENTER);
            return textView;
        });
        mTextSwitcher.setInAnimation(this, R.anim.slide_in_right);
        mTextSwitcher.setOutAnimation(this, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the request, so a later resume does not report the same share again; the
        // server's reply message is shown as a toast.
        if (needsResultFetch) {
            needsResultFetch = false;

            RetrofitManager.getInstance().getLotteryService().getShareLottery(String.valueOf(lotteryId))
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        showTextToast(response.message);
                    }, Throwable::printStackTrace);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lotteryPresenter.detachView();
    }

    /**
     * Checks run in this order: agreement, deadline, login, all questions answered, bound phone,
     * then the server-side free-chance check; the first failing check stops the bet. An end time
     * that fails to parse skips the deadline check rather than blocking the bet.
     */
    @OnClick(R.id.btnBet)
    void bet() {
        if (!mAgreementCIV.isChecked()) {
            showTextToast("同意竞猜规则后才能进行投注");
            return;
        }

        if (lottery != null && !TextUtils.isEmpty(lottery.endTime)) {
            try {
                long endMillis = DateUtils.parseTime(lottery.endTime);

                // If the round has passed its end time, confirming the dialog switches to the
                // closed panel without reloading the round.
                if (System.currentTimeMillis() > endMillis) {
                    CslAlertDialog.newInstance()
                            .setMessage("您本次提交的投注超出截止时间，无法提交")
                            .setPositiveButton("确定", () -> {
                                if (lottery != null) {
                                    showBettingClosed(lottery);
                                }
                            })
                            .show(getSupportFragmentManager(), "");
                    return;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Opens login and stops; the user must tap bet again afterwards.
        if (!UserSession.getInstance().isLoggedIn()) {
            UserSession.getInstance().login(this, null);
            return;
        }

        if (questionAdapter == null || !questionAdapter.allAnswered()) {
            showTextToast("您有题目未回答完全，请检查");
            return;
        }

        if (TextUtils.isEmpty(UserSession.getInstance().getPhone())) {
            showTextToast("竞猜需要绑定手机号");
            ModifyDataActivity.start(this);
            return;
        }

        // The answer arrives as onFreeChanceAvailable or onBetFailed.
        lotteryPresenter.checkFreeChance(lotteryId);
    }

    public void goCircle(View view) {
        CircleActivity.start(this);
    }

    public void goMatchSchedule(View view) {
        CslMatchActivity.start(this);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only a true value is passed on to the progress dialog. It is dismissed through
        // hideLoading() below.
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showLottery(@NonNull Lottery lottery) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

        this.lottery = lottery;
        lotteryId = lottery.id;
        // Status 2 and 3 open the betting panel, 4 means betting has closed, 5 means the draw is
        // done and 6 means cancelled; any other value shows the error state.
        switch (lottery.status) {
            case 2:
            case 3: {
                showOngoingLottery(lottery);

                // Refresh the jackpot every minute
                io.reactivex.Observable.interval(1L, 1L, TimeUnit.MINUTES)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(tick -> lotteryPresenter.loadJackpot());

                // The tip dialog appears only on the first open round ever shown, since the
                // preference is set right away.
                if (PrefUtils.isFirstOpenLottery(this)) {
                    PrefUtils.setFirstOpenLottery(this);
                    CslAlertDialog.newInstance()
                            .setMessage(getResources().getString(R.string.tip_lottery))
                            .setPositiveButton("我知道了", () -> {
                            })
                            .show(getSupportFragmentManager(), "");
                }
                break;
            }

            case 4: // 投注结束
                showBettingClosed(lottery);
                break;

            // Same panel and numbers as showBettingClosed, with a different tip line.
            case 5: // 开奖结束
                mEndTipTV.setText("本期竞猜已开奖 敬请期待下一期");
                mOverdueRL.setVisibility(View.VISIBLE);
                mOngoingSV.setVisibility(View.GONE);
                mCanceledRL.setVisibility(View.GONE);

                mJackpotTV2.setText(formatJackpot(lottery.jackpot));
                if (lottery.orderCount == 0) {
                    mOrderCountTV2.setText("当前还没有人参与投注");
                } else {
                    mOrderCountTV2.setText(String.format("当前已有%s张投注单", lottery.orderCount));
                }
                break;
            case 6: // 竞猜已取消
                showCancelled(lottery.cancelReason);
                break;

            default:
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                break;
        }
    }

    /**
     * Shows the closed panel and fills its pool and order count from the round.
     */
    private void showBettingClosed(@NonNull Lottery lottery) {
        mEndTipTV.setText("本轮竞猜已截止投注");
        mOverdueRL.setVisibility(View.VISIBLE);
        mOngoingSV.setVisibility(View.GONE);
        mCanceledRL.setVisibility(View.GONE);
        mJackpotTV2.setText(formatJackpot(lottery.jackpot));
        if (lottery.orderCount == 0) {
            mOrderCountTV2.setText("当前还没有人参与投注");
        } else {
            mOrderCountTV2.setText(String.format("当前已有%s张投注单", lottery.orderCount));
        }
    }

    private void showCancelled(String cancelReason) {
        mCanceledRL.setVisibility(View.VISIBLE);
        mOngoingSV.setVisibility(View.GONE);
        mOverdueRL.setVisibility(View.GONE);

        mCancelReasonTV.setText(cancelReason);
    }

    /**
     * Converts cents to units with one decimal using the default locale, so 12340 becomes 123.4.
     */
    private String formatJackpot(long money) {
        return String.format("%.1f", (money * 1.0 / 100));
    }

    private void showOngoingLottery(Lottery lottery) {
        mTitleTV.setText(lottery.title);

        if (!TextUtils.isEmpty(lottery.endTime)) {
            // Drops everything from the last colon, so a time ending in 20:30:00 shows as 20:30;
            // the end time must hold at least one colon.
            String endTimeText = lottery.endTime.substring(0, lottery.endTime.lastIndexOf(":"));
            mEndTimeTV.setText(String.format("本轮竞猜截止时间：%s", endTimeText));
        }

        mJackpotTV.setText(formatJackpot(lottery.jackpot));
        if (lottery.orderCount == 0) {
            mOrderCountTV.setText("当前还没有人参与投注");
        } else {
            mOrderCountTV.setText(String.format("当前已有%s张投注单", lottery.orderCount));
        }

        // A new adapter per shown round, so previous answers are discarded.
        questionAdapter = new QuestionAdapter(lottery.questions);
        mLotteryRV.setAdapter(questionAdapter);
    }

    @OnClick(R.id.btnRetry)
    void reGetLotteryInfo() {
        lotteryPresenter.loadLottery();
    }

    /**
     * The message is not shown; only the error state is set.
     */
    @Override
    public void showLoadError(String message) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    /**
     * Updates only the open-round views; the closed panel keeps the numbers from showLottery.
     */
    @Override
    public void showJackpot(@NonNull Jackpot jackpot) {
        if (jackpot.orderCount == 0) {
            mOrderCountTV.setText("当前还没有人参与投注");
        } else {
            mOrderCountTV.setText(String.format("当前已有%s张投注单", jackpot.orderCount));
        }
        mJackpotTV.setText(formatJackpot(jackpot.money));

        List<JackpotOperRecord> jackpotOperRecords = jackpot.jackpotOperRecords;
        if (jackpotOperRecords != null) {
            jackpotMessages = extractRecordStrings(jackpotOperRecords);
            if (!jackpotMessages.isEmpty()) {
                if (switchDisposable != null && !switchDisposable.isDisposed()) {
                    switchDisposable.dispose();
                }
                // Show the next jackpot record every two seconds
                switchDisposable = io.reactivex.Observable.interval(2L, TimeUnit.SECONDS)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            if (tick < jackpotMessages.size()) {
                                mTextSwitcher.setText(jackpotMessages.get(tick.intValue()));
                            } else {
                                switchDisposable.dispose();
                            }
                        }, Throwable::printStackTrace);
            }
        }
    }

    /**
     * Keeps the records' order and drops those whose text is null or empty.
     */
    private List<String> extractRecordStrings(@NonNull List<JackpotOperRecord> records) {
        List<String> messages = new ArrayList<>();
        for (JackpotOperRecord record : records) {
            String operRecordStr = record.getOperRecordStr();
            if (!TextUtils.isEmpty(operRecordStr)) {
                messages.add(operRecordStr);
            }
        }

        return messages;
    }

    /**
     * Passes the chosen answer texts on to the verification screen and closes this one, so going
     * back does not return to this bet.
     */
    @Override
    public void showBetMessage(String orderNumber) {
        VerificationActivity.start(this, orderNumber, questionAdapter.getAnswerTexts());
        finish();
    }

    @Override
    public void showToast(String message) {
        showTextToast(message);
    }

    /**
     * Submits right away with the bound phone and the answer values.
     */
    @Override
    public void onFreeChanceAvailable() {
        lotteryPresenter.submitBet(lotteryId, UserSession.getInstance().getPhone(), questionAdapter.getAnswerValues());
    }

    /**
     * Fetches the chance-card count, which comes back through showBetCount.
     */
    @Override
    public void onBetFailed() {
        lotteryPresenter.loadBetCount(lotteryId);
    }

    /**
     * With cards left, confirming spends one and resubmits the same answers; with none, the dialog
     * offers the mall instead.
     */
    @Override
    public void showBetCount(int count) {
        if (count > 0) {
            CslAlertDialog.newInstance()
                    .setMessage(String.format("您当前的机会牌数量为：%d个。最终投注完毕后将花费您1个机会牌，您确定要使用么？", count))
                    .setPositiveButton("确认", () -> {
                        lotteryPresenter.submitBet(lotteryId, UserSession.getInstance().getPhone(), questionAdapter.getAnswerValues());
                    })
                    .setNegativeButton("取消", this::bindToLifecycle)
                    .show(getSupportFragmentManager(), "");
        } else {
            CslAlertDialog.newInstance()
                    .setMessage("每期竞猜您有一次免费投注机会，继续投注您需要使用机会牌，购买一个虚拟道具您将获得一个机会牌。")
                    .setPositiveButton("去挑选虚拟道具", () -> MallActivity.start(this))
                    .setNegativeButton("取消", this::bindToLifecycle)
                    .show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Clears the stale session before opening login again.
     */
    @Override
    public void onLoginExpired() {
        UserSession.getInstance().logout();
        UserSession.getInstance().login(this, null);
    }

    /**
     * Shows the message in the cancelled panel rather than in a dialog.
     */
    @Override
    public void showDialog(String message) {
        showCancelled(message);
    }
}
