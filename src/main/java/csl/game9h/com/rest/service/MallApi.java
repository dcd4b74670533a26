/*
 * Declares the shop endpoints that Retrofit turns into HTTP calls: store and goods browsing with
 * specs and comments, cart edits and stock checks, shipping fee, orders, payment status and
 * logistics. Each method returns a cold RxJava Observable, so no request leaves until
 * subscription, and each new subscription sends it again. Paths are relative and resolve under the
 * base URL of the Retrofit instance that creates the interface. removeCartItems is declared with
 * @HTTP because Retrofit's @DELETE rejects a @Body parameter.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.mall.Cart;
import csl.game9h.com.model.mall.CartBadge;
import csl.game9h.com.model.mall.Logistics;
import csl.game9h.com.model.mall.Mall;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.mall.CartItem;
import csl.game9h.com.rest.entity.mall.Comment;
import csl.game9h.com.rest.entity.mall.Goods;
import csl.game9h.com.rest.entity.mall.Order;
import csl.game9h.com.rest.entity.mall.Pay;
import csl.game9h.com.rest.entity.mall.PaymentStatus;
import csl.game9h.com.rest.entity.mall.ShippingFee;
import csl.game9h.com.rest.entity.mall.Spec;
import csl.game9h.com.rest.req.PayReq;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MallApi {

    /**
     * A null timestamp drops the query parameter, so the store request then goes out bare; any
     * other value is sent as its string.
     */
    @GET(value = "mall/csl/store")
    Observable<Response<Mall>> getStore(@Query(value = "timestamp") String timestamp);

    @GET(value = "mall/csl/goods/{goodsID}")
    Observable<Response<Goods>> getGoods(@Path(value = "goodsID") String goodsID);

    @GET(value = "mall/csl/goods/{goodsID}/skus")
    Observable<Response<Spec>> getSpecs(@Path(value = "goodsID") String goodsID);

    /**
     * getComments and getCommentsSince hit the same path; this one sends only type, and a null
     * commentType omits it.
     */
    @GET(value = "mall/csl/goods/{goodsID}/comments")
    Observable<Response<List<Comment>>> getComments(@Path(value = "goodsID") String goodsID,
                                           @Query(value = "type") String commentType);

    /**
     * timeStamp is a primitive long, so it is always sent, written in decimal; for example, 1500
     * becomes timestamp=1500.
     */
    @GET(value = "mall/csl/goods/{goodsID}/comments")
    Observable<Response<List<Comment>>> getCommentsSince(@Path(value = "goodsID") String goodsID,
                                           @Query(value = "type") String commentType,
                                           @Query(value = "timestamp") long timeStamp);

    /**
     * commentID fills its path segment. Path values are URL-encoded, and a null one
     * fails when the request is built.
     */
    @GET(value = "mall/csl/goods/{goodsID}/comments/{commentID}")
    Observable<Response<Comment>> getComment(@Path(value = "goodsID") String goodsID,
                                    @Path(value = "commentID") String commentID);

    /**
     * The map is encoded by the converter configured on Retrofit, its keys becoming the field
     * names; the reply is read only as a raw Response.
     */
    @POST(value = "mall/csl/carts")
    Observable<Response> addToCart(@Body Map<String, String> paramsMap);

    // DELETE with a request body
    @HTTP(method = "DELETE", path = "mall/csl/carts/{cartID}", hasBody = true)
    Observable<Response> removeCartItems(@Path(value = "cartID") String cartID, @Body ArrayList<Long> cartItemIDs);

    /**
     * Declaring ArrayList rather than List means callers must pass that concrete class; the whole
     * list goes out as the PUT body.
     */
    @PUT(value = "mall/csl/carts/{cartId}")
    Observable<Response> updateCart(@Path(value = "cartId") String cartId,
                              @Body ArrayList<CartItem> cartList);

    @GET(value = "mall/csl/users/{userId}/carts")
    Observable<Response<Cart>> getUserCart(@Path(value = "userId") String userId);

    /**
     * Posts the same CartItem list shape that updateCart sends, and the reply carries no typed
     * payload.
     */
    @POST(value = "mall/csl/carts/check_stock")
    Observable<Response> checkStock(@Body ArrayList<CartItem> list);

    @GET(value = "mall/csl/users/{userId}/carts/badge")
    Observable<Response<CartBadge>> getCartBadge(@Path(value = "userId") String userId);

    @POST(value = "mall/csl/shipping-fee")
    Observable<Response<ShippingFee>> getShippingFee(@Body Map<String ,Object> body);

    @POST(value = "mall/csl/orders/get_latest_cart_items")
    Observable<Response<List<CartItem>>> getLatestCartItems(@Body List<CartItem> items);

    @POST(value = "mall/csl/orders/{orderId}/pay")
    Observable<Response<Pay>> pay(@Path(value = "orderId") String orderId, @Body PayReq payReq);

    /**
     * payId is sent under the query name pay_type and is omitted when null; re-subscribing the
     * returned Observable queries the status again.
     */
    @GET(value = "mall/csl/orders/{orderId}/get_pay_status")
    Observable<Response<PaymentStatus>> getPaymentStatus(@Path(value = "orderId") String orderId, @Query( value = "pay_type") String payId);

    @POST(value = "mall/csl/orders/{orderId}/comment")
    Observable<Response> postOrderComment(@Path(value = "orderId") String orderId, @Body Map comments);

    @GET(value = "mall/csl/users/{userId}/orders")
    Observable<Response<List<Order>>> getUserOrders(@Path(value = "userId") String userId,
                                       @Query(value = "type") String orderType,
                                       @Query(value = "timestamp") String timestamp);

    @POST(value = "mall/csl/users/{userId}/orders")
    Observable<Response<Order>> createOrder(@Path(value = "userId") String userId, @Body Map<String, Object> body);

    /**
     * Any object the converter can encode works as cancelParam, but a null body makes Retrofit
     * throw when the request is built; confirmReceived follows the same rule.
     */
    @PUT(value = "mall/csl/orders/{orderId}/cancel")
    Observable<Response> cancelOrder(@Path(value = "orderId") String orderId, @Body Object cancelParam);

    @DELETE(value = "mall/csl/orders/{orderId}")
    Observable<Response> deleteOrder(@Path(value = "orderId") String orderId);

    @PUT(value = "mall/csl/orders/{orderId}/received")
    Observable<Response> confirmReceived(@Path(value = "orderId") String orderId, @Body Object param);

    @GET(value = "mall/csl/orders/{orderId}/logistics")
    Observable<Response<Logistics>> getLogistics(@Path(value = "orderId") String orderId);

}
