/*
 * Screen that checks a phone number and a four-digit code generated on the device before placing a
 * bet through VerificationPresenter, and shows the order number with the chosen answers as labels.
 * start passes the order number and the answer texts as Intent extras, and onCreate reads them
 * back. onCreate hides llVeri and shows llBetSuccess with those values; showSuccess repeats the
 * same steps with the order number returned by the server. setRefreshing and hideLoading drive the
 * base class's progress dialog.
 */
package csl.game9h.com.feature.lottery.verification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;
import com.jakewharton.rxbinding2.view.RxView;

import csl.game9h.com.feature.lottery.main.LotteryActivity;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.DensityUtils;

import java.util.Random;

public class VerificationActivity extends SlidingMenuActivity implements VerificationView {

    @Bind(R.id.tvVeriCode)
    TextView mVeriCodeTV;

    @Bind(R.id.etPhoneNumber)
    EditText mPhoneNumberET;

    @Bind(R.id.etVeriCode)
    EditText mVeriCodeET;

    @Bind(R.id.rlRefresh)
    RelativeLayout mRefreshRL;

    @Bind(R.id.llAnswers)
    LinearLayout mAnswersLL;

    @Bind(R.id.tvOrderNumber)
    TextView mOrderNumberTV;

    private VerificationPresenter presenter;

    private long guessId;

    /**
     * The code currently shown in mVeriCodeTV; submit compares the typed code against this value.
     */
    private String verifyCode;

    private int[] answerValues;
    private String[] answerTexts;

    private String orderNumber;

    /**
     * One Random instance serves every code, including the regenerated ones.
     */
    private Random random = new Random();

    /**
     * The extra keys must match those read in onCreate; a missing answer-text extra reads back as
     * null, which onCreate tolerates.
     */
    public static void start(Context context, String orderNumber, String[] answerTexts) {
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra("extra_answer_texts", answerTexts);
        intent.putExtra("extra_order_number", orderNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_verification;
    }

    @Override
    protected String getTitleText() {
        return "验证码验证";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answerTexts = getIntent().getStringArrayExtra("extra_answer_texts");
        orderNumber = getIntent().getStringExtra("extra_order_number");
        presenter = new VerificationPresenter(this);
        // A code is generated before it is displayed, so verifyCode and mVeriCodeTV agree from the
        // start.
        verifyCode = generateVerifyCode();

        mVeriCodeTV.setText(verifyCode);

        // Tapping the refresh area replaces the stored code and the displayed text together, so
        // submit always compares against what is shown.
        com.jakewharton.rxbinding2.view.RxView.clicks(mRefreshRL).subscribe(ignored -> {
            verifyCode = generateVerifyCode();
            mVeriCodeTV.setText(verifyCode);
        });

        // The phone field is prefilled from the session only when a phone is stored; otherwise it
        // stays as the layout left it.
        String phone = UserSession.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            mPhoneNumberET.setText(phone);
        }

        findViewById(R.id.llBetSuccess).setVisibility(View.VISIBLE);
        findViewById(R.id.llVeri).setVisibility(View.GONE);
        setToolbarTitle("提交完毕");
        toolbarIcon.setVisibility(View.GONE);
        mOrderNumberTV.setText(String.format("您本期竞猜单号：%s", orderNumber));
        // The 4dp padding is converted to pixels once and reused for every answer label.
        int paddingInPx = DensityUtils.dp2px(this, 4.0F);
        if (answerTexts != null) {
            for (String s : answerTexts) {
                TextView textView = new TextView(this);
                textView.setText(s);
                textView.setBackgroundResource(R.drawable.outline_layout);
                textView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
                textView.setGravity(Gravity.CENTER);
                mAnswersLL.addView(textView);
            }
        }
    }

    @OnClick(R.id.btnSubmit)
    void submit() {
        String phone = mPhoneNumberET.getText().toString();
        // Only emptiness and length are checked: "12345678901" passes, a 10-character entry is
        // rejected, and the characters themselves are not inspected.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showTextToast("请输入正确的手机号码");
        } else {
            // This is an exact string match, so leading zeros count: with code "0427", the input
            // "427" is rejected.
            if (!TextUtils.equals(mVeriCodeET.getText().toString(), verifyCode)) {
                showTextToast("您输入的验证码有误，请检查");
            } else {
                presenter.submitGuess(guessId, phone, answerValues);
            }
        }
    }

    @OnClick(R.id.btnContinueBet)
    void continueBet(){
        // finish() only marks this activity to close, so this can still start the next screen
        // afterwards.
        finish();
        LotteryActivity.start(this);
    }

    @OnClick(R.id.btnHomePage)
    void goHomePage(){
        finish();
        NewsActivity.start(this);
    }

    // Generates a random four-digit verification code.
    private String generateVerifyCode() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each pass appends one digit from 0 to 9 and keeps leading zeros, giving codes "0000" to
        // "9999".
        for (int i = 0; i < 4; i++) {
            stringBuilder.append(random.nextInt(10));
        }
        return stringBuilder.toString();
    }

    /**
     * Passing true shows the progress dialog. hideLoading() is what dismisses it.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        showProgressDialog(refreshing);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }

    /**
     * The orderNumber parameter comes from the server response and is used here instead of the
     * field.
     */
    @Override
    public void showSuccess(String orderNumber) {
        showTextToast("投注成功");

        findViewById(R.id.llBetSuccess).setVisibility(View.VISIBLE);
        findViewById(R.id.llVeri).setVisibility(View.GONE);
        setToolbarTitle("提交完毕");
        toolbarIcon.setVisibility(View.GONE);
        mOrderNumberTV.setText(String.format("您本期竞猜单号：%s", orderNumber));
        int paddingInPx = DensityUtils.dp2px(this, 4.0F);
        // mAnswersLL is cleared first, so labels already added are replaced rather than repeated.
        mAnswersLL.removeAllViews();
        if (answerTexts != null) {
            for (String s : answerTexts) {
                TextView textView = new TextView(this);
                textView.setText(s);
                textView.setBackgroundResource(R.drawable.outline_layout);
                textView.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
                textView.setGravity(Gravity.CENTER);
                mAnswersLL.addView(textView);
            }
        }
    }

    @Override
    public void showError(String message) {
        // The message is either the server's text or the presenter's fixed network-error text.
        showTextToast(message);
    }


}
