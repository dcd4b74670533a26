/*
 * Phone binding screen. onCreate binds views with ButterKnife, then creates a countdown on the
 * code button and starts it at once. Tapping the button calls setStartCode, which starts the same
 * timer again.
 */
package csl.game9h.com.ui.activity.user;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import csl.game9h.com.R;
import csl.game9h.com.ui.base.BaseActivity;
import csl.game9h.com.util.SmsCodeTimer;

public class PhoneBindActivity extends BaseActivity {
    @Bind(R.id.activity_phone_bind_code)
    Button activity_phone_bind_code;
    private SmsCodeTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonebind;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because the button field is null before that. The timer
        // runs 60000 ms with 1000 ms ticks, which gives 60 ticks.
        countDownTimer = new SmsCodeTimer(60000, 1000, activity_phone_bind_code);
        countDownTimer.start();
    }

    @OnClick(value = R.id.activity_phone_bind_code)
    protected void setStartCode() {
        // Restarts the timer created in onCreate, so it depends on onCreate having run.
        countDownTimer.start();
    }
}
