/*
 * Profile-edit screen: onCreate fills the views from UserSession, the three chooser dialogs report
 * back through onChooseResult, and the toolbar save action sends the edited User to the user
 * service. A successful reply is stored in the session and closes the screen. Province and city
 * are kept as separate fields because the address view only shows them joined by "-". onResume
 * re-reads the phone, because binding it happens in another activity. Every way back goes through
 * a discard confirmation.
 */
package csl.game9h.com.ui.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.cymevio.csl.R;

import csl.game9h.com.rest.ApiClient;
import csl.game9h.com.rest.entity.HttpRespEntity;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.ui.fragment.dialog.BaseChooseDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseAddressDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseBirthdayDialogFragment;
import csl.game9h.com.ui.fragment.dialog.ChooseGenderDialogFragment;

public class ModifiedDataActivity extends SlidingMenuActivity implements BaseChooseDialogFragment.OnChooseListener {

    public static void start(Context context){
        context.startActivity(new Intent(context,ModifiedDataActivity.class));
    }

    @Bind(R.id.tvGender) TextView genderTV;
    @Bind(R.id.tvBirthday) TextView birthdayTV;
    @Bind(R.id.tvAddress) TextView addressTV;
    @Bind(R.id.tvPhoneNumber) TextView phoneNumberTV;
    @Bind(R.id.tvAccount) TextView accountTV;
    @Bind(R.id.etNickname) EditText nickNameET;
    @Bind(R.id.btnBindPhone) Button bindPhoneBtn;
    @Bind(R.id.tvNickNameTip) TextView nickNameTipTV;

    /**
     * Set in onResume once the session holds a phone; bindPhone uses it to choose between the
     * change-phone and register flows.
     */
    private boolean hasBoundPhone;

    /**
     * Seeded from the session in onCreate and replaced by an address choice; saveUserInfo falls
     * back to the session value when one of these is empty.
     */
    private String province = "";
    private String city = "";

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_modified_data;
    }

    @Override
    protected String getTitleText() {
        return "修改资料";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewCompat.setTransitionName(findViewById(R.id.tvToolbarTitle),"修改资料");
        toolbarRightTV.setText("保存");
        // Routing the toolbar back arrow through onBackPressed means it shows the same discard
        // confirmation as the system back key.
        toolbarBackView.setOnClickListener(this::onBackClick);
        toolbarRightTV.setOnClickListener(this::onSaveClick);
        accountTV.setText(UserSession.getInstance().getAccount());
        genderTV.setText(UserSession.getInstance().getGender());
        province = UserSession.getInstance().getProvince();
        city = UserSession.getInstance().getCity();
        if(!TextUtils.isEmpty(UserSession.getInstance().getBirthday())){
            birthdayTV.setText(UserSession.getInstance().getBirthday());
        }
        // Both parts must be present; they are joined with the same "-" that onChooseResult splits
        // on, so province "A" and city "B" display as "A-B".
        if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)){
            addressTV.setText(province+"-"+city);
        }
        String nickname = UserSession.getInstance().getNickName();
        if(!TextUtils.isEmpty(nickname)){
            nickNameET.setText(nickname);
        }

        // A locked nickname is made non-focusable, dimmed to 40% opacity and its tip hidden; an
        // editable one gets the cursor at the end of the existing text and a change watcher.
        if(!UserSession.getInstance().isNickNameModifiable()){
            nickNameET.setFocusable(false);
            nickNameET.setAlpha(0.4f);
            nickNameTipTV.setVisibility(View.GONE);
        }else{
            nickNameET.setSelection(nickNameET.getText().length());
            nickNameET.addTextChangedListener(new NickNameWatcher(this));
        }
    }

    void onBackClick(View view){
        onBackPressed();
    }

    void onSaveClick(View view){
        saveUserInfo();
    }

    private void saveUserInfo(){
        User param = new User();
        param.account = UserSession.getInstance().getAccount();
        param.userId = UserSession.getInstance().getUserId();
        // An empty nickname stops the save with a toast before any request or progress dialog.
        if(TextUtils.isEmpty(nickNameET.getText())){
            Toast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        param.nickName = nickNameET.getText().toString();
        // The condition tests a constant empty string, so the avatar sent is always the session's
        // current avatar.
        param.avatar = TextUtils.isEmpty("") ? UserSession.getInstance().getAvatar() : "";
        param.gender = genderTV.getText().toString();
        param.province = TextUtils.isEmpty(province) ? UserSession.getInstance().getProvince() : province;
        param.city = TextUtils.isEmpty(city) ? UserSession.getInstance().getCity() : city;
        param.phone = UserSession.getInstance().getPhone();
        // Birthday and gender are taken from the visible text, so whatever the view shows, chooser
        // result or initial text, is what is sent.
        param.birth = birthdayTV.getText().toString();
        // The progress dialog shown here is dismissed by both result handlers, so each request
        // path closes it.
        showProgressDialog(false);
        // The call is tied to the activity lifecycle through bindToLifecycle, and its outcome goes
        // to onSaveResponse or onSaveFailure.
        ApiClient.getInstance().getUserService().updateUserInfo(UserSession.getInstance().getUserId(),param).a(bindToLifecycle())
                .a(c.a.b.a_2.a())
                .a(this::onSaveResponse,this::onSaveFailure);
    }

    void onSaveResponse(HttpRespEntity<User> resp){
        dismissProgressDialog();
        // Success needs both the success flag and a non-null user; only then is the returned user
        // written to the session and the screen closed, otherwise the server's message is shown
        // and editing continues.
        if(resp.requestSuccess() && resp.data != null){
            showToast(R.string.success_message_modify);
            UserSession.getInstance().saveUser(resp.data);
            finish();
        }else{
            showMessage(resp.message);
        }
    }

    void onSaveFailure(Throwable throwable){
        dismissProgressDialog();
        throwable.printStackTrace();
        showToast(R.string.error_message_modify);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the phone-binding screen shows the new number
        // and relabels the button as change.
        String phone = UserSession.getInstance().getPhone();
        if(!TextUtils.isEmpty(phone)){
            hasBoundPhone = true;
            phoneNumberTV.setText(phone);
            bindPhoneBtn.setText("更换");
        }
    }

    @OnClick(R.id.btnBindPhone)
    void bindPhone(){
        // With a phone bound, FindPassWordActivity opens with operation type 3; without one,
        // RegisterActivity opens with type 2.
        Intent intent = new Intent(this,hasBoundPhone? FindPassWordActivity.class :RegisterActivity.class);
        intent.putExtra("extra_oper_type",hasBoundPhone?3:2);
        startActivity(intent);
    }

    @OnClick(R.id.tvGender)
    void chooseGender(){
        ChooseGenderDialogFragment.newInstance().show(getSupportFragmentManager(),"chooseGender");
    }

    @OnClick(R.id.tvBirthday)
    void chooseBirthday(){
        ChooseBirthdayDialogFragment.newInstance().show(getSupportFragmentManager(),"chooseBirthday");
    }

    @OnClick(R.id.tvAddress)
    protected void chooseAddress() {
        ChooseAddressDialogFragment.newInstance(false).show(getSupportFragmentManager(),"chooseAddress");
    }

    @Override
    public void onChooseResult(BaseChooseDialogFragment.ChooseType type, String result) {
        // Dispatches on which chooser answered; each case only updates its view and, for the
        // address, the province and city fields read by saveUserInfo.
        switch (type){
            case GENDER:
                genderTV.setText(result);
            break;
            case BIRTHDAY:
                birthdayTV.setText(result);
            break;
            case ADDRESS:
                addressTV.setText(result);
                // For "A-B" province becomes "A" and city "B"; for "A" the split gives one
                // element, so province becomes "A", array[1] throws and is caught, and city keeps
                // its old value.
                try{
                    String[] array = result.split("-");
                    province = array[0];
                    city = array[1];
                }catch (Exception e){
                    com.d.a.b_2.d(e.getMessage());
                }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be cancelled by tapping outside; the continue button only dismisses
        // it, and the discard button calls onDiscardConfirmed, which closes the screen without
        // saving.
        new AlertDialog.Builder(this).setCancelable(false).setMessage("是否放弃对资料的修改?")
                .setPositiveButton("继续编辑", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("放弃", this::onDiscardConfirmed)
                .show();
    }
    //放弃
    void onDiscardConfirmed(DialogInterface dialog,int which){
        dialog.dismiss();
        finish();
    }



}
