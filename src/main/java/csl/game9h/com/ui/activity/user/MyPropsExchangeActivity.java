/*
 * Shows the prop options a user can exchange, lets them pick one in a grid and, after a confirm
 * dialog, sends the exchange request. The genre and id given to start travel as extras and are
 * read in onCreate. The genre feeds the list request and the id feeds the exchange request. The
 * list is fetched again on every resume, and each successful fetch installs a new adapter;
 * SelectionHandler stores the tapped position in that adapter, and get reads it back to find the
 * item to exchange.
 */
package csl.game9h.com.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kennyc.view.MultiStateView;
import com.cymevio.csl.R;

import csl.game9h.com.adapter.user.MyPropsExchangeAdapter;
import csl.game9h.com.feature.user.mymedal.MedalRuleDialog;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.UserPropExchange;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.ListUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

public class MyPropsExchangeActivity extends SlidingMenuActivity {

  @Bind(R.id.multiStateView) MultiStateView mMultiStateView;
  @Bind(R.id.recyclerView) RecyclerView mRecyclerView;
  private List<UserPropExchange> props;
  private String propGenre;
  private String propId;
  private MyPropsExchangeAdapter adapter;

  /**
   * propGenre chooses which options are listed; propId is sent with exchangeBadge when the user
   * confirms.
   */
  public static void start(Context context,String propGenre,String propId) {
    Intent starter = new Intent(context, MyPropsExchangeActivity.class);
    starter.putExtra("extra_prop_genre",propGenre);
    starter.putExtra("extra_prop_id",propId);
    context.startActivity(starter);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_exchange;
  }

  @Override
  protected String getTitleText() {
    return "兑换道具";
  }

  @Override
  protected boolean isMenuEnabled() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    propGenre = getIntent().getStringExtra("extra_prop_genre");
    propId = getIntent().getStringExtra("extra_prop_id");
    // Four items per row.
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
  }

  @Override protected void onResume() {
    super.onResume();
    // Loading here rather than in onCreate refreshes the list each time the user returns to this
    // screen.
    loadExchangeableProps();
  }

  private void loadExchangeableProps() {
    RetrofitManager.getInstance().getUserApi().getBadgeCardTypes(propGenre).observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle()).subscribe((Response response) -> {

      // A failed result or null data leaves the view state as it was; only a thrown error switches
      // to the error state.
      if (response.requestSuccess() && response.data != null) {
        props = (List<UserPropExchange>) response.data;
        if (ListUtils.isEmpty(props)) {
          mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
          if (props.isEmpty()) mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
          else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter keeps the selected position, so get works against whichever adapter this
            // load installed.
            adapter = new MyPropsExchangeAdapter(this,props,new SelectionHandler());
            mRecyclerView.setAdapter(adapter);
          }
        }
      }
    }, (Throwable e) -> {

      ThrowableExtension.printStackTrace(e);
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);

    });
  }

  private class SelectionHandler implements MyPropsExchangeAdapter.OnExchangeItemClickListener {

    @Override public void onItemClick(int position) {
      UserPropExchange prop = ListUtils.getItem(props, position);
      // Only a position that maps to an item changes the selection, and the whole grid is redrawn
      // so every cell sees the new selection.
      if (prop != null) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
      }
    }
  }

  @OnClick(R.id.btGet)
  void get() {
    // -1 means nothing is selected; before the first successful load there is no adapter, and the
    // button does nothing.
    if (adapter != null && adapter.getSelectedPosition() != -1) {
      UserPropExchange exchangeItem = ListUtils.getItem(props, adapter.getSelectedPosition());
      MedalRuleDialog.newInstance().setRuleText("")
          .setTitle(String.format("您确认领取%s", props.get(adapter.getSelectedPosition()).name))
          .setPositiveText("确认").setListener(() -> {
        // Runs only after the user confirms, sending propId from the intent, the chosen item's key
        // and an empty map.
        RetrofitManager.getInstance().getUserApi()
            .exchangeBadge(propId, exchangeItem.key, new HashMap<>())
            .observeOn(AndroidSchedulers.mainThread()).subscribe((Response response) -> {
          if (response.requestSuccess()) {
            showTextToast("兑换成功");
            // On success the screen closes; a server-side failure keeps it open and shows the
            // response message.
            finish();
          } else {
            showTextToast(response.message);
          }
        }, (Throwable e) -> {
          showToast(R.string.error_message_network);
        });

      }).show(getSupportFragmentManager(), "MedalRule");
    }
  }
}
