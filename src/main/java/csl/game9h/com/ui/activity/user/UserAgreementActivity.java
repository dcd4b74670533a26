/*
 * Shows the user agreement layout by giving its id to BaseActivity; onCreate adds nothing beyond
 * the base behaviour.
 */
package csl.game9h.com.ui.activity.user;

import android.os.Bundle;

import com.cymevio.csl.R;

import csl.game9h.com.ui.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
