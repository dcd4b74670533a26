/*
 * Shows the selectable attributes of one mall product, resolves the chosen attribute values to a
 * SKU and adds that SKU to the cart. start packs the product id, the quantity and any earlier
 * choices into the intent, and onCreate reads them back. loadSpecs then fetches the attributes and
 * SKUs, builds the list adapter and fills in default choices. The adapter reports choices and
 * quantity through onSpecSelected and onCountChanged, which update the shared selectedSpecs map
 * and quantity; once every attribute has a value, updateSelectedSku refreshes price, stock and
 * image. The add-to-cart button sends a cart request, and onDestroy reports the final choice as an
 * event.
 */
package csl.game9h.com.ui.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.cymevio.csl.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;

import csl.game9h.com.session.UserSession;
import csl.game9h.com.adapter.mall.GoodsSpecAdapter;
import csl.game9h.com.eventbus.events.CartChangedEvent;
import csl.game9h.com.eventbus.events.SpecSelectedEvent;
import csl.game9h.com.rest.RetrofitManager;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.Spec;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.base.SlidingMenuActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GoodsDetailSpecActivity extends SlidingMenuActivity implements GoodsSpecAdapter.GoodsSpecListener {

    @Bind(R.id.ivGoodsAvatar)
    ImageView ivGoodsAvatar;

    @Bind(R.id.tvPrice)
    TextView tvPrice;

    @Bind(R.id.tvStock)
    TextView tvStock;

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private GoodsSpecAdapter specAdapter;

    @Bind(R.id.tvAddToCart)
    TextView mTvAddToCart;

    /**
     * Null until loadSpecs receives a response whose attribute list is present; while it is null,
     * no adapter is set and add-to-cart clicks from a logged-in user do nothing.
     */
    private List<Spec.SkuAttr> skuAttrs;
    private List<Spec.SkuValue> skuValues; // sku value list

    /**
     * Start goods detail spec activity
     * <p/>
     * Note: selectedSku will not be passed back to the called activity.
     * You should listen the {@link SpecSelectedEvent} event if you need that.
     * @param activity
     */
    public static void start(Activity activity, String goodsId,
                             int count, HashMap<Integer, Integer> specMap) {
        // These extra keys must match the ones read in onCreate; the HashMap is stored as a
        // Serializable extra and cast back there.
        Intent intent = new Intent(activity, GoodsDetailSpecActivity.class);
        intent.putExtra("extra_goods_id", goodsId);
        intent.putExtra("extra_spec_count", count);
        intent.putExtra("extra_spec_sku_map", specMap);
        activity.startActivity(intent);
    }

    private String goodsId;

    /**
     * Number of items to add: it starts at 1, is replaced by the intent extra and later by the
     * adapter through onCountChanged, and is sent as buyNum.
     */
    private int quantity = 1;

    private Spec.SkuValue selectedSku; // current selected sku
    /**
     * Maps an attribute's index in skuAttrs to the index of the chosen value in that attribute's
     * attr_value list; for example, {0:1, 1:0} picks the second value of the first attribute and
     * the first value of the second. This map is handed to the adapter when the adapter is built.
     */
    private HashMap<Integer, Integer> selectedSpecs;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail_spec;
    }

    @Override
    protected String getTitleText() {
        return "商品规格";
    }

    @Override
    protected boolean isMenuEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before loadSpecs because the adapter is built from selectedSpecs and
        // quantity; a missing map becomes an empty one, so the later size checks never see null.
        goodsId = getIntent().getStringExtra("extra_goods_id");
        quantity = getIntent().getIntExtra("extra_spec_count", 1);
        selectedSpecs = (HashMap<Integer, Integer>) getIntent().getSerializableExtra("extra_spec_sku_map");
        if(selectedSpecs==null) selectedSpecs = new HashMap<>();

        loadSpecs();
        setupAddToCartButton();

        // Hides the add-to-cart button while the soft keyboard is open and shows it again when the
        // keyboard closes.
        KeyboardVisibilityEvent.setEventListener(this, ((isOpen) -> mTvAddToCart.setVisibility(isOpen ? View.GONE : View.VISIBLE)));

    }

    private void setupAddToCartButton() {
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap sends only one cart request.
        RxView.clicks(mTvAddToCart)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // A logged-out user is sent to login, and this tap adds nothing.
                    if (!UserSession.getInstance().isLoggedIn()) {
                        LoginActivity.start(GoodsDetailSpecActivity.this);
                    } else {
                        if (skuAttrs != null) {
                            // Fewer chosen values than attributes means the choice is incomplete,
                            // so a prompt toast is shown and no request is made.
                            if (selectedSpecs.size() < skuAttrs.size()) {
                                Toast.makeText(GoodsDetailSpecActivity.this, "请选择类别～～～", Toast.LENGTH_SHORT).show();
                            } else {
                                HashMap<String, String> params = new HashMap<String, String>();
                                // A complete choice that matched no SKU leaves selectedSku null,
                                // and this is reported as insufficient stock for that spec.
                                if (selectedSku != null) {
                                    params.put("userId", UserSession.getInstance().getUserId());
                                    params.put("skuId", selectedSku.skuId);
                                    params.put("buyNum", String.valueOf(quantity));
                                    params.put("goodsId",selectedSku.goodsId);
                                    // bindToLifecycle ties the request to the activity's
                                    // lifecycle. On success, the cart change is broadcast before
                                    // finish; a failed response shows the server's message
                                    // instead.
                                    RetrofitManager.getInstance().getMallApi()
                                            .addToCart(params)
                                            .compose(this.<Response>bindToLifecycle())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(response -> {
                                                if (response.requestSuccess()) {
                                                    Toast.makeText(GoodsDetailSpecActivity.this, "商品添加成功", Toast.LENGTH_SHORT).show();
                                                    EventBus.getDefault().post(new CartChangedEvent());
                                                    finish();
                                                } else {
                                                    showTextToast(response.message);
                                                }
                                            }, e -> {
                                                showToast(R.string.error_message_network);
                                            });


                                } else {
                                    showTextToast("该规格商品库存不足");
                                }
                            }
                        }
                    }
                });
    }

    private void loadSpecs() {
        // observeOn moves the rest of the chain to the main thread so the list can be set up
        // there; a response without data is filtered out and leaves the list empty with no
        // message.
        RetrofitManager.getInstance().getMallApi()
                .getSpecs(goodsId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(response -> response.data)
                .filter(spec -> spec != null)
                .subscribe(spec -> {
                    skuAttrs = spec.skuAttrs;
                    skuValues = spec.skuValues;
                    if (skuAttrs != null) {
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                        specAdapter = new GoodsSpecAdapter(this, skuAttrs, selectedSpecs, quantity);
                        mRecyclerView.setAdapter(specAdapter);
                        specAdapter.setListener(this);
                        // Defaults are chosen only after the adapter exists, because
                        // updateSelectedSku writes counts into specAdapter.
                        selectDefaultSpecs();
                    }
                }, e -> showToast(R.string.error_message_network));
    }

    /**
     * 如果默认的规格操作码（有些情况下可能是我们传过来的）数量，没有跟产品属性数量相等，则默认选择第一个
     */
    private void selectDefaultSpecs() {
        if (skuAttrs != null) {
            if (selectedSpecs.size() == skuAttrs.size()) {
                updateSelectedSku();
            } else {
                // Each attribute without a chosen value gets its first value, and the call that
                // fills the last gap makes the map full and triggers updateSelectedSku. Example:
                // with two attributes, a passed-in {0:1} becomes {0:1, 1:0}. An attribute whose
                // value list is empty stays unset, so no SKU is resolved.
                for (int i = 0; i < skuAttrs.size(); i++) {
                    ArrayList<Spec.AttrValue> attrValues = skuAttrs.get(i).attr_value;
                    if (attrValues != null && attrValues.size() > 0 && !selectedSpecs.containsKey(i)) {
                        // onSpecSelected toggles, so attributes that already have a value are
                        // left as they are.
                        onSpecSelected(i, 0);
                    }
                }
            }
        }

    }

    @Override
    public void onSpecSelected(int specIndex, int valueIndex) {
        // Tapping the value an attribute already has clears it; any other value replaces the
        // previous one for that attribute.
        if (selectedSpecs.containsKey(specIndex)
                && selectedSpecs.get(specIndex) == valueIndex) {
            selectedSpecs.remove(specIndex);
        } else {
            selectedSpecs.put(specIndex, valueIndex);
        }

        // Clearing a value does not reset selectedSku, so the last resolved SKU stays until the
        // next full match; the size check in onDestroy is what keeps such a SKU from being
        // reported.
        if (selectedSpecs.size() == skuAttrs.size()) { // all specs selected
            // update selectedSku
            updateSelectedSku();
        }
    }

    /**
     * The first SKU in list order whose skuValue parts (split at "|" or ",") include every chosen
     * attrValue wins. Example: choices {0:1, 1:0} with values "Red" and "L" match the SKU named "Red,L".
     */
    private void updateSelectedSku() {
        if (skuValues != null) {
            int skuSize = skuValues.size();
            for (int i = 0; i < skuSize; i++) {
                Spec.SkuValue skuValue = skuValues.get(i);
                String skuName = skuValue.skuValue;
                // The lookup uses keys 0 to size minus one, so selectedSpecs must hold one entry
                // per attribute index. Any chosen value missing from the split parts resets
                // selectedSku to null and moves the search on to the next SKU.
                for (int j = 0; j < selectedSpecs.size(); j++) {
                    if (Arrays.asList(skuName.split("[|,]")).contains(skuAttrs.get(j).attr_value.get(selectedSpecs.get(j)).attrValue)) {
                        selectedSku = skuValues.get(i);
                    } else {
                        selectedSku = null;
                        break;
                    }
                }
                if (selectedSku != null)
                    break;
            }
        }

        if (selectedSku != null) {
            // The price is formatted as yuan.
            tvPrice.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(selectedSku.salesPriceShow));
            tvStock.setText(String.format(Locale.getDefault(), "库存 : %d", selectedSku.storeNum));
            Picasso.with(this).load(selectedSku.productImg)
                    .fit()
                    .into(ivGoodsAvatar);
            // The adapter's quantity limit follows the SKU's stock, and the current quantity is
            // applied to the adapter again.
            specAdapter.setMaxCount(selectedSku.storeNum);
            specAdapter.setSelectCount(quantity);
        } else {
            // With no match, the screen shows a zero price and zero stock, and the adapter is
            // limited to a count of one.
            tvPrice.setText(NumberFormat.getCurrencyInstance(Locale.CHINA).format(0));
            tvStock.setText("库存 : 0");
            specAdapter.setMaxCount(1);
            specAdapter.setSelectCount(1);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Only the field changes; the next add-to-cart request and the event sent in onDestroy use
        // the new count.
        this.quantity = count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is raised only when a SKU resolved and every attribute still has a value, on
        // any exit, including back navigation.
        if (selectedSku != null && selectedSpecs.size() == skuAttrs.size()) {
            // The event's quantity and map correspond to the count and specMap parameters of
            // start, alongside the resolved SKU.
            EventBus.getDefault()
                    .post(new SpecSelectedEvent(selectedSku, quantity, selectedSpecs));
        }
    }
}
