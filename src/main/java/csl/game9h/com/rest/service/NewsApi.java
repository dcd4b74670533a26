/*
 * Declares the news endpoints for Retrofit: article detail, online lists, read count, comments and
 * comment praise. getNews, both online list calls and getNewsReadCount decode bare, the rest into
 * the shared Response envelope. getOnlineNews and getOnlineNewsByType share one path; the int
 * news_cat_ID is always sent as ann_type, while null String parameters are dropped.
 * getNewsCommentsHistory carries history and page-row as a fixed query string in its path, and
 * Retrofit appends timestamp after it.
 */
package csl.game9h.com.rest.service;

import csl.game9h.com.model.news.NewsComment;
import csl.game9h.com.model.news.NewsCommentList;
import csl.game9h.com.rest.entity.Response;
import csl.game9h.com.rest.entity.news.NewsEntity;
import csl.game9h.com.rest.entity.news.NewsPublishes;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewsApi {

    /**
     * newsId fills the path segment URL-encoded; a null id makes Retrofit throw when building the
     * request.
     */
    @GET(value = "news/publish-news/{newsId}")
    Observable<NewsPublishes> getNews(@Path(value = "newsId") String newsId);

    /**
     *
     * @param section_type 查看类型
     * @param method_type 检索方式
     * @param timestamp 时间戳
     * @param pageSize 模型数目
     * */
    @GET(value = "news/publish-news/onlined")
    Observable<NewsEntity> getOnlineNews(@Query(value = "section_type") String section_type,
                                @Query(value = "method_type") String method_type,
                                @Query(value = "timestamp") String timestamp,
                                @Query(value = "pageSize") String pageSize);
/**
 *@param section_type 查看类型
 *@param method_type 检索方式
 *@param timestamp 时间戳
 *@param pageSize 模型数目
 *@param news_cat_ID 新闻类型（ann_type）
 * */
    @GET(value = "news/publish-news/onlined")
    Observable<NewsEntity> getOnlineNewsByType(@Query(value = "section_type") String section_type,
                                @Query(value = "method_type") String method_type,
                                @Query(value = "timestamp") String timestamp,
                                @Query(value = "pageSize") String pageSize,
                                @Query(value = "ann_type") int news_cat_ID);

    /**
     * The params map becomes the request body, and its keys are the field names sent.
     */
    @POST(value = "news/publish-news/{news_id}/comment")
    Observable<Response<NewsComment>> postNewsComment(@Path(value = "news_id") String newsId,
                                                   @Body Map<String,String> params);

    /**
     * Decodes into NewsEntity, the same type the online list calls return.
     */
    @GET(value = "news/publish-news/{news_id}/read-count")
    Observable<NewsEntity> getNewsReadCount(@Path(value = "news_id") String newsId);

    //历史评论，每页10条
    @GET(value = "news/publish-news/{news_id}/comments?history=true&page-row=10")
    Observable<Response<List<NewsComment>>> getNewsCommentsHistory(@Path(value = "news_id") String newsId,
                                                          @Query("timestamp") long timeStamp);

    /**
     * A null commentId sends no commentId query parameter at all.
     */
    @GET(value = "news/publish-news/{news_id}/comments")
    Observable<Response<List<NewsComment>>> getNewsCommentsFrom(@Path(value = "news_id") String newsId,
                                                      @Query("commentId")String commentId);

    /**
     * Takes no paging parameters and decodes into a NewsCommentList rather than a plain list.
     */
    @GET(value = "news/publish-news/{news_id}/comments/all")
    Observable<Response<NewsCommentList>> getAllNewsComments(@Path(value = "news_id") String newsId);

    /**
     * obj is sent as the POST body and may be any object the converter can encode; a null one
     * makes Retrofit throw.
     */
    @POST(value = "news/publish-news/{news_id}/comments/{comment_id}/praise")
    Observable<Response> praiseNewsComment(@Path(value = "news_id") String newsId,
                               @Path(value = "comment_id") String commentId,
                               @Body Object obj);
}
