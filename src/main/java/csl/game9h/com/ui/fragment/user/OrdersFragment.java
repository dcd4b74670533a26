/*
 * Lists the signed-in user's mall orders of one OrderType and keeps the list in step with order
 * changes. newInstance stores the type in the arguments. The first time the tab becomes visible,
 * setUserVisibleHint reads the type and calls loadOrders, which builds a fresh adapter; load-more
 * pages are appended using a cursor taken from the adapter. Cancel, confirm-receipt and delete ask
 * for confirmation, call the mall API and, on success, post an event on the default EventBus. Each
 * registered OrdersFragment then updates, inserts or removes that order in its own adapter
 * according to its tab type.
 */
package csl.game9h.com.ui.fragment.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cymevio.csl.R;
import com.kennyc.view.MultiStateView;

import csl.game9h.com.adapter.MyOrdersAdapter;
import csl.game9h.com.eventbus.events.CancelOrderEvent;
import csl.game9h.com.eventbus.events.CompleteEvaluateEvent;
import csl.game9h.com.eventbus.events.CompletePaymentEvent;
import csl.game9h.com.eventbus.events.ConfirmDeliveryEvent;
import csl.game9h.com.eventbus.events.DeleteOrderEvent;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.recyclerview.NsgRecyclerView;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.mall.OrderType;
import csl.game9h.com.session.UserSession;
import csl.game9h.com.ui.activity.mall.CheckStandActivity;
import csl.game9h.com.ui.activity.mall.EvaluateListActivity;
import csl.game9h.com.ui.activity.mall.OrderDetailActivity;
import csl.game9h.com.ui.activity.mall.ViewLogisticsActivity;
import csl.game9h.com.ui.base.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrdersFragment extends BaseFragment {
    /**
     * Refresh, load-more, retry and the empty layout all run through this view; its view state
     * switches between content, empty and error.
     */
    @Bind(R.id.nsgRecyclerView)
    NsgRecyclerView recyclerView;

    /**
     * Stays null until a load returns a non-empty list, and every event handler skips its adapter
     * work while it is null.
     */
    private MyOrdersAdapter adapter;
    /**
     * One non-cancelable dialog is shared by the delete, confirm and cancel requests, and each
     * request's doFinally dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the arguments only when the tab first becomes visible, so it is null before that.
     */
    private OrderType orderType;
    /**
     * Set true whenever a loadOrders call ends, whether it succeeded or failed. It stops later
     * visibility changes from reloading and gates the UNRATE reload in the confirm handler.
     */
    private boolean initialLoadDone;

    /**
     * Stores the type under extra_order_type, the key that setUserVisibleHint reads it back from.
     */
    public static OrdersFragment newInstance(OrderType orderType) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);

        this.progressDialog = new ProgressDialog(this.getContext());
        this.progressDialog.setCancelable(false);
        // Pull-to-refresh and retry both rerun the first-page load, which replaces the adapter.
        // Load-more appends to the existing adapter instead.
        this.recyclerView.setOnRefreshListener(() -> this.loadOrders());
        this.recyclerView.setOnLoadMoreListener(() -> this.loadMoreOrders());
        this.recyclerView.setOnRetryListener(() -> this.loadOrders());
        this.recyclerView.setEmptyView(R.layout.layout_empty_orders);
        view.findViewById(R.id.btnViewGoods).setOnClickListener(v -> MallActivity.start(this.getContext()));

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An off-screen tab makes no request until it is shown, and once a load has finished,
        // showing the tab again does not reload it. Until the first load ends, each visible hint
        // starts another request.
        if (isVisibleToUser && !this.initialLoadDone) {
            this.orderType = (OrderType) this.getArguments().getSerializable("extra_order_type");
            this.loadOrders();
        }
    }

    private void loadOrders() {
        // Passes an empty string where loadMoreOrders passes the adapter's cursor.
        RetrofitManager.getInstance().getMallApi().getUserOrders(UserSession.getInstance().getUserId(), orderType.toString(), "")
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs on success, error or disposal. The refresh spinner therefore
                    // stops and the first-load flag is set even when the request fails.
                    this.initialLoadDone = true;
                    this.recyclerView.finishRefresh();
                })
                .subscribe(response -> {
                    // Null data is treated as an error and an empty list shows the empty layout.
                    // Any other list gets a new adapter, which drops pages loaded earlier, so for
                    // example three appended pages collapse back to the single page returned.
                    if (response.data == null) {
                        this.recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    } else if (response.data.isEmpty()) {
                        this.recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    } else {
                        this.recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        this.adapter = new MyOrdersAdapter(response.data, actionListener);
                        this.recyclerView.setAdapter(this.adapter);
                    }
                }, e -> this.recyclerView.setViewState(MultiStateView.VIEW_STATE_ERROR));
    }

    private void loadMoreOrders() {
        // The cursor comes from the adapter that the last first-page load built.
        String lastCreateTime = this.adapter.getLoadMorePosition();
        RetrofitManager.getInstance().getMallApi()
                .getUserOrders(UserSession.getInstance().getUserId(), this.orderType.toString(), lastCreateTime)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null or empty page marks the end of the data. A failure only hides the
                    // load-more footer without marking the end, so load-more can run again.
                    if (response.data == null || response.data.isEmpty()) {
                        this.recyclerView.markNoMoreData();
                    } else {
                        this.recyclerView.hideLoadMore();
                        this.adapter.addOrders(response.data);
                    }
                }, e -> this.recyclerView.hideLoadMore());
    }

    /**
     * The ALL tab updates the paid order in place. The UNPAY tab removes it and shows the empty
     * layout once its last order is gone. Other tabs ignore the event.
     */
    @Subscribe
    public void onEvent(CompletePaymentEvent event) {
        if (this.adapter != null) {
            if (this.orderType == OrderType.ALL) {
                this.adapter.updateOrder(event.order);
            } else if (this.orderType == OrderType.UNPAY) {
                this.adapter.removeOrder(event.order);
                if (this.adapter.getContentItemCount() == 0) {
                    this.recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        }
    }

    /**
     * Cancelling is handled the same way as payment: ALL updates the order, and UNPAY removes it
     * and may fall back to the empty layout.
     */
    @Subscribe
    public void onEvent(CancelOrderEvent event) {
        if (this.adapter != null) {
            if (this.orderType == OrderType.ALL) {
                this.adapter.updateOrder(event.order);
            } else if (this.orderType == OrderType.UNPAY) {
                this.adapter.removeOrder(event.order);
                if (this.adapter.getContentItemCount() == 0) {
                    this.recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        }
    }

    /**
     * Deletion removes the order from any tab that has an adapter, whatever its type.
     */
    @Subscribe
    public void onEvent(DeleteOrderEvent event) {
        if (this.adapter != null) {
            this.adapter.removeOrder(event.order);
            if (this.adapter.getContentItemCount() == 0) {
                this.recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    @Subscribe
    public void onEvent(ConfirmDeliveryEvent event) {
        // An UNRATE tab whose first load built no adapter reloads so the confirmed order shows.
        if (this.adapter == null && this.orderType == OrderType.UNRATE && this.initialLoadDone) {
            this.loadOrders();
        }
        // If the reload above started, adapter is still null here, so this block is skipped and
        // the reload's response brings in the order.
        if (this.adapter != null) {
            if (this.orderType == OrderType.ALL) {
                this.adapter.updateOrder(event.order);
            } else if (this.orderType == OrderType.UNRATE) {
                // Forcing the content state is needed because this tab may be showing the empty
                // layout after its last order was rated or removed.
                this.adapter.insertOrder(event.order);
                this.recyclerView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else if (this.orderType == OrderType.UNRECV) {
                // Confirming receipt takes the order out of the UNRECV tab, for example from two
                // orders down to one, or down to zero, which shows the empty layout.
                this.adapter.removeOrder(event.order);
                if (this.adapter.getContentItemCount() == 0) {
                    this.recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        }
    }

    /**
     * The ALL tab updates a rated order, and the UNRATE tab removes it, showing the empty layout
     * once none remain.
     */
    @Subscribe
    public void onEvent(CompleteEvaluateEvent event) {
        if (this.adapter != null) {
            if (this.orderType == OrderType.ALL) {
                this.adapter.updateOrder(event.order);
            } else if (this.orderType == OrderType.UNRATE) {
                this.adapter.removeOrder(event.order);
                if (this.adapter.getContentItemCount() == 0) {
                    this.recyclerView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the register call in onCreateView. Without it, events would keep reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles actions from each order row. Cancel, confirm receipt and delete ask yes or no first,
     * and customer service offers to open the dialer. Pay, evaluate, view logistics and item click
     * each open their own activity with the order.
     */
    private MyOrdersAdapter.OrderActionListener actionListener = new MyOrdersAdapter.OrderActionListener() {
        @Override
        public void onCancel(Order order) {
            new AlertDialog.Builder(getContext())
                    .setMessage("您是否需要取消该项订单")
                    .setPositiveButton("是", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        cancelOrder(order);
                    })
                    .setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                    .show();
        }

        @Override
        public void onComplete(Order order) {
            new AlertDialog.Builder(getContext())
                    .setMessage("您是否确认已经收货")
                    .setPositiveButton("是", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        confirmDelivery(order);
                    })
                    .setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                    .show();
        }

        @Override
        public void onViewLogistics(Order order) {
            ViewLogisticsActivity.start(getActivity(), order);
        }

        @Override
        public void onDelete(Order order) {
            new AlertDialog.Builder(getContext())
                    .setMessage("您是否需要删除该项订单")
                    .setPositiveButton("是", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        deleteOrder(order);
                    })
                    .setNegativeButton("否", (dialog, which) -> dialog.dismiss())
                    .show();
        }

        @Override
        public void onCustomerService(Order order) {
            new AlertDialog.Builder(getContext())
                    .setMessage("客服热线：010-12345678")
                    .setPositiveButton("呼叫", (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // ACTION_DIAL only fills in the dialer; the user still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01012345678"));
                        getActivity().startActivity(intent);
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .show();
        }

        @Override
        public void onPay(Order order) {
            CheckStandActivity.start(getActivity(), order);
        }

        @Override
        public void onEvaluate(Order order) {
            EvaluateListActivity.start(getActivity(), order);
        }

        @Override
        public void onItemClick(Order order) {
            OrderDetailActivity.start(getActivity(), order);
        }
    };

    /**
     * A null order does nothing. On success the change reaches this tab and the other registered
     * tabs through a DeleteOrderEvent rather than a direct adapter edit. A rejected request toasts
     * the server message, and a network error toasts a fixed string.
     */
    private void deleteOrder(final Order order) {
        if (order != null) {
            this.progressDialog.show();
            RetrofitManager.getInstance()
                    .getMallApi()
                    .deleteOrder(order.orderId)
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> this.progressDialog.dismiss())
                    .subscribe(response -> {
                        if (response.requestSuccess()) {
                            EventBus.getDefault().post(new DeleteOrderEvent(order));
                        } else {
                            this.showTextToast(response.message);
                        }
                    }, e -> this.showToast(R.string.error_message_network));
        }
    }

    /**
     * The same flow as deleteOrder. The ConfirmDeliveryEvent lets the ALL, UNRECV and UNRATE tabs
     * each adjust their lists from this one success.
     */
    private void confirmDelivery(final Order order) {
        if (order != null) {
            this.progressDialog.show();
            RetrofitManager.getInstance()
                    .getMallApi()
                    .confirmReceived(order.orderId, new Object())
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> this.progressDialog.dismiss())
                    .subscribe(response -> {
                        if (response.requestSuccess()) {
                            EventBus.getDefault().post(new ConfirmDeliveryEvent(order));
                        } else {
                            this.showTextToast(response.message);
                        }
                    }, e -> this.showToast(R.string.error_message_network));
        }
    }

    /**
     * The same flow as deleteOrder, posting a CancelOrderEvent so the ALL tab updates the order
     * and the UNPAY tab removes it.
     */
    private void cancelOrder(final Order order) {
        if (order != null) {
            this.progressDialog.show();
            RetrofitManager.getInstance()
                    .getMallApi()
                    .cancelOrder(order.orderId, new Object())
                    .compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> this.progressDialog.dismiss())
                    .subscribe(response -> {
                        if (response.requestSuccess()) {
                            EventBus.getDefault().post(new CancelOrderEvent(order));
                        } else {
                            this.showTextToast(response.message);
                        }
                    }, e -> this.showToast(R.string.error_message_network));
        }
    }
}
