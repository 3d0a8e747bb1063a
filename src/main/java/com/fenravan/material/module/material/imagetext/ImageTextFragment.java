/*
 * Shows a paged, pull-to-refresh list of image-and-text materials and lets the user collect,
 * expand or share each one through WeChat. The presenter fetches pages and reports back through
 * the ImageTextView callbacks, using the last item's id as the cursor for the next page. Sharing
 * to a chat copies the text to the clipboard, downloads every usable image into the material
 * folder and, once all downloads finish, opens a confirm dialog that launches WeChat. Sharing to
 * the timeline sends either the text or one image directly. The download helper exists only
 * between onStart and onStop, so the share paths rely on the fragment being started.
 */
package com.fenravan.material.module.material.imagetext;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.fenravan.material.bean.eventbus.ShareEvent;
import com.fenravan.material.bean.home.Collect;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.common.CommonValue;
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

public class ImageTextFragment extends BaseMvpFragment<ImageTextPresent> implements ImageTextView {
    private static final int GET_PERMISSION_REQUEST = 100;    //权限申请自定义码
    /**
     * Request code for the storage permission asked before sending a single image to the timeline;
     * a grant leads to toWeChatOneImage.
     */
    private static final int GET_PERMISSION_REQUEST_ONE = 101;    //权限申请自定义码
    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.no_data)
    LinearLayout noData;
    /**
     * Paging cursor sent to the presenter: 0 asks for the first page, otherwise it holds the
     * image_text_pass_id of the last loaded item. onMaterialDataResult reads it to decide between
     * replacing the list and appending to it.
     */
    private int image_text_pass_id = 0;
    private int pageSize = 20;
    /**
     * Category filter sent with each request; it is empty until a category event with at least one
     * id arrives, and an empty event resets it to empty.
     */
    private String label_id = "";
    private IWXAPI mApi;

    /**
     * The presenter is given this fragment as its view in initView, which is how results reach the
     * callback methods below.
     */
    private ImageTextPresent mImageTextPresent = new ImageTextPresent();
    /**
     * Backing list shared with the adapter; a first-page result replaces this reference with the
     * list from the response, so other code must read the field each time rather than keep an old
     * reference.
     */
    private List<Material> mImageTexts = new ArrayList<>();
    private ImageTextAdapter mImageTextAdapter;
    /**
     * Share sheet for one material; the confirm dialog's cancel button shows it again, so it must
     * be built before mWeChatDialog is used.
     */
    private WYACustomDialog mWyaCustomDialog;
    private WYACustomDialog mWeChatDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.image_text_fragment;
    }

    @Override
    protected void initView() {
        // Set before any request is made so presenter results always have a view to call.
        mImageTextPresent.mView = this;
        registerWeiChat();
        initRecyclerView();
    }


    private void registerWeiChat() {
        // The same app id is passed to create and register the API; the install check, openWXApp
        // and every sendReq later go through this mApi instance.
        mApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void registerFileManger() {
        // A new helper is built on each onStart, because onStop sets the field to null; downloads
        // and their listener attach to this instance.
        mFileManagerUtil = new FileManagerUtil();
        mFileManagerUtil.register();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Data loads the first time the fragment becomes visible; later visibility changes do
        // nothing because initData sets mIsFirst.
        if (isVisible) {
            initData();
        }
    }

    private void initData() {
        if (!mIsFirst) {
            initListData();
            mIsFirst = true;
        }
    }

    private void initListData() {
        // Every list request, first page or next, goes through here with the current cursor, page
        // size of 20 and category filter.
        mImageTextPresent.getMaterialData(image_text_pass_id, pageSize, label_id);
    }

    /**
     * 图文素材列表
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mImageTextAdapter = new ImageTextAdapter(getActivity(), R.layout.material_item, mImageTexts);
        recyclerView.setAdapter(mImageTextAdapter);
        recyclerView.setEmptyView(noData);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh resets the cursor to 0 so the result replaces the whole list.
            image_text_pass_id = 0;
            initListData();
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (mImageTexts != null && mImageTexts.size() > 0) {
                // Load-more uses the last item's id as the cursor; with an empty list the cursor
                // keeps its previous value.
                image_text_pass_id = mImageTexts.get(mImageTexts.size() - 1).getImage_text_pass_id();
            }
            initListData();
        });
        recyclerView.setHasFixedSize(true);
        //禁用嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);

        mImageTextAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int id = view.getId();
                // The tapped position is kept so the share report after WeChat opens, and the
                // ShareEvent handler, know which item was shared.
                mSelectPosition = position;
                switch (id) {
                    case R.id.tab_share:

                        // Both share targets need the WeChat app, so the sheet is shown only when
                        // it is installed.
                        if (mApi.isWXAppInstalled()) {
                            toShare(mImageTexts.get(position));
                        } else {
                            toastShowShort("请下载微信");
                        }
                        break;
                    case R.id.tab_collect:
                        view.findViewById(R.id.img_collect).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.click_anim));
                        // The current collect flag is passed so the presenter can toggle it;
                        // onCollectResult then writes back the value from the server.
                        mImageTextPresent.toCollectMaterial(position, mImageTexts.get(position).getIs_collect(), mImageTexts.get(position).getImage_text_id());
                        break;
                    case R.id.agent_avatar:

                        // Toggles expanded text for the tapped row and redraws only that row.
                        mImageTexts.get(mSelectPosition).setShowAllContent(!mImageTexts.get(mSelectPosition).isShowAllContent());
                        mImageTextAdapter.notifyItemChanged(mSelectPosition);
                        //展开/收起后，如果Item位置高于顶部区域，向上滚动使其可见
                        getScreenPosition(view);
                        break;

                }
            }
        });
        //屏蔽item刷新闪屏
        recyclerView.getItemAnimator().setAddDuration(0);
        // All add, change, move and remove durations are zero and change animations are off, so
        // notifyItemChanged after a collect or expand redraws the row without a crossfade.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void getScreenPosition(View view) {
        // Compares the view's top on screen with a band at the top made of 108dp plus the status
        // bar. For example, if that band is 396 px and the view sits at y = 200, result is -196
        // and the list scrolls by -196 so the view comes back into sight; a zero or positive
        // result leaves the list alone.
        if (view != null) {
            int index[] = new int[2];
            view.getLocationOnScreen(index);

            int result = index[1] - (ScreenUtil.dip2px(getActivity(), 108) + StatusBarUtil.getStatusBarHeight(getActivity()));
            if (result < 0) {
                recyclerView.scrollBy(0, result);
            }
        }
    }

    //    分享部分
    private void toShare(Material material) {
        // Builds a bottom sheet for one material with timeline, chat and cancel actions; each
        // listener captures that material.
        mWyaCustomDialog = new WYACustomDialog.Builder(getActivity())
                .setLayoutId(R.layout.share, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        LinearLayout ll_friends_circle = v.findViewById(R.id.ll_friends_circle);
                        LinearLayout ll_to_we_chat = v.findViewById(R.id.ll_to_we_chat);
                        DynamicImageView friends_circle = v.findViewById(R.id.friends_circle);
                        DynamicImageView shoudongfaquan = v.findViewById(R.id.shoudongfaquan);


                        friends_circle.setType(0);
                        shoudongfaquan.setType(0);

                        TextView cancel = v.findViewById(R.id.cancel);
                        ll_friends_circle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The timeline path accepts at most one image here; with two or
                                // more image urls a toast is shown and the sheet stays open.
                                if (material.getImageUrls() != null && material.getImageUrls().size() > 1) {
                                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.friend_circle_fail), 0, Gravity.CENTER);
                                } else {
                                    toFriendsCircle(material);
                                    mWyaCustomDialog.dismiss();
                                }

                            }
                        });
                        ll_to_we_chat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toWeChat(material);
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
        // The sheet's yes and no callbacks only dismiss it; the actual actions come from the
        // custom layout's listeners.
        mWyaCustomDialog.setNoClickListener(() -> {
            mWyaCustomDialog.dismiss();
        });
        mWyaCustomDialog.setYesClickListener(() -> {
            mWyaCustomDialog.dismiss();

        });
        mWyaCustomDialog.show();
    }

    /**
     * Material being shared; the permission callbacks read it because the result callback cannot
     * carry it.
     */
    private Material mChoseMaterial;
    private int mSelectPosition;
    private FileManagerUtil mFileManagerUtil;
    /**
     * Entities of download tasks not yet complete; the listener drops each one as it completes or
     * fails, and an empty list after a completion means the batch is finished.
     */
    private List<DownloadEntity> mDownList = new ArrayList<>();
    private FileManagerUtil.OnDownLoaderListener mOnDownLoaderListener;
    /**
     * File names saved for the current chat share, kept so cancel in the confirm dialog can delete
     * them again.
     */
    private List<String> mSaveImage = new ArrayList<>();
    /**
     * Set by any failed download in the batch; it stops the confirm dialog from opening when the
     * last pending task completes.
     */
    private boolean mIsImageFail = false;

    private void toWeChat(Material material) {
        mChoseMaterial = material;
        // Only images flagged as ok are counted; the same flag decides which ones are downloaded.
        int imageOkNum = getImageOkNum(material);

        // With no usable image the text is copied at once and the confirm dialog opens without
        // permission checks or downloads.
        if (imageOkNum == 0) {
            if ((material.getContent() != null && material.getContent().length() > 0)) {
                //获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData myClip = ClipData.newPlainText("text", material.getContent());
                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(myClip);
            }

            mSaveImage.clear(); // nothing of this share to delete on cancel
            toWeChat();
        } else {
            checkPermission();
        }
    }

    private int getImageOkNum(Material material) {

        // Counts entries whose isImageOk is true; for example three urls with only the middle one
        // not ok give 2.
        int size = 0;
        for (int i = 0; i < material.getImageUrls().size(); i++) {
            if (material.getImageUrls().get(i).isImageOk()) {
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
                                // Cancel removes the images downloaded for this share and returns
                                // the user to the share sheet.
                                toDeleteImage(mSaveImage);
                                mWeChatDialog.dismiss();
                                mWyaCustomDialog.show();
                            }
                        });
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mWeChatDialog.dismiss();
                                // Confirm opens WeChat and reports the share of the item at
                                // mSelectPosition to the presenter straight away.
                                mApi.openWXApp();
                                mImageTextPresent.toShare(mImageTexts.get(mSelectPosition), mSelectPosition);
                            }
                        });
                    }
                }).build();
        mWeChatDialog.show();
    }

    private void toDeleteImage(List<String> fileNames) {
        for (int i = 0; i < fileNames.size(); i++) {
            if (FileUtil.deleteFile(CommonValue.FILE_PATH + "/material/" + fileNames.get(i))) {
                LogUtil.e(fileNames.get(i) + "删除成功");
                scanPhoto(getActivity(), CommonValue.FILE_PATH + "/material/" + fileNames.get(i));
            } else {
                LogUtil.e(fileNames.get(i) + "删除失败");
            }
        }

    }

    private void checkPermission() {
        // Runtime permission applies only from Android M; below it the download starts at once.
        // When the grant has to be asked for, the flow resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_PERMISSION_REQUEST);//自定义的code
            } else {
                toDownloadImage(mChoseMaterial);
            }
        } else {
            toDownloadImage(mChoseMaterial);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because each request asks for a single permission; an
        // empty result array does nothing.
        if (requestCode == GET_PERMISSION_REQUEST) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (writeGranted) {
                    // A grant without a chosen material or image list ends here without
                    // downloading.
                    if (mChoseMaterial == null || mChoseMaterial.getImageUrls() == null) {
                        return;
                    }
                    toDownloadImage(mChoseMaterial);
                } else {
                    //提示请到设置-权限管理中开启
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }

            }
        } else if (requestCode == GET_PERMISSION_REQUEST_ONE) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (writeGranted) {
                    toWeChatOneImage(mChoseMaterial);
                } else {
                    //提示请到设置-权限管理中开启
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0, Gravity.CENTER);
                }

            }
        }
    }

    private void toDownloadImage(Material material) {
        // Resets the failure flag, clears old file names and removes earlier tasks before a new
        // batch starts, so state from a previous share cannot leak in.
        mIsImageFail = false;
        showLoading();
        mSaveImage.clear();
        mFileManagerUtil.getDownloadReceiver().removeAllTask(false);
        //创建文件夹
        createFile("material");
        //开始下载
        for (int i = 0; i < material.getImageUrls().size(); i++) {
            if (material.getImageUrls().get(i).isImageOk()) {
                // The time in milliseconds and the index are added as numbers before becoming
                // text, so a time of 1000 and i = 2 give "1002.png".
                String fileName = System.currentTimeMillis() + i + ".png";
                mSaveImage.add(fileName);
                // The file name is appended after "#" when the url already has a query, otherwise
                // after "?", so each task's url carries its own file name.
                if (material.getImageUrls().get(i).getUrl().contains("?")) {
                    mFileManagerUtil.getDownloadReceiver().load(material.getImageUrls().get(i).getUrl() + "#" + fileName).setFilePath(CommonValue.FILE_PATH + "/material/" + fileName) // 设置文件保存的完整路径
                            .start();
                } else {

                    mFileManagerUtil.getDownloadReceiver().load(material.getImageUrls().get(i).getUrl() + "?" + fileName).setFilePath(CommonValue.FILE_PATH + "/material/" + fileName) // 设置文件保存的完整路径
                            .start();
                }

            }
        }
        // Runs after every load has been started, so mDownList holds this batch's pending tasks
        // when the listener begins matching keys.
        getNotComplete();
        // Download states are codes from FileManagerUtil; only start and running refresh the
        // tracked entity, cancel resyncs the pending list, fail marks the batch failed and
        // complete marks one file done. Any other code is ignored.
        mOnDownLoaderListener = (state, task, e) -> {
            // Events are matched to a tracked entity by task key; an event whose key is not
            // tracked changes nothing.
            for (int i = 0; i < mDownList.size(); i++) {
                if (mDownList.get(i).getKey().equals(task.getKey())) {
                    switch (state) {
                        case FileManagerUtil.STATE_START:
                            mDownList.set(i, task.getEntity());
                            break;

                        case FileManagerUtil.STATE_RUNNING:
                            mDownList.set(i, task.getEntity());
                            break;

                        case FileManagerUtil.STATE_CANCEL:
                            getNotComplete();
                            break;

                        case FileManagerUtil.STATE_FAIL:
                            // One failure marks the whole batch failed, drops that entry, shows a
                            // toast and hides the loading indicator.
                            mIsImageFail = true;
                            mDownList.remove(i);
                            toastShowShort("图片下载失败");
                            hideLoading();
                            break;
                        case FileManagerUtil.STATE_COMPLETE:

                            //                    扫描相册
                            scanPhoto(getActivity(), CommonValue.FILE_PATH + "/material/" + mDownList.get(i).getFileName());
                            // Each completed file is scanned into the gallery before its entry is
                            // dropped; when the last pending entry completes and nothing failed,
                            // the confirm dialog opens.
                            mDownList.remove(i);
                            if (mDownList.size() == 0) {
                                if (!mIsImageFail) {
                                    toWeChat();
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        // The helper delivers download events to this listener until onStop clears it.
        mFileManagerUtil.setOnDownLoaderListener(mOnDownLoaderListener);


        //把text存入剪贴板
        if (material.getContent() != null && material.getContent().length() > 0) {
            // The material text goes to the clipboard so the user can paste it next to the images
            // in WeChat.
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", material.getContent());
            cmb.setPrimaryClip(myClip);
        }

    }

    //通知相册扫描
    private void scanPhoto(Context ctx, String imgFileName) {
        // Broadcasts a media-scan request for the file's URI so the gallery adds a new file or
        // removes a deleted one.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    private void getNotComplete() {
        // Rebuilds mDownList from the downloader's unfinished tasks; a null result leaves it
        // empty.
        List<DownloadEntity> allNotCompleteTask = mFileManagerUtil.getDownloadReceiver().getAllNotCompletTask();
        mDownList.clear();
        if (allNotCompleteTask != null) {
            mDownList.addAll(allNotCompleteTask);
        }
    }

    /**
     * 在SDCard上创建文件夹
     *
     * @param fileName
     */
    public void createFile(String fileName) {
        File mFile = new File(CommonValue.FILE_PATH + "/" + fileName);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }


    //    文字分享朋友圈
    private void toWeChatTextShare(Material material) {
        // Sends the content as a text message to mTargetScene; a successful send saves share type
        // 3, which the ShareEvent handler matches.
        WXTextObject textObj = new WXTextObject();
        textObj.text = material.getContent();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = material.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = mTargetScene;

        //记录分享类型
        if (mApi.sendReq(req)) {
            SaveSharedPreferences.save(getActivity(), "share_type", 3);

        } else {
            toastShowShort("分享失败");
        }
    }

    /**
     * Both timeline paths, text and single image, send to this scene.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
    // 0 代表为会话列表
    // 1 代表为朋友圈
    // 2 代表为收藏

    private void toFriendsCircle(Material material) {
        // Falls back to a text share unless there is exactly one image and it is ok.
        if (material.getImageUrls() == null || material.getImageUrls().size() != 1 || !material.getImageUrls().get(0).isImageOk()) {
            toWeChatTextShare(material);
        } else {
            mChoseMaterial = material;
            checkPermissionOneImage(material);
        }
    }

    private void checkPermissionOneImage(Material material) {
        // Same permission gate as checkPermission, but a grant asked for here resumes through
        // request code 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_PERMISSION_REQUEST_ONE);//自定义的code
            } else {
                toWeChatOneImage(material);

            }
        } else {
            toWeChatOneImage(material);
        }
    }

    private void toWeChatOneImage(Material material) {
        // Text is copied and a toast shown only when content is non-empty; the image is sent
        // either way.
        if ((material.getContent() != null && material.getContent().length() > 0)) {
            //获取剪贴板管理器：
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData myClip = ClipData.newPlainText("text", material.getContent());
            // 将ClipData内容放到系统剪贴板里。
            cmb.setPrimaryClip(myClip);
            WYAToast.showToastWithImage(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.clip_data), 0, Gravity.CENTER);
        }
        String imageUrl = "";
        // The loop keeps the last ok url; toFriendsCircle gets here only with exactly one image
        // that is ok, so that is the url picked.
        for (int i = 0; i < material.getImageUrls().size(); i++) {
            if (material.getImageUrls().get(i).isImageOk()) {
                imageUrl = material.getImageUrls().get(i).getUrl();
            }
        }
        Glide.with(this)
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bmp = drawableToBitmap(resource);
                        WXImageObject imgObj = new WXImageObject();
                        // The full image is written to share_image.jpg under the material folder
                        // and sent by path.
                        imgObj.imagePath = WeChatUtil.saveBitmapToSDCard(bmp, CommonValue.FILE_PATH + "/material/share_image.jpg");

                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;

                        // The 50 by 50 thumbnail is made before bmp is recycled, since a recycled
                        // bitmap cannot be scaled.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                        bmp.recycle();
                        msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the transaction string for
                        // this request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = mTargetScene;


                        //记录分享类型
                        if (mApi.sendReq(req)) {
                            SaveSharedPreferences.save(getActivity(), "share_type", 3);

                        } else {
                            toastShowShort("分享失败");
                        }

                    }
                });
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WeChat API instance together with the fragment.
        mApi.detach();
    }

    @Override
    public void onCollectResult(Collect data, int position) {
        // Stores the collect flag returned by the server and redraws that row only.
        mImageTexts.get(position).setIs_collect(data.getIs_collect());
        mImageTextAdapter.notifyItemChanged(position);
    }

    @Override
    public void onMaterialDataResult(BaseResult<BaseResultList<Material>> result) {
        // A cursor of 0 marks a first-page result: refresh ends, the list is replaced, and an
        // empty page also closes load-more.
        if (image_text_pass_id == 0) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);
            mImageTexts = result.getData().getList();
            mImageTextAdapter.setNewData(mImageTexts);
            //如果List数据为空
            if (result.getData().getList() == null || (result.getData().getList() != null && result.getData().getList().size() == 0)) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }

        } else {
            // A null or empty page ends paging; only a page with items is appended.
            if (result.getData().getList() == null || (result.getData().getList() != null && result.getData().getList().size() == 0)) {
                // A null or empty later page closes load-more, so no further page requests fire.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();

            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);
                mImageTextAdapter.addData(result.getData().getList());
            }
        }

        // Resets the empty view to the no-data picture and text, replacing the no-network state
        // onError may have set.
        imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nodata));
        tvNoData.setText("暂时还没有数据~");

    }



    @Override
    public void onError() {
        // Ends both refresh and load-more and marks no more data; the empty view switches to
        // no-network visuals only when the list is empty and App.isOnline is false.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
        smartRefreshLayout.finishLoadMore();
        if (mImageTexts == null || mImageTexts.size() <= 0) {
            mImageTextAdapter.setNewData(mImageTexts);
            if (!App.isOnline) {
                imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nowifi));
                tvNoData.setText("暂时还没有网络哦~");
            }
        }

    }

    @Override
    public void onShareMaterialResult(Object data, int position) {
        // A successful share report is only logged; the list is not changed.
        LogUtil.e("首页素材转发成功");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
        // Type 3 is the value saved under "share_type" after a timeline send; for it the item at
        // mSelectPosition is reported as shared.
        if (event.getType() == 3) {
            mImageTextPresent.toShare(mImageTexts.get(mSelectPosition), mSelectPosition);
        }

    }

    /**
     * 收到分类选择广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArrayList<Integer> event) {
        // A category change starts over from the first page. A non-empty list is sent in
        // ArrayList.toString form, for example ids 3 and 7 become "[3, 7]".
        image_text_pass_id = 0;
        if (event.size() > 0) {
            label_id = event.toString();
        } else {
            label_id = "";
        }
        mImageTextPresent.getMaterialData(image_text_pass_id, pageSize, label_id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration and the download helper both live from onStart to onStop.
        EventBus.getDefault().register(this);
        registerFileManger();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Unregisters the helper, detaches the listener and drops the helper; the next onStart
        // builds a new one.
        mFileManagerUtil.unRegister();
        mOnDownLoaderListener = null;
        mFileManagerUtil.setOnDownLoaderListener(null);
        mFileManagerUtil = null;
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        // The retry button reloads from the first page with the current filter.
        image_text_pass_id = 0;
        initListData();
    }

    public void toRefresh() {
        // Scrolls to the top and triggers a refresh, whose listener resets the cursor; it does
        // nothing before the views are bound.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }

    public void addMaterial(Material material) {
        // Inserts the material at the top of the list without a server request.
        mImageTextAdapter.addData(0, material);
    }
}
