/*
 * Declares the account endpoints for Retrofit: login, registration and phone binding, check-ins,
 * follows and club or match stars, messages and read markers, tasks, medals and badge items,
 * feedback and shipping addresses. Many calls key on a userId path segment and decode into the
 * shared Response envelope; getFollowingClubs, getMatchStars and getSignIns decode bare. signIn
 * wraps the envelope in Retrofit's own Response, so headers and status stay readable and a non-2xx
 * reply arrives as a value instead of an Observable error. Both login variants post to user/logins
 * with the equipmentnum header, which Retrofit skips when null, while loginByToken sends it as a
 * query.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.circle.TopicsWrap;
import csl.game9h.com.model.club.Club;
import csl.game9h.com.model.club.FollowingClubs;
import csl.game9h.com.model.match.MatchListEntity;
import csl.game9h.com.model.user.CommentOrAtMeMessage;
import csl.game9h.com.model.user.Follows;
import csl.game9h.com.model.user.MySignInsWrapper;
import csl.game9h.com.model.user.SignIn;
import csl.game9h.com.model.user.SignRank;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.user.Bill;
import csl.game9h.com.rest.entity.user.Exp;
import csl.game9h.com.rest.entity.user.FeedbackData;
import csl.game9h.com.rest.entity.user.FollowResult;
import csl.game9h.com.rest.entity.user.LoginInfo;
import csl.game9h.com.rest.entity.user.ShippingAddress;
import csl.game9h.com.rest.entity.user.SystemMessage;
import csl.game9h.com.rest.entity.user.UnreadMessage;
import csl.game9h.com.rest.entity.user.UnreadMessages;
import csl.game9h.com.rest.entity.user.User;
import csl.game9h.com.rest.entity.user.UserLevel;
import csl.game9h.com.rest.entity.user.UserMedalData;
import csl.game9h.com.rest.entity.user.UserProp;
import csl.game9h.com.rest.entity.user.UserPropExchange;
import csl.game9h.com.rest.entity.user.UserTask;
import csl.game9h.com.rest.entity.user.UserTopicData;
import csl.game9h.com.rest.entity.user.UserUnionData;
import csl.game9h.com.rest.req.PhoneLoginReq;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 用户
 */
public interface UserApi {

    //获取未读消息
    @GET(value = "group/message/unread/{userId}")
    Observable<Response<UnreadMessages>> getUnreadMessages(@Path(value = "userId") String userId);

    //系统消息
    @GET(value = "user/messages/system/{userId}")
    Observable<Response<SystemMessage>> getSystemMessages(@Path(value = "userId") String userId);

    /**
     * 获取评论我或@我的消息
     */
    @GET(value = "group/message/{messageType}/{userId}")
    Observable<Response<CommentOrAtMeMessage>> getMessages(
            @Path(value = "messageType") String messageType,
            @Path(value = "userId") String userId,
            @Query(value = "page-num") int pageNum);

    /**
     * 登录
     */
    @POST(value = "user/logins")
    Observable<Response<LoginInfo>> login(
            @Header(value = "equipmentnum") String equipmentNum, @Body PhoneLoginReq phoneReq);

    /**
     * 轻登录
     */
    @GET(value = "user/logins-by-token/{token}")
    Observable<Response> loginByToken(@Path(value = "token") String token,
                           @Query(value = "equipmentnum") String equipmentNum,
                           @Query(value = "osType") String osType);

    /**
     * 登录
     */
    @POST(value = "user/logins")
    Observable<Response<LoginInfo>> loginWithParams(
            @Header(value = "equipmentnum") String equipmentNum, @Body Map<String, String> phoneReq);

    /**
     * 通过token获取用户
     */
    @GET(value = "user/users/{token}/by-token")
    Observable<Response<User>> getUserByToken(@Path(value = "token") String token);

    /**
     * The outer Response is Retrofit's, so callers also read the HTTP headers; the body holds
     * SignRank. The path is the one getSignIns reads with GET.
     */
    @POST(value = "user/user-check-ins/{userId}")
    Observable<retrofit2.Response<Response<SignRank>>> signIn(@Path(value = "userId") String userId,
                                                     @Body String body);

    /**
     * Returns the same LoginInfo as both login variants, from a map whose keys become the body
     * fields.
     */
    @POST(value = "user/registers")
    Observable<Response<LoginInfo>> register(@Body Map<String, String> params);

    /**
     * 修改密码
     */
    @POST(value = "user/reset-pass")
    Observable<Response> resetPassword(@Body Map<String, String> params);

    /**
     * bindPhone and rebindPhone take the same inputs and differ only in path; the map keys are
     * sent as body field names.
     */
    @POST(value = "user/bind-phone/{userId}")
    Observable<Response> bindPhone(@Path(value = "userId") String userId,
                       @Body Map<String, String> params);

    /**
     * 检查是否生成账户(有账户或没有账户)
     */
    @GET(value = "user/is-phone-exist/{phone}")
    Observable<Response> isPhoneExist(@Path(value = "phone") String phoneNum);

    @POST(value = "user/re-bind-phone/{userId}")
    Observable<Response> rebindPhone(@Path(value = "userId") String userId,
                            @Body Map<String, String> params);

    /**
     * Declared with the Map interface, so any Map implementation works here, unlike recordShare,
     * which demands a HashMap.
     */
    @POST(value = "user/upload-device")
    Observable<Response> uploadDevice(@Body Map<String, String> paramsMap);

    /**
     * Requires a concrete HashMap; the map keys become body field names.
     */
    @POST(value = "user/share")
    Observable<Response> recordShare(@Body HashMap<String,String> paramsMap);

    /**
     * 补签
     */
    @POST(value = "user/supplementary/checkin")
    Observable<Response<UserLevel>> supplementaryCheckIn(@Body HashMap<String,String> paramsMap);

    //判断是否签到
    @GET(value = "user/get-user-check-ins/{userId}")
    Observable<Response> getCheckInsStatus(@Path(value = "userId") String userId);

    /**
     * Reads from user-follow-bys; getFollowing reads user-follows, the same path family followUser
     * posts to and unfollowUser deletes under.
     */
    @GET(value = "user/user-follow-bys/{userId}")
    Observable<Response<List<Follows>>> getFollowers(@Path(value = "userId") String userId);

    @GET(value = "user/user-follows/{userId}")
    Observable<Response<List<Follows>>> getFollowing(@Path(value = "userId") String userId);

    /**
     * Decodes full User objects, unlike getFollowers and getFollowing, which decode Follows.
     */
    @GET(value = "user/user-friends/{userId}")
    Observable<Response<List<User>>> getFriends(@Path(value = "userId") String userId);

    /**
     * Feedback is posted here and read back page by page through getFeedbacks.
     */
    @POST(value = "user/user-feedbacks")
    Observable<Response> submitFeedback(@Body HashMap<String,String> paramsMap);

    /**
     * Reads the same UserLevel type that supplementaryCheckIn returns.
     */
    @GET(value = "user/user-level/{userId}")
    Observable<Response<UserLevel>> getUserLevel(@Path(value = "userId") String userId);

    /**
     * 获取所有反馈/建议都记录
     */
    @GET(value = "user/feedbacks/{userId}")
    Observable<Response<FeedbackData>> getFeedbacks(@Path(value = "userId") String userId,
                                           @Query(value = "page-num") int page);

    @GET(value = "user/uc-data/{userId}")
    Observable<Response<UserUnionData>> getUnionData(@Path(value = "userId") String userId);

    /**
     * taskId is an int, so it is always present and written in decimal, e.g. 7 gives use-medal/7;
     * the raw HashMap body cannot be null without Retrofit throwing.
     */
    @POST(value = "user/uc-data/{userId}/use-medal/{taskId}")
    Observable<Response> useMedal(@Path(value = "userId") String userId,
                            @Path(value = "taskId") int taskId, @Body HashMap paramsMap);

    /**
     * Shares the taskId and body rules of useMedal but decodes a UserTask.
     */
    @POST(value = "user/uc-data/{userId}/get-reward/{taskId}")
    Observable<Response<UserTask>> getTaskReward(@Path(value = "userId") String userId,
                                      @Path(value = "taskId") int taskId, @Body HashMap paramsMap);

    @POST(value = "user/uc-data/{userId}/cancel-medal/{taskId}")
    Observable<Response> cancelMedal(@Path(value = "userId") String userId,
                            @Path(value = "taskId") int taskId, @Body HashMap paramsMap);

    @GET(value = "user/uc-data/medals/{userId}")
    Observable<Response<UserMedalData>> getMedals(@Path("userId") String userId);

    /**
     * Takes no parameters, so each subscription fetches the full rule list.
     */
    @GET(value = "user/app-exp-rule")
    Observable<Response<List<Exp>>> getExpRules();

    /**
     * pagenum is primitive and always sent as page-num, like the page of getFeedbacks.
     */
    @GET(value = "user/uc-data/beans-detail/{userId}")
    Observable<Response<List<Bill>>> getBeansDetail(@Path(value = "userId") String userId,
                                           @Query(value = "page-num") int pagenum);

    /**
     * Both ids fill path segments in order, and the order map is the body.
     */
    @POST(value = "user/badge/exchange/{exchangeId}/{typeKey}")
    Observable<Response> exchangeBadge(@Path(value = "exchangeId") String exchangeId,
                              @Path(value = "typeKey") String typeKey,
                              @Body HashMap<String,String> order);

    /**
     * attireBadge and useBadge differ only in path, and both decode a UserProp.
     */
    @POST(value = "user/badge/attire/{itemId}")
    Observable<Response<UserProp>> attireBadge(@Path(value = "itemId") String itemId,
                                      @Body HashMap<String,String> param);

    @POST(value = "user/badge/use/{itemId}")
    Observable<Response<UserProp>> useBadge(@Path(value = "itemId") String itemId,
                                   @Body HashMap<String,String> param);

    /**
     * getUser reads and updateUser POSTs the same user/users/{userId} path; updateUser sends the
     * whole User object as the body.
     */
    @GET(value = "user/users/{userId}")
    Observable<Response<User>> getUser(@Path(value = "userId") String userId);

    @POST(value = "user/users/{userId}")
    Observable<Response<User>> updateUser(@Path(value = "userId") String userId,
                                 @Body User user);

    /**
     * Deletes under user/logins, the path both login variants post to.
     */
    @DELETE(value = "user/logins/{userId}")
    Observable<Response> logout(@Path(value = "userId") String userId);

    /**
     * Takes a raw HashMap body, so neither keys nor values are type-checked.
     */
    @POST(value = "user/open-app/{userId}")
    Observable<Response> openApp(@Path(value = "userId") String userId,
                        @Body HashMap paramsMap);

    /**
     * Lists UserProp items, the type attireBadge and useBadge also decode.
     */
    @GET(value = "user/items/list/{userId}")
    Observable<Response<List<UserProp>>> getUserProps(@Path(value = "userId") String userId);

    /**
     * genre is a path segment, so a null genre fails when the request is built.
     */
    @GET(value = "user/item/badgecard-types/{genre}")
    Observable<Response<List<UserPropExchange>>> getBadgeCardTypes(@Path(value = "genre") String genre);

    /**
     * clearNewItemCount, clearNewFansCount and markMessagesRead each post a HashMap body to a
     * userId path and read only the raw Response.
     */
    @POST(value = "user/clear-new-item-count/{userId}")
    Observable<Response> clearNewItemCount(@Path(value = "userId") String userId,
                                   @Body HashMap<String,String> paramsMap);

    /**
     * setCommentMeAllRead and setAtMeAllRead differ only in path, and both decode an
     * UnreadMessage.
     */
    @POST(value = "group/message/set-comment-me-all-read/{userId}")
    Observable<Response<UnreadMessage>> setCommentMeAllRead(@Path(value = "userId") String userId, @Body Map<String, String> params);

    @POST(value = "group/message/set-at-me-all-read/{userId}")
    Observable<Response<UnreadMessage>> setAtMeAllRead(@Path(value = "userId") String userId, @Body Map<String, String> params);

    @POST(value = "user/clear-user-new-fans-count/{userId}")
    Observable<Response> clearNewFansCount(@Path(value = "userId") String userId,
                                  @Body HashMap map);

    @POST(value = "user/messages/set-read/{userId}")
    Observable<Response> markMessagesRead(@Path(value = "userId") String userId,
                                  @Body HashMap<String,String> paramsMap);

    //查询赛事关注数
    @GET(value = "user/user-match-count/{userId}")
    Observable<Response<String>> getMatchCount(@Path(value = "userId") String userId);

    /**
     * The count arrives as a String inside the envelope, like getMatchCount, so callers parse it
     * themselves for arithmetic.
     */
    @GET(value = "user/item-count/{userId}")
    Observable<Response<String>> getItemCount(@Path(value = "userId") String userId);

    /**
     * 获取关注球队列表
     */
    @GET(value = "user/user-club-stars/{userId}")
    Observable<FollowingClubs> getFollowingClubs(@Path(value = "userId") String userId);

    /**
     * followUser carries only userId in the path, unfollowUser both ids; both decode a
     * FollowResult.
     */
    @POST(value = "user/user-follows/{userId}")
    Observable<Response<FollowResult>> followUser(@Path(value = "userId") String userId,
                                         @Body HashMap<String, String> param);

    @DELETE(value = "user/user-follows/{userId}/{unFollowUserId}")
    Observable<Response<FollowResult>> unfollowUser(@Path(value = "userId") String userId,
                                           @Path(value = "unFollowUserId") String unFollowUserId);

    /**
     * starClub posts and unstarClub deletes under user-club-stars, whose list getFollowingClubs
     * reads bare.
     */
    @POST(value = "user/user-club-stars/{userId}")
    Observable<Response<Club>> starClub(@Path(value = "userId") String userId, @Body Map<String, String> params);

    @DELETE(value = "user/user-club-stars/{userId}/{clubID}")
    Observable<Response> unstarClub(@Path(value = "userId") String userId, @Path("clubID") String clubID);

    /**
     * Decodes bare into MatchListEntity, the type MatchApi.getMatchList also returns; starMatch
     * and unstarMatch write under the same path.
     */
    @GET(value = "user/user-match-stars/{userId}")
    Observable<MatchListEntity> getMatchStars(@Path(value = "userId") String userId);

    @POST(value = "user/user-match-stars/{userId}")
    Observable<Response> starMatch(@Path(value = "userId") String userId, @Body Map<String, String> params);

    @DELETE(value = "user/user-match-stars/{userId}/{matchID}")
    Observable<Response> unstarMatch(@Path(value = "userId") String userId, @Path(value = "matchID") String matchID);

    /**
     * All three query values are Strings, and each is dropped when null; the deprecated
     * getUserTopics reads the same path with user_id and page-num.
     */
    @GET(value = "group/topics")
    Observable<Response<TopicsWrap>> getGroupTopics(@Query("user_id") String userId, @Query("method") String method, @Query("timestamp") String timestamp);

    /**
     * Path order is topicId then userId, the reverse of most calls here.
     */
    @POST(value = "group/topics/{topicId}/read/{userId}")
    Observable<Response> markTopicRead(@Path("topicId") String topicId, @Path(value = "userId") String userId, @Body HashMap<String, String> param);

    @GET(value = "user/user-checkin-rank/{userId}")
    Observable<Response<List<SignIn>>> getCheckInRank(@Path(value = "userId") String userId);

    /**
     * A GET on the path that signIn POSTs to, decoding bare into MySignInsWrapper.
     */
    @GET(value = "user/user-check-ins/{userId}")
    Observable<MySignInsWrapper> getSignIns(@Path(value = "userId") String userId);

    // 我发布的话题
    @Deprecated
    @GET(value = "group/topics")
    Observable<Response<UserTopicData>> getUserTopics(@Query(value = "user_id") String userId,
                                              @Query(value = "page-num") int page);

    /**
     * sendPhoneSmsV2 and checkPhones both post a String map and read the raw Response, so the
     * outcome shows only through the envelope and the HTTP status.
     */
    @POST(value = "user/phone-sms-v2")
    Observable<Response> sendPhoneSmsV2(@Body Map<String, String> params);

    @POST(value = "user/phone-checks")
    Observable<Response> checkPhones(@Body Map<String, String> params);

    /**
     * Address calls live under the mall prefix; listing, default lookup and adding key on userId.
     */
    @GET(value = "mall/csl/users/{userId}/addresses")
    Observable<Response<List<ShippingAddress>>> getAddresses(@Path(value ="userId") String userId);

    @GET(value = "mall/csl/users/{userId}/addresses/default")
    Observable<Response<ShippingAddress>> getDefaultAddress(@Path(value = "userId") String userId);

    @POST(value = "mall/csl/users/{userId}/addresses")
    Observable<Response<ShippingAddress>> addAddress(@Path(value = "userId") String userId,
                                           @Body ShippingAddress address);

    /**
     * addressId is a long written in decimal into the path; putObj must be non-null, since
     * Retrofit throws on a null body.
     */
    @PUT(value = "mall/csl/users/{userId}/addresses/{addressId}/default")
    Observable<Response> setDefaultAddress(@Path(value = "userId") String userId,
                                  @Path(value = "addressId") long addressId,
                                  @Body Object putObj);

    /**
     * Update and delete target an address by id alone, with no userId in the path.
     */
    @PUT(value = "mall/csl/addresses/{addressId}")
    Observable<Response> updateAddress(@Path(value = "addressId") long addressID, @Body ShippingAddress shippingAddress);

    /**
     * A plain DELETE with no body, keyed by the long addressId alone.
     */
    @DELETE(value = "mall/csl/addresses/{addressId}")
    Observable<Response> deleteAddress(@Path(value = "addressId") long addressId);

}
