/*
 * Connects LotteryActivity's annotated fields and click handlers to its inflated layout. bind()
 * first lets the parent binder fill its own fields, then looks up each required view by id in
 * source, casts it to the field's type and stores it on the target activity. It also attaches
 * debouncing click listeners that forward the bet and retry buttons to the activity's bet() and
 * reGetLotteryInfo(). unbind() reverses the field assignments so the activity stops holding those
 * views.
 */
package csl.game9h.com.feature.lottery.main;

import android.view.View;

import butterknife.ButterKnife;

import com.cymevio.csl.R;

/**
 * The type parameter lets a subclass of LotteryActivity reuse this binder, and extending the
 * parent binder keeps the fields declared on SlidingMenuActivity bound as well.
 */
public class LotteryActivity$$ViewBinder<T extends csl.game9h.com.feature.lottery.main.LotteryActivity> extends csl.game9h.com.ui.base.SlidingMenuActivity$$ViewBinder<T> {

    /**
     * Call once per layout, after the content view exists; each lookup fails with an error naming
     * the field if its id is missing from source.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs before the local lookups so the parent's fields are set even if a lookup below
        // fails.
        super.bind(finder, target, source);


        // The quoted description appears only in the error raised when the id is absent or the
        // view has the wrong type; castView performs the cast to the field's declared type.
        target.mMultiStateView = finder.castView((View) finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'"), R.id.multiStateView, "field 'mMultiStateView'");
        target.mOngoingSV = finder.castView((View) finder.findRequiredView(source, R.id.svOngoing, "field 'mOngoingSV'"), R.id.svOngoing, "field 'mOngoingSV'");
        target.mOverdueRL = finder.castView((View) finder.findRequiredView(source, R.id.llOverdue, "field 'mOverdueRL'"), R.id.llOverdue, "field 'mOverdueRL'");
        target.mEndTipTV = finder.castView((View) finder.findRequiredView(source, R.id.tvEndTip, "field 'mEndTipTV'"), R.id.tvEndTip, "field 'mEndTipTV'");
        target.mCanceledRL = finder.castView((View) finder.findRequiredView(source, R.id.llCanceled, "field 'mCanceledRL'"), R.id.llCanceled, "field 'mCanceledRL'");
        target.mLotteryRV = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mLotteryRV'"), R.id.recyclerView, "field 'mLotteryRV'");
        target.mAgreementCIV = finder.castView((View) finder.findRequiredView(source, R.id.civAgreement, "field 'mAgreementCIV'"), R.id.civAgreement, "field 'mAgreementCIV'");
        target.mAgreementTV = finder.castView((View) finder.findRequiredView(source, R.id.tvAgreement, "field 'mAgreementTV'"), R.id.tvAgreement, "field 'mAgreementTV'");
        target.mTitleTV = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTV'"), R.id.tvTitle, "field 'mTitleTV'");
        target.mEndTimeTV = finder.castView((View) finder.findRequiredView(source, R.id.tvEndTime, "field 'mEndTimeTV'"), R.id.tvEndTime, "field 'mEndTimeTV'");
        target.mJackpotTV = finder.castView((View) finder.findRequiredView(source, R.id.tvJackpot, "field 'mJackpotTV'"), R.id.tvJackpot, "field 'mJackpotTV'");
        target.mJackpotTV2 = finder.castView((View) finder.findRequiredView(source, R.id.tvJackpot2, "field 'mJackpotTV2'"), R.id.tvJackpot2, "field 'mJackpotTV2'");
        target.mOrderCountTV = finder.castView((View) finder.findRequiredView(source, R.id.tvOrderCount, "field 'mOrderCountTV'"), R.id.tvOrderCount, "field 'mOrderCountTV'");
        target.mOrderCountTV2 = finder.castView((View) finder.findRequiredView(source, R.id.tvOrderCount2, "field 'mOrderCountTV2'"), R.id.tvOrderCount2, "field 'mOrderCountTV2'");
        target.mTextSwitcher = finder.castView((View) finder.findRequiredView(source, R.id.textSwitcher, "field 'mTextSwitcher'"), R.id.textSwitcher, "field 'mTextSwitcher'");
        target.mCancelReasonTV = finder.castView((View) finder.findRequiredView(source, R.id.tvCancelReason, "field 'mCancelReasonTV'"), R.id.tvCancelReason, "field 'mCancelReasonTV'");

        // One local is reused for both buttons because only the listener, not the view, is kept.
        View view;
        view = (View) finder.findRequiredView(source, R.id.btnBet, "method 'bet'");
        // ButterKnife's debouncing listener drops a click that arrives before it has re-enabled
        // itself after the previous one, so a double tap runs bet() once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bet();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btnRetry, "method 'reGetLotteryInfo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.reGetLotteryInfo();
            }
        });

    }

    /**
     * Clears the same sixteen fields that bind() set, after the parent clears its own; the click
     * listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mMultiStateView = null;
        target.mOngoingSV = null;
        target.mOverdueRL = null;
        target.mEndTipTV = null;
        target.mCanceledRL = null;
        target.mLotteryRV = null;
        target.mAgreementCIV = null;
        target.mAgreementTV = null;
        target.mTitleTV = null;
        target.mEndTimeTV = null;
        target.mJackpotTV = null;
        target.mJackpotTV2 = null;
        target.mOrderCountTV = null;
        target.mOrderCountTV2 = null;
        target.mTextSwitcher = null;
        target.mCancelReasonTV = null;


    }
}
