package csl.game9h.com.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down the wait before another SMS code may be asked for, on the button that asks for it:
 * the button is disabled and shows the seconds left, then is enabled again.
 */
public class SmsCodeTimer extends CountDownTimer {
    private final Button button;

    public SmsCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
