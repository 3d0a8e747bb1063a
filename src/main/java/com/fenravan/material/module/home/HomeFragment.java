/*
 * Shows a home feed of circle dynamics in a RecyclerView under a header with a cover image and
 * avatar, asking HomePresenter for pages and getting the results back through the HomeView
 * callbacks. A pull to refresh sets the cursor circle_pass_id to 0 and loads the first page.
 * Loading more sets the cursor to the id of the last item shown, and onDynamicDataResult reads
 * that cursor to decide whether to replace or append. Item taps collect, praise, open the detail
 * screen, or start a share flow: the text is copied to the clipboard, images are downloaded into a
 * material folder after a storage permission check, and then WeChat is opened through its SDK.
 * Scroll distance sets the colours of the title bar and notice bar, and EventBus events bring in
 * comments, share results and scroll offsets while the fragment is between onStart and onStop.
 */
package com.fenravan.material.module.home;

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
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.aria.core.download.DownloadEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenravan.material.App;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpFragment;
import com.fenravan.material.bean.base.BaseResult;
import com.fenravan.material.bean.base.BaseResultList;
import com.fenravan.material.bean.eventbus.CommentEvent;
import com.fenravan.material.bean.eventbus.ScrollViewEvent;
import com.fenravan.material.bean.eventbus.ShareEvent;
import com.fenravan.material.bean.eventbus.ShowKeyboardEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.CoverImage;
import com.fenravan.material.bean.home.Limit;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.bean.mine.Notice;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.module.home.dynamicdetail.DynamicDetailActivity;
import com.fenravan.material.module.home.senddynamic.SendDynamicActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.util.WeChatUtil;
import com.fenravan.material.view.AvatarImageView;
import com.fenravan.material.view.DynamicImageView;
import com.melmenia.uikit.dialog.CustomListener;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.notice.WYAMarqueeTextView;
import com.melmenia.uikit.toast.WYAToast;
import com.melmenia.uikit.toolbar.StatusBarUtil;
import com.melmenia.utils.utils.FileManagerUtil;
import com.melmenia.utils.utils.FileUtil;
import com.melmenia.utils.utils.LogUtil;
import com.melmenia.utils.utils.ScreenUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter>implements HomeView {

    /**
     * Request code for the detail screen, matched in onActivityResult. It has the same value as
     * GET_PERMISSION_REQUEST, but the two arrive through different callbacks, so they never meet.
     */
    private final int DYNAMIC_DETAIL = 100;
    private final static int GET_PERMISSION_REQUEST = 100;
    /**
     * Request code for the storage permission that the single-image timeline share needs; when
     * granted, the flow continues with toWeChatOneImage.
     */
    private final static int GET_PERMISSION_REQUEST_ONE = 101;
    @BindView(R.id.title)
    TextView title;
    /**
     * Not bound by ButterKnife: it is looked up in the header view that initRecycleView inflates,
     * so it is null until that runs and points at a new view after each rebuild.
     */
    ImageView homeImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Also taken from the inflated header rather than bound, so setUseInfo must run after
     * initRecycleView for the avatar to land in the visible header.
     */
    AvatarImageView avatar;
    @BindView(R.id.img_loading)
    ImageView imgLoading;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.send_dynamic)
    TextView sendDynamic;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.img_center_loading)
    ImageView imgCenterLoading;
    @BindView(R.id.tv_notice)
    WYAMarqueeTextView tvNotice;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.img_notice)
    ImageView imgNotice;
    @BindView(R.id.tab_notice)
    TableRow tabNotice;
    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.img_right_first)
    ImageView imgRightFirst;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Created in registerWeiChat during initView, then used for the install check, sendReq and
     * openWXApp.
     */
    private IWXAPI mApi;
    /**
     * Set when the top spinner starts; stopLoadingAnim compares against it so the spinner stays
     * visible for at least about a second.
     */
    private long start_refresh_time;
    /**
     * Request code for the send screen. It has the same value as GET_PERMISSION_REQUEST_ONE but
     * goes through onActivityResult, not the permission callback.
     */
    private final int DYNAMIC_SEND = 101;
    /**
     * Comment line view that was tapped last; its screen y is the starting point for
     * ScrollViewEvent scrolling.
     */
    private View mLine;
    /**
     * Share sheet kept in a field so that the cancel button of the WeChat confirm dialog can show
     * it again.
     */
    private WYACustomDialog mWyaCustomDialog;
    private WYACustomDialog mWeChatDialog;
    /**
     * Every send in this class targets the timeline scene, both image and text shares.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
    /**
     * Index into mAgentCircleDynamics, not an adapter position. It is the tapped adapter position
     * minus one for the header and is read later by the share and comment callbacks.
     */
    private int mSelectPosition;
    /**
     * Made fresh in onStart and set to null in onStop, so the download code only works while the
     * fragment is started.
     */
    private FileManagerUtil mFileManagerUtil;
    private List<DownloadEntity> mDownList = new ArrayList<>();
    private LoginInfo mLoginInfo;
    /**
     * File names saved for the current share; toDeleteImage removes them if the user cancels the
     * WeChat dialog.
     */
    private List<String> mSaveImage = new ArrayList<>();
    /**
     * Handed straight to the adapter, and on refresh replaced by the list the server returns, so
     * this field and the adapter keep sharing one list.
     */
    private List<AgentCircleDynamic> mAgentCircleDynamics = new ArrayList<>();
    /**
     * Holds the dynamic being shared while the permission dialog is open, because the grant
     * arrives later in onRequestPermissionsResult.
     */
    private AgentCircleDynamic mChoseAgentCircleDynamic;
    private AgentCircleAdapter mAgentCircleAdapter;
    private FileManagerUtil.OnDownLoaderListener mOnDownLoaderListener;
    private HomePresenter mHomePresenter = new HomePresenter();
    /**
     * Paging cursor: 0 asks for the first page and marks the result as a refresh; any other value
     * is the id of the last item already shown.
     */
    private int circle_pass_id = 0;
    private int pageSize = 20;
    /**
     * Screen y of the tapped comment line, set by getOldPosition and updated after each
     * ScrollViewEvent.
     */
    private int mOldPosition = 0;
    /**
     * Created lazily by runTimeNotice to hide the notice bar when the notice's end time arrives.
     */
    private Handler mHandler;
    /**
     * Set when any image download fails, so a later completion does not open the WeChat dialog for
     * an incomplete set.
     */
    private boolean mIsImageFail = false;
    /**
     * Total vertical scroll in pixels, summed from onScrolled deltas; it is reset to 0 whenever
     * the list jumps back to the top.
     */
    private int mDy = 0;
    private Handler handler = new Handler();


    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // The presenter's view is set again every time the fragment becomes visible, so results
        // come back to this instance.
        mHomePresenter.mView = this;
        if (isVisible) {
            // initData rebuilds the adapter and header each time the fragment becomes visible.
            initData();
            // initData rebuilt the header, so its avatar and cover are loaded again.
            setUseInfo();
        }
    }

    /**
     * The first network load runs only once, guarded by the inherited mIsFirst flag. The recycler
     * and its header are rebuilt on every call.
     */
    private void initData() {
        if (!mIsFirst){
            initListData();
            mIsFirst = true;
        }
        initRecycleView();

    }

    private void initListData() {

        // Sends the current cursor and page size; the answer arrives in onDynamicDataResult or
        // onError.
        mHomePresenter.getDynamicData(circle_pass_id, pageSize);
    }

    private void initRecycleView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the shared list object itself, so adding to mAgentCircleDynamics shows
        // up after a notify call.
        mAgentCircleAdapter = new AgentCircleAdapter(getActivity(), R.layout.dynamic_item, mAgentCircleDynamics, 0);
        View headerView = getLayoutInflater().inflate(R.layout.home_first_item_layout, null);
        homeImage = headerView.findViewById(R.id.home_image);
        avatar = headerView.findViewById(R.id.avatar);
        // The header takes adapter position 0, so each data index equals its adapter position
        // minus one; that is why the code uses position - 1 and index + 1.
        mAgentCircleAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAgentCircleAdapter);
        //解决调用 notifyItemChanged 闪烁的问题,取消动画
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
                LogUtil.e("onHeaderReleased");

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                LogUtil.e("onHeaderFinish");
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The library's refresh header closes at once, and the two custom spinner images
                // below show progress until stopLoadingAnim.
                smartRefreshLayout.finishRefresh(0);
                // Each spinner starts only if it is hidden, so a second refresh during loading
                // does not restart the animations.
                if (imgLoading.getVisibility() == View.GONE) {
                    imgLoading.setVisibility(View.VISIBLE);
                    showLoadingAnim(imgLoading);
                }
                if (imgCenterLoading.getVisibility() == View.GONE) {
                    imgCenterLoading.setVisibility(View.VISIBLE);
                    showCenterLoadingAnim(imgCenterLoading);
                }
                // Setting the cursor to 0 makes onDynamicDataResult replace the list instead of
                // appending; mDy is cleared because the list goes back to the top.
                mDy = 0;
                circle_pass_id = 0;
                initListData();
                mHomePresenter.getNotice();
                mHomePresenter.checkLimit();
                mHomePresenter.getCoverImage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page starts after the last item shown. For example, 20 items whose last
                // circle_pass_id is 880 lead to the request (880, 20). With an empty list the
                // cursor keeps its previous value.
                if (mAgentCircleDynamics != null && mAgentCircleDynamics.size() > 0) {
                    circle_pass_id = mAgentCircleDynamics.get(mAgentCircleDynamics.size() - 1).getCircle_pass_id();
                }
                initListData();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        mAgentCircleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            // Removes the header offset; every branch below indexes the data list with this value.
            mSelectPosition = position - 1;
            switch (id) {
                case R.id.tab_share:
                    toHideKeyboard();
                    // Sharing opens the sheet only when WeChat is installed; otherwise the user
                    // gets a toast.
                    if (mApi.isWXAppInstalled()) {
                        toShare(mAgentCircleDynamics.get(mSelectPosition));//分享
                    } else {
                        toastShowShort("请下载微信");
                    }
                    break;
                case R.id.tab_collect:
                    toHideKeyboard();
                    view.findViewById(R.id.img_collect).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_anim));
                    // The current collect flag is sent so the presenter can toggle it; the new
                    // state comes back to onCollectResult with the same index.
                    mHomePresenter.toCollect(mSelectPosition, mAgentCircleDynamics.get(mSelectPosition).getIs_collect(), mAgentCircleDynamics.get(mSelectPosition).getCircle_id());
                    break;
                case R.id.tab_praise:
                    toHideKeyboard();
                    view.findViewById(R.id.img_praise).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_anim));
                    mHomePresenter.toPraise(mSelectPosition, mAgentCircleDynamics.get(mSelectPosition).getIs_point(), mAgentCircleDynamics.get(mSelectPosition).getCircle_id());
                    break;
                case R.id.tab_all_comments:
                    toHideKeyboard();
                    // Opens the detail screen for a result, so an updated copy of this dynamic can
                    // be written back at this index in onActivityResult.
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    intent.putExtra("dynamic", mAgentCircleDynamics.get(mSelectPosition));
                    intent.putExtra("position", mSelectPosition);
                    intent.putExtra("isShowStatus", false);
                    intent.putExtra("mType", 0);
                    startActivityForResult(intent, DYNAMIC_DETAIL);
                    break;
                case R.id.line:
                    // Stores the tapped line and its screen y, then posts the adapter position,
                    // not the data index, so the keyboard owner can show input for that row.
                    mLine = view;
                    getOldPosition(mLine);
                    ShowKeyboardEvent showKeyboardEvent = new ShowKeyboardEvent();
                    showKeyboardEvent.setPosition(position);
                    showKeyboardEvent.setHide(false);
                    EventBus.getDefault().post(showKeyboardEvent);
                    break;
                case R.id.agent_avatar:
                    // The avatar tap toggles between full and shortened content, redraws the row
                    // at data index + 1, then scrolls it below the title bar if it moved up under
                    // it.
                    mAgentCircleDynamics.get(mSelectPosition).setShowAllContent(!mAgentCircleDynamics.get(mSelectPosition).isShowAllContent());
                    mAgentCircleAdapter.notifyItemChanged(mSelectPosition + 1);
                    getScreenPosition(view);
            }
        });
        // Any touch on the list hides the keyboard; returning false lets the RecyclerView still
        // scroll normally.
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                toHideKeyboard();
            }
            return false;
        });
    }

    /**
     * Compares the view's top with the bottom of the title bar, 68 dp plus the status bar, and
     * scrolls up by the gap. For example, a bar bottom at 276 px and a view at y 150 give a
     * disparity of -126, so the list scrolls 126 px.
     */
    private void getScreenPosition(View view) {
        if (view != null) {
            int[] location = new int[2];//一个整型数组，用来存储控件在屏幕的X、Y坐标
            view.getLocationOnScreen(location);//获取控件在屏幕的绝对位置
            int y = location[1];//获取在屏幕上的Y坐标
            int disparity = y - (ScreenUtil.dip2px(getActivity(), 68) + StatusBarUtil.getStatusBarHeight(getActivity()));
            if (disparity < 0) {
                recyclerView.scrollBy(0, disparity);
            }
        }
    }

    /**
     * Posts a ShowKeyboardEvent with hide set to true; whoever owns the input field is expected to
     * react to it.
     */
    private void toHideKeyboard() {
        ShowKeyboardEvent showKeyboardEvent = new ShowKeyboardEvent();
        showKeyboardEvent.setHide(true);
        EventBus.getDefault().post(showKeyboardEvent);
    }

    /**
     * Only records the screen y; the actual scrolling happens later in the ScrollViewEvent
     * handler.
     */
    private void getOldPosition(View line) {
        if (line != null) {
            int[] location = new int[2];//一个整型数组，用来存储控件在屏幕的X、Y坐标
            line.getLocationOnScreen(location);//获取控件在屏幕的绝对位置
            mOldPosition = location[1];//获取在屏幕上的Y坐标
        }

    }

    /**
     * Builds a bottom sheet with timeline, chat and cancel options. The dialog is stored in a
     * field because the WeChat confirm dialog shows it again on cancel.
     */
    private void toShare(AgentCircleDynamic agentCircleDynamic) {

        mWyaCustomDialog = new WYACustomDialog.Builder(getActivity())
                .setLayoutId(R.layout.share, new CustomListener() {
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
                                // The timeline option refuses posts with more than one image: it
                                // shows a toast and leaves the sheet open.
                                if (agentCircleDynamic.getImageUrls() != null && agentCircleDynamic.getImageUrls().size() > 1) {
                                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.friend_circle_fail), 0, Gravity.CENTER);
                                }else {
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
     * Picks a path by counting the images marked as loaded. With none, only the text goes to the
     * clipboard and the confirm dialog opens right away; otherwise the images are downloaded
     * first.
     */
    private void toWeChat(AgentCircleDynamic agentCircleDynamic) {

        mChoseAgentCircleDynamic = agentCircleDynamic;
        int imageOkNum = getImageOkNum(agentCircleDynamic);
        if (imageOkNum == 0){ //没有图片，直接跳转微信
            if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
                cmb.setPrimaryClip(myClip);
            }
            mSaveImage.clear(); // nothing of this share to delete on cancel
            toWeChat();


        }else {
            checkPermission();
        }

    }

    /**
     * Counts the entries flagged isImageOk; for example, three URLs with two loaded return 2.
     * getImageUrls must not be null here.
     */
    private int getImageOkNum(AgentCircleDynamic agentCircleDynamic) {
        int size = 0;
        for (int i = 0;i < agentCircleDynamic.getImageUrls().size();i++){
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk())
                size ++;
        }
        return size;
    }



    /**
     * Shows the confirm dialog after the downloads or text copy. Cancel deletes this share's saved
     * images and goes back to the share sheet. Confirm opens WeChat and reports the share of the
     * selected item to the presenter.
     */
    private void toWeChat() {

        hideLoading();
        mWeChatDialog = new WYACustomDialog.Builder(getActivity())
                .setLayoutId(R.layout.to_wechat_dialog, new CustomListener() {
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
                                mHomePresenter.toShare(mAgentCircleDynamics.get(mSelectPosition), mSelectPosition);

                            }
                        });
                    }
                }).build();
        mWeChatDialog.show();
    }

    /**
     * Deletes each name under the material folder and rescans the path so the gallery drops the
     * removed image; failures are only logged.
     */
    private void toDeleteImage(List<String> fileNames) {

        for (int i = 0;i < fileNames.size();i ++){
            if (FileUtil.deleteFile(CommonValue.FILE_PATH + "/material/" + fileNames.get(i))){
                LogUtil.e(fileNames.get(i) + "删除成功");
                scanPhoto(getActivity(),CommonValue.FILE_PATH + "/material/" + fileNames.get(i));
            }else {
                LogUtil.e(fileNames.get(i) + "删除失败");
            }
        }
    }

    /**
     * On API 23 and above, storage access must be granted at runtime; on older versions the
     * manifest grant is enough and the download starts at once.
     */
    private void checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                toDownloadImage(mChoseAgentCircleDynamic);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            }
        } else {
            toDownloadImage(mChoseAgentCircleDynamic);
        }
    }

    /**
     * Only one permission is requested each time, so only the first result is checked. An empty
     * result array, as with an interrupted request, does nothing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (writeGranted) {
                    // The chosen dynamic and its URLs are checked again because the grant arrives
                    // asynchronously after the dialog.
                    if (mChoseAgentCircleDynamic != null && mChoseAgentCircleDynamic.getImageUrls() != null)
                        toDownloadImage(mChoseAgentCircleDynamic);
                } else {
                    //引导用户至设置页手动授权
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }
            }
        } else if (requestCode == GET_PERMISSION_REQUEST_ONE) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (writeGranted) {
                    toWeChatOneImage(mChoseAgentCircleDynamic);
                } else {
                    //引导用户至设置页手动授权
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }
            }
        }


    }

    /**
     * The detail screen returns the index and an updated dynamic; the send screen returns a new
     * dynamic, which is put at the top of the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DYNAMIC_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                AgentCircleDynamic agentCircleDynamic = data.getParcelableExtra("dynamic");
                mAgentCircleAdapter.setData(position, agentCircleDynamic);
            }
        } else if (requestCode == DYNAMIC_SEND) {
            if (resultCode == Activity.RESULT_OK) {
                AgentCircleDynamic agentCircleDynamic = data.getParcelableExtra("dynamic");
                // Inserting at index 0 of the shared list and calling notifyDataSetChanged redraws
                // the whole list, header included.
                mAgentCircleDynamics.add(0,agentCircleDynamic);
                mAgentCircleAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Clears the failure flag and the saved names, cancels leftover tasks and makes sure the
     * folder exists. It then starts one download per loaded image and copies the text to the
     * clipboard.
     */
    private void toDownloadImage(AgentCircleDynamic agentCircleDynamic) {

        mIsImageFail = false;
        showLoading();
        mSaveImage.clear();
        mFileManagerUtil.getDownloadReceiver().removeAllTask(false);
        createFile("material");
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()){ //如果图片已正确下载
                // The long time and int index are added as numbers before the string is joined;
                // with a time of 5000 and i = 2 the name is "5002.png".
                String fileName = System.currentTimeMillis() + i + ".png";
                mSaveImage.add(fileName);
                // A URL that already has a query gets "#name" and any other gets "?name", so each
                // task's URL differs by its file name even when images share an address.
                if (agentCircleDynamic.getImageUrls().get(i).getUrl().contains("?")){
                    mFileManagerUtil.getDownloadReceiver()
                            .load(agentCircleDynamic.getImageUrls().get(i).getUrl() + "#" + fileName)
                            .setFilePath(CommonValue.FILE_PATH + "/material/" + fileName)  // 设置文件保存的完整路径
                            .start();
                }else {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(agentCircleDynamic.getImageUrls().get(i).getUrl() + "?" + fileName)
                            .setFilePath(CommonValue.FILE_PATH + "/material/" + fileName)  // 设置文件保存的完整路径
                            .start();
                }

            }

        }
        // Takes the receiver's unfinished tasks as the set the listener counts down.
        getNotComplete();
        // Matches each callback to mDownList by task key. Start and running update the stored
        // entity. Cancel takes a new snapshot. Failure flags the batch, drops the task, shows a
        // toast and hides loading. Completion scans the file and drops the task.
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
                        case FileManagerUtil.STATE_FAIL: //下载失败
                            mIsImageFail = true;
                            mDownList.remove(index);
                            toastShowShort("图片下载失败");
                            hideLoading();
                            break;
                        case FileManagerUtil.STATE_COMPLETE: //下载完成
                            scanPhoto(getActivity(),CommonValue.FILE_PATH + "/material/" + mDownList.get(index).getFileName());
                            mDownList.remove(index);
                            // The dialog opens when the last task finishes with no failure. For
                            // example, with two images the first completion leaves one entry and
                            // the second leaves none, which calls toWeChat.
                            if (mDownList.size() == 0 && !mIsImageFail)
                                toWeChat();
                            break;
                    }
                }
            }
        };
        // The listener is attached after the tasks have been started, and onStop detaches it
        // again.
        mFileManagerUtil.setOnDownLoaderListener(mOnDownLoaderListener);
        if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
            cmb.setPrimaryClip(myClip);
        }

    }

    /**
     * Broadcasts a media scan for the path so the gallery picks up a written file or drops a
     * deleted one.
     */
    private void scanPhoto(Context ctx, String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    /**
     * Replaces mDownList with the receiver's unfinished tasks; a null answer leaves it empty.
     */
    private void getNotComplete() {
        List<DownloadEntity> allNotCompleteTask = mFileManagerUtil.getDownloadReceiver().getAllNotCompletTask();
        mDownList.clear();
        if (allNotCompleteTask != null)
            mDownList.addAll(allNotCompleteTask);
    }

    /**
     * Creates the folder and any missing parents under FILE_PATH; the result of mkdirs is not
     * checked.
     */
    public void createFile(String fileName) {
        File mFile = new File(CommonValue.FILE_PATH + "/" + fileName);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    /**
     * A single loaded image goes through the image share after a permission check; every other
     * case, including one image that did not load, sends only the text.
     */
    private void toFriendsCircle(AgentCircleDynamic agentCircleDynamic) {

        if (agentCircleDynamic.getImageUrls() != null
                && agentCircleDynamic.getImageUrls().size() == 1
                && agentCircleDynamic.getImageUrls().get(0).isImageOk()) {
            mChoseAgentCircleDynamic = agentCircleDynamic;
            checkPermissionOneImage(agentCircleDynamic);
        }else {
            toWeChatTextShare(agentCircleDynamic);
        }
    }

    /**
     * Same permission check as checkPermission but with its own request code, so the grant
     * continues with the single-image share.
     */
    private void checkPermissionOneImage(AgentCircleDynamic agentCircleDynamic) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                toWeChatOneImage(agentCircleDynamic);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST_ONE);
            }
        } else {
            toWeChatOneImage(agentCircleDynamic);
        }
    }

    /**
     * Copies the text and shows a toast, loads the loaded image through Glide, saves it as
     * share_image.jpg, and sends it to the timeline with a 50 by 50 thumbnail. A successful send
     * stores share_type 2.
     */
    private void toWeChatOneImage(AgentCircleDynamic agentCircleDynamic) {

        if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
            cmb.setPrimaryClip(myClip); // 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
            WYAToast.showToastWithImage(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.clip_data), 0, Gravity.CENTER);
        }

        String imageUrl = "";
        // Keeps the URL of the last image flagged as loaded; callers get here only with exactly
        // one image.
        for (int i = 0; i< agentCircleDynamic.getImageUrls().size();i++){
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()){
                imageUrl = agentCircleDynamic.getImageUrls().get(i).getUrl();
            }
        }
        Glide.with(this).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @SuppressLint("NewApi")
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Bitmap bmp = drawableToBitmap(resource);
                WXImageObject imgObj = new WXImageObject();
                imgObj.imagePath = WeChatUtil.saveBitmapToSDCard(bmp, CommonValue.FILE_PATH + "/material/share_image.jpg");
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // The thumbnail must be scaled before the source bitmap is recycled on the next
                // line.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                bmp.recycle();
                msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time gives each request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = mTargetScene;
                if (mApi.sendReq(req)) {
                    SaveSharedPreferences.save(getActivity(), "share_type", 2);
                } else {
                    toastShowShort("分享失败");
                }
            }
        });
    }

    /**
     * Sends the post text as a timeline text message, using it as both body and description. The
     * result is recorded the same way as for the image share.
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
            SaveSharedPreferences.save(getActivity(), "share_type", 2);
        } else {
            toastShowShort("分享失败");
        }
    }

    /**
     * Draws the drawable at its intrinsic size. Opaque content uses RGB_565 at 2 bytes per pixel
     * instead of ARGB_8888 at 4, so a 1080 by 1920 opaque image needs about 4 MB instead of 8 MB.
     * A drawable without an intrinsic size makes createBitmap throw.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;         // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }


    /**
     * Keeps the spinners up for at least a second. A response after 1.5 s hides them at once,
     * while one after 0.4 s waits another full 1000 ms. Either way the rotation is cleared and a
     * 300 ms upward slide of 250 px is played.
     */
    private void stopLoadingAnim() {

        if (System.currentTimeMillis() - start_refresh_time > 1000) {
            imgLoading.setVisibility(View.GONE);
            imgCenterLoading.setVisibility(View.GONE);
            imgLoading.clearAnimation();
            imgCenterLoading.clearAnimation();
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -250);
            animation.setDuration(300);
            imgCenterLoading.startAnimation(animation);
            imgLoading.startAnimation(animation);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgLoading.setVisibility(View.GONE);
                    imgCenterLoading.setVisibility(View.GONE);
                    imgLoading.clearAnimation();
                    imgCenterLoading.clearAnimation();
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -250);
                    animation.setDuration(300);
                    imgCenterLoading.startAnimation(animation);
                    imgLoading.startAnimation(animation);
                }
            }, 1000);
        }
    }

    /**
     * Records the start time, then runs a set with an endless rotation around the centre and a
     * slide down from 250 px above into place. The set's 300 ms duration also applies to both
     * children.
     */
    private void showLoadingAnim(ImageView imgLoading) {
        start_refresh_time = System.currentTimeMillis();
        imgLoading.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(300);//设置动画持续时间
        rotateAnim.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnim.setRepeatMode(Animation.RESTART);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, -250, 0);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(rotateAnim);
        set.addAnimation(translateAnim);
        set.setFillAfter(true);
        set.setDuration(300);
        imgLoading.startAnimation(set);
    }

    /**
     * Slides the centre spinner down 250 px into place over 300 ms without rotating it.
     */
    private void showCenterLoadingAnim(ImageView imgCenterLoading) {
        imgCenterLoading.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -250, 0);
        animation.setDuration(300);
        imgCenterLoading.startAnimation(animation);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.home_fragment;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        // Order matters: initData builds the header holding the avatar before setUseInfo loads
        // into it, and the API is registered before any share tap can reach mApi.
        mHomePresenter.mView = this;
        //设置沉浸式标题栏
        setToolBar();
        //设置公告
        setNotice();
        //初始化数据
        initData();
        //注册微信
        registerWeiChat();
        //设置头像和封面图
        setUseInfo();
        //检查限制
        checkLimit();


    }

    private void checkLimit() {
        mHomePresenter.checkLimit();
    }

    /**
     * A tap on the notice only logs the current list as JSON; the notice itself is requested from
     * the presenter.
     */
    private void setNotice() {
        tvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e(new Gson().toJson(mAgentCircleDynamics));
            }
        });
        mHomePresenter.getNotice();
    }


    /**
     * A new instance is registered on every onStart, paired with unRegister in onStop.
     */
    private void registerFileManger() {
        mFileManagerUtil = new FileManagerUtil();
        mFileManagerUtil.register();
    }

    /**
     * Asks for the cover, then reads the saved user_info JSON. The chosen agent's avatar is loaded
     * when one is stored, and the placeholder drawable when the info, its agent or chosen agent,
     * or the avatar is missing.
     */
    private void setUseInfo() {
        mHomePresenter.getCoverImage();
        // 自定义对象的读取
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences.getString(getActivity(), "user_info"), LoginInfo.class);
        if (mLoginInfo != null
                && mLoginInfo.getAgent() != null
                &&mLoginInfo.getChoseAgent() != null){
            if (mLoginInfo.getChoseAgent().getAgent_avatar() != null)
                Glide.with(this).load(mLoginInfo.getChoseAgent().getAgent_avatar()).apply(new RequestOptions().placeholder(R.drawable.pic_shouyetouxiang).error(R.drawable.pic_shouyetouxiang)).into(avatar);
            else
                Glide.with(this).load("").apply(new RequestOptions().placeholder(R.drawable.pic_shouyetouxiang).error(R.drawable.pic_shouyetouxiang)).into(avatar);
        }else {
            Glide.with(this).load("").apply(new RequestOptions().placeholder(R.drawable.pic_shouyetouxiang).error(R.drawable.pic_shouyetouxiang)).into(avatar);
        }


    }

    /**
     * Creates the API with signature checking turned on and registers the app id, which must
     * happen before sendReq or openWXApp.
     */
    private void registerWeiChat() {
        mApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void setToolBar() {

        // Only the first tap in each 500 ms window counts. It jumps to the top, clears mDy, starts
        // an auto refresh that runs onRefresh, and resets both bars to their unscrolled colours.
        RxView.clicks(rlTitle).
                throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {

            recyclerView.scrollToPosition(0);
            mDy = 0;
            smartRefreshLayout.autoRefresh();
            setToolBarChange(0);
            setNotice(0);

        });

        RxView.clicks(sendDynamic).
                throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Position -1 opens the send screen for a new post; its result comes back as
            // DYNAMIC_SEND.
            Intent intent = new Intent(getActivity(), SendDynamicActivity.class);
            intent.putExtra("position", -1);
            startActivityForResult(intent, DYNAMIC_SEND);
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Turns the summed pixels into dp and clamps them to 0 to 157 before colouring.
                // For example, 300 px at density 3 gives 100 dp.
                mDy = mDy + dy;
                int dp_y = ScreenUtil.px2dp(getActivity(), mDy);
                if (dp_y < 0) {
                    setToolBarChange(0);
                    setNotice(0);

                } else if (dp_y < 157) {
                    setToolBarChange(dp_y);
                    setNotice(dp_y);
                } else {
                    setToolBarChange(157);
                    setNotice(157);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void setNotice(int y) {
        // Scales y from 0 to 157 into fading alphas. At y = 100 the background alpha is 127 -
        // 12700/157 = 47 and the text and icon alpha is 255 - 25500/157 = 93; at 157 both reach 0.
        int tab_bg = 127 - (y * 127 / 157);
        int foregroundAlpha = 255 - (y * 255 / 157);
        tvNotice.setTextColor(Color.argb(foregroundAlpha, 255, 255, 255));
        tabNotice.setBackgroundColor(Color.argb(tab_bg, 0, 0, 0));
        imgNotice.setImageAlpha(foregroundAlpha);

    }




    private void setToolBarChange(int y) {
        // Darkens and firms up the title bar as y grows. At 0 it is black at alpha 127. At y = 100
        // rgb is 5100/157 = 32 and alpha is 127 + 12800/157 = 208. At 157 it becomes (51, 51, 51)
        // at alpha 255.
        int rgb = y * 51 / 157;
        int a = 127 + (y * 128 / 157);
        rlTitle.setBackgroundColor(Color.argb(a, rgb, rgb, rgb));
    }

    @Override
    public void onCollectResult(Collect data, int position) {
        // The position here is a data index, so the row is redrawn at index + 1 for the header.
        mAgentCircleAdapter.getData().get(position).setIs_collect(data.getIs_collect());
        mAgentCircleAdapter.notifyItemChanged(position + 1);

    }

    @Override
    public void onPraiseResult(Praise data, int position) {
        // Both the praise flag and the count come from the server reply, not from a local
        // increment.
        mAgentCircleDynamics.get(position).setIs_point(data.getIs_point());
        mAgentCircleDynamics.get(position).setPoint_num(data.getPoint_num());
        mAgentCircleAdapter.notifyItemChanged(position + 1);

    }

    @Override
    public void onCommentResult(Object data, CommentEvent commentEvent) {

        // The event carries the adapter position posted from the line tap, so one is taken off for
        // the data list; the new comment goes first, and that same adapter position is redrawn.
        mAgentCircleDynamics.get(commentEvent.getPosition() - 1).getComment().add(0,commentEvent.getComment());
        mAgentCircleAdapter.notifyItemChanged(commentEvent.getPosition());
        toastShowShort("评论成功");

    }

    @Override
    public void onDynamicDataResult(BaseResult<BaseResultList<AgentCircleDynamic>> result) {

        // A zero cursor means a first page. It stops the spinners, resets the no-more-data state,
        // takes the returned list as the shared list and shows the empty view for an empty list. A
        // null list instead hides the empty view and, like an empty one, marks no more data.
        if (circle_pass_id == 0) { //只有刷新才去掉动画
            stopLoadingAnim();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            mAgentCircleDynamics = result.getData().getList();
            mAgentCircleAdapter.setNewData(mAgentCircleDynamics);
            if (mAgentCircleDynamics != null && mAgentCircleDynamics.size() == 0)
                noData.setVisibility(View.VISIBLE);
            else
                noData.setVisibility(View.GONE);
            if (result.getData().getList() == null || (result.getData().getList() != null && result.getData().getList().size() == 0)) {//后台数据返回null，设置 没有更多数据
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // For later pages, an empty or null page ends paging; otherwise the items are added
            // after the existing ones.
            if (result.getData().getList() == null || (result.getData().getList() != null && result.getData().getList().size() == 0)) {//后台数据返回null，设置 没有更多数据
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                mAgentCircleAdapter.addData(result.getData().getList());
            }
        }
        // Restores the normal empty-state image and text, overriding the offline version that
        // onError may have set.
        imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nodata));
        tvNoData.setText("暂时还没有数据~");

    }

    @Override
    public void onShareResult(Object data, int position) {
        LogUtil.e("首页动态转发成功");
    }


    @Override
    public void onCoverImageResult(BaseResult<CoverImage> result) {

        // Both branches keep the current cover as placeholder so the old image stays while
        // loading, with pic_shouyebackground as the error image and centerCrop scaling.
        if (result.getData() == null || result.getData().getCover_image() == null)
            Glide.with(this).load("").apply(new RequestOptions().placeholder(homeImage.getDrawable()).error(R.drawable.pic_shouyebackground).centerCrop()).into(homeImage);
        else
            Glide.with(this).load(result.getData().getCover_image()).apply(new RequestOptions().placeholder(homeImage.getDrawable()).error(R.drawable.pic_shouyebackground).centerCrop()).into(homeImage);


    }

    @Override
    public void onNoticeResult(BaseResult<Notice> result) {

        // A null notice hides the bar; otherwise the text is set and measured on the next
        // pre-draw, when the view has its laid-out width.
        if (result.getData() != null) {
            tabNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(result.getData().getContent());
            tvNotice.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the measurement runs once per notice.
                    tvNotice.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = (int) tvNotice.getPaint().measureText(result.getData().getContent());
                    // Text wider than the view scrolls at 300 ms per character, for example 40
                    // characters give 12000 ms; shorter text stops scrolling.
                    if (width > tvNotice.getWidth()) {
                        tvNotice.setmDuration(result.getData().getContent().length() * 300);
                        tvNotice.startMarquee();
                    } else {
                        tvNotice.resetMarquee();
                    }

                    return true;
                }
            });
            runTimeNotice(result.getData());

        } else
            tabNotice.setVisibility(View.GONE);

    }

    private void runTimeNotice(Notice data) {

        // The delay is the time left until the end time. A past end time, or a parse failure that
        // returns 0, gives a negative delay, and the bar is hidden without waiting.
        long delayMillis = StringToTimestamp(data.getEnd_time()) - System.currentTimeMillis();
        if(mHandler == null)
        {
            mHandler = new Handler();
        }
        mHandler.postDelayed(() -> {
                tabNotice.setVisibility(View.GONE);
        }, delayMillis);
    }
    /**
     * Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and reads it in the
     * default time zone. Any other form, or null, throws; the exception is caught and 0 is
     * returned.
     */
    public long StringToTimestamp(String time) {
        // 这种方式针对以空格隔开的时间字符串有效，其他方式或许自行解决
        long times = 0;
        try {
            Timestamp ts = Timestamp.valueOf(time);
            times = ts.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (times == 0) {
            LogUtil.e("String转10位时间戳失败");
        }
        return times;

    }

    @Override
    public void onError() {

        // Spinners stop only for a failed first page. Both refresh and load-more are closed with
        // no more data, and the empty view, with an offline image when App.isOnline is false,
        // appears only for an empty list.
        if (circle_pass_id == 0)
            stopLoadingAnim();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.finishLoadMore();
        if (mAgentCircleDynamics == null || mAgentCircleDynamics.size() <= 0) {
            mAgentCircleAdapter.setNewData(mAgentCircleDynamics);
            if (mAgentCircleDynamics != null && mAgentCircleDynamics.size() == 0) {
                noData.setVisibility(View.VISIBLE);
                if (!App.isOnline) {
                    imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nowifi));
                    tvNoData.setText("暂时还没有网络哦~");
                }
            } else
                noData.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckLimitResult(BaseResult<Limit> result) {
        // Only has_power equal to 1 shows the right-hand button area; a null result or any other
        // value hides it.
        if (result != null && result.getData() != null && result.getData().getHas_power() == 1)
            llRight.setVisibility(View.VISIBLE);
        else
            llRight.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        // Fills in the comment author from the chosen agent, or a default name, and the circle id
        // from the item tapped last. The presenter then posts it, and the result comes to
        // onCommentResult.
        if (mLoginInfo != null && mLoginInfo.getChoseAgent() != null) {
            event.getComment().setAgent_name(mLoginInfo.getChoseAgent().getAgent_name());
            event.getComment().setAgent_avatar(mLoginInfo.getChoseAgent().getAgent_avatar());
        } else
            event.getComment().setAgent_name("默认用户名");
        event.getComment().setCircle_id(mAgentCircleDynamics.get(mSelectPosition).getCircle_id());

        mHomePresenter.toComment(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {

        // Type 2 reports a finished share of the selected item to the presenter, the same call the
        // confirm button makes.
        if (event.getType() == 2)
            mHomePresenter.toShare(mAgentCircleDynamics.get(mSelectPosition), mSelectPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollViewEvent event) {

        // Scrolls by the gap between the stored line y and the requested y. A line at 1500 and a
        // request of 900 scroll 600 px down, bringing the line to 900; the new y is kept for the
        // next event.
        recyclerView.smoothScrollBy(0, mOldPosition - event.getScrollPosition());
        mOldPosition = event.getScrollPosition();


    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus and the file manager are registered here and released in onStop, so events and
        // downloads only reach a started fragment.
        EventBus.getDefault().register(this);
        registerFileManger();
        mHomePresenter.checkLimit();
        mHomePresenter.getNotice();
        // The refresh_home flag is cleared before the reload so the reload happens once; the list
        // then goes back to its first page and top, and the header info is reloaded.
        if (SaveSharedPreferences.getBoolean(getActivity(), "refresh_home", false)) {
            SaveSharedPreferences.save(getActivity(), "refresh_home", false);
            mDy = 0;
            circle_pass_id = 0;
            initListData();
            recyclerView.scrollToPosition(0);

            setUseInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // After unregistering, the listener is removed so download callbacks no longer reach this
        // fragment, and the instance is dropped until the next onStart.
        mFileManagerUtil.unRegister();
        mOnDownLoaderListener = null;
        mFileManagerUtil.setOnDownLoaderListener(null);
        mFileManagerUtil = null;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        avatar = null;
        // Detaches the WeChat API and clears messages on the notice handler when one was created.
        mApi.detach();
        if (mHandler != null)
            mHandler.removeMessages(0);

    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        // Retry from the empty view: reloads the first page, cover and notice. Unlike a pull
        // refresh, it shows no spinners and keeps mDy.
        circle_pass_id = 0;
        initListData();
        mHomePresenter.getCoverImage();
        mHomePresenter.getNotice();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after being hidden, the notice, cover, power check and header user info
        // are fetched again.
        if (!hidden) {
            mHomePresenter.getNotice();
            mHomePresenter.getCoverImage();
            mHomePresenter.checkLimit();
            setUseInfo();
        }
    }
}
