/*
 * Shows a paged list of articles and lets the user open one or share it to WeChat as a chat
 * message or a timeline post. The presenter fetches each page, and the results come back through
 * the ArticleView callbacks, which either replace the list or append to it depending on link_id.
 * link_id is 0 for the first page; otherwise it holds the last loaded article's link_id, which
 * serves as the cursor for the next page. To share, the article's image is loaded, shrunk to a
 * 99x99 PNG thumbnail and sent with a page link that carries the user's member id. After a share
 * is reported, the list reloads from the first page.
 */
package com.fenravan.material.module.material.article;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenravan.material.App;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpFragment;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.ShareEvent;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.bean.material.Article;
import com.fenravan.material.module.material.article.detail.ArticleDetailActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.view.DynamicImageView;
import com.fenravan.material.view.RecyclerViewEmptySupport;
import com.melmenia.uikit.dialog.CustomListener;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.utils.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleFragment extends BaseMvpFragment<ArticlePresent> implements ArticleView {

    @BindView(R.id.recyclerView)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * The presenter's view is set in initView, before any request can be made, so callbacks always
     * have a target.
     */
    private ArticlePresent mArticlePresent = new ArticlePresent();
    /**
     * Stays null until the first page arrives; the adapter is built with this same reference, and
     * share and click handlers index into it by adapter position.
     */
    private List<Article> mArticles;

    private ArticleAdapter mArticleAdapter;

    /**
     * The paging cursor: 0 means the first page and makes a result replace the list, while any
     * other value is the last loaded item's link_id and makes a result append.
     */
    private int link_id = 0;

    private int pageSize = 20;

    /**
     * Remembers which row's share button was tapped, so onMessageEvent can report that article
     * later.
     */
    private int mSelectPosition;

    private WYACustomDialog mWyaCustomDialog;

    private IWXAPI mApi;

    private LoginInfo mLoginInfo;

    /**
     * Reset to false before each share; onLoadFailed sets it so that, for that share, only the
     * first image failure sends a message without a thumbnail and later failures are just logged.
     */
    private boolean mIsToWeChat = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.article_fragment;
    }

    @Override
    protected void initView() {
        // WeChat must be registered before the share buttons call isWXAppInstalled or sendReq.
        registerWeiChat();
        mArticlePresent.mView = this;
        // The stored user JSON gives the member id appended to every shared link; shares read
        // mLoginInfo without a null check, so they depend on this parse succeeding.
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences.getString(getActivity(), "user_info"), LoginInfo.class);
        initRecyclerView();
    }

    /**
     * 注册微信
     */
    private void registerWeiChat() {
        mApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible)
            initData();
    }

    /**
     * Loads the first page only while mIsFirst is false, so later visibility changes do not
     * refetch.
     */
    private void initData() {
        if (!mIsFirst) {
            initListData();
            mIsFirst = true;
        }
    }

    private void initListData() {
        mArticlePresent.getArticleData(link_id, pageSize);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mArticleAdapter = new ArticleAdapter(getActivity(), R.layout.article_item, mArticles);
        recyclerView.setAdapter(mArticleAdapter);
        recyclerView.setEmptyView(noData);
        // Pull-to-refresh resets the cursor so the result replaces the whole list.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            link_id = 0;
            initListData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Waits 2000 ms before building the cursor from the last item; for example, if the
            // last article has link_id 57, the request becomes getArticleData(57, 20). With no
            // items, the current link_id is sent unchanged.
            refreshLayout.getLayout().postDelayed(() -> {
                if (mArticles != null && mArticles.size() > 0) {
                    link_id = mArticles.get(mArticles.size() - 1).getLink_id();
                }
                initListData();
            }, 2000);
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mArticleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // Passes the clicked article to the detail screen; this assumes position lines up
                // with mArticles.
                intent.putExtra("article", mArticles.get(position));
                startActivity(intent);
            }
        });
        mArticleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.share:
                        // Without WeChat installed only a toast is shown and mSelectPosition is
                        // left unchanged.
                        if (mApi.isWXAppInstalled()) {
                            mSelectPosition = position;
                            toShare(mArticles.get(position));
                        } else {
                            toastShowShort("请安装微信");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 弹出分享弹窗
     *
     * @param article
     */
    private void toShare(Article article) {
        // Builds a bottom dialog with friend, timeline and cancel entries; each entry dismisses
        // the dialog after starting its share.
        mWyaCustomDialog = new WYACustomDialog.Builder(getActivity())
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
                                toFriendsCircle(article);
                                mWyaCustomDialog.dismiss();
                            }
                        });
                        llFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

    /**
     * 分享给朋友
     *
     * @param article
     */
    private void toConversation(Article article) {
        // Loads the share image with Glide and, once it is ready, sends it as a chat (session)
        // message with a thumbnail.
        mIsToWeChat = false;
        Glide.with(this).load(article.getShare_img()).into(new SimpleTarget<Drawable>() {
            @SuppressLint("NewApi")
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                WXWebpageObject webpage = new WXWebpageObject();
                // The link is the article URL plus a share_user_id query parameter set to the
                // chosen agent's member id.
                webpage.webpageUrl = article.getLink_url() + "?share_user_id=" + mLoginInfo.getChoseAgent().getMember_id();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = article.getTitle();
                // The description is capped at 200 characters; a 250-character first line keeps
                // only characters 0 to 199, and a null one stays null.
                if (article.getFirst_line() != null && article.getFirst_line().length() > 200) {
                    msg.description = article.getFirst_line().substring(0, 200);
                } else {
                    msg.description = article.getFirst_line();
                }

                Bitmap thumbBmp = drawableToBitmap(resource);
                // The thumbnail bitmap is recycled right after it is encoded, since only the bytes
                // are needed.
                msg.thumbData = bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;

                // When the request is handed to WeChat, the share type is stored as 1 and the
                // share is reported to the server at once; there is no waiting for a ShareEvent.
                if (mApi.sendReq(req)) {
                    SaveSharedPreferences.save(ArticleFragment.this.getActivity(), "share_type", 1);
                    mArticlePresent.share(article);
                } else {
                    toastShowShort("分享失败");
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // If the image cannot load, the same message is sent without thumbData, but only
                // on the first failure.
                if (!mIsToWeChat) {
                    mIsToWeChat = true;
                    WXWebpageObject webpage = new WXWebpageObject();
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
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    if (mApi.sendReq(req)) {
                        // This path stores share type 4 and makes no share call, unlike the
                        // success path above.
                        SaveSharedPreferences.save(ArticleFragment.this.getActivity(), "share_type", 4);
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
     * 分享到朋友圈
     *
     * @param article
     */
    private void toFriendsCircle(Article article) {
        // Works like toConversation but targets the timeline scene and always stores share type 4;
        // the server report comes from onMessageEvent rather than from here.
        mIsToWeChat = false;
        Glide.with(this).load(article.getShare_img()).into(new SimpleTarget<Drawable>() {
            @SuppressLint("NewApi")
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                WXWebpageObject webpage = new WXWebpageObject();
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
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                if (mApi.sendReq(req)) {
                    SaveSharedPreferences.save(ArticleFragment.this.getActivity(), "share_type", 4);
                } else {
                    toastShowShort("分享失败");
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (!mIsToWeChat) {
                    mIsToWeChat = true;
                    WXWebpageObject webpage = new WXWebpageObject();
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
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    if (mApi.sendReq(req)) {
                        SaveSharedPreferences.save(ArticleFragment.this.getActivity(), "share_type", 4);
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
     * drawable转换成bitmap
     *
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 when the
        // drawable is not opaque so transparency survives and RGB_565 otherwise, then scales the
        // result to the thumbnail size.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return createBitmapThumbnail(bitmap);
    }

    /**
     * 压缩图片
     *
     * @param bitMap
     * @return
     */
    public Bitmap createBitmapThumbnail(Bitmap bitMap) {
        // Scales each axis on its own to 99 px, ignoring aspect ratio; for a 300x200 bitmap,
        // scaleWidth is 0.33 and scaleHeight is 0.495, and both give 99.
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 99;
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
     * 将bitmap转换成byte数组
     *
     * @param bmp
     * @param needRecycle
     * @return
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; compressing must happen
        // before recycle because the pixels are gone afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        // The bytes are copied out before the stream is closed, and a failure to close is only
        // printed.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onArticleDataResult(BaseResult<BaseResultList<Article>> data) {
        // On a first-page result, refresh is ended, no-more-data is cleared, and the list and
        // adapter are replaced; a null or empty page then marks that no more data can load.
        if (link_id == 0) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            mArticles = data.getData().getList();
            mArticleAdapter.setNewData(mArticles);
            if (mArticles == null || (mArticles != null && mArticles.size() == 0)) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A null or empty page ends load-more; only a page with items is appended.
            if (data.getData().getList() == null || (data.getData().getList() != null && data.getData().getList().size() == 0)) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                mArticleAdapter.addData(data.getData().getList());
            }
        }
        // Restores the generic "no data" image and text, undoing any offline message that onError
        // set earlier.
        imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nodata));
        tvNoData.setText("暂时还没有数据~");
    }

    @Override
    public void onError() {
        // Ends both refresh and load-more and marks that no more data can load, so pulling up does
        // nothing until a later success clears it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.finishLoadMore();
        // The offline image and text are shown only when nothing is loaded yet; an existing list
        // is left as it is.
        if (mArticles == null || mArticles.size() <= 0) {
            mArticleAdapter.setNewData(mArticles);
            if (!App.isOnline) {
                imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nowifi));
                tvNoData.setText("暂时还没有网络哦~");
            }
        }
    }

    /**
     * 微信分享结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
        // Only type 4 events trigger a server report, using the article saved in mSelectPosition
        // when share was tapped.
        if (event.getType() == 4) {
            mArticlePresent.share(mArticles.get(mSelectPosition));
        }
    }

    @Override
    public void onShareResult(BaseResult<Object> result) {
        // Reloads from the first page, so the shared article's count is shown.
        link_id = 0;
        initListData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription exists only between onStart and onStop, so share events delivered while
        // the fragment is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WeChat API handle created in registerWeiChat.
        mApi.detach();
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        // The empty view's retry button reloads from the first page.
        link_id = 0;
        initListData();
    }

    public void toRefresh() {
        // Does nothing before the views are bound; otherwise it jumps to the top and starts a
        // pull-to-refresh, which resets the cursor.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }
}
