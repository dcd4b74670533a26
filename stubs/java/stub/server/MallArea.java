// Part of the stand-in backend: the mall (MallApi: store, goods, comments, carts, orders, payment, logistics).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * stubs/data/mall.json: "mallSlides", "mallGoods" (each with its "attrs" and "skus", prices in
 * cents and "…Show" in yuan), "mallComments", "mallCarts" and "mallOrders" (their items are
 * {cartItemId, skuId, buyNum}, sent out as the app's CartItem), "mallShipping" (fee in cents, free
 * from a goods price). Addresses are AccountArea's "shippingAddresses". An order goes UNPAY → (paid) UNSHIP →
 * UNRECV (seeded: shipping is the merchant's) → (received) UNRATE → (all rated) RATED; cancelled
 * or overdue it is DEALCLOSE and its stock comes back.
 */
final class MallArea implements Area {

    static final int PAGE_ROWS = 10;
    static final long PAY_MINUTES = 30;
    static final String PRICE_CHANGED = "3000";

    @Override
    public void register(Routes routes, Store store) {
        routes.get("mall/csl/store", call -> {
            JsonArray goods = new JsonArray();
            synchronized (store) {
                for (JsonElement item : Store.pageByTimestamp(store.list("mallGoods"), "createTime", "history",
                        call.query("timestamp"), PAGE_ROWS)) {
                    goods.add(goodsSummary(item.getAsJsonObject()));
                }
            }
            JsonObject slides = new JsonObject();
            slides.add("slides", store.list("mallSlides"));
            JsonObject page = new JsonObject();
            page.add("data", goods);
            JsonObject mall = new JsonObject();
            mall.add("store", slides);
            mall.add("goods", page);
            return Envelope.ok(mall);
        });

        routes.get("mall/csl/goods/{goodsId}", call -> {
            JsonObject goods = store.find("mallGoods", "goodsId", call.param("goodsId"));
            if (goods == null) {
                return Envelope.fail("商品不存在");
            }
            JsonObject detail = goodsSummary(goods);
            detail.add("goodsSlide", goods.get("goodsSlide"));
            synchronized (store) {
                JsonArray all = comments(store, call.param("goodsId"), "0");
                detail.addProperty("totalCommentsNum", all.size());
                detail.addProperty("goodCommentsNum", comments(store, call.param("goodsId"), "1").size());
                detail.addProperty("normalCommentsNum", comments(store, call.param("goodsId"), "2").size());
                detail.addProperty("badCommentsNum", comments(store, call.param("goodsId"), "3").size());
                detail.addProperty("picCommentsNum", comments(store, call.param("goodsId"), "4").size());
                detail.add("comments", Store.pageByTimestamp(all, "createTime", "history", null, 2));
            }
            return Envelope.ok(detail);
        });

        routes.get("mall/csl/goods/{goodsId}/skus", call -> {
            JsonObject goods = store.find("mallGoods", "goodsId", call.param("goodsId"));
            if (goods == null) {
                return Envelope.fail("商品不存在");
            }
            JsonArray values = new JsonArray();
            for (JsonElement sku : goods.getAsJsonArray("skus")) {
                JsonObject value = sku.getAsJsonObject().deepCopy();
                value.addProperty("goodsId", call.param("goodsId"));
                values.add(value);
            }
            JsonObject spec = new JsonObject();
            spec.add("attrs", goods.get("attrs"));
            spec.add("skuValues", values);
            return Envelope.ok(spec);
        });

        // type: 0 all, 1 good (4-5 stars), 2 middle (3), 3 bad (1-2), 4 with pictures; newest first,
        // a timestamp gives those older than it
        routes.get("mall/csl/goods/{goodsId}/comments", call -> {
            synchronized (store) {
                return Envelope.ok(Store.pageByTimestamp(comments(store, call.param("goodsId"), call.query("type")),
                        "createTime", "history", call.query("timestamp"), PAGE_ROWS));
            }
        });

        routes.get("mall/csl/goods/{goodsId}/comments/{commentId}", call -> {
            JsonObject comment = store.find("mallComments", "commentId", call.param("commentId"));
            return comment == null || !call.param("goodsId").equals(text(comment, "goodsId"))
                    ? Envelope.fail("评论不存在") : Envelope.ok(comment);
        });

        routes.get("mall/csl/users/{userId}/carts/badge", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            JsonObject badge = new JsonObject();
            synchronized (store) {
                badge.addProperty("badge", cart(store, call.param("userId")).getAsJsonArray("cartItems").size());
            }
            return Envelope.ok(badge);
        });

        routes.get("mall/csl/users/{userId}/carts", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonObject cart = cart(store, call.param("userId"));
                JsonObject reply = new JsonObject();
                reply.add("cartId", cart.get("cartId"));
                reply.add("userId", cart.get("userId"));
                reply.add("cartItems", cartItems(store, cart.getAsJsonArray("cartItems")));
                return Envelope.ok(reply);
            }
        });

        routes.post("mall/csl/carts", call -> {
            JsonObject body = call.json();
            JsonObject denied = store.denyUnlessOwner(call, text(body, "userId"));
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonObject sku = sku(store, text(body, "skuId"));
                int buyNum = number(body, "buyNum");
                if (sku == null || buyNum < 1) {
                    return Envelope.fail("请选择商品规格和数量");
                }
                JsonArray items = cart(store, text(body, "userId")).getAsJsonArray("cartItems");
                JsonObject item = Store.find(items, "skuId", text(sku, "skuId"));
                int inCart = item == null ? 0 : number(item, "buyNum");
                if (inCart + buyNum > number(sku, "storeNum")) {
                    return Envelope.fail("该规格商品库存不足");
                }
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("cartItemId", Long.parseLong(store.nextId()));
                    item.addProperty("skuId", Long.parseLong(text(sku, "skuId")));
                    items.add(item);
                }
                item.addProperty("buyNum", inCart + buyNum);
            }
            return Envelope.ok(null);
        });

        // the quantities the cart screen shows, by cartItemId
        routes.put("mall/csl/carts/{cartId}", call -> {
            synchronized (store) {
                JsonObject cart = store.find("mallCarts", "cartId", call.param("cartId"));
                JsonObject denied = store.denyUnlessOwner(call, cart == null ? null : text(cart, "userId"));
                if (denied != null) {
                    return denied;
                }
                for (JsonElement sent : StubServer.GSON.fromJson(call.bodyText(), JsonArray.class)) {
                    JsonObject item = Store.find(cart.getAsJsonArray("cartItems"), "cartItemId",
                            text(sent.getAsJsonObject(), "cartItemId"));
                    if (item != null && number(sent.getAsJsonObject(), "buyNum") > 0) {
                        item.addProperty("buyNum", number(sent.getAsJsonObject(), "buyNum"));
                    }
                }
            }
            return Envelope.ok(null);
        });

        // body: the cartItemIds to remove
        routes.delete("mall/csl/carts/{cartId}", call -> {
            synchronized (store) {
                JsonObject cart = store.find("mallCarts", "cartId", call.param("cartId"));
                JsonObject denied = store.denyUnlessOwner(call, cart == null ? null : text(cart, "userId"));
                if (denied != null) {
                    return denied;
                }
                for (JsonElement id : StubServer.GSON.fromJson(call.bodyText(), JsonArray.class)) {
                    JsonObject item = Store.find(cart.getAsJsonArray("cartItems"), "cartItemId", id.getAsString());
                    if (item != null) {
                        cart.getAsJsonArray("cartItems").remove(item);
                    }
                }
            }
            return Envelope.ok(null);
        });

        routes.post("mall/csl/carts/check_stock", call -> {
            if (store.userIdOf(call) == null) {
                return Envelope.fail("登录已失效，请重新登录", Envelope.TOKEN_INVALID);
            }
            synchronized (store) {
                String shortage = shortOfStock(store, StubServer.GSON.fromJson(call.bodyText(), JsonArray.class));
                return shortage == null ? Envelope.ok(null) : Envelope.fail(shortage);
            }
        });

        routes.post("mall/csl/orders/get_latest_cart_items", call -> {
            synchronized (store) {
                return Envelope.ok(cartItems(store, StubServer.GSON.fromJson(call.bodyText(), JsonArray.class)));
            }
        });

        routes.post("mall/csl/shipping-fee", call -> {
            JsonObject body = call.json();
            synchronized (store) {
                JsonObject address = store.find("shippingAddresses", "addressId", text(body, "addressId"));
                if (address == null || !text(address, "userId").equals(store.userIdOf(call))) {
                    return Envelope.fail("请您填写收货地址");
                }
                JsonObject fee = new JsonObject();
                long postage = postage(store, cartItems(store, body.getAsJsonArray("cartItems")));
                fee.add("shippingCompany", store.object("mallShipping").get("shippingCompany"));
                fee.addProperty("shippingFee", postage);
                fee.addProperty("shippingFeeShow", postage / 100.0);
                return Envelope.ok(fee);
            }
        });

        routes.post("mall/csl/users/{userId}/orders", call -> {
            String userId = call.param("userId");
            JsonObject denied = store.denyUnlessOwner(call, userId);
            if (denied != null) {
                return denied;
            }
            JsonObject body = call.json();
            synchronized (store) {
                JsonArray items = body.has("cartItems") ? cartItems(store, body.getAsJsonArray("cartItems")) : new JsonArray();
                if (items.size() == 0) {
                    return Envelope.fail("请选择商品");
                }
                long goodsPrice = 0;
                boolean virtualOnly = true;
                StringBuilder description = new StringBuilder();
                for (JsonElement element : items) {
                    JsonObject item = element.getAsJsonObject();
                    goodsPrice += number(item, "salesPrice") * (long) number(item, "buyNum");
                    virtualOnly &= item.get("virtual").getAsBoolean();
                    description.append(description.length() == 0 ? "" : "、").append(text(item.getAsJsonObject("goods"), "goodsName"));
                }
                if (Math.round(body.get("goodsPrice").getAsDouble()) != goodsPrice) {
                    return Envelope.fail("商品价格已变更", Integer.parseInt(PRICE_CHANGED));
                }
                JsonObject address = virtualOnly ? null : store.find("shippingAddresses", "addressId", text(body, "addressId"));
                if (!virtualOnly && (address == null || !userId.equals(text(address, "userId")))) {
                    return Envelope.fail("请您填写收货地址");
                }
                long postage = virtualOnly ? 0 : postage(store, items);
                if (Math.round(body.get("postage").getAsDouble()) != postage) {
                    return Envelope.fail("邮费已变更，请重新提交订单");
                }
                String shortage = shortOfStock(store, items);
                if (shortage != null) {
                    return Envelope.fail(shortage);
                }
                JsonObject order = new JsonObject();
                long now = System.currentTimeMillis();
                order.addProperty("orderId", store.nextId());
                order.addProperty("orderSN", "CSL" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(now)) + store.nextId());
                order.addProperty("userId", userId);
                order.addProperty("type", "UNPAY");
                order.addProperty("createTime", String.valueOf(now));
                order.addProperty("createTimeShow", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)));
                order.addProperty("overdueTime", now + PAY_MINUTES * 60000);
                order.addProperty("description", description.toString());
                order.addProperty("goodsPrice", goodsPrice);
                order.addProperty("goodsPriceShow", goodsPrice / 100.0);
                order.addProperty("postage", postage);
                order.addProperty("postageShow", postage / 100.0);
                order.addProperty("totalPrice", goodsPrice + postage);
                order.addProperty("totalPriceShow", (goodsPrice + postage) / 100.0);
                order.add("address", address == null ? null : address.deepCopy());
                JsonArray kept = new JsonArray();
                JsonArray cartItems = cart(store, userId).getAsJsonArray("cartItems");
                for (JsonElement element : items) {
                    JsonObject item = element.getAsJsonObject();
                    JsonObject sku = sku(store, text(item, "skuId"));
                    sku.addProperty("storeNum", number(sku, "storeNum") - number(item, "buyNum"));
                    JsonObject line = new JsonObject();
                    line.addProperty("cartItemId", Long.parseLong(store.nextId()));
                    line.add("skuId", item.get("skuId"));
                    line.add("buyNum", item.get("buyNum"));
                    kept.add(line);
                    JsonObject inCart = Store.find(cartItems, "skuId", text(item, "skuId"));
                    if (inCart != null) {
                        cartItems.remove(inCart);
                    }
                }
                order.add("items", kept);
                store.list("mallOrders").add(order);
                return Envelope.ok(order(store, order));
            }
        });

        routes.get("mall/csl/users/{userId}/orders", call -> {
            JsonObject denied = store.denyUnlessOwner(call, call.param("userId"));
            if (denied != null) {
                return denied;
            }
            String type = call.query("type") == null || call.query("type").isEmpty() ? "ALL" : call.query("type");
            synchronized (store) {
                JsonArray mine = new JsonArray();
                for (JsonElement element : store.list("mallOrders")) {
                    JsonObject order = element.getAsJsonObject();
                    expire(store, order);
                    if (call.param("userId").equals(text(order, "userId"))
                            && ("ALL".equals(type) || type.equals(text(order, "type")))) {
                        mine.add(order);
                    }
                }
                JsonArray page = new JsonArray();
                for (JsonElement order : Store.pageByTimestamp(mine, "createTime", "history", call.query("timestamp"), PAGE_ROWS)) {
                    page.add(order(store, order.getAsJsonObject()));
                }
                return Envelope.ok(page);
            }
        });

        routes.put("mall/csl/orders/{orderId}/cancel", call -> change(store, call, "UNPAY", "该订单不能取消", order -> close(store, order)));
        routes.put("mall/csl/orders/{orderId}/received", call -> change(store, call, "UNRECV", "该订单尚未发货",
                order -> order.addProperty("type", "UNRATE")));
        routes.delete("mall/csl/orders/{orderId}", call -> change(store, call, "UNRATE RATED DEALCLOSE", "该订单尚未完成，不能删除",
                order -> store.list("mallOrders").remove(order)));

        routes.get("mall/csl/orders/{orderId}/logistics", call -> {
            JsonObject order = store.find("mallOrders", "orderId", call.param("orderId"));
            JsonObject denied = store.denyUnlessOwner(call, order == null ? null : text(order, "userId"));
            if (denied != null) {
                return denied;
            }
            return order.has("logistics") ? Envelope.ok(order.get("logistics")) : Envelope.fail("暂无物流信息");
        });

        // the payment hand-off data; the provider's answer comes back to notify_url
        routes.post("mall/csl/orders/{orderId}/pay", call -> {
            JsonObject body = call.json();
            synchronized (store) {
                JsonObject order = store.find("mallOrders", "orderId", call.param("orderId"));
                JsonObject denied = store.denyUnlessOwner(call, order == null ? null : text(order, "userId"));
                if (denied != null) {
                    return denied;
                }
                expire(store, order);
                if (!"UNPAY".equals(text(order, "type"))) {
                    return Envelope.fail("订单已失效");
                }
                String type = text(body, "type");
                if (!"wechat".equals(type) && !"alipay".equals(type)) {
                    return Envelope.fail("不支持的支付方式");
                }
                if (!text(order, "orderSN").equals(text(body, "orderSN"))
                        || Math.round(body.get("totalPrice").getAsDouble()) != number(order, "totalPrice")) {
                    return Envelope.fail("订单信息出错");
                }
                String tradeNo = store.nextId();
                JsonObject payment = new JsonObject();
                payment.addProperty("tradeNo", tradeNo);
                payment.addProperty("type", type);
                payment.addProperty("paid", false);
                order.add("payment", payment);
                JsonObject pay = new JsonObject();
                pay.addProperty("notify_url", "http://" + call.header("Host") + "/mall/csl/pay/notify");
                pay.addProperty("out_trade_no", tradeNo);
                pay.addProperty("total_fee", String.valueOf(number(order, "totalPrice") / 100.0));
                pay.addProperty("subject", text(order, "description"));
                // A WeChat Pay app request also carries appid, partnerid and a sign, and its
                // noncestr is a random string; this stub sends none of those three and reuses the
                // trade number as both prepayid and noncestr.
                if ("wechat".equals(type)) {
                    pay.addProperty("prepayid", tradeNo);
                    pay.addProperty("noncestr", tradeNo);
                    pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    pay.addProperty("package", "Sign=WXPay");
                } else {
                    pay.addProperty("payment_type", "1");
                    pay.addProperty("it_b_pay", PAY_MINUTES + "m");
                }
                return Envelope.ok(pay);
            }
        });

        // the payment provider's notice (sent by the payment hand-off's stand-in when it reports paid)
        routes.post("mall/csl/pay/notify", call -> {
            String tradeNo = text(call.json(), "out_trade_no");
            synchronized (store) {
                for (JsonElement element : store.list("mallOrders")) {
                    JsonObject order = element.getAsJsonObject();
                    JsonObject payment = order.getAsJsonObject("payment");
                    if (payment != null && tradeNo.equals(text(payment, "tradeNo")) && "UNPAY".equals(text(order, "type"))) {
                        payment.addProperty("paid", true);
                        order.addProperty("type", "UNSHIP");
                        return Envelope.ok(null);
                    }
                }
            }
            return Envelope.fail("no such trade");
        });

        routes.get("mall/csl/orders/{orderId}/get_pay_status", call -> {
            JsonObject order = store.find("mallOrders", "orderId", call.param("orderId"));
            JsonObject denied = store.denyUnlessOwner(call, order == null ? null : text(order, "userId"));
            if (denied != null) {
                return denied;
            }
            synchronized (store) {
                JsonObject payment = order.getAsJsonObject("payment");
                boolean paid = payment != null && payment.get("paid").getAsBoolean()
                        && text(payment, "type").equals(call.query("pay_type"));
                JsonObject status = new JsonObject();
                status.addProperty("paymentStatus", paid ? 1 : 0);
                return paid ? Envelope.ok(status) : Envelope.fail("订单尚未支付");
            }
        });

        routes.post("mall/csl/orders/{orderId}/comment", call -> {
            JsonObject body = call.json();
            synchronized (store) {
                JsonObject order = store.find("mallOrders", "orderId", call.param("orderId"));
                JsonObject denied = store.denyUnlessOwner(call, order == null ? null : text(order, "userId"));
                if (denied != null) {
                    return denied;
                }
                JsonObject line = Store.find(order.getAsJsonArray("items"), "skuId", text(body, "skuId"));
                if (!"UNRATE RATED".contains(text(order, "type")) || line == null) {
                    return Envelope.fail("该订单不能评价");
                }
                String content = text(body, "content");
                int rate = number(body, "rate");
                if (content.length() < 10 || content.length() > 100 || rate < 1 || rate > 5) {
                    return Envelope.fail("请填写10～100字的评价");
                }
                long now = System.currentTimeMillis();
                JsonObject comment = new JsonObject();
                comment.addProperty("commentId", store.nextId());
                comment.addProperty("goodsId", text(body, "goodsId"));
                comment.addProperty("skuId", text(body, "skuId"));
                comment.addProperty("userId", text(body, "userId"));
                comment.add("userNickName", body.get("userNickName"));
                comment.add("userImageUrl", body.get("userImageUrl"));
                comment.addProperty("rate", rate);
                comment.addProperty("content", content);
                comment.add("images", body.has("images") ? body.get("images") : new JsonArray());
                comment.add("skuPropertyShow", skuAttrs(store, text(body, "skuId")));
                comment.addProperty("createTime", now);
                comment.addProperty("commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)));
                comment.addProperty("commentTimeShow", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(now)));
                comment.addProperty("purchaseTimeShow", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                        .format(new Date(Long.parseLong(text(order, "createTime")))));
                store.list("mallComments").add(comment);
                line.addProperty("itemType", "rated");
                boolean allRated = true;
                for (JsonElement item : order.getAsJsonArray("items")) {
                    allRated &= "rated".equals(text(item.getAsJsonObject(), "itemType"));
                }
                if (allRated) {
                    order.addProperty("type", "RATED");
                }
            }
            return Envelope.ok(null);
        });
    }

    private interface Change {
        void apply(JsonObject order);
    }

    /** An order action allowed only from the given states (space-separated). */
    private static Object change(Store store, Call call, String from, String refused, Change change) {
        synchronized (store) {
            JsonObject order = store.find("mallOrders", "orderId", call.param("orderId"));
            JsonObject denied = store.denyUnlessOwner(call, order == null ? null : text(order, "userId"));
            if (denied != null) {
                return denied;
            }
            expire(store, order);
            if (!from.contains(text(order, "type"))) {
                return Envelope.fail(refused);
            }
            change.apply(order);
        }
        return Envelope.ok(null);
    }

    /** An unpaid order past its time is closed. */
    private static void expire(Store store, JsonObject order) {
        if ("UNPAY".equals(text(order, "type")) && order.get("overdueTime").getAsLong() <= System.currentTimeMillis()) {
            close(store, order);
        }
    }

    /** Closes an order and gives its stock back. */
    private static void close(Store store, JsonObject order) {
        order.addProperty("type", "DEALCLOSE");
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject sku = sku(store, text(element.getAsJsonObject(), "skuId"));
            sku.addProperty("storeNum", number(sku, "storeNum") + number(element.getAsJsonObject(), "buyNum"));
        }
    }

    /** The order as the app reads it: its items as CartItems under "goodsArray". */
    private static JsonObject order(Store store, JsonObject order) {
        JsonObject out = order.deepCopy();
        out.remove("items");
        out.remove("logistics");
        out.remove("payment");
        out.add("goodsArray", cartItems(store, order.getAsJsonArray("items")));
        return out;
    }

    /** The message for the first item short of stock, or null. */
    private static String shortOfStock(Store store, JsonArray items) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject sku = sku(store, text(item, "skuId"));
            if (sku == null || number(sku, "storeNum") < number(item, "buyNum")) {
                JsonObject goods = sku == null ? null : goodsOfSku(store, text(sku, "skuId"));
                return (goods == null ? "商品" : text(goods, "goodsName")) + "库存不足";
            }
        }
        return null;
    }

    private static long postage(Store store, JsonArray items) {
        JsonObject shipping = store.object("mallShipping");
        long goodsPrice = 0;
        boolean virtualOnly = true;
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            goodsPrice += number(item, "salesPrice") * (long) number(item, "buyNum");
            virtualOnly &= item.get("virtual").getAsBoolean();
        }
        return virtualOnly || goodsPrice >= number(shipping, "freeFrom") ? 0 : number(shipping, "shippingFee");
    }

    /** Items ({cartItemId, skuId, buyNum, itemType}) as the app's CartItems, with today's goods, price and stock. */
    private static JsonArray cartItems(Store store, JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject sku = sku(store, text(item, "skuId"));
            if (sku == null) {
                continue;
            }
            JsonObject goods = goodsOfSku(store, text(sku, "skuId"));
            JsonObject summary = goodsSummary(goods);
            summary.add("skuAttrs", skuAttrs(store, text(sku, "skuId")));
            JsonObject cartItem = new JsonObject();
            cartItem.add("goods", summary);
            cartItem.add("salesPrice", sku.get("salesPrice"));
            cartItem.add("salesPriceShow", sku.get("salesPriceShow"));
            cartItem.add("virtual", goods.get("virtual"));
            cartItem.addProperty("state", number(sku, "storeNum") > 0);
            for (String key : new String[] {"cartItemId", "skuId", "buyNum", "itemType"}) {
                if (item.has(key)) {
                    cartItem.add(key, item.get(key));
                }
            }
            out.add(cartItem);
        }
        return out;
    }

    private static JsonObject goodsSummary(JsonObject goods) {
        JsonObject summary = new JsonObject();
        for (String key : new String[] {"goodsId", "goodsName", "goodsIntro", "virtual", "showPriceShow",
                "salesPriceShow", "createTime", "mainPicUrl", "infoUrl", "specUrl"}) {
            summary.add(key, goods.get(key));
        }
        return summary;
    }

    /** The chosen values of a sku as [{attrName, attrValue}] ("M|红色" against the goods' attrs). */
    private static JsonArray skuAttrs(Store store, String skuId) {
        JsonObject goods = goodsOfSku(store, skuId);
        String[] values = text(sku(store, skuId), "skuValue").split("\\|");
        JsonArray attrs = new JsonArray();
        JsonArray names = goods.getAsJsonArray("attrs");
        for (int i = 0; i < values.length && i < names.size(); i++) {
            JsonObject attr = new JsonObject();
            attr.add("attrName", names.get(i).getAsJsonObject().get("attr_name"));
            attr.addProperty("attrValue", values[i]);
            attrs.add(attr);
        }
        return attrs;
    }

    private static JsonObject sku(Store store, String skuId) {
        JsonObject goods = goodsOfSku(store, skuId);
        return goods == null ? null : Store.find(goods.getAsJsonArray("skus"), "skuId", skuId);
    }

    private static JsonObject goodsOfSku(Store store, String skuId) {
        for (JsonElement goods : store.list("mallGoods")) {
            if (Store.find(goods.getAsJsonObject().getAsJsonArray("skus"), "skuId", skuId) != null) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's cart, made empty on first use. */
    private static JsonObject cart(Store store, String userId) {
        JsonObject cart = store.find("mallCarts", "userId", userId);
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("cartId", store.nextId());
            cart.addProperty("userId", userId);
            cart.add("cartItems", new JsonArray());
            store.list("mallCarts").add(cart);
        }
        return cart;
    }

    private static JsonArray comments(Store store, String goodsId, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement element : store.list("mallComments")) {
            JsonObject comment = element.getAsJsonObject();
            int rate = number(comment, "rate");
            boolean take = "1".equals(type) ? rate >= 4 : "2".equals(type) ? rate == 3 : "3".equals(type) ? rate <= 2
                    : !"4".equals(type) || comment.getAsJsonArray("images").size() > 0;
            if (goodsId.equals(text(comment, "goodsId")) && take) {
                out.add(comment);
            }
        }
        return out;
    }

    private static int number(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    private static String text(JsonObject object, String key) {
        return UserArea.text(object, key);
    }
}
