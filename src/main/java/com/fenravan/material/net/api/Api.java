/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that emits
 * the server's BaseResult wrapper around a typed payload. Every method takes a header map first,
 * so callers build and pass the headers on each request. GET endpoints take their other parameters
 * as a query map, and POST endpoints serialize one request-data object as the body. Paged lists
 * come wrapped in BaseResultList, except the label list, which is a plain List, and calls typed
 * BaseResult<Object> leave the reply payload untyped.
 */
package com.fenravan.material.net.api;

import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.AgentCircleDynamicCommitResult;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.bean.home.CoverImage;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.bean.material.Article;
import com.fenravan.material.bean.material.Label;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.bean.material.MaterialCommitOkResult;
import com.fenravan.material.bean.mine.Notice;
import com.fenravan.material.net.api.bean.AgentCircleDynamicCollectApiData;
import com.fenravan.material.net.api.bean.AgentCircleDynamicIdApiData;
import com.fenravan.material.net.api.bean.AgentCircleDynamicPointApiData;
import com.fenravan.material.net.api.bean.ArticleIdApiData;
import com.fenravan.material.net.api.bean.BaseApiData;
import com.fenravan.material.net.api.bean.ChoseAgentApiData;
import com.fenravan.material.net.api.bean.CommentApiData;
import com.fenravan.material.net.api.bean.EditAgentCircleDynamicApiData;
import com.fenravan.material.net.api.bean.EditMaterialApiData;
import com.fenravan.material.net.api.bean.LoginApiData;
import com.fenravan.material.net.api.bean.LoginAreaBean;
import com.fenravan.material.net.api.bean.LoginByPhoneApiData;
import com.fenravan.material.net.api.bean.MaterialCollectApiData;
import com.fenravan.material.net.api.bean.MaterialIdApiData;
import com.fenravan.material.net.api.bean.NoticeIdApiData;
import com.melmenia.hardware.upload.OssInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation from these annotations, and a request runs only when its
 * Observable is subscribed, with each new subscription sending a new request. Retrofit rejects a
 * null header or query map, or a null key or value inside either, with IllegalArgumentException at
 * call time. An empty query map adds no parameters. The paths have no leading slash, so they
 * resolve against the base URL set where the Retrofit instance is built. Material and agent-circle
 * endpoints mirror each other: each module has its own check-limit, collect, delete and forward
 * calls.
 */
public interface Api {

    //获取地区列表
    @GET("api/material-app/get-all-country-region.json")
    Observable<BaseResult<LoginAreaBean>> getArea(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String,String> map);

    //登录
    @POST("api/material-app/login.json")
    Observable<BaseResult<LoginInfo>> login(@HeaderMap Map<String, String> headerMap, @Body LoginApiData data);

    //获取素材列表数据
    @GET("material/image-text/image-text-list.json")
    Observable<BaseResult<BaseResultList<Material>>> getMaterialDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取我创建的素材列表数据
    @GET("material/account/get-my-material-list.json")
    Observable<BaseResult<BaseResultList<Material>>> getMyCreateMaterialDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取我创建的动态列表数据
    @GET("material/account/get-my-circle-list.json")
    Observable<BaseResult<BaseResultList<AgentCircleDynamic>>> getMyCreateDynamicDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取我收藏的素材列表数据
    @GET("material/account/get-material-collect-list.json")
    Observable<BaseResult<BaseResultList<Material>>> getMyCollectMaterialDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取我收藏的动态列表数据
    @GET("material/account/get-circle-collect-list.json")
    Observable<BaseResult<BaseResultList<AgentCircleDynamic>>> getMyCollectDynamicDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取文章列表数据
    @GET("material/link/get-list.json")
    Observable<BaseResult<BaseResultList<Article>>> getArticleDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取素材label列表
    @GET("material/image-text/label-list.json")
    Observable<BaseResult<List<Label>>> getLabelDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取动态列表数据
    @GET("material/agent-circle/get-list.json")
    Observable<BaseResult<BaseResultList<AgentCircleDynamic>>> getDynamicDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //根据用户信息获取oss签名
    @GET("api/oss/get-sign.json")
    Observable<BaseResult<OssInfo>> getOssInfo(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //提交素材
    @POST("material/image-text/add-image-text.json")
    Observable<BaseResult<MaterialCommitOkResult>> sendMaterialApi(@HeaderMap Map<String, String> headerMap, @Body EditMaterialApiData body);

    //检查素材上传限制
    @GET("material/image-text/check-limit.json")
    Observable<BaseResult<Limit>> checkMaterialLimitApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //选择经纪人接口
    @POST("material/account/set-admin-info.json")
    Observable<BaseResult<ChoseAgent>> toChoseAgentApi(@HeaderMap Map<String, String> headerMap, @Body ChoseAgentApiData body);

    //获取用户信息
    @GET("material/account/get-user-info.json")
    Observable<BaseResult<LoginInfo>> toGetUserInfo(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //收藏素材
    @POST("material/image-text/collect-image-text.json")
    Observable<BaseResult<Collect>> toCollectMaterialApi(@HeaderMap Map<String, String> headerMap, @Body MaterialCollectApiData body);

    //删除素材
    @POST("material/image-text/del.json")
    Observable<BaseResult<Object>> toDeleteMaterialApi(@HeaderMap Map<String, String> headerMap, @Body MaterialIdApiData body);

    //统计员工在本品牌提交动态的次数和内容
    @GET("material/agent-circle/check-limit.json")
    Observable<BaseResult<Limit>> checkLimitApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //素材分享
    @POST("material/image-text/forward-image-text.json")
    Observable<BaseResult<Object>> toShareMaterialApi(@HeaderMap Map<String, String> headerMap, @Body MaterialIdApiData body);

    //获取经纪圈封面图片
    @GET("material/agent-circle/cover-image.json")
    Observable<BaseResult<CoverImage>> getCoverImageApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //提交动态
    @POST("material/agent-circle/save.json")
    Observable<BaseResult<AgentCircleDynamicCommitResult>> sendDynamicApi(@HeaderMap Map<String, String> headerMap, @Body EditAgentCircleDynamicApiData body);

    //收藏接口
    @POST("material/agent-circle/collect.json")
    Observable<BaseResult<Collect>> toCollectApi(@HeaderMap Map<String, String> headerMap, @Body AgentCircleDynamicCollectApiData body);

    //评论列表
    @GET("material/agent-circle/comment-list.json")
    Observable<BaseResult<BaseResultList<Comment>>> getComments(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //删除经纪圈
    @POST("material/agent-circle/del.json")
    Observable<BaseResult<Object>> toDeleteDynamicApi(@HeaderMap Map<String, String> headerMap, @Body AgentCircleDynamicIdApiData body);

    //评论经纪圈
    @POST("material/agent-circle/comment.json")
    Observable<BaseResult<Object>> toCommentApi(@HeaderMap Map<String, String> headerMap, @Body CommentApiData body);

    //分享经纪圈
    @POST("material/agent-circle/forward.json")
    Observable<BaseResult<Object>> toShareApi(@HeaderMap Map<String, String> headerMap, @Body AgentCircleDynamicIdApiData body);

    //点赞经纪圈
    @POST("material/agent-circle/point.json")
    Observable<BaseResult<Praise>> toPraiseApi(@HeaderMap Map<String, String> headerMap, @Body AgentCircleDynamicPointApiData body);

    //获取通知列表数据
    @GET("material/account/get-history-message-list.json")
    Observable<BaseResult<BaseResultList<Notice>>> getNoticeDataApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //获取通知数据
    @GET("material/notice/notice-show.json")
    Observable<BaseResult<Notice>> getNoticeApi(@HeaderMap Map<String, String> headerMap, @QueryMap HashMap<String, String> map);

    //通知已读
    @POST("material/notice/notice-read.json")
    Observable<BaseResult<Object>> readNoticeApi(@HeaderMap Map<String, String> headerMap, @Body NoticeIdApiData body);

    //文章分享
    @POST("material/link/forward.json")
    Observable<BaseResult<Object>> shareApi(@HeaderMap Map<String, String> headerMap, @Body ArticleIdApiData body);

    //一键登陆接口
    @POST("api/material-app/material-login.json")
    Observable<BaseResult<LoginInfo>> loginByPhoneApi(@HeaderMap Map<String, String> headerMap, @Body LoginByPhoneApiData body);

    //退出登录
    @POST("api/material-app/logout.json")
    Observable<BaseResult<Object>> toQuitApi(@HeaderMap Map<String, String> headerMap, @Body BaseApiData body);

}
