/*
 * Collects free-text feedback and sends it to the server once the user confirms a thank-you
 * dialog. A click on the submit button runs advice, which rejects empty input with a toast.
 * Otherwise it shows a dialog that cannot be cancelled and whose only button calls sendAdvice.
 * sendAdvice builds the request from the current text and the session's user id and hands the
 * reply to AdviceCallback.
 */
package csl.game9h.com.ui.activity.setting;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.user.UserAdviceEntity;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;

public class AdviceActivity extends SlidingMenuActivity{

    @Bind(R.id.advice_et)
    EditText advice;
    @Bind(R.id.advice_btn)
    Button submit;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected String getToolbarTitle() {
        return "用户反馈";
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return false;
    }

    @OnClick(R.id.advice_btn)
    void advice(){

        // TextUtils.isEmpty treats null and zero-length text alike; text made only of spaces still
        // passes.
        if(TextUtils.isEmpty(advice.getText())) {
            Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Because the dialog cannot be cancelled, Back cannot dismiss it; the confirm button is
        // the only way out, and it always submits.
        new AlertDialog.Builder(this).setCancelable(false).setMessage("尊敬的用户您好，感谢您提出的宝贵建议。星球足球APP会不断完善产品功能，给您带来更优质的用户体验！\n \n星球公司携手16支俱乐部，主场2400张球票，邀您入场观赛！详情请关注活动页详情喔~\n \n星球足球APP 官方客服电话：010-12345678\n \n星球足球APP与您携手共精彩！").setPositiveButton("确定", this::sendAdvice)
                .show();
    }

    void sendAdvice (DialogInterface dialog,int which) {

        UserAdviceEntity u = new UserAdviceEntity();
        // The text is read when the dialog button is pressed, not when the submit button was
        // clicked.
        u.content = advice.getText().toString();
        u.userId = UserSession.getInstance().getUserId();
        ApiClient.getInstance().getApiService().advice(u,new AdviceCallback(this));
    }
}
