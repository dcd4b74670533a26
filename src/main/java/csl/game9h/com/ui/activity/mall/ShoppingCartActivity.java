/*
 * Shows the logged-in user's cart from the mall API and lets the user tick items to see a running
 * total. In normal mode the pay button runs a stock check and then opens the order screen; in edit
 * mode it deletes the ticked items. cartItems holds the fetched list and is passed to the adapter,
 * while selectedItems holds entries of that same list and drives the total and the pay label.
 * reload resets edit mode and selection and fetches again; it runs on create, on pull-to-refresh
 * and on a CartChangedEvent. The adapter reports quantity and tick changes back through the
 * listener methods, and the whole list is sent back to the server after checkout and on destroy.
 */
package csl.game9h.com.ui.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.cymevio.csl.R;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.adapter.mall.ShoppingCartAdapter;
import csl.game9h.com.eventbus.events.CartChangedEvent;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.model.mall.Cart;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.ui.base.SlidingMenuActivity;
import csl.game9h.com.utils.ListUtils;
import csl.game9h.com.utils.PrefUtils;
import csl.game9h.com.widget.text.ActionItem;
import csl.game9h.com.widget.pulltorefresh.PtrCslFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.greenrobot.eventbus.Subscribe;

public class ShoppingCartActivity extends SlidingMenuActivity implements ShoppingCartAdapter.CartActionListener {



    @Bind(R.id.ptrLayout)
    PtrCslFrameLayout ptrLayout;
    @Bind(R.id.tvPay)
    TextView tvPay;
    @Bind(R.id.llBottomBar)
    LinearLayout llBottomBar;
    @Bind(R.id.tvPrice)
    TextView tvPrice;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rlEmptyCart)
    RelativeLayout rlEmptyCart;
    @Bind(R.id.tvSelectAll)
    TextView tvSelectAll;

    /**
     * The edit/done text option in the title bar; reload puts its text back to the edit label.
     */
    private ActionItem menuItem;
    private ShoppingCartAdapter cartAdapter;
    /**
     * editMode switches the pay button between paying and deleting; selectAll mirrors the
     * select-all icon and is flipped only inside toggleSelectAll.
     */
    private boolean editMode, selectAll;
    /**
     * Set on each successful fetch and used by removeCartItems and updateCart; it is null before
     * the first fetch succeeds.
     */
    private String cartId;
    /**
     * Holds entries of cartItems, and contains, indexOf and remove match them by equals.
     */
    private ArrayList<CartItem> selectedItems = new ArrayList<>();
    private ArrayList<CartItem> cartItems = new ArrayList<>();
    /**
     * Opens the cart from inside the UserSession login callback, so the screen only starts when
     * that callback runs.
     */
    public static void launch(Context context) {
        UserSession.getInstance().login(context, () -> {
            context.startActivity(new Intent(context, ShoppingCartActivity.class));
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected String getTitleText() {
        return "购物车";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toggling edit mode swaps both labels and clears every tick, so a selection made for
        // paying does not carry into delete mode, or the other way round.
        menuItem = addTextOption("编辑", pair -> {
            editMode = !editMode;
            ((ActionItem) pair.second).setText(editMode ? "完成" : "编辑");
            tvPay.setText(editMode ? "删除" : "支付");
            resetSelection();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // A pull-down gesture runs the same reload as the first load.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ShoppingCartActivity.this.reload();
            }
        });
        // This must come after menuItem is assigned, because reload sets its text.
        reload();
        // The bottom bar is hidden while the soft keyboard is open and shown again when it closes.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                llBottomBar.setVisibility(isOpen ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Puts the screen back into non-edit state with nothing ticked and asks for a fresh cart;
     * fetchCart is asynchronous, so the clearing below runs before the new list arrives.
     */
    private void reload() {
        editMode = false;
        menuItem.setText("编辑");
        fetchCart();
        bindActions();
        selectedItems.clear();
        updateTotal();
        updatePayLabel(0);
        selectAll = false;
        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_not_selected, 0, 0, 0);
    }

    /**
     * The response is unwrapped to its data and null carts are filtered out, so a null cart leaves
     * cartItems unchanged; onNext is skipped, but completion still reaches doOnTerminate.
     */
    private void fetchCart() {
        RetrofitManager.getInstance().getMallApi()
                .getUserCart(UserSession.getInstance().getUserId()).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).map(response -> response.data)
                .filter((Cart cart) -> cart != null).doOnTerminate(() -> {
            // Runs on both completion and error, so the refresh spinner always stops and the list
            // is redrawn from whatever cartItems holds, which is the previous list after a
            // failure.
            ptrLayout.refreshComplete();
            showCartItems(cartItems);
        }).subscribe(cart -> {
            ptrLayout.setLastRefreshTime(PrefUtils.currentTimeText());
            cartId = cart.cartId;
            // The list is refilled in place, so the object that other methods share stays the
            // same.
            cartItems.clear();
            if (!ListUtils.isEmpty(cart.cartItems)) {
                cartItems.addAll(cart.cartItems);
            }
        }, throwable -> {
            showToast(R.string.error_message_network);
        });
    }

    /**
     * The parameter shadows the field of the same name; each call with items builds a new adapter
     * instead of notifying the old one.
     */
    private void showCartItems(@NonNull ArrayList<CartItem> cartItems) {
        // The edit option is hidden when there is nothing to edit.
        setOptionsVisibility(cartItems.isEmpty() ? View.GONE : View.VISIBLE);
        if (ListUtils.isEmpty(cartItems)) {
            ptrLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            llBottomBar.setVisibility(View.GONE);
            rlEmptyCart.setVisibility(View.VISIBLE);
        } else {
            ptrLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            llBottomBar.setVisibility(View.VISIBLE);
            rlEmptyCart.setVisibility(View.GONE);
            cartAdapter = new ShoppingCartAdapter(this, cartItems, this);
            recyclerView.setAdapter(cartAdapter);
        }
    }

    /**
     * Unticks every item and clears the selection, so the total becomes zero. updatePayLabel
     * changes the text only outside edit mode, which leaves the delete label set by the edit
     * toggle in place.
     */
    private void resetSelection() {
        for (CartItem cartItem: cartItems) {
            cartItem.isChecked = false;
        }
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        selectedItems.clear();
        updateTotal();
        updatePayLabel(0);
        selectAll = false;
        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_not_selected, 0, 0, 0);
    }

    private void bindActions() {
        // Flips the flag first and then copies it to every item, so selectedItems becomes either
        // all of cartItems or empty.
        tvSelectAll.setOnClickListener(v -> {
            toggleSelectAll();

            for (CartItem cartItem: cartItems) {
                cartItem.isChecked = selectAll;
            }
            if (cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
            if (selectAll) {
                selectedItems.clear();
                selectedItems.addAll(cartItems);
            } else {
                selectedItems.clear();
            }

            updatePayLabel(selectedItems.size());
            updateTotal();
        });
        // throttleFirst ignores further taps for two seconds after one is handled, so a fast
        // double tap cannot start two checkouts or two delete dialogs.
        RxView.clicks(tvPay).throttleFirst(2, TimeUnit.SECONDS).subscribe(value -> {
            if (editMode) {
                confirmDelete();
            } else {
                checkout();
            }

        });
    }

    private void checkout() {
        if (!ListUtils.isEmpty(selectedItems)) {
            createOrder();
        } else {
            Toast.makeText(this, "尚未勾选商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to check stock for the ticked items. On success it opens the order screen
     * with them and then sends the current quantities back; otherwise it shows the server's
     * message.
     */
    private void createOrder() {
        RetrofitManager.getInstance().getMallApi().checkStock(selectedItems).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.requestSuccess()) {
                GenerateOrderActivity.start(this, selectedItems);
                if (!ListUtils.isEmpty(cartItems)) {
                    syncCart();
                }
            } else {
                showTextToast(response.message);
            }
        }, throwable -> {
            showToast(R.string.error_message_network);
        });
    }

    /**
     * Asks for confirmation with the number of ticked items, then removes them on the server by
     * their cartItemId values; the local lists change only after the server reports success.
     */
    private void confirmDelete() {
        if (selectedItems.isEmpty()) {
            Toast.makeText(this, "尚未勾选商品", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(String.format("是否要删除这%s种商品", selectedItems.size()))
                    .setPositiveButton("是", (dialog, which) -> {
                        ArrayList<Long> cartItemIds = new ArrayList<>();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            cartItemIds.add(selectedItems.get(i).cartItemId);
                        }
                        RetrofitManager.getInstance().getMallApi()
                                .removeCartItems(cartId, cartItemIds).compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(response -> {
                                    if (response.requestSuccess()) {
                                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                                        // removeAll matches by equals, and the total drops to zero
                                        // once the selection is cleared.
                                        cartItems.removeAll(selectedItems);
                                        selectedItems.clear();
                                        updateTotal();
                                        cartAdapter.notifyDataSetChanged();
                                        // When the last items are deleted, the refresh layout is
                                        // hidden here, because showEmptyCart does not touch it.
                                        if (ListUtils.isEmpty(cartItems)) {
                                            ptrLayout.setVisibility(View.GONE);
                                            showEmptyCart();
                                        }
                                    } else {
                                        showTextToast(response.message);
                                    }
                                }, throwable -> {
                                    showToast(R.string.error_message_network);
                                });
                    })
                    .setNegativeButton("否", (dialog, which) -> {

                    })
                    .show();
        }
    }

    private void showEmptyCart() {
        recyclerView.setVisibility(View.GONE);
        llBottomBar.setVisibility(View.GONE);
        rlEmptyCart.setVisibility(View.VISIBLE);
        setOptionsVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Opens goods detail with the goods id as a string; a row without an item or goods does
        // nothing.
        CartItem item = cartItems.get(position);
        if (item != null && item.goods != null) {
            GoodsDetailActivity.start(this, String.valueOf(item.goods.goodsId));
        }
    }

    @Override
    public void onCountChanged(int position, int count) {
        // The total is recomputed only when the changed item is ticked, because unticked items do
        // not count toward it.
        cartItems.get(position).buyNum = count;
        if (selectedItems.contains(cartItems.get(position))) {
            selectedItems.get(selectedItems.indexOf(cartItems.get(position))).buyNum = count;
            updateTotal();
        }
    }

    @Override
    public void onCheckedChanged(int position, boolean checked) {
        // Adds or removes the item only when its state really changes, so selectedItems never gets
        // a duplicate.
        cartItems.get(position).isChecked = checked;
        if (checked && !selectedItems.contains(cartItems.get(position))) {
            selectedItems.add(cartItems.get(position));
            updatePayLabel(selectedItems.size());
            updateTotal();
        } else if (!checked && selectedItems.contains(cartItems.get(position))) {
            selectedItems.remove(cartItems.get(position));
            updatePayLabel(selectedItems.size());
            updateTotal();
        }

        // Keeps the select-all icon in step. With three items, ticking the third gives 3 == 3 and
        // turns it on; unticking one then gives 2 < 3 and turns it off.
        if (selectedItems.size() == cartItems.size() && !selectAll){
            toggleSelectAll();
        } else if (selectedItems.size() < cartItems.size() && selectAll) {
            toggleSelectAll();
        }
    }

    /**
     * Changes only the flag and the icon; callers update the items and the selection themselves.
     */
    private void toggleSelectAll() {
        selectAll = !selectAll;
        if (selectAll) {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_has_selected, 0, 0, 0);
        } else {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shopping_not_selected, 0, 0, 0);
        }
    }

    /**
     * Outside edit mode, two ticked items show 支付(2) and zero shows 支付; in edit mode the delete
     * label is left alone.
     */
    private void updatePayLabel(int selectedCount) {
        if (!editMode) {
            tvPay.setText(selectedCount != 0 ? String.format("支付(%d)", selectedCount) : "支付");
        }

    }

    private void updateTotal() {
        // Sums buyNum times salesPriceShow over selected items only. Example: 2 × 19.5 plus 1 × 10
        // gives 49.0, formatted as yuan.
        double total = 0;
        for (CartItem cartItem: selectedItems) {
            total += cartItem.buyNum * cartItem.salesPriceShow;
        }
        // The CHINA currency format puts the yuan sign before the amount, after the 合计: prefix.
        tvPrice.setText("合计:" + NumberFormat.getCurrencyInstance(Locale.CHINA).format(total));
    }

    @OnClick(R.id.btnGoMall)
    void goMall() {
        MallActivity.start(this);
    }

    @Subscribe
    public void onEvent(CartChangedEvent event) {
        // Any cart change posted on the event bus fetches the cart again and drops the current
        // selection.
        reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the current quantities back so changes made on this screen reach the server; the
        // call is not bound to the lifecycle, so it can finish after the activity is gone.
        if (!ListUtils.isEmpty(cartItems)) {
            syncCart();
        }
    }

    /**
     * Sends the whole cartItems list under cartId; the response is ignored, and errors are only
     * printed.
     */
    private void syncCart() {
        RetrofitManager.getInstance().getMallApi().updateCart(cartId, cartItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                }, Throwable::printStackTrace);
    }
}
