/*
 * Shows the user's dragon bean balance, with a top-bar option that opens the bill list and a
 * button that opens the task reward screen. The presenter is created in onCreate and detached in
 * onDestroy, and it answers through showBalance or showError. The balance is requested on every
 * onResume, so coming back from the screens it opens loads it again.
 */
package csl.game9h.com.feature.user.dragonbean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.cymevio.csl.R;

import csl.game9h.com.feature.user.dragonbean.bill.BillActivity;
import csl.game9h.com.feature.user.dragonbean.taskreward.TaskRewardActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;

public class MyDragonBeanActivity extends SlidingMenuActivity implements DragonBeanView {

    @Bind(R.id.tvBalance)
    TextView tvBalances;
    @Bind(R.id.btnGetBean)
    Button btnGetBean;

    private DragonBeanPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyDragonBeanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "我的龙豆";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_dragon_bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTextOption("龙豆明细", v -> BillActivity.start(MyDragonBeanActivity.this));
        btnGetBean.setOnClickListener(v -> TaskRewardActivity.start(MyDragonBeanActivity.this));

        // onResume runs after onCreate, so presenter is set before loadBalance is first called.
        presenter = new DragonBeanPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


    /**
     * Required by BaseView; it does nothing here.
     */
    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void showBalance(String totalCoins) {
        tvBalances.setText(totalCoins);
    }

    @Override
    public void showError(String msg) {
        // An error shows only as a toast, and the balance text keeps its last value.
        showTextToast(msg);
    }
}
