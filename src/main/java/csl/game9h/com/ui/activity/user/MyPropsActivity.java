/*
 * Shows the signed-in user's props in a two-column grid and lets the user equip or use them.
 * loadProps runs on every onResume; it drops expired props, finds the equipped one and builds the
 * adapter. Taps reach PropClickListener, which chooses the equip dialog, the use dialog, the
 * exchange screen or a notice. After the server accepts, equipProp and useProp update the shared
 * props list and boundIndex locally and redraw the grid, without reloading.
 */
package csl.game9h.com.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.adapter.user.MyPropsAdapter;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.user.UserProp;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyPropsActivity extends SlidingMenuActivity {

    @Bind(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Unexpired props from the latest load, in server order; positions in this list are the
     * adapter positions used by the click listener and the index arguments below.
     */
    private ArrayList<UserProp> props;
    private MyPropsAdapter adapter;
    /**
     * Position in props of the equipped item, or -1 when there is none; reset on each load and
     * moved by equipProp and useProp.
     */
    private int boundIndex = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPropsActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_goods;
    }

    @Override
    protected String getTitleText() {
        return "我的道具";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two columns; the adapter is attached later in loadProps, once data arrives.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made on screens opened from here show up when
        // the user returns.
        loadProps();
    }

    /**
     * The empty state when the list is empty or every prop has expired, the content state with the
     * grid when props remain, the error state on a network error. A non-success response leaves
     * the state unchanged.
     */
    private void loadProps() {
        RetrofitManager.getInstance().getUserApi().getUserProps(UserSession.getInstance().getUserId())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    if (response.requestSuccess()) {
                        if (ListUtils.isEmpty(response.data)) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            // A list with only expired props falls to the empty state, and props
                            // is left as the new empty list.
                            props = filterValidProps(response.data);
                            if (props.isEmpty()) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                return;
                            }

                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            // find current equipped prop
                            boundIndex = -1;
                            for (int i = 0; i < props.size(); i++) {
                                if (TextUtils.equals("1", props.get(i).isBind)) {
                                    boundIndex = i;
                                    break;
                                }
                            }

                            // A new adapter is built on each load, so the whole grid is rebuilt
                            // rather than updated in place.
                            adapter = new MyPropsAdapter(this, props, new PropClickListener());
                            mRecyclerView.setAdapter(adapter);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                });
    }

    /**
     * Keeps props with no invalidAt, which never expire here, and drops those whose parsed
     * invalidAt is before now; for example a prop with invalidAt one minute ago is skipped, and
     * one a minute ahead is kept.
     */
    private ArrayList<UserProp> filterValidProps(List<UserProp> list) {
        ArrayList<UserProp> result = new ArrayList<>();
        for (UserProp prop : list) {
            // remove expired items
            if (!TextUtils.isEmpty(prop.invalidAt) && DateUtils.parseCalendar(prop.invalidAt).before(Calendar.getInstance())) {
                continue;
            }
            result.add(prop);
        }
        return result;
    }

    /**
     * Decides what a tap does: nothing for a null or already equipped prop, a notice for the two
     * guess-card types, the use branch for a supplementary card or any prop whose isUsed is not
     * "1", and the equip dialog otherwise. In the use branch, a type key containing
     * BadgeExchangeCard opens the exchange screen instead of the dialog.
     */
    private class PropClickListener implements MyPropsAdapter.OnGoodsItemClickListener {

        @Override
        public void onItemClick(int position) {
            final UserProp prop = ListUtils.getItem(props, position);
            if (prop == null || TextUtils.equals("1", prop.isBind)) {
                return;
            }
            // 活动改版
            if (TextUtils.equals("GuessCardTimeLimit", prop.itemTypeKey) || TextUtils.equals("GuessCardForEver", prop.itemTypeKey)) {
                showTextToast("活动改版，敬请期待");
            } else {
                if (TextUtils.equals("SupplementaryCard", prop.itemTypeKey)
                        || TextUtils.equals("GuessCardTimeLimit", prop.itemTypeKey)
                        || TextUtils.equals("GuessCardForEver", prop.itemTypeKey)
                        || !TextUtils.equals("1", prop.isUsed) || TextUtils.equals("1", prop.isBind)) {
                    if (prop.itemTypeKey.contains("BadgeExchangeCard")) {
                        MyPropsExchangeActivity.start(MyPropsActivity.this, prop.genre, prop.itemId);
                    } else {
                        showUseDialog(prop, position);
                    }
                } else {
                    showEquipDialog(prop, position);
                }
            }
        }
    }

    private void showEquipDialog(UserProp prop, int position) {
        // Not cancelable, so the user must pick a button; the positive one passes the tapped
        // position on as the index to update.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(String.format("是否装扮%s?", prop.name))
                .setPositiveButton("装扮", (dialog, which) -> equipProp(prop, position))
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void equipProp(UserProp prop, final int index) {
        RetrofitManager.getInstance().getUserApi().attireBadge(prop.itemId, new HashMap<>())
                .throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) {
                        // update from client side
                        props.get(index).isBind = "1";
                        if (boundIndex != -1) {
                            props.get(boundIndex).isBind = "0";
                        }
                        boundIndex = index;
                        adapter.notifyDataSetChanged();
                    }
                }, e -> {
                    showToast(R.string.error_message_network);
                });
    }

    private void showUseDialog(UserProp prop, int position) {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(String.format("是否使用%s?", prop.name))
                .setPositiveButton("使用", (dialog, which) -> {
                    // Supplementary cards open the sign-in screen instead of calling the API;
                    // every type other than the two guess cards goes to useProp.
                    if (TextUtils.equals("SupplementaryCard", prop.itemTypeKey)) {
                        openSignIn();
                    } else if (TextUtils.equals("GuessCardTimeLimit", prop.itemTypeKey) || TextUtils.equals("GuessCardForEver", prop.itemTypeKey)) {
                        doNothing();
                    } else {
                        useProp(prop, position);
                    }
                })
                .setNegativeButton("取消", (dialog, which) ->
                        dialog.dismiss())
                .show();
    }

    private void doNothing() {
    }

    private void openSignIn() {
        // No result is read back from sign-in; the list refreshes through onResume when the user
        // returns.
        Intent intent = new Intent(MyPropsActivity.this, SignInActivity.class);
        intent.putExtra("extra_from_my_prop", true);
        startActivity(intent);
    }

    private void useProp(UserProp prop, int position) {
        RetrofitManager.getInstance().getUserApi().useBadge(prop.itemId, new HashMap<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.requestSuccess()) {
                        Toast.makeText(this, "使用成功", Toast.LENGTH_SHORT).show();
                        // remove, place the refreshed to the old index
                        props.remove(position);
                        props.add(position, response.data);
                        // After the swap, the previously bound item gets isBind "0" and boundIndex
                        // moves to the used item's position, so a later equip unmarks this item.
                        if (boundIndex != -1) {
                            props.get(boundIndex).isBind = "0";
                        }
                        boundIndex = position;
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, "使用失败", Toast.LENGTH_SHORT).show();
                    }

                }, e -> {
                    showToast(R.string.error_message_network);
                });
    }

    @OnClick({R.id.btnRetry})
    void retry() {
        loadProps();
    }

    @OnClick(R.id.btnViewGoods)
    void goMall() {
        // Opens the mall without finishing, so Back returns here and onResume reloads the list.
        MallActivity.start(this);
    }

}
