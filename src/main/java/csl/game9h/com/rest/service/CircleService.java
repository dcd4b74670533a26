/*
 * Declares the circle endpoints for sections, topics, replies, comments, reports and praises.
 * Lists are paged by a method name plus a timestamp query rather than by page numbers. Calls whose
 * result is wrapped in retrofit2.Response let the caller read HTTP status and headers as well as
 * the body. The others emit only the parsed body.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.circle.CircleDetail;
import csl.game9h.com.model.circle.CircleWrap;
import csl.game9h.com.model.circle.Comment;
import csl.game9h.com.model.circle.Image;
import csl.game9h.com.model.circle.RepliesWrap;
import csl.game9h.com.model.circle.Reply;
import csl.game9h.com.model.circle.ReplyDetail;
import csl.game9h.com.model.circle.Topic;
import csl.game9h.com.model.circle.TopicDetail;
import csl.game9h.com.model.circle.TopicsWrap;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.circle.ThumbUp;
import csl.game9h.com.rest.entity.user.Admin;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CircleService {

    /**
     * The fixed queries on the next two calls are sent exactly as written, with no parameters
     * added.
     */
    @GET("group/all/topics")
    Observable<Response<TopicsWrap>> getAllTopics();

    @GET("group/all/topics?isGtop=true")
    Observable<Response<TopicsWrap>> getPinnedTopics();

    @GET("group/all/topics?isHot=true")
    Observable<Response<TopicsWrap>> getHotTopics();

    /**
     * The timestamp query is appended after the fixed one, so 1000 yields
     * group/all/topics?method=history&timestamp=1000.
     */
    @GET("group/all/topics?method=history")
    Observable<Response<TopicsWrap>> getTopicsHistory(@Query("timestamp") long timestamp);

    @GET("group/group-sections")
    Observable<Response<CircleWrap>> getGroupSections();

    @GET("group/sections/{sectionId}")
    Observable<Response<CircleDetail>> getSection(@Path("sectionId") String sectionId);

    /**
     * The section segment of this path is always 0; only topicId and the user_id query vary.
     */
    @GET("group/sections/0/topics/{topicId}")
    Observable<Response<TopicDetail>> getTopicDetail(@Path("topicId") String topicId, @Query("user_id") String userId);

    /**
     * The outer Response is Retrofit's, so callers also read the HTTP headers.
     */
    @POST("group/sections/{sectionId}/topics")
    Observable<retrofit2.Response<Response<Topic>>> createTopic(@Path("sectionId") String sectionId, @Body Topic topic);

    @PUT("group/topics/{topicId}")
    Observable<Response> updateTopic(@Path("topicId") String topicId, @Body Map<String, String> map);

    /**
     * Uses the same PUT endpoint as updateTopic; the two differ only in their parameter name.
     */
    @PUT("group/topics/{topicId}")
    Observable<Response> editTopic(@Path("topicId") String topicId, @Body Map<String, String> params);

    /**
     * Deletion goes through a POST to a delete path with a map body, not through an HTTP DELETE.
     */
    @POST("group/topics/{topicId}/delete")
    Observable<Response> deleteTopic(@Path("topicId") String topicId, @Body Map<String, String> params);

    @POST("group/topics/{topicId}/shares")
    Observable<retrofit2.Response<Response>> shareTopic(@Path("topicId") String topicId, @Body Map<String, String> params);

    @POST("group/topics/{topicId}/reports")
    Observable<Response> reportTopic(@Path("topicId") String topicId, @Body Map<String, String> params);

    /**
     * Uses the same endpoint as postReply, but this variant also exposes the HTTP status and
     * headers.
     */
    @POST("group/topics/{topicId}/replys")
    Observable<retrofit2.Response<Response<Reply>>> postReplyResult(@Path("topicId") String topicId, @Body Reply reply);

    @POST("group/topics/{topicId}/replys")
    Observable<Response<Reply>> postReply(@Path("topicId") String topicId, @Body Reply reply);

    /**
     * method and timestamp select the page, as in the topic history call. A null method or userId
     * drops that query from the URL.
     */
    @GET("group/topics/{topicId}/replys")
    Observable<Response<RepliesWrap>> getReplies(@Path("topicId") String topicId,
                                        @Query("method") String method,
                                        @Query("timestamp") long timestamp,
                                        @Query("user_id") String userId);

    /**
     * The body is a Map<String, Object>, so values need not be strings; Gson writes numbers and
     * booleans as JSON values.
     */
    @POST("group/topics/{topicId}/replys/{replyId}/comments")
    Observable<Response<Comment>> postComment(@Path("topicId") String topicId,
                                     @Path("replyId") String replyId,
                                     @Body Map<String, Object> map);

    /**
     * page-row is sent as the literal query name, hyphen included.
     */
    @GET("group/topics/{topicId}/replys/{replyId}")
    Observable<Response<ReplyDetail>> getReplyDetail(@Path("topicId") String topicId, @Path("replyId") String replyId, @Query("page-row") int pageRow);

    @POST("group/topics/{topicId}/replys/{replyId}/reports")
    Observable<Response> reportReply(@Path("topicId") String topicId, @Path("replyId") String replyId, @Body Map<String, String> params);

    @POST("group/topics/{topicId}/replys/{replyId}/comment/{commentId}/delete")
    Observable<Response> deleteComment(@Path("topicId") String topicId, @Path("replyId") String replyId, @Path("commentId") String commentId, @Body Map<String, String> params);

    @POST("group/topics/{topicId}/replys/{replyId}/delete")
    Observable<Response> deleteReply(@Path("topicId") String topicId, @Path("replyId") String replyId, @Body Map<String, String> params);

    /**
     * Praising uses a POST here, and deletePraise below removes a praise with an HTTP DELETE.
     */
    @POST("group/topics/{topicId}/praises")
    Observable<retrofit2.Response<Response<ThumbUp>>> praiseTopic(@Path("topicId") String topicId, @Body Map<String, String> params);

    /**
     * authorId is sent as a query on the same path that praiseTopic posts to.
     */
    @GET("group/topics/{topicId}/praises")
    Observable<Response<ThumbUp>> getThumbUps(@Path("topicId") String topicId, @Query("authorId") String authorId);

    @GET("group/topics/{topicId}/all-image")
    Observable<Response<List<Image>>> getTopicImages(@Path("topicId") String topicId);

    @GET("group/sections/admin-users")
    Observable<Response<List<Admin>>> getAdminUsers(@Query("section_id") String sectionId);

    /**
     * Pages one section's topics with the same method and timestamp pair used by the all-topics
     * history.
     */
    @GET("group/sections/{sectionId}/topics")
    Observable<Response<TopicsWrap>> getSectionTopics(@Path("sectionId") String sectionId,
                                             @Query("method") String method,
                                             @Query("timestamp") long timestamp);

    @DELETE("group/topics/{topicId}/praises/{praiseId}")
    Observable<Response> deletePraise(@Path("topicId") String topicId, @Path("praiseId") String praiseId);
}
