/*
 * Wraps each backend call in a signed request. Every request method puts the call's parameters, a
 * whole-second timestamp and a 32-character random nonce into a string map. getHeaderMap turns
 * that map into headers, and the headers go with the call's data to the matching method of the
 * Retrofit interface Api. Read calls pass the signed map itself as the data; write calls copy the
 * same fields, nonce and timestamp into a request bean, so the body carries the values that were
 * signed. Each call builds its own map and keeps no state between requests.
 */
package com.fenravan.material.net.api;

import com.fenravan.material.App;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.AgentCircleDynamicCommitResult;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.bean.home.CoverImage;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.login.Agent;
import com.fenravan.material.bean.login.ChoseAgent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.bean.material.Article;
import com.fenravan.material.bean.material.Label;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.bean.material.MaterialCommitOkResult;
import com.fenravan.material.bean.mine.Notice;
import com.fenravan.material.net.RetrofitFactory;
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
import com.fenravan.material.util.AlgorithmEnum;
import com.fenravan.material.util.MD5;
import com.melmenia.hardware.upload.OssInfo;
import com.melmenia.utils.utils.LogUtil;

import io.reactivex.Observable;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ResultApi {

    // Common request headers, including the signature over the request parameters
    private Map<String, String> getHeaderMap(HashMap<String, String> hashMap) {
        // A new map is built per call, and version, platform and token are read from App each
        // time, so a token stored in App after login is used from the next request on.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", App.VERSION);
        map.put("platform", App.PLATFORM);
        map.put("token", App.ACCESS_TOKEN);
        // The sign comes from the parameter map passed in, not from these headers. That map must
        // already hold every field, including timestamp and nonce_str, before this method runs, or
        // the signature will not cover them.
        map.put("sign", getSign(hashMap));
        return map;
    }

    private String getSign(HashMap<String, String> hashMap) {
        // MD5.getBeforeSignStr flattens the parameter map into the string to be hashed. How it
        // orders and joins the entries is decided there, so any change to that format changes
        // every signature.
        String beforeSignStr = MD5.getBeforeSignStr(hashMap);
        // The flattened string is hashed by MD5.encode with AlgorithmEnum.MD5, and that result
        // becomes the sign header.
        String sign = MD5.encode(beforeSignStr, AlgorithmEnum.MD5);
        LogUtil.e("sign:" + sign);
        return sign;
    }

    /**
     * Converts a Date to whole seconds since the epoch as a decimal string. The integer division
     * drops the milliseconds, so 12345678 ms gives "12345".
     */
    public static String getSecondTimestamp(Date date) {
        String timestamp = "";
        // A null date yields the empty string rather than throwing; every caller in this class
        // passes new Date(), so none of them reaches this branch.
        if (date == null) {
            return timestamp;
        }
        timestamp = String.valueOf(date.getTime() / 1000);
        LogUtil.e("timestamp:" + timestamp);
        return timestamp;
    }

    /**
     * Builds a string of the requested length from a 62-character alphabet of lowercase letters,
     * uppercase letters and digits, drawing each position independently from SecureRandom. A
     * length of zero or less returns the empty string because the loop never runs.
     */
    public static String getRandomString(int length) {
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The bound 62 equals the alphabet's length, so indexes run from 0 to 61 and every
            // character can be drawn. If the alphabet string is edited, this bound has to change
            // with it, or charAt will throw or some characters will never appear.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        LogUtil.e("getRandomString:" + sb.toString());
        return sb.toString();
    }

    /**
     * Signs code, device_type, device_token, timestamp and nonce_str, then sends the caller's
     * LoginApiData itself as the body.
     */
    public Observable<BaseResult<LoginInfo>> loginApi(LoginApiData commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("code", commit.getCode());
        reqDataMap.put("device_type", Integer.toString(commit.getDevice_type()));
        reqDataMap.put("device_token", commit.getDevice_token());
        // timestamp and nonce_str are generated once and stored in the map. The setters below read
        // them back out of the map, so the signed strings and the sent strings are the same;
        // generating them a second time would make the two differ.
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        // These setters change the caller's object in place; calling again with the same object
        // overwrites them with fresh values.
        commit.setNonce_str(reqDataMap.get("nonce_str"));
        commit.setTimestamp(reqDataMap.get("timestamp"));

        // getHeaderMap is called only here, after every field is in the map, so the signature
        // covers all of them.
        return RetrofitFactory.getInstance().create(Api.class)
                .login(getHeaderMap(reqDataMap), commit);
    }

    /**
     * Follows the same flow as loginApi, with mobile, mobile_prefix and pwd signed in place of
     * code. A field added to the body but not to the map is sent without being part of the
     * signature input.
     */
    public Observable<BaseResult<LoginInfo>> loginByPhoneApi(LoginByPhoneApiData commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("mobile", commit.getMobile());
        reqDataMap.put("mobile_prefix", commit.getMobile_prefix());
        reqDataMap.put("pwd", commit.getPwd());
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("device_type", Integer.toString(commit.getDevice_type()));
        reqDataMap.put("device_token", commit.getDevice_token());
        reqDataMap.put("nonce_str", getRandomString(32));
        commit.setNonce_str(reqDataMap.get("nonce_str"));
        commit.setTimestamp(reqDataMap.get("timestamp"));
        return RetrofitFactory.getInstance().create(Api.class)
                .loginByPhoneApi(getHeaderMap(reqDataMap), commit);
    }


    /**
     * This is a read call, so the signed map itself is passed as the request data. The data sent
     * is exactly the signed keys: circle_pass_id and pageSize plus timestamp and nonce_str.
     */
    public Observable<BaseResult<BaseResultList<AgentCircleDynamic>>> getDynamicDataApi(int circle_pass_id, int pageSize) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_pass_id", Integer.toString(circle_pass_id));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getDynamicDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Pages comments for one circle_id. page, pageSize and circle_id are all written as decimal
     * strings, so page 2 becomes "2".
     */
    public Observable<BaseResult<BaseResultList<Comment>>> getComments(int page, int pageSize, int circle_id) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("page", Integer.toString(page));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        reqDataMap.put("circle_id", Integer.toString(circle_id));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getComments(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Only timestamp and nonce_str are signed, because this call takes no parameters.
     */
    public Observable<BaseResult<CoverImage>> getCoverImageApi() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getCoverImageApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    public Observable<BaseResult<Notice>> getNoticeApi() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        // notice_type is fixed at "1" for every call and is signed like the other fields.
        reqDataMap.put("notice_type", "1");
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getNoticeApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * A parameterless signed read like getCoverImageApi; the response is a Limit.
     */
    public Observable<BaseResult<Limit>> checkLimitApi() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .checkLimitApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Only circle_id and content go into the signed map. The image set on the body below is sent
     * without being part of the signature input.
     */
    public Observable<BaseResult<AgentCircleDynamicCommitResult>> sendDynamicApi(AgentCircleDynamic commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_id", Integer.toString(commit.getCircle_id()));
        reqDataMap.put("content", commit.getContent());
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        // A separate EditAgentCircleDynamicApiData is filled instead of sending the caller's
        // AgentCircleDynamic, so the caller's object is left unchanged and only the copied fields
        // are sent.
        EditAgentCircleDynamicApiData dynamic = new EditAgentCircleDynamicApiData();
        dynamic.setCircle_id(commit.getCircle_id());
        dynamic.setContent(commit.getContent());
        dynamic.setImage(commit.getImage());
        dynamic.setNonce_str(reqDataMap.get("nonce_str"));
        dynamic.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .sendDynamicApi(getHeaderMap(reqDataMap), dynamic);
    }

    /**
     * Uses the same parameterless signed read to fetch an OssInfo.
     */
    public Observable<BaseResult<OssInfo>> getOssInfo() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getOssInfo(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Signs just circle_id, timestamp and nonce_str, and sends an id bean that holds those same
     * three values.
     */
    public Observable<BaseResult<Object>> toShareApi(AgentCircleDynamic commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_id", Integer.toString(commit.getCircle_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        AgentCircleDynamicIdApiData dynamic = new AgentCircleDynamicIdApiData();
        dynamic.setCircle_id(commit.getCircle_id());
        dynamic.setNonce_str(reqDataMap.get("nonce_str"));
        dynamic.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toShareApi(getHeaderMap(reqDataMap), dynamic);
    }

    public Observable<BaseResult<Collect>> toCollectApi(AgentCircleDynamic commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_id", Integer.toString(commit.getCircle_id()));
        // is_collect is taken from the caller as it is and goes out twice: as a decimal string in
        // the signed map and as an int in the body. This method does not toggle or check it, so
        // the caller decides its value.
        reqDataMap.put("is_collect", Integer.toString(commit.getIs_collect()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        AgentCircleDynamicCollectApiData dynamic = new AgentCircleDynamicCollectApiData();
        dynamic.setCircle_id(commit.getCircle_id());
        dynamic.setIs_collect(commit.getIs_collect());
        dynamic.setNonce_str(reqDataMap.get("nonce_str"));
        dynamic.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toCollectApi(getHeaderMap(reqDataMap), dynamic);
    }

    /**
     * Builds the same id bean as toShareApi; only the Api method it calls differs.
     */
    public Observable<BaseResult<Object>> toDeleteDynamicApi(AgentCircleDynamic commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_id", Integer.toString(commit.getCircle_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        AgentCircleDynamicIdApiData dynamic = new AgentCircleDynamicIdApiData();
        dynamic.setCircle_id(commit.getCircle_id());
        dynamic.setNonce_str(reqDataMap.get("nonce_str"));
        dynamic.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toDeleteDynamicApi(getHeaderMap(reqDataMap), dynamic);
    }

    /**
     * is_point passes through unchanged, the same way is_collect does in toCollectApi, and the
     * signed map and the body carry the same value.
     */
    public Observable<BaseResult<Praise>> toPraiseApi(AgentCircleDynamic commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_id", Integer.toString(commit.getCircle_id()));
        reqDataMap.put("is_point", Integer.toString(commit.getIs_point()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        AgentCircleDynamicPointApiData dynamic = new AgentCircleDynamicPointApiData();
        dynamic.setCircle_id(commit.getCircle_id());
        dynamic.setIs_point(commit.getIs_point());
        dynamic.setNonce_str(reqDataMap.get("nonce_str"));
        dynamic.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toPraiseApi(getHeaderMap(reqDataMap), dynamic);
    }

    /**
     * content is signed exactly as given. A null content goes into the map as null, and how that
     * is signed is left to MD5.getBeforeSignStr.
     */
    public Observable<BaseResult<Object>> toCommentApi(Comment commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("circle_id", Integer.toString(commit.getCircle_id()));
        reqDataMap.put("content", commit.getContent());
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        CommentApiData comment = new CommentApiData();
        comment.setCircle_id(commit.getCircle_id());
        comment.setContent(commit.getContent());
        comment.setNonce_str(reqDataMap.get("nonce_str"));
        comment.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toCommentApi(getHeaderMap(reqDataMap), comment);
    }


    /**
     * label_id is optional. It is added only when it is non-null and non-empty, and then with
     * every space removed, so "3, 7" becomes "3,7"; because one map serves both purposes, the
     * stripped form is what gets signed and sent. A label made only of spaces passes the check and
     * goes out as the empty string.
     */
    public Observable<BaseResult<BaseResultList<Material>>> getMaterialDataApi(int image_text_pass_id, int pageSize, String label_id) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("image_text_pass_id", Integer.toString(image_text_pass_id));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        if (label_id != null && !label_id.equals("")) {
            reqDataMap.put("label_id", label_id.replace(" ", ""));
        }
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getMaterialDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * image_text_id, content and label_id are signed along with timestamp and nonce_str. The image
     * set on the body is not in the signed map. Here label_id is an int, unlike the String filter
     * taken by getMaterialDataApi.
     */
    public Observable<BaseResult<MaterialCommitOkResult>> sendMaterialApi(Material commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("image_text_id", Integer.toString(commit.getImage_text_id()));
        reqDataMap.put("content", commit.getContent());
        reqDataMap.put("label_id", Integer.toString(commit.getLabel_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        EditMaterialApiData material = new EditMaterialApiData();
        material.setImage(commit.getImage());
        material.setImage_text_id(commit.getImage_text_id());
        material.setContent(commit.getContent());
        material.setLabel_id(commit.getLabel_id());
        material.setNonce_str(reqDataMap.get("nonce_str"));
        material.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .sendMaterialApi(getHeaderMap(reqDataMap), material);
    }

    /**
     * Returns a plain List of Label inside the BaseResult, not a paged BaseResultList.
     */
    public Observable<BaseResult<List<Label>>> getLabelDataApi() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getLabelDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * A parameterless signed read like checkLimitApi, sent to the material endpoint and also
     * returning a Limit.
     */
    public Observable<BaseResult<Limit>> checkMaterialLimitApi() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .checkMaterialLimitApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Signs image_text_id only. The body also carries the caller's image, which
     * toDeleteMaterialApi below does not set.
     */
    public Observable<BaseResult<Object>> toShareMaterialApi(Material commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("image_text_id", Integer.toString(commit.getImage_text_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        MaterialIdApiData material = new MaterialIdApiData();
        material.setImage_text_id(commit.getImage_text_id());
        material.setImage(commit.getImage());
        material.setNonce_str(reqDataMap.get("nonce_str"));
        material.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toShareMaterialApi(getHeaderMap(reqDataMap), material);
    }

    /**
     * Mirrors toCollectApi for materials, keyed by image_text_id instead of circle_id.
     */
    public Observable<BaseResult<Collect>> toCollectMaterialApi(Material commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("image_text_id", Integer.toString(commit.getImage_text_id()));
        reqDataMap.put("is_collect", Integer.toString(commit.getIs_collect()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        MaterialCollectApiData material = new MaterialCollectApiData();
        material.setImage_text_id(commit.getImage_text_id());
        material.setIs_collect(commit.getIs_collect());
        material.setNonce_str(reqDataMap.get("nonce_str"));
        material.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toCollectMaterialApi(getHeaderMap(reqDataMap), material);
    }

    /**
     * Sends a MaterialIdApiData holding only the id, nonce and timestamp, all three of which are
     * signed.
     */
    public Observable<BaseResult<Object>> toDeleteMaterialApi(Material commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("image_text_id", Integer.toString(commit.getImage_text_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        MaterialIdApiData material = new MaterialIdApiData();
        material.setImage_text_id(commit.getImage_text_id());
        material.setNonce_str(reqDataMap.get("nonce_str"));
        material.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toDeleteMaterialApi(getHeaderMap(reqDataMap), material);
    }


    /**
     * Paged by link_id and pageSize; unlike getComments, no page field is sent.
     */
    public Observable<BaseResult<BaseResultList<Article>>> getArticleDataApi(int link_id, int pageSize) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("link_id", Integer.toString(link_id));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getArticleDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Signs link_id and sends it in an ArticleIdApiData body together with the same nonce and
     * timestamp.
     */
    public Observable<BaseResult<Object>> shareApi(Article commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("link_id", Integer.toString(commit.getLink_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        ArticleIdApiData article = new ArticleIdApiData();
        article.setLink_id(commit.getLink_id());
        article.setNonce_str(reqDataMap.get("nonce_str"));
        article.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .shareApi(getHeaderMap(reqDataMap), article);
    }

    /**
     * A parameterless signed read that returns LoginInfo, the same type the two login calls
     * return.
     */
    public Observable<BaseResult<LoginInfo>> toGetUserInfo() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .toGetUserInfo(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * admin_id from the chosen Agent is both signed and sent, and the response is a ChoseAgent.
     */
    public Observable<BaseResult<ChoseAgent>> toChoseAgentApi(Agent commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("admin_id", Integer.toString(commit.getAdmin_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        ChoseAgentApiData agentCommit = new ChoseAgentApiData();
        agentCommit.setAdmin_id(commit.getAdmin_id());
        agentCommit.setNonce_str(reqDataMap.get("nonce_str"));
        agentCommit.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toChoseAgentApi(getHeaderMap(reqDataMap), agentCommit);
    }

    /**
     * Takes no caller data: a bare BaseApiData carries just the nonce and timestamp, which also
     * make up the whole signed map.
     */
    public Observable<BaseResult<Object>> toQuitApi() {
        BaseApiData commit = new BaseApiData();
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        commit.setNonce_str(reqDataMap.get("nonce_str"));
        commit.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .toQuitApi(getHeaderMap(reqDataMap), commit);
    }

    /**
     * Pages through notices by page and pageSize; unlike getNoticeApi, it sends no notice_type.
     */
    public Observable<BaseResult<BaseResultList<Notice>>> getNoticeDataApi(int page, int pageSize) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("page", Integer.toString(page));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getNoticeDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Signs notice_id from the caller's Notice and sends it in a NoticeIdApiData body.
     */
    public Observable<BaseResult<Object>> readNoticeApi(Notice commit) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("notice_id", Integer.toString(commit.getNotice_id()));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));

        NoticeIdApiData notice = new NoticeIdApiData();
        notice.setNotice_id(commit.getNotice_id());
        notice.setNonce_str(reqDataMap.get("nonce_str"));
        notice.setTimestamp(reqDataMap.get("timestamp"));

        return RetrofitFactory.getInstance().create(Api.class)
                .readNoticeApi(getHeaderMap(reqDataMap), notice);
    }


    /**
     * type chooses the endpoint: 1 calls getMyCreateMaterialDataApi, and any other value, such as
     * 0 or 2, calls getMyCollectMaterialDataApi. type itself is not put in the map, so both
     * endpoints receive the same signed parameters.
     */
    public Observable<BaseResult<BaseResultList<Material>>> getMyMaterialDataApi(int page, int pageSize, int type) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("page", Integer.toString(page));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return type == 1 ? RetrofitFactory.getInstance().create(Api.class)
                .getMyCreateMaterialDataApi(getHeaderMap(reqDataMap), reqDataMap) :
                RetrofitFactory.getInstance().create(Api.class)
                        .getMyCollectMaterialDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }

    /**
     * Makes the same choice as getMyMaterialDataApi: type 1 goes to getMyCreateDynamicDataApi, and
     * any other value goes to getMyCollectDynamicDataApi.
     */
    public Observable<BaseResult<BaseResultList<AgentCircleDynamic>>> getMyDynamicDataApi(int page, int pageSize, int type) {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("page", Integer.toString(page));
        reqDataMap.put("pageSize", Integer.toString(pageSize));
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return type == 1 ? RetrofitFactory.getInstance().create(Api.class)
                .getMyCreateDynamicDataApi(getHeaderMap(reqDataMap), reqDataMap) :
                RetrofitFactory.getInstance().create(Api.class)
                        .getMyCollectDynamicDataApi(getHeaderMap(reqDataMap), reqDataMap);
    }


    /**
     * A parameterless signed read that returns a LoginAreaBean.
     */
    public Observable<BaseResult<LoginAreaBean>> getArea() {
        HashMap<String, String> reqDataMap = new HashMap<>();
        reqDataMap.put("timestamp", getSecondTimestamp(new Date()));
        reqDataMap.put("nonce_str", getRandomString(32));
        return RetrofitFactory.getInstance().create(Api.class)
                .getArea(getHeaderMap(reqDataMap), reqDataMap);
    }

}
