/*
 * Shows one paged list of circle posts, either the user's own or their saved ones depending on the
 * type given to the constructor, and lets each row be expanded, praised, saved, commented on,
 * edited, deleted or shared to WeChat. The list is loaded through the presenter, whose callbacks
 * (onMyDynamicDataResult, onPraiseResult, onCollectResult and the rest) update the shared post
 * list by position and refresh the adapter. mSelectPosition records the row last touched, and
 * later steps such as comment events and share reporting read it. Sharing either sends one image
 * or text through the WeChat SDK, or downloads every usable image and copies the text before
 * opening WeChat. Downloads and EventBus delivery only work between onStart and onStop, where the
 * download helper and the subscription are set up and torn down.
 */
package com.fenravan.material.module.mine.collection.dynamic;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.arialyy.aria.core.download.DownloadEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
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
import com.fenravan.material.bean.eventbus.ShowKeyboardEvent;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.home.Praise;
import com.fenravan.material.bean.login.LoginInfo;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.module.home.dynamicdetail.DynamicDetailActivity;
import com.fenravan.material.module.home.senddynamic.SendDynamicActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.fenravan.material.util.WeChatUtil;
import com.fenravan.material.view.DynamicImageView;
import com.fenravan.material.view.RecyclerViewEmptySupport;
import com.melmenia.uikit.dialog.CustomListener;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.toast.WYAToast;
import com.melmenia.uikit.toolbar.StatusBarUtil;
import com.melmenia.utils.utils.FileManagerUtil;
import com.melmenia.utils.utils.FileUtil;
import com.melmenia.utils.utils.LogUtil;
import com.melmenia.utils.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes the list type through a constructor instead of a no-argument one. The lint warning about
 * that is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class MyDynamicFragment extends BaseMvpFragment<MyDynamicPresenter> implements MyDynamicView {

    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * Rebuilt each time initRecyclerView runs. Presenter callbacks address rows by the same
     * positions as mAgentCircleDynamics.
     */
    private MyDynamicAdapter mMyDynamicAdapter;
    /**
     * Backing list for the rows. It is replaced wholesale when page 1 arrives, and every
     * position-based lookup in this class indexes into it.
     */
    private List<AgentCircleDynamic> mAgentCircleDynamics = new ArrayList<>();
    private MyDynamicPresenter mMyDynamicPresenter = new MyDynamicPresenter();
    /**
     * Written on every child click. Comment events, the share confirm button and the detail screen
     * read this row, not the position passed with their own calls.
     */
    private int mSelectPosition; // 当前选中的那条动态
    private WYACustomDialog mWyaCustomDialog;
    private WYACustomDialog mWeChatDialog;
    /**
     * Fixed to the WeChat timeline scene, so the one-image and text-only shares always target that
     * scene.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
    private IWXAPI mApi;
    private FileManagerUtil mFileManagerUtil;
    private FileManagerUtil.OnDownLoaderListener mOnDownLoaderListener;
    /**
     * Downloads not yet finished for the current share. The listener removes entries as they
     * complete or fail, and the confirm dialog opens once it is empty.
     */
    private List<DownloadEntity> mDownList = new ArrayList<>();
    /**
     * File names, without folder, of images saved for the current share. Cancelling the WeChat
     * dialog deletes them from FILE_PATH/material.
     */
    private List<String> mSaveImage = new ArrayList<>();
    /**
     * One-based page sent to the presenter. Pull-to-refresh resets it to 1 and load-more
     * increments it, and each result overwrites it with the page the server reports.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Screen y of the comment line last tapped. ScrollViewEvent handling scrolls by the difference
     * from it and then stores the new value.
     */
    private int mOldPosition = 0;
    private View mLine;
    private LoginInfo mLoginInfo;
    /**
     * Set when any download in the current batch fails. It stops the confirm dialog from opening
     * even after the remaining downloads complete.
     */
    private boolean mIsImageFail = false;
    /**
     * Post kept across the asynchronous permission request, so onRequestPermissionsResult knows
     * what to download or share.
     */
    private AgentCircleDynamic mChoseAgentCircleDynamic;
    private final int DYNAMIC_EDIT = 102;
    private final int DYNAMIC_DETAIL = 100;
    private int mType; // 1 我的动态  2 我的收藏
    private static final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码
    private static final int GET_PERMISSION_REQUEST_ONE = 101; //权限申请自定义码

    @SuppressLint("ValidFragment")
    public MyDynamicFragment(int type) {
        mType = type;
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // Runs on every visible change. initData loads the list only the first time but
            // rebuilds the adapter each time.
            initData();
        }
    }

    private void initData() {
        // mIsFirst comes from the base fragment. The first load happens once, whether initView or
        // the first visibility change gets here first.
        if (!mIsFirst) {
            initListData();
            mIsFirst = true;
        }
        initRecyclerView();
    }

    private void initListData() {
        // Uses the current page, so callers set page before calling. For example, load-more moves
        // page from 1 to 2 and asks for rows 21 to 40 with pageSize 20.
        mMyDynamicPresenter.getMyDynamicData(page, pageSize, mType);
    }

    private void initRecyclerView() {
        // Creates a new layout manager and adapter over the current list on each call, and
        // attaches the empty view shown when the list has no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMyDynamicAdapter = new MyDynamicAdapter(getActivity(), R.layout.dynamic_item, mAgentCircleDynamics, mType);
        recyclerView.setAdapter(mMyDynamicAdapter);
        recyclerView.setEmptyView(noData);
        // 下拉刷新回调
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh always restarts at page 1. onMyDynamicDataResult then replaces the list
            // instead of appending.
            page = 1;
            initListData();
        });
        // 加载更多回调
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is increased before the request. If the request fails, page stays advanced
            // until a result resets it from the server's current value.
            page++;
            initListData();
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //取消动画
        recyclerView.getItemAnimator().setAddDuration(0);
        // All item animation durations are zero and change animations are off, so
        // notifyItemChanged after a praise, save or expand redraws in place without a cross-fade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mMyDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each child id maps to one action. Praise, save, share and comment-detail hide
                // the comment keyboard first, and every branch records the tapped row in
                // mSelectPosition.
                int id = view.getId();
                mSelectPosition = position;
                switch (id) {
                    case R.id.agent_avatar:
                        // Flips the expanded flag, redraws the row, then scrolls it back into view
                        // if its top has moved under the header area.
                        mAgentCircleDynamics.get(mSelectPosition).setShowAllContent(!mAgentCircleDynamics.get(mSelectPosition).isShowAllContent());
                        mMyDynamicAdapter.notifyItemChanged(mSelectPosition);
                        getScreenPosition(view);
                        break;
                    case R.id.tab_praise:
                        toHideKeyboard();
                        view.findViewById(R.id.img_praise).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_anim));
                        // Sends the current praise state with the post id. The presenter's answer
                        // comes back in onPraiseResult for the same position.
                        mMyDynamicPresenter.toPraise(position, mAgentCircleDynamics.get(position).getIs_point(), mAgentCircleDynamics.get(position).getCircle_id());
                        break;
                    case R.id.tab_all_comments:
                        toHideKeyboard();
                        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                        // The detail screen gets the post, its position and the list type. The
                        // edited post comes back through onActivityResult with request code
                        // DYNAMIC_DETAIL.
                        intent.putExtra("dynamic", mAgentCircleDynamics.get(mSelectPosition));
                        intent.putExtra("position", mSelectPosition);
                        intent.putExtra("isShowStatus", true);
                        intent.putExtra("mType", mType);
                        startActivityForResult(intent, DYNAMIC_DETAIL);
                        break;
                    case R.id.tab_share:
                        toHideKeyboard();
                        // mApi is created in initView. Sharing only proceeds when the WeChat app
                        // is installed; otherwise a toast asks the user to download it.
                        if (mApi.isWXAppInstalled()) {
                            toShare(mAgentCircleDynamics.get(position));
                        } else {
                            toastShowShort("请下载微信");
                        }
                        break;
                    case R.id.tab_collect:
                        toHideKeyboard();
                        view.findViewById(R.id.img_collect).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_anim));
                        mMyDynamicPresenter.toCollect(position, mAgentCircleDynamics.get(position).getIs_collect(), mAgentCircleDynamics.get(position).getCircle_id());
                        break;
                    case R.id.line:
                        // Stores the tapped line's screen y for later scroll alignment. It then
                        // posts a show-keyboard event for this position and lifts the list 49dp
                        // above the input bar.
                        mLine = view;
                        getOldPosition(mLine);
                        ShowKeyboardEvent showKeyboardEvent = new ShowKeyboardEvent();
                        showKeyboardEvent.setPosition(position);
                        showKeyboardEvent.setHide(false);
                        EventBus.getDefault().post(showKeyboardEvent);
                        setRecycleViewMarginBottom(ScreenUtil.dip2px(getActivity(), 49));
                        break;
                    case R.id.tab_edit:
                        Intent editIntent = new Intent(getActivity(), SendDynamicActivity.class);
                        editIntent.putExtra("dynamic", mAgentCircleDynamics.get(position));
                        editIntent.putExtra("position", position);
                        // The edit screen must return the post and position. A result with
                        // position -1 is ignored.
                        startActivityForResult(editIntent, DYNAMIC_EDIT);
                        break;
                    case R.id.tab_del:
                        // Deletion only asks for confirmation here. The row is removed in
                        // onDeleteDynamicResult after the presenter succeeds.
                        showDeleteDialog(position, mAgentCircleDynamics.get(position).getCircle_id());
                        break;
                }
            }
        });
        // 滑动事件
        recyclerView.setOnTouchListener((v, event) -> {
            // Hides the keyboard on each touch-down. It returns false so the RecyclerView still
            // scrolls and handles the touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                toHideKeyboard();
            }
            return false;
        });
    }

    /**
     * 获取view在屏幕上的位置
     */
    private void getScreenPosition(View view) {
        // A null view is ignored.
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            //获取y坐标
            int y = location[1];
            // The threshold is 108dp plus the status bar height. For example, with 108dp = 324px,
            // a 72px status bar and y = 200, disparity is 200 - 396 = -196, and scrollBy(0, -196)
            // moves the content down so the row's top sits at the threshold. Rows already below it
            // are left alone.
            int disparity = y - (ScreenUtil.dip2px(getActivity(), 108) + StatusBarUtil.getStatusBarHeight(getActivity()));
            if (disparity < 0) {
                recyclerView.scrollBy(0, disparity);
            }
        }
    }

    /**
     * 显示删除dialog
     *
     * @param position
     */
    private void showDeleteDialog(int position, int circleId) {
        // The dialog is local and built fresh for each delete. The confirm listener captures
        // position and circleId, so the presenter gets the row that was tapped.
        WYACustomDialog deleteDialog = new WYACustomDialog.Builder(getActivity())
                .title("")
                .message("确定删除")
                .confirmText("继续")
                .cancelText("放弃")
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(getActivity()) * 3 / 4)
                .build();
        deleteDialog.setNoClickListener(new WYACustomDialog.NoClickListener() {
            @Override
            public void onNoClick() {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setYesClickListener(new WYACustomDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                deleteDialog.dismiss();
                // Dismisses before the request. The list only changes when onDeleteDynamicResult
                // removes the row.
                mMyDynamicPresenter.toDeleteDynamic(position, circleId);
            }
        });
        deleteDialog.show();
    }

    /**
     * 设置底部距离
     *
     * @param height
     */
    private void setRecycleViewMarginBottom(int height) {
        // The cast requires the RecyclerView's parent to be a LinearLayout. Margin 0 hides the
        // input space and 49dp makes room for it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin = height;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 分享功能
     */
    private void toShare(AgentCircleDynamic agentCircleDynamic) {
        // The share sheet is stored in a field so the WeChat dialog's cancel button can show it
        // again.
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
                                // A timeline share is refused with a toast when the post has more
                                // than one image. Zero or one image goes on to toFriendsCircle.
                                if (agentCircleDynamic.getImageUrls() != null && agentCircleDynamic.getImageUrls().size() > 1) {
                                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.friend_circle_fail), 0, Gravity.CENTER);
                                } else {
                                    toFriendsCircle(agentCircleDynamic);
                                }
                            }
                        });

                        llToWeChat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toWeChat(agentCircleDynamic);
                                // The sheet is dismissed after toWeChat starts. With images, the
                                // confirm dialog only appears once the downloads complete.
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
     * 转WX
     */
    private void toWeChat(AgentCircleDynamic agentCircleDynamic) {
        // Stored before a possible permission request, so the permission callback downloads this
        // post.
        mChoseAgentCircleDynamic = agentCircleDynamic;
        int imageOkNum = getImageOkNum(agentCircleDynamic);
        // With no usable image, only the text is copied and the confirm dialog opens at once.
        // mSaveImage is emptied so a cancel deletes nothing. Otherwise storage permission decides
        // whether the download starts now or after the request.
        if (imageOkNum == 0) {
            if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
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
     * 获取图片可用数量
     *
     * @return
     */
    private int getImageOkNum(AgentCircleDynamic agentCircleDynamic) {
        // Counts only entries whose isImageOk is true, so a post with three URLs of which one is
        // usable gives 1.
        int size = 0;
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()) {
                size++;
            }
        }
        return size;
    }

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
                                // Cancel deletes this share's saved images and returns the user to
                                // the share sheet.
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
                                // Reports the share for the row in mSelectPosition. That is the
                                // last tapped row, which is the one whose share button opened this
                                // flow.
                                mMyDynamicPresenter.toShare(mAgentCircleDynamics.get(mSelectPosition), mSelectPosition);
                            }
                        });
                    }
                })
                .build();
        mWeChatDialog.show();
    }

    /**
     * 删除文件
     *
     * @param fileNames 文件名字的list
     */
    private void toDeleteImage(List<String> fileNames) {
        for (int i = 0; i < fileNames.size(); i++) {
            if (FileUtil.deleteFile(CommonValue.FILE_PATH + "/material/" + fileNames.get(i))) {
                LogUtil.e(fileNames.get(i) + "删除成功");
            } else {
                LogUtil.e(fileNames.get(i) + "删除失败");
            }
        }
    }

    //Android 6.0判断权限，先检查是否已有权限，没有的话进行申请
    private void checkPermission() {
        //判断是否是Android 6.0 以上的系统版本,如果小于，不必检查权限申请，可以直接做需要权限的操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //返回结果值，0为有权限，-1为没有权限
            int checkWriteSdPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Request code GET_PERMISSION_REQUEST sends a later grant to the multi-image download
            // path.
            if (checkWriteSdPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST);
            } else {// 直接执行相应操作
                toDownloadImage(mChoseAgentCircleDynamic);
            }
        } else {//系统不高于6.0直接执行
            toDownloadImage(mChoseAgentCircleDynamic);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The two request codes pick what runs after a grant: 100 downloads all usable images and
        // 101 shares one image to the timeline. Denial in either case only shows a toast.
        if (requestCode == GET_PERMISSION_REQUEST) {
            //获取权限结果 0 允许 -1拒绝
            if (grantResults.length >= 1) {
                // Only one permission is requested, so only the first result is read. An empty
                // array, as from an interrupted request, does nothing.
                int writeResult = grantResults[0];
                boolean writeRet = writeResult == PackageManager.PERMISSION_GRANTED;
                if (writeRet) {
                    toDownloadImage(mChoseAgentCircleDynamic);
                } else {
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }
            }
        } else if (requestCode == GET_PERMISSION_REQUEST_ONE) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                boolean writeRet = writeResult == PackageManager.PERMISSION_GRANTED;
                if (writeRet) {
                    toWeChatOneImage(mChoseAgentCircleDynamic);
                } else {
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail result replaces the row at the returned position with the returned post, so
        // praise, comments and other changes made there appear in the list.
        if (requestCode == DYNAMIC_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                AgentCircleDynamic agentCircleDynamic = data.getParcelableExtra("dynamic");
                mMyDynamicAdapter.setData(position, agentCircleDynamic);
            }
        } else if (requestCode == DYNAMIC_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                AgentCircleDynamic agentCircleDynamic = data.getParcelableExtra("dynamic");
                int position = data.getIntExtra("position", -1);
                // Edit results without a position are dropped.
                if (position != -1) {
                    mMyDynamicAdapter.setData(position, agentCircleDynamic);
                }
            }
        }
    }

    /**
     * 下载图片到本地
     */
    private void toDownloadImage(AgentCircleDynamic agentCircleDynamic) {
        // Resets per-share state: the failure flag, the saved-name list and any earlier download
        // tasks. This keeps a previous batch from counting toward this one.
        mIsImageFail = false;
        showLoading();
        mSaveImage.clear();
        mFileManagerUtil.getDownloadReceiver().removeAllTask(false);
        // Makes sure FILE_PATH/material exists before any task writes into it.
        createFile("material");
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()) {
                // The index is added to the timestamp as a number before ".png" is appended. For
                // example, 5000 + 2 gives "5002.png", not "50002.png".
                String fileName = System.currentTimeMillis() + i + ".png";
                mSaveImage.add(fileName);
                // The file name is attached to the URL so each task's address carries its file
                // name. It becomes a fragment after "#" when the URL already has a query, and a
                // query after "?" otherwise.
                if (agentCircleDynamic.getImageUrls().get(i).getUrl().contains("?")) {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(agentCircleDynamic.getImageUrls().get(i).getUrl() + "#" + fileName)
                            .setFilePath(CommonValue.FILE_PATH + "/material/" + fileName)
                            .start();
                } else {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(agentCircleDynamic.getImageUrls().get(i).getUrl() + "?" + fileName)
                            .setFilePath(CommonValue.FILE_PATH + "/material/" + fileName)
                            .start();
                }
            }
        }
        // Takes a snapshot of unfinished tasks after they are queued. The listener below matches
        // callbacks against this snapshot by key.
        getNotComplete();
        // 下载状态回调
        mOnDownLoaderListener = (state, task, e) -> {
            // Only entries whose key matches the callback's task are touched.
            for (int i = 0; i < mDownList.size(); i++) {
                if (mDownList.get(i).getKey().equals(task.getKey())) {
                    switch (state) {
                        case FileManagerUtil.STATE_START:
                            // Start and running states replace the stored entity with the task's
                            // latest one.
                            mDownList.set(i, task.getEntity());
                            break;
                        case FileManagerUtil.STATE_RUNNING:
                            mDownList.set(i, task.getEntity());
                            break;
                        // A cancel rebuilds the pending list from the downloader, not from local
                        // bookkeeping.
                        case FileManagerUtil.STATE_CANCEL:
                            getNotComplete();
                            break;
                        case FileManagerUtil.STATE_FAIL:
                            // One failure marks the whole batch as failed, removes the entry,
                            // shows a toast and hides loading, so the confirm dialog never opens
                            // for this batch.
                            mIsImageFail = true;
                            mDownList.remove(i);
                            toastShowShort("图片下载失败");
                            hideLoading();
                            break;
                        case FileManagerUtil.STATE_COMPLETE:
                            // Each finished file is announced to the media scanner before it
                            // leaves the pending list.
                            scanPhoto(getActivity(), CommonValue.FILE_PATH + "/material/" + mDownList.get(i).getFileName());
                            mDownList.remove(i);
                            // The confirm dialog opens only when the last pending file completes
                            // and none has failed.
                            if (mDownList.size() == 0 && !mIsImageFail) {
                                toWeChat();
                            }
                            break;
                    }
                }
            }
        };
        // Set on the helper that onStart registered. onStop clears it, so callbacks arriving after
        // stop reach no listener.
        mFileManagerUtil.setOnDownLoaderListener(mOnDownLoaderListener);

        // The post text is copied while the images download, ready for pasting into WeChat.
        if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
            cmb.setPrimaryClip(myClip);
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file's URI so the saved image is picked up
     * by the device's media index.
     */
    private void scanPhoto(Context ctx, String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    private void getNotComplete() {
        // A null result from the downloader leaves the pending list empty.
        List<DownloadEntity> allNotCompleteTask = mFileManagerUtil.getDownloadReceiver().getAllNotCompletTask();
        mDownList.clear();
        if (allNotCompleteTask != null) {
            mDownList.addAll(allNotCompleteTask);
        }
    }

    /**
     * mkdirs also creates any missing parent folders, and an existing folder is left as is.
     */
    public void createFile(String fileName) {
        File mFile = new File(CommonValue.FILE_PATH + "/" + fileName);//创建文件夹
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    /**
     * 转朋友圈
     */
    private void toFriendsCircle(AgentCircleDynamic agentCircleDynamic) {
        // The image path is used only when there is exactly one image and it is usable. Everything
        // else, including no image or an unusable one, becomes a text share.
        if (agentCircleDynamic.getImageUrls() != null && agentCircleDynamic.getImageUrls().size() == 1 && agentCircleDynamic.getImageUrls().get(0).isImageOk()) {
            mChoseAgentCircleDynamic = agentCircleDynamic;
            checkPermissionOneImage(agentCircleDynamic);
        } else { // 只做文字分享
            toWeChatTextShare(agentCircleDynamic);
        }
    }

    /**
     * Same permission pattern as checkPermission, but request code 101 sends a later grant to
     * toWeChatOneImage.
     */
    private void checkPermissionOneImage(AgentCircleDynamic agentCircleDynamic) {
        //判断是否是Android 6.0 以上的系统版本,如果小于，不必检查权限申请，可以直接做需要权限的操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //返回结果值，0为有权限，-1为没有权限
            int checkWriteSdPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Below Android M, or when already granted, the image share runs at once.
            if (checkWriteSdPermission != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_PERMISSION_REQUEST_ONE);
            } else {// 直接执行相应操作
                toWeChatOneImage(agentCircleDynamic);
            }
        } else {//系统不高于6.0直接执行
            toWeChatOneImage(agentCircleDynamic);
        }
    }

    /**
     * 朋友圈分享一个图片
     *
     * @param agentCircleDynamic
     */
    private void toWeChatOneImage(AgentCircleDynamic agentCircleDynamic) {
        // Non-empty text is copied and a toast says so, since the image message itself carries no
        // text.
        if (agentCircleDynamic.getContent() != null && agentCircleDynamic.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", agentCircleDynamic.getContent());
            cmb.setPrimaryClip(myClip);
            WYAToast.showToastWithImage(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.clip_data), 0, Gravity.CENTER);
        }
        String imageUrl = "";
        // Takes the last usable URL in the list. An empty string is loaded only if none is usable.
        for (int i = 0; i < agentCircleDynamic.getImageUrls().size(); i++) {
            if (agentCircleDynamic.getImageUrls().get(i).isImageOk()) {
                imageUrl = agentCircleDynamic.getImageUrls().get(i).getUrl();
            }
        }
        // Glide loads asynchronously, and the WeChat request is only built once the drawable is
        // ready.
        Glide.with(this)
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The full image is saved to a fixed share_image.jpg path and passed by
                        // file path. A separate 50x50 copy becomes the thumbnail bytes.
                        Bitmap bmp = drawableToBitmap(resource);
                        WXImageObject imgObj = new WXImageObject();
                        imgObj.imagePath = WeChatUtil.saveBitmapToSDCard(bmp, CommonValue.FILE_PATH + "/material/share_image.jpg");
                        WXMediaMessage msg = new WXMediaMessage();

                        msg.mediaObject = imgObj;
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                        // The full bitmap is recycled only after the scaled thumbnail has been
                        // made from it.
                        bmp.recycle();
                        msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds is used as the transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = mTargetScene;
                        // A successful sendReq records share_type 2 in shared preferences. A false
                        // return shows a failure toast.
                        if (mApi.sendReq(req)) {
                            SaveSharedPreferences.save(getActivity(), "share_type", 2);
                        } else {
                            toastShowShort("分享失败");
                        }
                    }
                });
    }

    /**
     * 转微信 文字分享
     *
     * @param agentCircleDynamic
     */
    private void toWeChatTextShare(AgentCircleDynamic agentCircleDynamic) {
        //初始化一个 WXTextObject 对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // The post content is used as both the text object and the message description.
        textObj.text = agentCircleDynamic.getContent();

        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;

        msg.description = agentCircleDynamic.getContent();

        //构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = mTargetScene;
        //调用 api 接口发送数据到微信
        if (mApi.sendReq(req)) {
            SaveSharedPreferences.save(getActivity(), "share_type", 2);
        } else {
            toastShowShort("分享失败");
        }
    }

    /**
     * Renders any drawable into a new bitmap at its intrinsic size. Opaque drawables use RGB_565
     * and all others ARGB_8888 to keep transparency.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        //取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        //取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

        //建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);

        //建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap, or draw would paint at whatever size the drawable last
        // had.
        drawable.setBounds(0, 0, w, h);

        //把 drawable 内容画到画布中
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * 点击屏幕隐藏键盘
     */
    private void toHideKeyboard() {
        // The keyboard host receives a hide event, and the list's bottom margin goes back to 0 to
        // match.
        ShowKeyboardEvent showKeyboardEvent = new ShowKeyboardEvent();
        showKeyboardEvent.setHide(true);
        EventBus.getDefault().post(showKeyboardEvent);
        // Undoes the 49dp margin set when the comment line was tapped.
        setRecycleViewMarginBottom(0);
    }

    /**
     * 获取view在屏幕上的位置
     */
    private void getOldPosition(View line) {
        // Stores the line's screen y in mOldPosition, the baseline for the next ScrollViewEvent. A
        // null view is ignored.
        if (line != null) {
            int[] location = new int[2];
            line.getLocationOnScreen(location);
            //获取y坐标
            mOldPosition = location[1];
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.my_dynamic_fragment;
    }

    @Override
    protected void initView() {
        // Connects the presenter to this view before the first load, because initData may request
        // data right away.
        mMyDynamicPresenter.mView = this;
        // Login info is parsed from the "user_info" JSON in shared preferences. Comment events
        // read the chosen agent's name and avatar from it.
        mLoginInfo = new Gson().fromJson(SaveSharedPreferences.getString(getActivity(), "user_info"), LoginInfo.class);
        initData();
        registerWeiChat();
    }

    /**
     * 注册下载
     */
    private void registerFileManger() {
        // A new helper is made and registered on each onStart, and onStop unregisters it and drops
        // it. Downloads therefore only run while the fragment is started.
        mFileManagerUtil = new FileManagerUtil();
        mFileManagerUtil.register();
    }

    /**
     * Creates the WeChat API object and registers the app id. The share button's install check and
     * every sendReq depend on this running in initView.
     */
    private void registerWeiChat() {
        // 应用在微信开放平台上的 APP_ID
        mApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        // 将应用的 APP_ID 注册到微信
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onMyDynamicDataResult(BaseResult<BaseResultList<AgentCircleDynamic>> result) {
        // Page is taken from the server, so a refresh result leaves page at 1 and a load-more
        // result keeps the page actually returned.
        page = result.getData().getPage().getCurrent();
        if (smartRefreshLayout != null) {
            // Page 1 replaces the list and re-enables load-more. A later page appends through the
            // adapter instead.
            if (page == 1) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.setNoMoreData(false);
                // The field now points at the returned list, so position lookups in click handlers
                // and callbacks index into it.
                mAgentCircleDynamics = result.getData().getList();
                mMyDynamicAdapter.setNewData(mAgentCircleDynamics);
                // Load-more is closed when total equals current, so a single-page result such as
                // total 1 and current 1 shows no more data.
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
                mMyDynamicAdapter.addData(result.getData().getList());
            }
            // Restores the ordinary empty-state picture and text, in case onError had switched
            // them to the offline ones.
            imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nodata));
            tvNoData.setText("暂时还没有数据~");
        }
    }

    @Override
    public void onError() {
        // Ends any refresh or load-more in progress and marks no more data, so a failed request
        // leaves the list still.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.finishLoadMore();
        //如果当前列表没有数据
        if (mAgentCircleDynamics == null || mAgentCircleDynamics.size() <= 0) {
            // With no rows, the adapter gets the current list so the empty view shows. The picture
            // and text switch to the offline ones only when App.isOnline is false.
            mMyDynamicAdapter.setNewData(mAgentCircleDynamics);
            if (!App.isOnline) {
                imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nowifi));
                tvNoData.setText("暂时还没有网络哦~");
            }
        }
    }

    /**
     * Fills in the commenting agent's name and avatar when an agent is chosen. Otherwise it uses
     * the fallback name with no avatar. It then attaches the selected row's circle id and passes
     * the comment to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommentEvent event) {
        if (mLoginInfo != null && mLoginInfo.getChoseAgent() != null) {
            event.getComment().setAgent_name(mLoginInfo.getChoseAgent().getAgent_name());
            event.getComment().setAgent_avatar(mLoginInfo.getChoseAgent().getAgent_avatar());
        } else {
            event.getComment().setAgent_name("默认用户名");
        }
        // The circle id comes from mSelectPosition, the row whose comment line was tapped last.
        event.getComment().setCircle_id(mAgentCircleDynamics.get(mSelectPosition).getCircle_id());
        mMyDynamicPresenter.toComment(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollViewEvent event) {
        // Scrolls by how far the anchor moved. For example, with old 1500 and new 900 it scrolls
        // 600px down, and the new value becomes the next baseline.
        recyclerView.smoothScrollBy(0, mOldPosition - event.getScrollPosition());
        mOldPosition = event.getScrollPosition();
    }

    @Override
    public void onCollectResult(Collect data, int position) {
        mAgentCircleDynamics.get(position).setIs_collect(data.getIs_collect());
        // In the saved-posts list (type 2), unsaving removes the row. In every other case the row
        // is only redrawn with its new state.
        if (mType == 2) {
            if (mAgentCircleDynamics.get(position).getIs_collect() == 0) {
                mMyDynamicAdapter.remove(position);
            } else {
                mMyDynamicAdapter.notifyItemChanged(position);
            }
        } else {
            mMyDynamicAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onPraiseResult(Praise data, int position) {
        // Praise state and count are both taken from the server's reply, not adjusted locally.
        mAgentCircleDynamics.get(position).setIs_point(data.getIs_point());
        mAgentCircleDynamics.get(position).setPoint_num(data.getPoint_num());
        mMyDynamicAdapter.notifyItemChanged(position);
    }

    @Override
    public void onCommentResult(Object data, CommentEvent commentEvent) {
        setRecycleViewMarginBottom(0);
        // The new comment is inserted first in that post's comment list, and the bottom margin is
        // cleared because the input bar is gone.
        mAgentCircleDynamics.get(commentEvent.getPosition()).getComment().add(0, commentEvent.getComment());
        mMyDynamicAdapter.notifyItemChanged(commentEvent.getPosition());
        toastShowShort("评论成功");
    }

    @Override
    public void onShareResult(Object data, int position) {
        LogUtil.e("我的动态转发成功");
    }

    @Override
    public void onDeleteDynamicResult(Object data, int position) {
        // The position is the one captured when the delete dialog was built.
        mMyDynamicAdapter.remove(position);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription and the download helper are created together here and released together
        // in onStop.
        EventBus.getDefault().register(this);
        registerFileManger();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // The listener reference is cleared and the helper dropped after unregistering. Any
        // download task still running has no callback to reach.
        mFileManagerUtil.unRegister();
        mOnDownLoaderListener = null;
        mFileManagerUtil.setOnDownLoaderListener(null);
        mFileManagerUtil = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WeChat API object created in initView.
        mApi.detach();
    }

    /**
     * The retry text on the empty view reloads page 1.
     */
    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        page = 1;
        initListData();
    }

    /**
     * Does nothing before the view is bound. Otherwise it jumps to the top and starts an automatic
     * refresh, which runs the refresh listener and reloads page 1.
     */
    public void toRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }
}
