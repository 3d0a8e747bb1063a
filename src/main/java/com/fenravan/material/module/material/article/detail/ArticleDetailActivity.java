/*
 * Shows the article passed in the intent inside a WebView and lets the user forward it to WeChat
 * friends or Moments. The article's link is loaded with the access token added as a query
 * parameter, and a progress bar is hidden once loading reaches 100. Both toolbar actions open a
 * bottom share dialog. Each share option loads the share image with Glide, scales it to a 99x99
 * PNG thumbnail, and sends a webpage message through the WeChat SDK. A successful send stores a
 * share_type value; friend shares that have a thumbnail are reported to the presenter at once,
 * while type-4 shares are reported when a ShareEvent of type 4 arrives over EventBus between
 * onStart and onStop.
 */
package com.fenravan.material.module.material.article.detail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenravan.material.App;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.eventbus.ShareEvent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.bean.material.Article;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.view.DynamicImageView;
import com.melmenia.uikit.dialog.CustomListener;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.utils.utils.ColorUtil;
import com.melmenia.utils.utils.LogUtil;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文章详情
 */

public class ArticleDetailActivity extends BaseMvpActivity<ArticleDetailPresent> implements ArticleDetailView {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * WeChat API handle: created in registerWeiChat during initView, checked by both toolbar
     * listeners, used by every send path, and detached in onDestroy.
     */
    private IWXAPI mApi;
    private Article mArticle;
    /**
     * Kept as a field so the click listeners inside the dialog layout can dismiss the dialog; each
     * call to toShare replaces it.
     */
    private WYACustomDialog mWyaCustomDialog;
    /**
     * Reset to false at the start of each share. The first image-load failure sets it to true, so
     * any later failure for the same share only logs and does not send a second request.
     */
    private boolean isToWeChat = false;
    /**
     * Parsed from the JSON stored under "user_info"; the chosen agent's member id is appended to
     * every shared link.
     */
    private LoginInfo mLoginInfo;
    private String url = "";
    /**
     * Created eagerly; initView points its mView at this activity so share responses reach
     * onShareResult.
     */
    private ArticleDetailPresent articleDetailPresent = new ArticleDetailPresent();
    /**
     * WebChromeClient reports progress as 0 to 100, so reaching this value means the page is done.
     */
    private int PROGRESS_MAX = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initView() {
        setToolBar();
        // Set before any share can start, because the presenter calls back through mView.
        articleDetailPresent.mView = this;
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences.getString(this, "user_info"), LoginInfo.class);
        registerWeiChat();
        // The article must already be present here, because the URL on the next line is built from
        // its link.
        mArticle = (Article) getIntent().getSerializableExtra("article");
        // Appends a token parameter whose value is a literal JSON object, for example
        // link_url?token={"access_token":"<current token>"}, with the braces and quotes inserted
        // as-is.
        url = mArticle.getLink_url() + "?token={\"access_token\":\"" + App.ACCESS_TOKEN + "\"}";
        initWebView(url);
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void initWebView(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //webview android5.0官方提供了为App提供了混合内容模式
            // Allows an HTTPS article page to load HTTP resources such as images. The version
            // check limits the call to API 21 and later, where this setting exists.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false);//网页显示图片
        webView.setDrawingCacheEnabled(true);

        //WebviewClient帮助WebView去处理一些页面控制和请求通知
        webView.setWebViewClient(new HelloWebViewClient());
        webView.loadUrl(url);
        //WebChromeClient主要用来辅助WebView处理JavaScript的对话框、
        // 网站图标、网站title、加载进度等
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //进度条回调
                if (mProgressBar != null) {
                    // For example, 45 shows the bar at 45; exactly 100 hides it. A later value
                    // below 100, as on a new navigation, shows it again.
                    if (newProgress != PROGRESS_MAX) {
                        // 更新进度给progressBar
                        mProgressBar.setProgress(newProgress);
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Returning false lets the WebView load followed links itself rather than handing them to
     * another app. onPageFinished adds nothing to the default behaviour.
     */
    class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * 注册微信
     */
    private void registerWeiChat() {
        // Created with signature checking turned on. The same app id string is passed to
        // registerApp below and must match.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Configures two right-side toolbar controls, an icon and the text "转发". Both run the same
     * check: share if WeChat is installed, otherwise show a toast.
     */
    private void setToolBar() {
        setTitle("文章详情");
        setSecondRightText("转发");
        showFirstRightIcon(true);
        showSecondRightText(true);
        setSecondRightTextColor(ColorUtil.hex2Int("#ffffff"));
        setFirstRightIcon(R.drawable.icon_zhuanfawhite);

        setFirstRightIconClickListener(new BaseToolBarActivity.FirstRightIconClickListener() {
            @Override
            public void firstRightIconClick(View view) {
                if (mApi.isWXAppInstalled()) {
                    toShare(mArticle);
                } else {
                    toastShowShort("请安装微信");
                }
            }
        });

        setSecondRightTextClickListener(new BaseToolBarActivity.SecondRightTextClickListener() {
            @Override
            public void secondRightTextClick(View view) {
                if (mApi.isWXAppInstalled()) {
                    toShare(mArticle);
                } else {
                    toastShowShort("请安装微信");
                }
            }
        });
    }

    /**
     * Builds a bottom dialog from share_article that closes on back or on an outside touch. Each
     * option starts its share and dismisses the dialog straight away, while the image load and
     * send continue asynchronously.
     */
    private void toShare(Article article) {
        mWyaCustomDialog = new WYACustomDialog.Builder(this)
                .setLayoutId(R.layout.share_article, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout llFriendsCircle = v.findViewById(R.id.ll_friends_circle);
                        LinearLayout llFriend = v.findViewById(R.id.ll_friend);
                        DynamicImageView friendsCircle = v.findViewById(R.id.friends_circle);
                        DynamicImageView friend = v.findViewById(R.id.friend);
                        friendsCircle.setType(0);
                        friend.setType(0);
                        TextView cancel = v.findViewById(R.id.cancel);

                        llFriendsCircle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //朋友圈
                                toFriendsCircle(article);
                                mWyaCustomDialog.dismiss();
                            }
                        });

                        llFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //微信好友
                                toConversation(article);
                                mWyaCustomDialog.dismiss();
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWyaCustomDialog.dismiss();
                            }
                        });

                    }
                })
                .cancelable(true)
                .gravity(Gravity.BOTTOM)
                .cancelTouchout(true)
                .build();
        mWyaCustomDialog.show();
    }

    //微信好友
    private void toConversation(Article article) {
        // Clears the failure flag so this share gets its own single fallback send.
        isToWeChat = false;
        // Glide loads share_img asynchronously and delivers either onResourceReady or onLoadFailed
        // on the main thread.
        Glide.with(this)
                .load(article.getShare_img())
                .into(new SimpleTarget<Drawable>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {

                        WXWebpageObject webpage = new WXWebpageObject();
                        //分享文章链接
                        webpage.webpageUrl = article.getLink_url() + "?share_user_id=" + mLoginInfo.getChoseAgent().getMember_id();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = article.getTitle();
                        // Limits the description to the first 200 characters. A 350-character
                        // first line keeps characters 0 to 199; a null or shorter value is used
                        // unchanged.
                        if (article.getFirst_line() != null && article.getFirst_line().length() > 200) {
                            msg.description = article.getFirst_line().substring(0, 200);
                        } else {
                            msg.description = article.getFirst_line();
                        }
                        // Converts the image to a 99x99 bitmap and then to PNG bytes. The bitmap
                        // is recycled once it has been encoded.
                        Bitmap thumbBmp = drawableToBitmap(resource);
                        msg.thumbData = bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        //发送给好友
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        // A true result only means the request was handed to WeChat, not that the
                        // user completed the share.
                        if (mApi.sendReq(req)) {
                            // Only this path stores type 1 and reports to the presenter directly;
                            // onMessageEvent ignores type 1.
                            SaveSharedPreferences.save(ArticleDetailActivity.this,
                                    "share_type", 1);
                            articleDetailPresent.share(article);
                        } else {
                            toastShowShort("分享失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Without an image the message is sent with no thumbData. This path stores
                        // type 4 and leaves reporting to a later type-4 ShareEvent.
                        if (!isToWeChat) {
                            isToWeChat = true;
                            WXWebpageObject webpage = new WXWebpageObject();
                            //分享文章链接
                            webpage.webpageUrl = article.getLink_url() + "?share_user_id=" + mLoginInfo.getChoseAgent().getMember_id();
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = article.getTitle();
                            if (article.getFirst_line() != null && article.getFirst_line().length() > 200) {
                                msg.description = article.getFirst_line().substring(0, 200);
                            } else {
                                msg.description = article.getFirst_line();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = msg;
                            //发送给好友
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            if (mApi.sendReq(req)) {
                                SaveSharedPreferences.save(ArticleDetailActivity.this,
                                        "share_type", 4);
                            } else {
                                toastShowShort("分享失败");
                            }
                        } else {
                            // Reached only if the load fails again during the same share, after
                            // the fallback has already been sent.
                            LogUtil.e("文章图片下载失败");
                        }

                    }
                });
    }

    //朋友圈
    private void toFriendsCircle(Article article) {
        // Same flow as toConversation, but it targets Moments and stores type 4 on every
        // successful send, so reporting always waits for the ShareEvent.
        isToWeChat = false;
        Glide.with(this)
                .load(article.getShare_img())
                .into(new SimpleTarget<Drawable>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        //分享文章链接
                        webpage.webpageUrl = article.getLink_url() + "?share_user_id=" + mLoginInfo.getChoseAgent().getMember_id();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = article.getTitle();
                        if (article.getFirst_line() != null && article.getFirst_line().length() > 200) {
                            msg.description = article.getFirst_line().substring(0, 200);
                        } else {
                            msg.description = article.getFirst_line();
                        }
                        Bitmap thumbBmp = drawableToBitmap(resource);
                        msg.thumbData = bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.message = msg;
                        //朋友圈
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        if (mApi.sendReq(req)) {
                            SaveSharedPreferences.save(ArticleDetailActivity.this,
                                    "share_type", 4);
                        } else {
                            toastShowShort("分享失败");
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (!isToWeChat) {
                            isToWeChat = true;
                            WXWebpageObject webpage = new WXWebpageObject();
                            //分享文章链接
                            webpage.webpageUrl = article.getLink_url() + "?share_user_id=" + mLoginInfo.getChoseAgent().getMember_id();
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = article.getTitle();
                            if (article.getFirst_line() != null && article.getFirst_line().length() > 200) {
                                msg.description = article.getFirst_line().substring(0, 200);
                            } else {
                                msg.description = article.getFirst_line();
                            }
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = msg;
                            //朋友圈
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            if (mApi.sendReq(req)) {
                                SaveSharedPreferences.save(ArticleDetailActivity.this,
                                        "share_type", 4);
                            } else {
                                toastShowShort("分享失败");
                            }
                        } else {
                            LogUtil.e("文章图片下载失败");
                        }

                    }
                });
    }


    /**
     * Drawable转换成Bitmap
     *
     * @param drawable 可以是Gif、BitmapDrawable
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // createBitmap needs a positive width and height, so the drawable must report a real
        // intrinsic size.
        int width = drawable.getIntrinsicWidth(); // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // Non-opaque images keep alpha with ARGB_8888 at 4 bytes per pixel; opaque ones use
        // RGB_565 at 2 bytes per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565; // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应 bitmap 的画布
        // Bounds must match the bitmap size, or draw would paint into whatever area the drawable
        // last had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把 drawable 内容画到画布中
        return createBitmapThumbnail(bitmap);
    }

    /**
     * 将图片缩放为缩略图大小
     *
     * @param bitMap 位图数据
     * @return 缩放后的位图
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 99;
        // The two scale factors are computed separately, so the aspect ratio is not kept. For
        // example, 400x200 gives 0.2475 and 0.495, and both sides become 99.
        int newHeight = 99;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
    }

    /**
     * 将位图数据转为字节数组
     *
     * @param bmp         位图
     * @param needRecycle 是否需要回收空间
     * @return PNG 字节数组
     */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is done after compress because the pixels are already in the stream; the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes have already been
            // copied out.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delivered on the main thread, and only while the activity is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
        // a friend share (type 1) was counted when it was sent
        if (event.getType() == 4) {
            // Reports the article held by this activity, not an article carried in the event.
            articleDetailPresent.share(mArticle);
        }
    }

    /**
     * Called only after ResultStatusUtil accepts the response; nothing further is done with it
     * here.
     */
    @Override
    public void onShareResult(BaseResult<Object> result) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arrive only while the
        // activity is started, and each start registers exactly once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WeChat handle created in registerWeiChat; no share can be sent after this.
        mApi.detach();
    }

}
