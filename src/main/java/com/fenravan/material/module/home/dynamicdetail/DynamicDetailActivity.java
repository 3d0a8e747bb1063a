/*
 * Shows one circle post passed in through the launching intent and lets the user collect it,
 * praise it, comment on it and share it to WeChat. Clicks go to DynamicDetailPresent, and its
 * callbacks (onCollectResult, onPraiseResult, onCommentResult, onCommentsResult) update the shared
 * mAgentCircleDynamic and the views, then store it as the activity result with mPosition so the
 * caller can refresh that row. Sharing runs from the share dialog through a storage permission
 * check, then an image download via FileManagerUtil or a single Glide image load, then the WeChat
 * SDK. The download helper exists only between onStart and onStop, so downloads need the activity
 * to be started.
 */
package com.fenravan.material.module.home.dynamicdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.ShareEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Comment;
import com.fenravan.material.bean.home.Image;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.util.WeChatUtil;
import com.fenravan.material.view.AvatarImageView;
import com.fenravan.material.view.DynamicImageView;
import com.fenravan.material.view.ImagesLayout;
import com.fenravan.material.view.MyEditText;
import com.fenravan.material.view.MyScrollView;
import com.melmenia.uikit.dialog.CustomListener;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.photoview.preview.GPreviewBuilder;
import com.melmenia.uikit.toast.WYAToast;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.uikit.toolbar.StatusBarUtil;
import com.melmenia.utils.utils.FileManagerUtil;
import com.melmenia.utils.utils.FileUtil;
import com.melmenia.utils.utils.LogUtil;
import com.melmenia.utils.utils.ScreenUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity half of the MVP pair; the presenter reports back through the DynamicDetailView
 * callbacks it implements.
 */
public class DynamicDetailActivity extends BaseMvpActivity<DynamicDetailPresent> implements DynamicDetailView {

    @BindView(R.id.agent_avatar)
    AvatarImageView agentAvatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.agent_level)
    TextView agentLevel;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.all_content)
    TextView allContent;
    @BindView(R.id.status)
    ImageView status;
    @BindView(R.id.collect)
    TextView collect;
    @BindView(R.id.share)
    TextView share;
    @BindView(R.id.tab_share)
    TableRow tabShare;
    @BindView(R.id.tab_success)
    TableRow tabSuccess;
    @BindView(R.id.tab_edit)
    TableRow tabEdit;
    @BindView(R.id.tab_fail)
    TableRow tabFail;
    @BindView(R.id.tab_del)
    TableRow tabDel;
    @BindView(R.id.tab_collect)
    TableRow tabCollect;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.recycler_view_comments)
    RecyclerView recyclerViewComments;
    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tab_level)
    TableRow tabLevel;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.tab_comment)
    TableRow tabComment;
    @BindView(R.id.tab_send_comment)
    TableRow tabSendComment;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.et_comment)
    MyEditText etComment;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.images_layout)
    ImagesLayout imagesLayout;
    @BindView(R.id.tab_praise)
    TableRow tabPraise;
    @BindView(R.id.img_praise)
    ImageView imgPraise;
    @BindView(R.id.praise)
    TextView praise;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.fail_reason)
    TextView failReason;

    /**
     * Index of the post in the caller's list, -1 when the intent gives none; it goes back
     * unchanged in the result intent.
     */
    private int                        mPosition;
    private Activity                   mContext;
    private DynamicDetailPresent       mDynamicDetailPresent   = new DynamicDetailPresent();
    private DynamicDetailCommentAdapter mDynamicDetailCommentAdapter;
    /**
     * The post being shown; it arrives from the intent and collect, praise and comment results
     * change it in place.
     */
    private AgentCircleDynamic mAgentCircleDynamic;
    /**
     * Only 1 lets the review-status icon and its rows show, and only when mIsShowStatus is also
     * true.
     */
    private int                        mType                   = 1;
    /**
     * True while the content shows in full; the "all content" toggle flips it.
     */
    private boolean                    mIsOpen                 = true;
    private IWXAPI                     mApi;
    /**
     * Every WeChat request built here targets the timeline scene.
     */
    private int                        mTargetScene            = SendMessageToWX.Req.WXSceneTimeline;
    private FileManagerUtil            mFileManagerUtil        ;
    /**
     * Download tasks not yet finished; the download listener matches tasks by key and removes each
     * one as it completes or fails.
     */
    private List<DownloadEntity>       mDownList               = new ArrayList<>();
    /**
     * File names of the images saved under FILE_PATH/material for the current share, so that
     * cancelling the WeChat dialog can delete them.
     */
    private List<String>               mSaveImage              = new ArrayList<>();
    private FileManagerUtil.OnDownLoaderListener mOnDownLoaderListener;
    private WYACustomDialog            mWyaCustomDialog;
    private WYACustomDialog            mWeChatDialog;
    /**
     * Backing list of the comment adapter; page 1 of onCommentsResult replaces it, and new
     * comments are put at index 0.
     */
    private List<Comment>              mComments               = new ArrayList<>();
    /**
     * Comment page to request next; refresh resets it to 1, load-more adds 1, and each result
     * overwrites it with the server's current page.
     */
    private int                        page                    = 1;
    private int                        pageSize                = 20;
    private Comment                    mComment;
    private LoginInfo                  mLoginInfo;
    /**
     * Request code for the storage permission before a multi-image download;
     * GET_PERMISSION_REQUEST_ONE is for the single-image timeline share.
     */
    private static final int GET_PERMISSION_REQUEST = 100;
    private static final int GET_PERMISSION_REQUEST_ONE = 101;
    /**
     * Post saved before a permission request so onRequestPermissionsResult knows what to share
     * once the user answers.
     */
    private AgentCircleDynamic                      mChoseAgentCircleDynamic;
    /**
     * Set when any download fails, so later completions do not open the WeChat dialog.
     */
    private boolean                    mIsImageFail            = false;
    private boolean                      mIsShowStatus;
    /**
     * Number of lines the content is cut to when collapsed; more lines than this make the expand
     * toggle show.
     */
    private static final int           MAX_LINE                = 2;
    private Intent                     mResultIntent;
    private int                        circle_id;

    @Override
    protected void initView() {
        // The presenter is built by a field initializer and gets its view here, before initData
        // and getComments call into it.
        mContext = this;
        mDynamicDetailPresent.mView = this;
        // Registration for ShareEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setToolBar();

        // The intent must carry a "dynamic" extra, because the next lines read it without a null
        // check.
        mAgentCircleDynamic = getIntent().getParcelableExtra("dynamic");
        mIsShowStatus = getIntent().getBooleanExtra("isShowStatus",true);
        mPosition = getIntent().getIntExtra("position", -1);
        mType = getIntent().getIntExtra("mType", 1);
        circle_id=mAgentCircleDynamic.getCircle_id();

        initRecyclerView();
        initRxClick();
        initData();
        getComments();
        registerWeiChat();
        // Login info is read from the stored "user_info" JSON and used only later, when a comment
        // is built; toComment handles null.
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences.getString(mContext, "user_info"), LoginInfo.class);
    }

    private void setToolBar() {
        setTitle("详情");
        // Tapping the title scrolls back to the top and starts a refresh, which resets the page to
        // 1 and reloads the comments.
        setTitleClickListener(new BaseToolBarActivity.TitleClickListener() {
            @Override
            public void titleClick(View view) {
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                    smartRefreshLayout.autoRefresh();
                }
            }
        });
    }

    private void initRxClick() {
        // throttleFirst(500 ms) drops repeat taps within half a second on this and the other
        // buttons. After the content expands or collapses, getScreenPosition scrolls the avatar
        // back into view if it ended up under the toolbar.
        RxView.clicks(allContent).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            mIsOpen = !mIsOpen;
            if (mIsOpen) {
                allContent.setText("收起");
                content.setMaxLines(500);
            } else {
                allContent.setText("全文");
                content.setMaxLines(MAX_LINE);
            }
            getScreenPosition(agentAvatar);
        });

        // Share only goes ahead when the WeChat app is installed; otherwise a toast asks the user
        // to install it.
        RxView.clicks(tabShare).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            hideKeyboard();
            if (mApi.isWXAppInstalled()) {
                toShare(mAgentCircleDynamic);
            } else {
                toastShowShort("请下载微信");
            }
        });

        RxView.clicks(tabCollect).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            hideKeyboard();
            imgCollect.findViewById(R.id.img_collect)
                    .startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_anim));
            // The current collect flag goes to the presenter, and the new state arrives in
            // onCollectResult, which redraws the icon.
            mDynamicDetailPresent.toCollect(mAgentCircleDynamic.getIs_collect(), mAgentCircleDynamic.getCircle_id());
        });

        RxView.clicks(tabPraise).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            hideKeyboard();
            imgPraise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.click_anim));
            // Praise works like collect: the current flag and the post id go out, and
            // onPraiseResult sets the icon and the count.
            mDynamicDetailPresent.toPraise(mAgentCircleDynamic.getIs_point(), mAgentCircleDynamic.getCircle_id());
        });

        RxView.clicks(tabComment).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            hideKeyboard();
            tabSendComment.setVisibility(View.VISIBLE);
            // Shows the hidden input row and forces the soft keyboard open on the comment field.
            showSoftInputFromWindow(this, etComment);
        });

        RxView.clicks(send).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Blank or whitespace-only input is refused. toComment must run before hideKeyboard,
            // because hideKeyboard clears the field the comment text is read from.
            if (!etComment.getText().toString().trim().equals("")) {
                toComment();
                hideKeyboard();
            } else {
                toastShowShort("请输入评论内容");
            }
        });
    }

    /**
     * 获取控件坐标
     *
     * @param v
     */
    private void getScreenPosition(View v){
        // Scrolls up by the distance the view lies above the bottom of the 68dp toolbar plus the
        // status bar. For example, at density 3 with a 72px status bar the limit is 204 + 72 =
        // 276px, so an avatar at screen y=100 gives y=-176 and the view scrolls up 176px; if y is
        // 0 or more, nothing moves.
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int y=(location[1] - (ScreenUtil.dip2px(this, 68) +
                    StatusBarUtil.getStatusBarHeight(this)));
            if (y<0) {
                scrollView.scrollBy(0, y);
            }
        }
    }

    private void registerWeiChat() {
        mApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Called from each onStart; onStop unregisters the helper and sets it to null.
     */
    private void registerFileManger() {
        mFileManagerUtil = new FileManagerUtil();
        mFileManagerUtil.register();
    }

    private void getComments() {
        // Asks for the current page of comments for this post; the answer comes in
        // onCommentsResult.
        mDynamicDetailPresent.getComments(page, pageSize, circle_id);
    }

    private void initData() {
        // The status icon shows only when the intent allows it and mType is 1. Circle status 2
        // shows the success icon and the share row, 1 shows the in-review icon, and 3 shows the
        // failure icon with its reason. Any other value leaves those rows as the layout set them.
        if (mIsShowStatus){
            if (mType == 1) {
                status.setVisibility(View.VISIBLE);
                if (mAgentCircleDynamic.getCircle_status() == 2) {
                    status.setBackground(getResources().getDrawable(R.drawable.icon_successful));
                    tabSuccess.setVisibility(View.VISIBLE);
                    tabShare.setVisibility(View.VISIBLE);
                    tabFail.setVisibility(View.GONE);
                    failReason.setVisibility(View.GONE);
                } else if (mAgentCircleDynamic.getCircle_status() == 1) {
                    status.setBackground(getResources().getDrawable(R.drawable.icon_inreview));
                    tabSuccess.setVisibility(View.GONE);
                    tabShare.setVisibility(View.GONE);
                    tabFail.setVisibility(View.GONE);
                    failReason.setVisibility(View.GONE);
                } else if (mAgentCircleDynamic.getCircle_status() == 3) {
                    status.setBackground(getResources().getDrawable(R.drawable.icon_failed));
                    tabSuccess.setVisibility(View.GONE);
                    tabShare.setVisibility(View.GONE);
                    tabFail.setVisibility(View.VISIBLE);
                    failReason.setVisibility(View.VISIBLE);
                    failReason.setText("审核失败原因：" + mAgentCircleDynamic.getRefuse_reason());
                }
            } else {
                status.setVisibility(View.GONE);
            }
        }else{
            status.setVisibility(View.GONE);
        }
        circle_id=mAgentCircleDynamic.getCircle_id();
        name.setText(mAgentCircleDynamic.getAgent_name());
        agentLevel.setText(mAgentCircleDynamic.getAgent_level_name());
        content.setText(mAgentCircleDynamic.getContent());
        time.setText(mAgentCircleDynamic.getCreate_time());
        if (mAgentCircleDynamic.getContent() != null && mAgentCircleDynamic.getContent().length() > 0) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        // The listener removes itself on the first pre-draw, so it measures once. It reads the
        // line count while maxLines is still 500 (set just below, before drawing), so the count is
        // for the full text, and the toggle shows only if that is more than MAX_LINE.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                if (content.getLineCount() > MAX_LINE) {
                    allContent.setVisibility(View.VISIBLE);
                } else {
                    allContent.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // The content starts expanded, with the toggle label set to match.
        mIsOpen = true;
        content.setMaxLines(500);
        allContent.setText("收起");


        if (mAgentCircleDynamic.getImageUrls() != null && mAgentCircleDynamic.getImageUrls().size() > 0) {
            // Tapping a thumbnail first stores each thumbnail's on-screen bounds in the image
            // list, then opens the preview at the tapped index with dot indicators.
            imagesLayout.setImageUrls(mAgentCircleDynamic.getImageUrls(), new ImagesLayout.ClickItem(){
                @Override
                public void onClickItem(ArrayList<Image> imageUrls, int position) {
                    computeBoundsBackward(imageUrls, imagesLayout);
                    GPreviewBuilder.from(DynamicDetailActivity.this)
                            .setData(imageUrls)
                            .setCurrentIndex(position)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setSingleFling(true)
                            .start();
                }
            });
        }else{
            imagesLayout.setVisibility(View.GONE);
        }
        // The default avatar drawable is used both while the image loads and if it fails.
        Glide.with(mContext)
                .load(mAgentCircleDynamic.getAgent_avatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pic_dongtaitouxiang)
                        .error(R.drawable.pic_dongtaitouxiang))
                .into(agentAvatar);
        if (mAgentCircleDynamic.getIs_collect() == 1) {
            imgCollect.setBackground(getResources().getDrawable(R.drawable.icon_collect_press));
        } else {
            imgCollect.setBackground(getResources().getDrawable(R.drawable.icon_collect));
        }
        if (mAgentCircleDynamic.getIs_point() == 1) {
            imgPraise.setBackground(getResources().getDrawable(R.drawable.icon_dianzan_press));
        } else {
            imgPraise.setBackground(getResources().getDrawable(R.drawable.icon_dianzan));
        }
        setPraiseNum(mAgentCircleDynamic.getPoint_num());

    }

    /**
     * Formats the praise count with suffixes: 123456 becomes 12.3456 and is shown as "12w"; 12345
     * is 1.2345 and shows "1.2w"; 1234 is 1.234 and shows "1.2k"; anything under 1000, such as
     * 999, is shown whole.
     */
    private void setPraiseNum(double point_num) {
        if (point_num >= 100000) {
            praise.setText(new DecimalFormat("0").format(point_num / 10000) + "w");
        } else if (point_num >= 10000) {
            praise.setText(new DecimalFormat("0.0").format(point_num / 10000) + "w");
        } else if (point_num >= 1000) {
            praise.setText(new DecimalFormat("0.0").format(point_num / 1000) + "k");
        } else {
            praise.setText(new DecimalFormat("0").format(point_num));
        }
    }

    private void initRecyclerView() {
        recyclerViewComments.setLayoutManager(new LinearLayoutManager(mContext));
        mDynamicDetailCommentAdapter = new DynamicDetailCommentAdapter(mContext, R.layout.dynamic_detail_comment_item_layout, mComments);
        recyclerViewComments.setAdapter(mDynamicDetailCommentAdapter);
        // Pull-to-refresh goes back to page 1 and load-more asks for the next page;
        // onCommentsResult decides whether to replace or append.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getComments();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getComments();
        });
        ((SimpleItemAnimator) recyclerViewComments.getItemAnimator()).setSupportsChangeAnimations(false);
        // The list does not scroll on its own, so it moves with the outer scroll view.
        recyclerViewComments.setNestedScrollingEnabled(false);


        // A touch down on the page or the list closes the comment input. Returning false leaves
        // the event to the normal handlers, so scrolling and clicks still work.
        parent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            return false;
        });

        recyclerViewComments.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboard();
            }
            return false;
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    /**
     * Builds the comment on the client, with the chosen agent's name and avatar if known
     * (otherwise a default name) and the local time, then sends it through the presenter.
     * onCommentResult receives it back and inserts it.
     */
    private void toComment() {
        mComment = new Comment();
        if (mLoginInfo != null && mLoginInfo.getChoseAgent() != null) {
            mComment.setAgent_name(mLoginInfo.getChoseAgent().getAgent_name());
            mComment.setAgent_avatar(mLoginInfo.getChoseAgent().getAgent_avatar());
            mComment.setCreate_time(getTime());
        } else {
            mComment.setAgent_name("默认用户名");
            mComment.setCreate_time(getTime());
        }
        mComment.setContent(getContent(etComment.getText().toString().trim()));
        mComment.setCircle_id(mAgentCircleDynamic.getCircle_id());
        mDynamicDetailPresent.toComment(mComment);
    }

    /**
     * Each match of CONTENT_PATTERN becomes two newlines: in the replacement string, each
     * backslash escapes the newline after it.
     */
    private String getContent(String content) {
        return CommonValue.CONTENT_PATTERN.matcher(content).replaceAll("\\\n\\\n");
    }

    /**
     * Local time as yyyy-MM-dd HH:mm:ss, used as the creation time of a new comment.
     */
    private String getTime() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * Besides hiding the keyboard, this clears the comment field and hides the input row, so any
     * unsent draft is lost whenever another button or the page is touched.
     */
    private void hideKeyboard() {
        etComment.setText("");
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        tabSendComment.setVisibility(View.GONE);
    }

    /**
     * 显示键盘
     *
     * @param activity
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard even though the field did not get focus from a user tap.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The bottom share dialog is kept in a field so that cancelling the later WeChat dialog can
     * show it again.
     */
    private void toShare(AgentCircleDynamic agentCircleDynamic) {
        mWyaCustomDialog = new WYACustomDialog.Builder(mContext).setLayoutId(R.layout.share, new CustomListener() {
            @Override
            public void customLayout(View v) {
                LinearLayout llFriendsCircle = v.findViewById(R.id.ll_friends_circle);
                LinearLayout llToWeChat = v.findViewById(R.id.ll_to_we_chat);
                DynamicImageView friendsCircle = v.findViewById(R.id.friends_circle);
                DynamicImageView toWeChat = v.findViewById(R.id.shoudongfaquan);
                friendsCircle.setType(0);
                toWeChat.setType(0);
                TextView cancel = v.findViewById(R.id.cancel);

                llFriendsCircle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Timeline sharing takes at most one image, so posts with more than one
                        // are refused with a toast and the dialog stays open.
                        if (agentCircleDynamic.getImageUrls() != null && agentCircleDynamic.getImageUrls().size() > 1) {
                            WYAToast.showToastWithImage(mContext.getApplicationContext(),
                                    mContext.getResources().getString(R.string.friend_circle_fail),
                                    0, Gravity.CENTER);
                        } else {
                            toFriendsCircle(agentCircleDynamic);
                            mWyaCustomDialog.dismiss();
                        }
                    }
                });

                llToWeChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toWeChat(agentCircleDynamic);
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
        }).cancelable(true).gravity(Gravity.BOTTOM).cancelTouchout(true).build();
        mWyaCustomDialog.show();

    }

    /**
     * Posts with no usable image copy their text to the clipboard and go straight to the WeChat
     * dialog. Otherwise the images must be saved first, which begins with the storage permission
     * check.
     */
    private void toWeChat(AgentCircleDynamic agentCircleDynamic) {
        mChoseAgentCircleDynamic =agentCircleDynamic;
        int imageOkNum = getImageOkNum(agentCircleDynamic);
        if (imageOkNum == 0) {
            if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
                cmb.setPrimaryClip(myClip);
            }
            mSaveImage.clear(); // nothing of this share to delete on cancel
            toWeChat();
        } else {
            checkPermission();
        }
    }

    /**
     * Counts the images whose isImageOk flag is set; the post must have a non-null image list.
     */
    private int getImageOkNum(AgentCircleDynamic agentCircleDynamic) {
        int size = 0;
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()) {
                size = size + 1;
            }
        }
        return size;
    }

    /**
     * Opens the dialog that leads to WeChat, and hides the loading indicator the download step
     * showed. Cancel deletes this share's saved images and reopens the share dialog; confirm opens
     * the WeChat app and reports the share to the presenter.
     */
    private void toWeChat() {
        hideLoading();
        mWeChatDialog = new WYACustomDialog.Builder(mContext).setLayoutId(R.layout.to_wechat_dialog, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView cancel = v.findViewById(R.id.cancel);
                TextView confirm = v.findViewById(R.id.confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDeleteImage(mSaveImage);
                        mWeChatDialog.dismiss();
                        mWyaCustomDialog.show();
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWeChatDialog.dismiss();
                        mApi.openWXApp();
                        mDynamicDetailPresent.toShare(mAgentCircleDynamic);
                    }
                });

            }
        }).build();
        mWeChatDialog.show();
    }

    /**
     * Deletes each named file from FILE_PATH/material and logs whether the delete succeeded; an
     * empty list does nothing.
     */
    private void toDeleteImage(List<String> fileNames) {
        for (int i = 0; i < fileNames.size(); i++) {
            if (FileUtil.deleteFile(CommonValue.FILE_PATH+"/material/" + fileNames.get(i))) {
                LogUtil.e(fileNames.get(i) + "删除成功");
            } else {
                LogUtil.e(fileNames.get(i) + "删除失败");
            }
        }
    }

    /**
     * Before API 23 the permission is granted at install, so the download starts at once. On newer
     * versions a missing grant is requested, and onRequestPermissionsResult continues the flow.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有存储权限
            if (ContextCompat.
                    checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                toDownloadImage(mChoseAgentCircleDynamic);
            } else {
                ActivityCompat.requestPermissions(mContext,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            }
        } else {
            toDownloadImage(mChoseAgentCircleDynamic);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code chooses which flow resumes: the multi-image download or the
        // single-image timeline share. Denial, or an empty result array, stops the flow, with a
        // toast for denial.
        if(requestCode==GET_PERMISSION_REQUEST){
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;// 读写内存权限
                if (writeGranted) {
                    toDownloadImage(mChoseAgentCircleDynamic);
                } else {
                    WYAToast.showToastWithImage(mContext.getApplicationContext(), "请到设置-权限管理中开启",
                            0, Gravity.CENTER);
                }
            }
        }else if(requestCode==GET_PERMISSION_REQUEST_ONE){
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;// 读写内存权限
                if (writeGranted) {
                    toWeChatOneImage(mChoseAgentCircleDynamic);
                } else {
                    WYAToast.showToastWithImage(getApplicationContext(),
                            "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Resets the failure flag and the saved-name list, drops any earlier tasks and makes sure the
     * folder exists. It then starts one download per usable image.
     */
    private void toDownloadImage(AgentCircleDynamic agentCircleDynamic) {
        mIsImageFail = false;
        showLoading();
        mSaveImage.clear();
        mFileManagerUtil.getDownloadReceiver().removeAllTask(false);
        createFile("material");
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()) {
                // The long millis value and i are added before the string concatenation, so with
                // millis 1000 and i 2 the name is "1002.png" and each image in the batch gets its
                // own name.
                String fileName = System.currentTimeMillis() + i + ".png";
                mSaveImage.add(fileName);
                // The file name is added to the URL after "#" when it already has a query, or
                // after "?" when it does not, so each task's URL carries its own file name.
                if (agentCircleDynamic.getImageUrls().get(i).getUrl().contains("?")) {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(agentCircleDynamic.getImageUrls().get(i).getUrl() + "#" + fileName)    //下载地址
                            .setFilePath(CommonValue.FILE_PATH+"/material/" + fileName) //文件保存路径
                            .start();
                } else {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(agentCircleDynamic.getImageUrls().get(i).getUrl() + "?" + fileName)    //下载地址
                            .setFilePath(CommonValue.FILE_PATH+"/material/" + fileName) //文件保存路径
                            .start();
                }

            }
        }

        // Pending tasks are read back after starting, so the listener has the list it matches
        // events against.
        getNotComplete();
        // Start and running events replace the tracked entity. A failure marks the batch as
        // failed, drops the task and hides loading. A completion asks the media scanner to index
        // the file, removes the task, and opens the WeChat dialog once the list is empty with no
        // failures.
        mOnDownLoaderListener = (state, task, e) -> {
            for (int index = 0; index < mDownList.size(); index++) {
                if (mDownList.get(index).getKey().equals(task.getKey())) {
                    switch (state) {
                        case FileManagerUtil.STATE_START:
                            mDownList.set(index, task.getEntity());
                            break;
                        case FileManagerUtil.STATE_RUNNING:
                            mDownList.set(index, task.getEntity());
                            break;
                        case FileManagerUtil.STATE_CANCEL:
                            getNotComplete();
                            break;
                        case FileManagerUtil.STATE_FAIL:
                            // 下载失败
                            mIsImageFail = true;
                            mDownList.remove(index);
                            toastShowShort("图片下载失败");
                            hideLoading();
                            break;
                        case FileManagerUtil.STATE_COMPLETE:
                            // 下载完成，全部完成后打开分享弹窗
                            scanPhoto(mContext, CommonValue.FILE_PATH + "/material/" + mDownList.get(index).getFileName());
                            mDownList.remove(index);
                            if (mDownList.size() == 0 && !mIsImageFail) {
                                toWeChat();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        mFileManagerUtil.setOnDownLoaderListener(mOnDownLoaderListener);
        // The post text goes to the clipboard so the user can paste it next to the saved images in
        // WeChat.
        if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
            cmb.setPrimaryClip(myClip);
        }
    }


    /**
     * Broadcasts a media scan for the saved file so it shows up in the gallery.
     */
    private void scanPhoto(Context ctx, String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    /**
     * Replaces mDownList with the receiver's unfinished tasks; when the receiver returns null the
     * list stays empty.
     */
    private void getNotComplete() {
        List<DownloadEntity> allNotCompleteTask = mFileManagerUtil.getDownloadReceiver().getAllNotCompletTask();
        mDownList.clear();
        if (allNotCompleteTask != null) {
            mDownList.addAll(allNotCompleteTask);
        }
    }


    /**
     * Creates the folder under FILE_PATH, including missing parent folders, when it does not exist
     * yet.
     */
    public void createFile(String fileName) {
        File mFile = new File(CommonValue.FILE_PATH + "/" + fileName);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    /**
     * Only a post with exactly one usable image shares that image; every other case shares the
     * text alone.
     */
    private void toFriendsCircle(AgentCircleDynamic agentCircleDynamic) {
        if (agentCircleDynamic.getImageUrls() != null && agentCircleDynamic.getImageUrls().size() == 1
                && agentCircleDynamic.getImageUrls().get(0).isImageOk()) {
            mChoseAgentCircleDynamic=agentCircleDynamic;
            checkPermissionOneImage(agentCircleDynamic);
        } else {
            toWeChatTextShare(agentCircleDynamic);
        }
    }

    private void checkPermissionOneImage(AgentCircleDynamic agentCircleDynamic) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                toWeChatOneImage(agentCircleDynamic);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST_ONE);
            }
        } else {
            toWeChatOneImage(agentCircleDynamic);
        }
    }

    /**
     * Copies the text to the clipboard and shows a toast. It then loads the last usable image in
     * the list and saves it to a fixed share_image.jpg, which each share overwrites. The saved
     * path is sent to the WeChat timeline, and "share_type" 2 is stored when the request is
     * accepted.
     */
    private void toWeChatOneImage(AgentCircleDynamic agentCircleDynamic) {
        if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
            cmb.setPrimaryClip(myClip);
            WYAToast.showToastWithImage(mContext.getApplicationContext(),
                    mContext.getResources().getString(R.string.clip_data),
                    0, Gravity.CENTER);
        }

        String imageUrl = "";
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()) {
                imageUrl = agentCircleDynamic.getImageUrls().get(i).getUrl();
            }
        }
        Glide.with(this)
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bmp = drawableToBitmap(resource);
                        WXImageObject imgObj = new WXImageObject();
                        imgObj.imagePath = WeChatUtil.saveBitmapToSDCard(bmp, CommonValue.FILE_PATH + "/material/share_image.jpg");
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = mTargetScene;
                        if (mApi.sendReq(req)) {
                            SaveSharedPreferences.save(mContext, "share_type", 2);
                        } else {
                            toastShowShort("分享失败");
                        }
                    }
                });
    }

    /**
     * Sends the post text as both the message object and its description; "share_type" 2 is stored
     * only when sendReq returns true.
     */
    private void toWeChatTextShare(AgentCircleDynamic agentCircleDynamic) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = agentCircleDynamic.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = agentCircleDynamic.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = mTargetScene;

        if (mApi.sendReq(req)) {
            SaveSharedPreferences.save(mContext, "share_type", 2);
        } else {
            toastShowShort("分享失败");
        }

    }

    private Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
    {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // Uses ARGB_8888 when the drawable may have transparency and RGB_565 when it is opaque, at
        // the drawable's intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);        // 取 drawable 的颜色格式
        Canvas canvas = new Canvas(bitmap);     // 建立对应 bitmap
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    /**
     * Gives each image the on-screen rectangle of the thumbnail at the same index, so the preview
     * can animate out of it. This depends on the list and the layout's children being in the same
     * order. A child that is null leaves an empty rectangle.
     */
    private void computeBoundsBackward(List<Image> list, ImagesLayout imagesLayout) {
        for (int i = 0; i < imagesLayout.getChildCount(); i++) {
            View itemView = imagesLayout.getChildAt(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView;
                thumbView.getGlobalVisibleRect(bounds);
            }
            list.get(i).setBounds(bounds);
            list.get(i).setUrl(list.get(i).getUrl());
        }
    }

    @Override
    public void onCommentsResult(BaseResult<BaseResultList<Comment>> result) {
        // The server's current page overwrites the local counter. Page 1 replaces the list and
        // resets the no-more-data state; later pages are appended. Both stop load-more when the
        // reported total equals the current page, for example total 3 with current 3.
        page = result.getData().getPage().getCurrent();
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            // The field now points to the server's list, so comments added later go into that
            // list.
            mComments = result.getData().getList();
            mDynamicDetailCommentAdapter.setNewData(mComments);
            if (result.getData().getPage().getTotal() == result.getData().getPage().getCurrent()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (result.getData().getPage().getTotal() == result.getData().getPage().getCurrent()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
            }
            mDynamicDetailCommentAdapter.addData(result.getData().getList());
        }

    }

    @Override
    public void onCollectResult(Collect data) {
        // The server's flag, not the local one, decides the icon. Storing the post as the result
        // lets the caller update the row at mPosition.
        mAgentCircleDynamic.setIs_collect(data.getIs_collect());
        if (mAgentCircleDynamic.getIs_collect() == 1) {
            imgCollect.setBackground(getResources().getDrawable(R.drawable.icon_collect_press));
        } else {
            imgCollect.setBackground(getResources().getDrawable(R.drawable.icon_collect));
        }
        setResultDynamic(mAgentCircleDynamic);
    }

    private void setResultDynamic(AgentCircleDynamic dynamic) {
        mResultIntent=new Intent();
        mResultIntent.putExtra("dynamic",dynamic);
        mResultIntent.putExtra("position",mPosition);
        setResult(RESULT_OK,mResultIntent);
    }

    @Override
    public void onPraiseResult(Praise data) {
        // Takes both the flag and the count from the server, so the count shown matches the server
        // rather than a local plus or minus one.
        mAgentCircleDynamic.setIs_point(data.getIs_point());
        mAgentCircleDynamic.setPoint_num(data.getPoint_num());
        if (data.getIs_point() == 1) {
            imgPraise.setBackground(getResources().getDrawable(R.drawable.icon_dianzan_press));
        } else {
            imgPraise.setBackground(getResources().getDrawable(R.drawable.icon_dianzan));
        }
        setPraiseNum(mAgentCircleDynamic.getPoint_num());
        setResultDynamic(mAgentCircleDynamic);
    }

    @Override
    public void onCommentResult(Object data, Comment comment) {
        // The new comment goes at the top of both the shown list and the post's own comment list,
        // so the result returned to the caller includes it.
        mComments.add(0, comment);
        mDynamicDetailCommentAdapter.setNewData(mComments);
        mAgentCircleDynamic.getComment().add(0,comment);
        setResultDynamic(mAgentCircleDynamic);
        toastShowShort("评论成功");
    }

    @Override
    public void onShareResult(Object data) {
        LogUtil.e("动态详情转发成功");
    }

    /**
     * Delivered on the main thread; each ShareEvent reports a share of this post to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
        mDynamicDetailPresent.toShare(mAgentCircleDynamic);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in initView and detaches the WeChat API.
        EventBus.getDefault().unregister(this);
        mApi.detach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Creates the download helper again each time the activity becomes visible.
        registerFileManger();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The listener is cleared and the helper set to null, so download events stop arriving
        // while the activity is stopped.
        mFileManagerUtil.unRegister();
        mOnDownLoaderListener = null;
        mFileManagerUtil.setOnDownLoaderListener(null);
        mFileManagerUtil = null;
    }
}
