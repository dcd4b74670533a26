/*
 * Robolectric tests of the mall, from goods lists and details through the cart, order placing,
 * payment, the order list, logistics and reviews, run against the shared test server from
 * CoreTestBase. The qualifiers give a 360 by 1200 dp window, so lists lay out more rows at once
 * and more text is shown. Each test edits or reads the server store, signs in with loginByPhone
 * when the screen needs a user, walks from screen to screen with next(), and polls with waitFor
 * because answers come from io threads. Views are found by walking the whole decor view with
 * all(). find() matches only shown text, visible() only shown ids. order() looks only at orders a
 * test placed, seededOrder() at the seeded ones.
 */
package csl.game9h.com.ui.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevio.csl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liulishuo.share.SsoPayManager;
import com.zhihu.matisse.ui.MatisseActivity;

import csl.game9h.com.CoreTestBase;
import csl.game9h.com.Touch;
import csl.game9h.com.feature.mall.main.MallActivity;
import csl.game9h.com.feature.news.main.NewsActivity;
import csl.game9h.com.rest.entity.mall.OrderType;
import csl.game9h.com.ui.activity.user.LoginActivity;
import csl.game9h.com.ui.activity.user.MyOrdersActivity;
import csl.game9h.com.ui.fragment.mall.ViewPhotosFragment;
import csl.game9h.com.widget.text.ActionItem;
import csl.game9h.com.widget.text.CountBadgeDrawable;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The mall, the cart, orders, payment, logistics and reviews. */
@Config(qualifiers = "w360dp-h1200dp")
public class MallJobsTest extends CoreTestBase {

    @Test
    public void theSideMenuOpensTheMallWithSlidesGoodsAndTheCartBadge() {
        // Signing in first lets the mall ask the server for user 20001's cart badge.
        loginByPhone("13800138000", "csl2018");
        NewsActivity home = Robolectric.setupActivity(NewsActivity.class);
        home.findViewById(R.id.tvMall).performClick();
        MallActivity mall = next(home, MallActivity.class);

        // The slide and goods texts only appear after the mall's io calls, so the first wait
        // covers them all.
        waitFor(() -> find(mall, "可补签一天的签到") != null);
        assertNotNull(find(mall, "2018赛季中超联赛官方主场球衣"));
        assertNotNull(find(mall, "针织围巾，印有联赛标志"));
        // the seeded cart holds one kind of goods
        waitFor(() -> server.get().lastRequest("mall/csl/users/20001/carts/badge") != null);
        // The badge text is polled by reflection until it reads "1".
        waitFor(() -> "1".equals(badge(mall)));
        assertEquals("1", badge(mall));

        // The goods text itself has no listener; clickRow climbs to the row that has one.
        clickRow(find(mall, "针织围巾，印有联赛标志"));
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals("csl://goods/2", detail.getDataString());
        assertEquals(GoodsDetailActivity.class.getName(),
                detail.resolveActivity(mall.getPackageManager()).getClassName());
    }

    @Test
    public void scrollingToTheEndDrawsTheNextPageOfGoods() {
        // eight more of the oldest goods, so that the store has a second page
        JsonArray goods = server.get().store().list("mallGoods");
        // Eight copies of the third seeded goods, with ids 61 to 68, each created one millisecond
        // earlier than 1520100000000. They sort after the seeded goods and push the list onto a
        // second page.
        for (int i = 1; i <= 8; i++) {
            JsonObject more = goods.get(2).getAsJsonObject().deepCopy();
            more.addProperty("goodsId", 60 + i);
            more.addProperty("createTime", String.valueOf(1520100000000L - i));
            more.addProperty("goodsIntro", "补签卡 " + i);
            goods.add(more);
        }
        MallActivity mall = Robolectric.setupActivity(MallActivity.class);
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Each round scrolls another 600 px and then checks, so the list keeps reaching its end
        // until the page with "补签卡 8" has loaded and been drawn.
        waitFor(() -> {
            list.scrollBy(0, 600);
            return find(mall, "补签卡 8") != null;
        });
        assertNotNull(find(mall, "补签卡 8"));
    }

    @Test
    public void goodsDetailShowsTheRatingsAndOpensTheCommentListAndOneComment() {
        GoodsDetailActivity detail = goodsDetail("1");
        waitFor(() -> find(detail, "做工很好，穿着很舒服，支持中超！") != null);
        assertNotNull(find(detail, "2018赛季中超联赛官方主场球衣"));
        // The rating line ends with the rater count, 3 for the seeded comments of goods 1.
        assertTrue(((TextView) detail.findViewById(R.id.tvRatingAndNumber)).getText().toString().endsWith("3人评价过"));

        detail.findViewById(R.id.rlIntroduction).performClick();
        GoodsDetailIntroductionActivity pages = next(detail, GoodsDetailIntroductionActivity.class);
        // The introduction screen gets the spec page's URL as extra_spec_url.
        assertEquals("http://static.matchday-hub.example/h5/mall/goods-1-spec.html", pages.getIntent().getStringExtra("extra_spec_url"));

        detail.findViewById(R.id.rlGoodsPraise).performClick();
        GoodsDetailCommentActivity comments = next(detail, GoodsDetailCommentActivity.class);
        // The comment list's counters show 1 for good reviews and 1 for reviews with pictures.
        assertEquals("1", ((TextView) comments.findViewById(R.id.tvGoodCount)).getText().toString());
        assertEquals("1", ((TextView) comments.findViewById(R.id.tvPictureCount)).getText().toString());
        waitFor(() -> find(comments, "快递太慢了，等了一个星期。") != null);
        assertNotNull(find(comments, "尺码偏大，建议小一号购买。"));

        // A tap on a comment row in the detail opens that single comment.
        clickRow(find(detail, "做工很好，穿着很舒服，支持中超！"));
        GoodsCommentDetailActivity one = next(detail, GoodsCommentDetailActivity.class);
        waitFor(() -> find(one, "做工很好，穿着很舒服，支持中超！") != null);
        assertNotNull(find(one, "做工很好，穿着很舒服，支持中超！"));
    }

    @Test
    public void aRecycledCommentRowShowsOnlyItsOwnStars() {
        GoodsDetailActivity detail = goodsDetail("1");
        waitFor(() -> find(detail, "尺码偏大，建议小一号购买。") != null);
        // the row of the five-star comment is bound again to the three-star one, in the comment list to the one-star one
        assertEquals(3, starsAfterRebinding(detail, "做工很好，穿着很舒服，支持中超！", "尺码偏大，建议小一号购买。"));

        detail.findViewById(R.id.rlGoodsPraise).performClick();
        GoodsDetailCommentActivity comments = next(detail, GoodsDetailCommentActivity.class);
        waitFor(() -> find(comments, "快递太慢了，等了一个星期。") != null);
        // The same check in the full comment list, where the newly bound comment has one star.
        assertEquals(1, starsAfterRebinding(comments, "做工很好，穿着很舒服，支持中超！", "快递太慢了，等了一个星期。"));
    }

    @Test
    public void theChosenSpecGoesIntoTheCart() {
        GoodsDetailSpecActivity spec = specOfGoodsOne();

        // The spec screen adds the chosen SKU and finishes.
        click(spec, R.id.tvAddToCart);
        waitFor(spec::isFinishing);
        assertEquals("商品添加成功", ShadowToast.getTextOfLatestToast());
        // Index 1, because the seeded cart of user 20001 already holds one item at index 0.
        assertEquals("101", cartItem("20001", 1).get("skuId").getAsString());
    }

    @Test
    public void aSizeWhoseNameIsPartOfAnotherPutsItsOwnSkuIntoTheCart() {
        // sizes XS and S: "S" is part of "XS", which comes first
        JsonObject goods = server.get().store().find("mallGoods", "goodsId", "1");
        // The first attribute's values and the first two SKUs are renamed, so the names "XS" and
        // "S" map to SKUs 101 and 102.
        JsonArray values = goods.getAsJsonArray("attrs").get(0).getAsJsonObject().getAsJsonArray("attr_value");
        values.get(0).getAsJsonObject().addProperty("attrValue", "XS");
        values.get(1).getAsJsonObject().addProperty("attrValue", "S");
        goods.getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("skuValue", "XS");
        goods.getAsJsonArray("skus").get(1).getAsJsonObject().addProperty("skuValue", "S");
        loginByPhone("13800138000", "csl2018");
        GoodsDetailActivity detail = goodsDetail("1");
        waitFor(() -> detail.findViewById(R.id.tvSpecification) != null);
        detail.findViewById(R.id.tvSpecification).performClick();
        GoodsDetailSpecActivity spec = next(detail, GoodsDetailSpecActivity.class);
        // find() matches the whole text, so "S" finds the S row and not the XS one.
        waitFor(() -> find(spec, "S") != null);

        clickRow(find(spec, "S"));
        // The S SKU's stock of 1 shows once it is chosen.
        assertEquals("库存 : 1", ((TextView) spec.findViewById(R.id.tvStock)).getText().toString());
        click(spec, R.id.tvAddToCart);
        waitFor(spec::isFinishing);
        // The added SKU must be 102, the one whose value is exactly "S".
        assertEquals("102", cartItem("20001", 1).get("skuId").getAsString());
    }

    @Test
    public void sharingGoodsThatDidNotLoadDoesNothing() {
        // Goods 999 is not in the store, so the detail never gets any goods data.
        GoodsDetailActivity detail = goodsDetail("999");
        waitFor(() -> server.get().lastRequest("mall/csl/goods/999") != null);
        ViewGroup options = detail.findViewById(R.id.llOptions);
        // The first option is the share; with nothing loaded it must not open the share dialog.
        options.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void theCartAndAddingToItAskAGuestToLogIn() {
        GoodsDetailActivity detail = goodsDetail("1");
        // A guest's tap on add-to-cart goes to LoginActivity.
        click(detail, R.id.tvAddToCart);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The cart button does the same.
        click(detail, R.id.tvShoppingCart);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCartSelectsAndDeletesItsItems() {
        // Adds a jersey line with cartItemId 5102 and SKU 101 to user 20001's seeded cart, so the
        // cart holds two kinds of goods.
        JsonObject jersey = new JsonObject();
        jersey.addProperty("cartItemId", 5102);
        jersey.addProperty("skuId", 101);
        jersey.addProperty("buyNum", 1);
        server.get().store().find("mallCarts", "userId", "20001").getAsJsonArray("cartItems").add(jersey);
        ShoppingCartActivity cart = cart();
        // Pay with nothing ticked only shows a toast.
        click(cart, R.id.tvPay);
        assertEquals("尚未勾选商品", ShadowToast.getTextOfLatestToast());

        // The toolbar's text option is found by its ActionItem drawable. After it, the pay
        // button's action goes through a confirm dialog and removes the ticked items.
        option(cart, ActionItem.class).performClick();
        // the scarf alone goes; the jersey stays in the list
        waitFor(() -> !cart.findViewById(R.id.recyclerView).isLayoutRequested());
        ((View) find(cart, "针织围巾，印有联赛标志").getParent()).findViewById(R.id.cbSelect).performClick();
        // pause() lets the throttled pay button accept this second tap.
        pause();
        click(cart, R.id.tvPay);
        confirmDialog();
        waitFor(() -> find(cart, "针织围巾，印有联赛标志") == null);
        assertNotNull(find(cart, "2018赛季中超联赛官方主场球衣"));
        // Only the jersey line, 5102, is left, now at index 0.
        assertEquals("5102", cartItem("20001", 0).get("cartItemId").getAsString());

        // Selecting all and confirming removes the last line, which leaves the empty-cart view and
        // an empty list on the server.
        click(cart, R.id.tvSelectAll);
        pause();
        click(cart, R.id.tvPay);
        confirmDialog();
        waitFor(() -> cart.findViewById(R.id.rlEmptyCart).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(cartItem("20001", 0));
    }

    @Test
    public void anOrderIsPlacedWithTheDefaultAddressAndShippingFee() {
        CheckStandActivity checkStand = placeOrder();
        // The cashier shows the total the server computed.
        assertEquals("¥128.0", ((TextView) checkStand.findViewById(R.id.tvPayment)).getText().toString());
        JsonObject order = order("UNPAY");
        // totalPrice is stored in cents: 12800 / 100 = 128.0, the amount the cashier shows.
        assertEquals(12800, order.get("totalPrice").getAsInt());
        // The order carries the user's seeded default address.
        assertEquals("世纪大道100号", order.getAsJsonObject("address").get("direction").getAsString());
        // Placing the order empties the cart on the server.
        assertNull(cartItem("20001", 0));
        // Placing the order takes stock: SKU 201 goes from 20 to 18, the 2 units the cart asks
        // for, which cancelling later gives back.
        assertEquals(18, sku201().get("storeNum").getAsInt());
    }

    @Test
    public void goodsShortOfStockStopTheCheckout() {
        // A stock of 1 is less than the 2 the cart asks for, so checkout stops with a shortage
        // toast naming the goods.
        sku201().addProperty("storeNum", 1);
        ShoppingCartActivity cart = cart();
        click(cart, R.id.tvSelectAll);
        click(cart, R.id.tvPay);
        waitFor(() -> "中超官方围巾库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("中超官方围巾库存不足", ShadowToast.getTextOfLatestToast());
        // No order form is started.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void aCancelledPaymentLeavesTheOrderUnpaidAndAConfirmedOneIsPaid() {
        CheckStandActivity checkStand = placeOrder();
        // The first payment, through rlWechatPay, comes back cancelled, and the order must stay
        // UNPAY.
        click(checkStand, R.id.rlWechatPay);
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("UNPAY", order("UNPAY").get("type").getAsString());

        // The next payment result is set to RESULT_CONFIRMING, which the app treats as paid.
        SsoPayManager.setNextResult(SsoPayManager.RESULT_CONFIRMING, null);
        clickRow(find(checkStand, "支付宝支付"));
        waitFor(checkStand::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The paid order moves from UNPAY to UNSHIP, and the cashier opens MyOrdersActivity and
        // finishes.
        assertNull(order("UNPAY"));
        assertNotNull(order("UNSHIP"));
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(checkStand).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAbandonedPaymentLeadsToTheUnpaidOrdersWhereTheOrderIsCancelled() {
        CheckStandActivity checkStand = placeOrder();
        // Back on the cashier asks whether to leave; the negative button leaves and opens the
        // order list.
        checkStand.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(checkStand).peekNextStartedActivity() != null);
        MyOrdersActivity orders = next(checkStand, MyOrdersActivity.class);
        waitFor(() -> find(orders, "中超官方围巾") != null);
        // Cancelling from the list closes the order (DEALCLOSE) and returns the 2 units, bringing
        // SKU 201 back to 20.
        visible(orders, R.id.btnCancelOrder).performClick();
        confirmDialog();
        waitFor(() -> order("DEALCLOSE") != null);
        assertNull(order("UNPAY"));
        assertEquals(20, sku201().get("storeNum").getAsInt());
    }

    @Test
    public void myOrdersConfirmReceiptDeleteAndCallService() {
        MyOrdersActivity orders = myOrders();
        waitFor(() -> orders.findViewById(R.id.btnCompleteOrder) != null);
        // Confirming receipt of seeded order 9001 moves it to UNRATE.
        visible(orders, R.id.btnCompleteOrder).performClick();
        confirmDialog();
        // the received order now offers deletion; it is the newest row
        waitFor(() -> all(orders.getWindow().getDecorView()).stream()
                .noneMatch(view -> view.getId() == R.id.btnCompleteOrder && view.isShown()));
        assertEquals("UNRATE", seededOrder("9001").get("type").getAsString());

        // The received order is now the newest row, so the first shown delete button belongs to
        // 9001.
        visible(orders, R.id.btnDeleteOrder).performClick();
        confirmDialog();
        waitFor(() -> seededOrder("9001") == null);
        assertNull(seededOrder("9001"));

        // The customer-service button, once its dialog is confirmed, starts an ACTION_DIAL intent.
        visible(orders, R.id.btnGetCustomerService).performClick();
        confirmDialog();
        assertEquals(Intent.ACTION_DIAL, shadowOf(orders).getNextStartedActivity().getAction());
    }

    @Test
    public void theShipmentOfAnOrderIsTracked() {
        MyOrdersActivity orders = myOrders();
        waitFor(() -> orders.findViewById(R.id.btnViewLogistics) != null);
        // The first shown logistics button opens the tracking screen for its order.
        visible(orders, R.id.btnViewLogistics).performClick();
        ViewLogisticsActivity logistics = next(orders, ViewLogisticsActivity.class);
        // Status and tracking number come from the server's logistics entry, and the route events
        // follow as list rows.
        waitFor(() -> "运输中".equals(((TextView) logistics.findViewById(R.id.tvLogisticsStatus)).getText().toString()));
        assertEquals("SF1234567890", ((TextView) logistics.findViewById(R.id.tvLogisticsNumber)).getText().toString());
        waitFor(() -> find(logistics, "【上海市】快件正在派送途中，派件员：李强") != null);
        assertNotNull(find(logistics, "【上海市】顺丰速运 已收取快件"));
    }

    @Test
    public void aReviewOfBoughtGoodsShowsAmongItsComments() throws Exception {
        EvaluateListActivity list = evaluateList().get();
        // evaluateList() has already tapped the first goods' review button, so the review screen
        // is waiting as a started-for-result intent.
        Intent toEvaluate = shadowOf(list).getNextStartedActivityForResult().intent;
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, toEvaluate).setup().get();

        ((EditText) evaluate.findViewById(R.id.etEvaluate)).setText("太短了");
        // "太短了" is 3 characters, under the 10 to 100 the screen accepts, so it is refused with a
        // toast.
        click(evaluate, R.id.btnSubmit);
        assertEquals("请填写10～100字的评价!", ShadowToast.getTextOfLatestToast());

        File photo = new File(evaluate.getCacheDir(), "jersey.png");
        // A copy of a served image in the cache dir stands as the photo to attach.
        Files.copy(new File(Store.DATA_DIR, "files/avatar-20001.png").toPath(), photo.toPath());
        // The read permission is granted up front, so the add button goes straight to the picker.
        shadowOf(evaluate.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(evaluate, R.id.ivSelectPhoto);
        ShadowActivity.IntentForResult picker = shadowOf(evaluate).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's result is fed back with one path under Matisse's result key.
        shadowOf(evaluate).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // 2 children: the chosen photo followed by the add button.
        waitFor(() -> ((ViewGroup) evaluate.findViewById(R.id.llSelectedPhotos)).getChildCount() == 2);

        ((EditText) evaluate.findViewById(R.id.etEvaluate)).setText("球衣质量很好，颜色正，尺码合适。");
        ((android.widget.RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
        pause();
        click(evaluate, R.id.btnSubmit);
        waitFor(evaluate::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The seeded order 9002 is marked RATED, and the newest comment holds one uploaded image.
        assertEquals("RATED", seededOrder("9002").get("type").getAsString());
        JsonArray comments = server.get().store().list("mallComments");
        assertEquals(1, comments.get(comments.size() - 1).getAsJsonObject().getAsJsonArray("images").size());
        GoodsDetailActivity detail = goodsDetail("1");
        waitFor(() -> find(detail, "球衣质量很好，颜色正，尺码合适。") != null);
        // Goods 1 now has 3 + 1 = 4 raters.
        assertTrue(((TextView) detail.findViewById(R.id.tvRatingAndNumber)).getText().toString().endsWith("4人评价过"));
    }

    @Test
    public void aRatingThatReturnsToARecreatedListMarksItsItem() {
        org.robolectric.android.controller.ActivityController<EvaluateListActivity> list = evaluateList();
        // The rating screen has been started for a result from the first instance.
        assertNotNull(shadowOf(list.get()).getNextStartedActivityForResult());

        // the list is recreated (rotation) while the rating screen is open
        list.recreate();
        // The result goes to the recreated instance, with request code 1 as the test passes it.
        // That instance must mark the item as rated.
        shadowOf(list.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        waitFor(() -> find(list.get(), "追加评价") != null);
        assertNotNull(find(list.get(), "追加评价"));
    }

    @Test
    public void aPhotoDeletedInTheViewerIsTheOneThatWasTapped() throws Exception {
        EvaluateListActivity list = evaluateList().get();
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Three files, a, b and c, are picked in one go.
        ArrayList<String> paths = photos(evaluate, "a.png", "b.png", "c.png");
        shadowOf(evaluate.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(evaluate, R.id.ivSelectPhoto);
        shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, paths));
        ViewGroup rows = evaluate.findViewById(R.id.llSelectedPhotos);
        // 4 children: the three photos and the add button.
        waitFor(() -> rows.getChildCount() == 4);

        // delete a.png by its icon, then open b.png and delete it in the viewer
        rows.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Once a.png is gone, b.png is the first row; tapping it opens the "photos" viewer at b.
        rows.getChildAt(0).findViewById(R.id.image).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPhotosFragment viewer = (ViewPhotosFragment) evaluate.getSupportFragmentManager().findFragmentByTag("photos");
        // The viewer's delete, once confirmed, has to remove b.png, the photo that was tapped.
        viewer.getDialog().findViewById(R.id.btnDelete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirmDialog();
        // Only c.png and the add button remain, and c.png is first.
        assertEquals(2, rows.getChildCount());
        assertEquals(paths.get(2), ((EvaluateActivity.PhotoEntry) rows.getChildAt(0).getTag()).path);
    }

    @Test
    public void photosPickedWithTheAddButtonJoinTheEarlierOnes() throws Exception {
        EvaluateListActivity list = evaluateList().get();
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ArrayList<String> paths = photos(evaluate, "a.png", "b.png");
        shadowOf(evaluate.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(evaluate, R.id.ivSelectPhoto);
        shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(paths.subList(0, 1))));
        ViewGroup rows = evaluate.findViewById(R.id.llSelectedPhotos);
        waitFor(() -> rows.getChildCount() == 2);

        // The add button is told apart from photo rows by its "tag_of_add_button" tag.
        View addButton = rows.findViewWithTag("tag_of_add_button");
        waitFor(() -> addButton.getWidth() > 0);   // its picture has loaded
        // A real touch through Touch, since the button only has a size once its picture has
        // loaded.
        Touch.tap(evaluate, addButton);
        shadowOf(evaluate).receiveResult(shadowOf(evaluate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(paths.subList(1, 2))));
        // b.png is added after a.png, and the add button stays last.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals(paths.get(0), ((EvaluateActivity.PhotoEntry) rows.getChildAt(0).getTag()).path);
        assertEquals(paths.get(1), ((EvaluateActivity.PhotoEntry) rows.getChildAt(1).getTag()).path);
        assertEquals("tag_of_add_button", rows.getChildAt(2).getTag());
    }

    @Test
    public void aReceiptConfirmedWhileNothingWasLeftToRateShowsInTheToRateTab() {
        seededOrder("9002").addProperty("type", "RATED");   // everything received is rated
        MyOrdersActivity orders = myOrders();
        Touch.tap(orders, find(orders, "待评价"));
        // The to-rate page is the fragment whose extra_order_type argument is OrderType.UNRATE.
        Fragment toRate = orders.getSupportFragmentManager().getFragments().stream().filter(page ->
                page.getArguments().get("extra_order_type") == OrderType.UNRATE).findFirst().get();
        // Its list is loaded once a shown btnViewGoods appears.
        waitFor(() -> all(toRate.getView()).stream().anyMatch(view -> view.getId() == R.id.btnViewGoods && view.isShown()));

        // From the to-receive tab, receipt of 9001 is confirmed, which makes it UNRATE on the
        // server.
        Touch.tap(orders, find(orders, "待收货"));
        visible(orders, R.id.btnCompleteOrder).performClick();
        confirmDialog();
        waitFor(() -> "UNRATE".equals(seededOrder("9001").get("type").getAsString()));
        Touch.tap(orders, find(orders, "待评价"));
        // Going back to the to-rate tab must show 9001's goods among its shown rows, not a list
        // left over from before.
        Condition listed = () -> all(toRate.getView()).stream().anyMatch(view -> view instanceof TextView
                && view.isShown() && "中超官方围巾".equals(((TextView) view).getText().toString()));
        waitFor(listed);
        assertTrue(listed.met());
    }

    @Test
    public void aCountOfTwoDigitsOverAStockOfFiveBecomesFive() {
        GoodsDetailSpecActivity spec = specOfGoodsOne();

        EditText count = spec.findViewById(R.id.etNumber);
        // 12 is over the stock of 5, so the field is reset to the stock on entry.
        count.setText("12");
        assertEquals("5", count.getText().toString());
    }

    /** Signed in, goods 1's detail → its spec screen, once the stock (5) shows. */
    private GoodsDetailSpecActivity specOfGoodsOne() {
        // Signed in so the add-to-cart on the spec screen reaches the user's cart.
        loginByPhone("13800138000", "csl2018");
        GoodsDetailActivity detail = goodsDetail("1");
        waitFor(() -> detail.findViewById(R.id.tvSpecification) != null);
        detail.findViewById(R.id.tvSpecification).performClick();
        GoodsDetailSpecActivity spec = next(detail, GoodsDetailSpecActivity.class);
        // Waits until the stock text contains 5, which means the spec data has been bound.
        waitFor(() -> ((TextView) spec.findViewById(R.id.tvStock)).getText().toString().contains("5"));
        return spec;
    }

    /** Cart → select all → pay → order form (address and fee) → confirm → the cashier. */
    private CheckStandActivity placeOrder() {
        ShoppingCartActivity cart = cart();
        // Select all, then pay, which opens the order form.
        click(cart, R.id.tvSelectAll);
        click(cart, R.id.tvPay);
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        GenerateOrderActivity form = next(cart, GenerateOrderActivity.class);
        // The form's final price is awaited first, since the address and shipping fee come on the
        // same load.
        waitFor(() -> ((TextView) form.findViewById(R.id.tvFinalPrice)).getText().toString().equals("实付款：¥128.00"));
        assertEquals("张伟", ((TextView) form.findViewById(R.id.tvName)).getText().toString());
        assertEquals("¥10.00(顺丰速运)", ((TextView) form.findViewById(R.id.tvShippingFee)).getText().toString());

        click(form, R.id.tvConfirm);
        // Confirming creates the order on the server; the form finishes and starts the cashier.
        waitFor(form::isFinishing);
        return next(form, CheckStandActivity.class);
    }

    private ShoppingCartActivity cart() {
        loginByPhone("13800138000", "csl2018");
        MallActivity mall = Robolectric.setupActivity(MallActivity.class);
        // The cart is opened from the mall toolbar option that shows a CountBadgeDrawable.
        option(mall, CountBadgeDrawable.class).performClick();
        ShoppingCartActivity cart = next(mall, ShoppingCartActivity.class);
        // Returns only after the seeded scarf line has been drawn.
        waitFor(() -> find(cart, "针织围巾，印有联赛标志") != null);
        return cart;
    }

    /** My orders → 评价 → the order's goods list, with the first goods' 评价 tapped. */
    private org.robolectric.android.controller.ActivityController<EvaluateListActivity> evaluateList() {
        MyOrdersActivity orders = myOrders();
        // The order list's review button shows only once its rows have loaded.
        waitFor(() -> orders.findViewById(R.id.btnEvaluate) != null);
        visible(orders, R.id.btnEvaluate).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(EvaluateListActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<EvaluateListActivity> list =
                Robolectric.buildActivity(EvaluateListActivity.class, intent).setup();
        // The goods list has its own review button per goods; the first one shown is tapped, and
        // that starts the rating screen for a result.
        waitFor(() -> list.get().findViewById(R.id.btnEvaluate) != null);
        click(list.get(), R.id.btnEvaluate);
        // Returns the controller so a test can recreate the list.
        return list;
    }

    private MyOrdersActivity myOrders() {
        loginByPhone("13800138000", "csl2018");
        // Built from an explicit intent with no extras.
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(app, MyOrdersActivity.class)).setup().get();
        waitFor(() -> find(orders, "中超官方围巾") != null);
        return orders;
    }

    /** As MallActivity opens it: the csl://goods/{id} link. */
    private GoodsDetailActivity goodsDetail(String goodsId) {
        MallActivity mall = Robolectric.setupActivity(MallActivity.class);
        // GoodsDetailActivity.start builds the intent; the test then builds the activity from that
        // intent itself.
        GoodsDetailActivity.start(mall, goodsId);
        Intent intent = shadowOf(mall).getNextStartedActivity();
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    private JsonObject cartItem(String userId, int index) {
        JsonObject cart = server.get().store().find("mallCarts", "userId", userId);
        // Returns null when the cart has no line at index, which is how tests check that a cart is
        // empty.
        return cart.getAsJsonArray("cartItems").size() > index
                ? cart.getAsJsonArray("cartItems").get(index).getAsJsonObject() : null;
    }

    private JsonObject order(String type) {
        for (JsonElement order : server.get().store().list("mallOrders")) {
            // Orders whose id starts with "900" are the seeded ones, so only orders placed during
            // the test are matched, by type.
            if (!order.getAsJsonObject().get("orderId").getAsString().startsWith("900")
                    && type.equals(order.getAsJsonObject().get("type").getAsString())) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject seededOrder(String orderId) {
        return server.get().store().find("mallOrders", "orderId", orderId);
    }

    private JsonObject sku201() {
        JsonObject goods = server.get().store().find("mallGoods", "goodsId", "2");
        // The first SKU of goods 2, the scarf; its storeNum shows the stock the orders take and
        // give back.
        return goods.getAsJsonArray("skus").get(0).getAsJsonObject();
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String badge(MallActivity mall) {
        try {
            // The drawable's text field is read by reflection; any reflection failure becomes an
            // assertion failure.
            Field text = CountBadgeDrawable.class.getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(((ImageView) option(mall, CountBadgeDrawable.class)).getDrawable());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A toolbar option (SlidingMenuActivity.addIconOption/addTextOption) by the drawable it shows. */
    private static View option(Activity activity, Class<?> drawable) {
        for (View view : all(activity.getWindow().getDecorView())) {
            // Matches the first ImageView, in breadth-first order, whose drawable is of the given
            // class; fails if there is none.
            if (view instanceof ImageView && drawable.isInstance(((ImageView) view).getDrawable())) {
                return view;
            }
        }
        throw new AssertionError("no option showing a " + drawable.getSimpleName());
    }

    /** Binds the list row that shows one text to the item of the row that shows another, as a scroll that recycles it does; returns the row's lit stars. */
    private static int starsAfterRebinding(Activity activity, String shown, String other) {
        View otherRow = find(activity, other);
        // Climbs from the other text to the row that sits directly in the RecyclerView.
        while (!(otherRow.getParent() instanceof RecyclerView)) {
            otherRow = (View) otherRow.getParent();
        }
        RecyclerView list = (RecyclerView) otherRow.getParent();
        RecyclerView.ViewHolder holder = null;
        // Finds the on-screen row holding the shown text; if several match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View view : all(list.getChildAt(i))) {
                if (view instanceof TextView && shown.equals(((TextView) view).getText().toString())) {
                    holder = list.getChildViewHolder(list.getChildAt(i));
                }
            }
        }
        // Binds that row's holder to the other row's adapter position, as recycling would.
        list.getAdapter().bindViewHolder(holder, list.getChildViewHolder(otherRow).getAdapterPosition());
        int lit = 0;
        for (int id : new int[] {R.id.ivStar0, R.id.ivStar1, R.id.ivStar2, R.id.ivStar3, R.id.ivStar4}) {
            ImageView star = holder.itemView.findViewById(id);
            // A star counts as lit when its drawable was created from img_stared; the sum runs 0
            // to 5.
            lit += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.img_stared ? 1 : 0;
        }
        return lit;
    }

    /** Taps the list row (or row part) that holds this text. */
    private static void clickRow(View view) {
        // Climbs from the view to the nearest ancestor that has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** As idleUntil, also letting the main looper's clock run, so layout passes and posted frames happen. */
    /** Pictures in the review screen's cache under the given names; their paths, in order. */
    private static ArrayList<String> photos(EvaluateActivity evaluate, String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File photo = new File(evaluate.getCacheDir(), name);
            // Each name is a copy of the same served image, so the files differ only by path.
            Files.copy(new File(Store.DATA_DIR, "files/avatar-20001.png").toPath(), photo.toPath());
            paths.add(photo.getPath());
        }
        return paths;
    }

    private static void waitFor(Condition condition) {
        long deadline = System.currentTimeMillis() + 10000;
        // Unlike StartJobsTest's version, it idles 50 ms before the first check, so at least one
        // round always runs. It also gives up quietly after 10 s of real time.
        do {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.met()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < deadline);
    }

    /** Lets a throttled button (RxView.clicks().throttleFirst) take a second tap. */
    private static void pause() {
        try {
            // Sleeps 2.1 s of real time rather than idling the looper, before the next tap on a
            // throttled button.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first shown view with this id (list rows repeat ids). */
    private static View visible(Activity activity, int id) {
        for (View view : all(activity.getWindow().getDecorView())) {
            // Rows repeat ids, so only a shown view counts; the first shown one found
            // breadth-first is taken.
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no shown view " + activity.getResources().getResourceEntryName(id));
    }

    /** The shown TextView whose text is exactly this, or null. */
    private static TextView find(Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView())) {
            // Matches the whole text exactly, and only on a shown TextView.
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }

    private static java.util.List<View> all(View root) {
        java.util.List<View> views = new java.util.ArrayList<>();
        views.add(root);
        // Breadth-first: children are added to the list as it is walked, so one pass over the
        // growing list covers the whole tree.
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    private static void click(Activity activity, int id) {
        // Uses findViewById, which takes the first view with the id whether or not it is shown.
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // As in StartJobsTest, the activity's queue first, then the application's. The screen
        // class is then checked, and the next activity is built from that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
