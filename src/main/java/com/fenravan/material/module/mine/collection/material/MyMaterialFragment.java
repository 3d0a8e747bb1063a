/*
 * Shows a paged list of the user's materials of one kind, chosen by the constructor argument, and
 * lets each row be expanded, collected, deleted, edited in another activity or shared through
 * WeChat. MyMaterialPresent fetches data and calls back the MyMaterialView methods, which update
 * mImageTexts, the adapter and the refresh layout. Sharing to a chat first downloads every image
 * flagged ok into the material folder and copies the text to the clipboard; when all downloads
 * finish, the user is asked to confirm opening WeChat. The timeline option sends one image or the
 * text directly. On API 23 and later, storage permission is requested first, and two request codes
 * tell which share path resumes; EventBus and the download receiver are registered in onStart and
 * released in onStop.
 */
package com.fenravan.material.module.mine.collection.material;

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
import com.fenravan.material.module.material.edit.EditMaterialActivityActivity;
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
 * Takes its list type through a non-default constructor, which the lint suppression allows; mType
 * selects what the presenter loads and, when 2, makes un-collecting remove the row.
 */
@SuppressLint("ValidFragment")
public class MyMaterialFragment extends BaseMvpFragment<MyMaterialPresent> implements
        MyMaterialView {

    @BindView(R.id.recyclerView)
    RecyclerViewEmptySupport recyclerView;
    @BindView(R.id.srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    @BindView(R.id.img_no_data)
    ImageView imgNoData;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Recreated on every initRecyclerView call, so listeners attached to it are set again each
     * time.
     */
    private MyMaterialAdapter mMyMaterialAdapter;
    /**
     * Created with the fragment; its mView back-reference is wired in initView before any request.
     */
    private MyMaterialPresent mMyMaterialPresent = new MyMaterialPresent();
    /**
     * One-based page number: reset to 1 on refresh, onStart and retry, incremented on load-more,
     * and overwritten by the server's current page in each result.
     */
    private int page = 1;
    private int pageSize = 20;
    private int mType;

    /**
     * Reassigned to the server's list when page 1 arrives and handed to setNewData; row indexes
     * from adapter callbacks are used against it.
     */
    private List<Material> mImageTexts = new ArrayList<>();

    /**
     * Set on every child click, so the share confirmation and ShareEvent later report the row last
     * tapped, not necessarily the material being downloaded.
     */
    private int mSelectPosition;

    private IWXAPI mApi;
    private WYACustomDialog mWyaCustomDialog;
    /**
     * Carries the material across the permission request, since onRequestPermissionsResult
     * receives no material.
     */
    private Material mChoseMaterial;
    /**
     * Fixed to the timeline scene; both direct sends, text and single image, use it.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneTimeline;

    private FileManagerUtil mFileManagerUtil;
    /**
     * Downloads of the current batch not yet finished: filled from the receiver's unfinished tasks
     * and shrunk as each one completes or fails; reaching empty without a failure opens the
     * confirm dialog.
     */
    private List<DownloadEntity> mDownList = new ArrayList<>();
    private FileManagerUtil.OnDownLoaderListener mOnDownLoaderListener;
    /**
     * File names created for the current batch, deleted from the material folder if the user
     * cancels the confirm dialog.
     */
    private List<String> mSaveImage = new ArrayList<>();
    private WYACustomDialog mWeChatDialog;
    /**
     * Set by any failed download in the batch so later completions do not open the dialog; reset
     * when a new batch starts.
     */
    private boolean mIsImageFail = false;

    /**
     * Request code for the edit screen, matched in onActivityResult.
     */
    private final int MATERIAL_EDIT = 102;

    @SuppressLint("ValidFragment")
    public MyMaterialFragment(int type) {
        mType = type;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.image_text_fragment;
    }

    @Override
    protected void initView() {
        // The presenter reports results through mView, so this must precede initData, which may
        // fire the first request.
        mMyMaterialPresent.mView = this;
        registerWeiChat();
        registerFileManger();
        initData();
    }

    private void registerWeiChat() {
        // The API object is created with signature checking on and registered before any sendReq
        // or openWXApp call; onDestroy detaches it.
        mApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        mApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void registerFileManger() {
        mFileManagerUtil = new FileManagerUtil();
        mFileManagerUtil.register();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {

        // Each time the fragment becomes visible the list view is rebuilt; the network load inside
        // initData runs only once.
        if (isVisible) {
            initData();
        }
    }

    private void initData() {
        // mIsFirst is inherited; the guard keeps the initial fetch to one even though initData
        // runs from initView and on every visibility change.
        if (!mIsFirst) {
            initListData();
            mIsFirst = true;
        }
        // Runs on every call, building a new adapter over the current mImageTexts.
        initRecyclerView();
    }

    private void initListData() {
        // Asynchronous: the answer arrives in onMaterialDataResult or onError.
        mMyMaterialPresent.getMaterialData(page, pageSize, mType);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMyMaterialAdapter = new MyMaterialAdapter(getActivity(), R.layout.material_item, mImageTexts, mType);
        recyclerView.setAdapter(mMyMaterialAdapter);
        // noData shows while the adapter has no rows; its picture and text are set by the result
        // and error handlers.
        recyclerView.setEmptyView(noData);

        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The reload waits 2000 ms before setting page to 1; the spinner is stopped later by
            // onMaterialDataResult or onError.
            refreshLayout.getLayout().postDelayed(() -> {
                page = 1;
                initListData();
            }, 2000);
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.getLayout().postDelayed(() -> {
                // Requests the page after the one last reported, e.g. after page 2 arrives,
                // load-more asks for page 3.
                page++;
                initListData();
            }, 2000);
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        mMyMaterialAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            mSelectPosition = position;
            switch (id) {
                case R.id.agent_avatar:
                    // Toggles the row between full and short content, redraws it, then scrolls so
                    // its top is not hidden under the header area.
                    mImageTexts.get(mSelectPosition).setShowAllContent(!mImageTexts.get(mSelectPosition).isShowAllContent());
                    mMyMaterialAdapter.notifyItemChanged(mSelectPosition);
                    getScreenPosition(view);
                    break;
                case R.id.tab_collect:
                    view.findViewById(R.id.img_collect).startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            R.anim.click_anim));
                    // Sends the current collect flag with the id; onCollectResult later receives
                    // the new flag for this position.
                    mMyMaterialPresent.toCollectMaterial(position, mImageTexts.get(position).getIs_collect(),
                            mImageTexts.get(position).getImage_text_id());
                    break;
                case R.id.tab_del:
                    // Deletion waits for confirmation; onDeleteResult removes the row afterwards.
                    showDeleteDialog(position, mImageTexts.get(position).getImage_text_id());

                    break;
                case R.id.tab_edit:
                    Intent intent = new Intent(getActivity(), EditMaterialActivityActivity.class);
                    // The edit screen gets the material and its position and returns both, which
                    // onActivityResult uses to replace the row.
                    intent.putExtra("material", mImageTexts.get(position));
                    intent.putExtra("position", position);
                    startActivityForResult(intent, MATERIAL_EDIT);

                    break;
                case R.id.tab_share:
                    // Sharing needs WeChat installed; otherwise a short toast is shown and nothing
                    // else happens.
                    if (mApi.isWXAppInstalled()) {
                        toShare(mImageTexts.get(position));
                    } else {
                        toastShowShort("请下载微信");
                    }
                    break;
                default:
                    break;
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        // Add, change, move and remove animations are all set to zero duration, so
        // notifyItemChanged after expand or collect redraws at once.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false); //解决闪烁问题
    }

    private void getScreenPosition(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y = location[1];
            int disparity = y - (ScreenUtil.dip2px(getActivity(), 108) + StatusBarUtil.getStatusBarHeight(getActivity()));
            if (disparity < 0) {
                recyclerView.scrollBy(0, disparity);
            }
        }
    }

    private void showDeleteDialog(int position, int image_text_id) {
        // Width is three quarters of the screen, e.g. 1080 px gives 810 px.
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
                // Position and id were captured when the dialog was built; the presenter's reply
                // reaches onDeleteResult with that position.
                mMyMaterialPresent.toDeleteMaterial(position, image_text_id);
            }
        });
        deleteDialog.show();
    }

    /**
     * 分享
     */
    private void toShare(Material material) {
        // Bottom sheet offering timeline or chat; kept in a field because cancelling the later
        // confirm dialog shows it again.
        mWyaCustomDialog = new WYACustomDialog.Builder(getActivity())
                .setLayoutId(R.layout.share, v -> {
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
                            // The timeline path refuses materials with more than one image URL,
                            // showing a toast and leaving the sheet open.
                            if (material.getImageUrls() != null && material.getImageUrls().size() > 1) {
                                WYAToast.showToastWithImage(getActivity().getApplicationContext(),
                                        getActivity().getResources().getString(R.string.friend_circle_fail), 0,
                                        Gravity.CENTER);
                            } else {
                                toFriendsCircle(material);
                            }
                        }
                    });
                    // The chat path closes the sheet before downloading; the timeline path leaves
                    // it open.
                    ll_to_we_chat.setOnClickListener(v1 -> {
                        toWeChat(material);
                        mWyaCustomDialog.dismiss();
                    });
                    cancel.setOnClickListener(v12 -> {
                        mWyaCustomDialog.dismiss();
                    });
                })
                .cancelable(true)
                .gravity(Gravity.BOTTOM)
                .cancelTouchout(true)
                .build();
        // The dialog's own yes and no handlers only dismiss it.
        mWyaCustomDialog.setNoClickListener(() -> mWyaCustomDialog.dismiss());
        mWyaCustomDialog.setYesClickListener(() -> mWyaCustomDialog.dismiss());
        mWyaCustomDialog.show();
    }

    private void toWeChat(Material material) {
        // Stored for checkPermission and the permission callback, which read the field.
        mChoseMaterial = material;
        // With no usable image only the text is copied and the confirm dialog opens at once;
        // otherwise images are downloaded after the permission check.
        int imageOkNum = getImageOkNum(material);
        if (imageOkNum == 0) {
            if (material.getContent() != null && material.getContent().length() > 0) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", material.getContent());
                cmb.setPrimaryClip(myClip);
            }
            mSaveImage.clear(); // nothing of this share to delete on cancel
            toWeChat();
        } else {
            checkPermission();
        }
    }

    private int getImageOkNum(Material material) {
        int size = 0;
        // Counts entries flagged ok, e.g. [ok, bad, ok] gives 2.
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
                        cancel.setOnClickListener(v1 -> {
                            // mSaveImage names only this batch's downloads, and is empty on the
                            // text-only path, so nothing else is removed.
                            toDeleteImage(mSaveImage);
                            mWeChatDialog.dismiss();

                            mWyaCustomDialog.show();
                        });
                        confirm.setOnClickListener(v12 -> {
                            mWeChatDialog.dismiss();
                            mApi.openWXApp();
                            // The share is reported for mSelectPosition, set by the same click
                            // that chose mChoseMaterial.
                            mMyMaterialPresent.toShare(mImageTexts.get(mSelectPosition), mSelectPosition);
                        });
                    }
                })
                .build();
        mWeChatDialog.show();
    }

    private void toDeleteImage(List<String> fileNames) {
        for (int i = 0; i < fileNames.size(); i++) {
            // Each result is only logged; a failed delete does not stop the remaining files.
            if (FileUtil.deleteFile(CommonValue.FILE_PATH + "/material/" + fileNames.get(i))) {
                LogUtil.e(fileNames.get(i) + "删除成功");
            } else {
                LogUtil.e(fileNames.get(i) + "删除失败");
            }
        }
    }

    /**
     * Images are saved to external storage, so write permission is needed. Below API 23 it is
     * granted at install and download starts directly; otherwise a denied state defers the
     * download to onRequestPermissionsResult with code 100.
     */
    private void checkPermission() {
        //>6.0动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                toDownloadImage(mChoseMaterial);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_PERMISSION_REQUEST);
            }
        } else {
            toDownloadImage(mChoseMaterial);
        }
    }

    /**
     * Code 100 resumes the chat download path; 101 resumes the single-image timeline path.
     */
    private static final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_PERMISSION_REQUEST) {
            // An empty result array, as when the request is interrupted, is ignored without any
            // toast.
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (writeGranted) {
                    toDownloadImage(mChoseMaterial);
                } else {
                    // On denial the user is told to enable it in settings and nothing is
                    // downloaded.
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0,
                            Gravity.CENTER);
                }
            }
        } else if (requestCode == GET_PERMISSION_REQUEST_ONE) {
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                if (writeGranted) {
                    toWeChatOneImage(mChoseMaterial);
                } else {
                    WYAToast.showToastWithImage(getActivity().getApplicationContext(), "请到设置-权限管理中开启", 0,
                            Gravity.CENTER);
                }
            }
        }
    }

    private void toDownloadImage(Material material) {
        // Resets batch state: clears the failure flag and name list and removes the receiver's
        // existing tasks before queuing new ones.
        mIsImageFail = false;
        showLoading();
        mSaveImage.clear();
        mFileManagerUtil.getDownloadReceiver().removeAllTask(false);
        // Makes sure the material folder under FILE_PATH exists before files are written there.
        createFile("material");
        for (int i = 0; i < material.getImageUrls().size(); i++) {
            if (material.getImageUrls().get(i).isImageOk()) {
                // The long millisecond value and the index are added as numbers before the suffix
                // is appended, e.g. 5000 and i = 2 give "5002.png".
                String fileName = System.currentTimeMillis() + i + ".png";
                mSaveImage.add(fileName);
                // The file name is appended to the URL, as a fragment when a query already exists
                // and as a query otherwise, so each queued URL differs even if two images share an
                // address.
                if (material.getImageUrls().get(i).getUrl().contains("?")) {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(material.getImageUrls().get(i).getUrl() + "#" + fileName)
                            .setFilePath(CommonValue.FILE_PATH + "/material/" + fileName)
                            .start();
                } else {
                    mFileManagerUtil.getDownloadReceiver()
                            .load(material.getImageUrls().get(i).getUrl() + "?" + fileName)
                            .setFilePath(CommonValue.FILE_PATH + "/material/" + fileName)
                            .start();
                }
            }
        }
        // Snapshot of unfinished tasks taken right after queuing; the listener matches events
        // against it by key.
        getNotComplete();
        // For the matching entry: start and running refresh the stored entity, cancel re-reads the
        // list, fail marks the batch failed, drops the entry, toasts and hides loading, and
        // complete scans the file into the gallery and drops it.
        mOnDownLoaderListener = (state, task, e) -> {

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
                            mIsImageFail = true;
                            mDownList.remove(i);
                            toastShowShort("图片下载失败");
                            hideLoading();
                            break;
                        case FileManagerUtil.STATE_COMPLETE:
                            // Reads the file name from the entry before it is removed on the next
                            // line.
                            scanPhoto(getActivity(),
                                    CommonValue.FILE_PATH + "/material/" + mDownList.get(i).getFileName());
                            mDownList.remove(i);
                            // Example with three images: completions shrink the list 3, 2, 1, 0
                            // and the third opens the dialog; one failure keeps the flag set, so
                            // no dialog appears.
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
        // The listener is handed to the file manager after the tasks were started.
        mFileManagerUtil.setOnDownLoaderListener(mOnDownLoaderListener);

        // The text is copied to the clipboard while the downloads run.
        if (material.getContent() != null && material.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", material.getContent());
            cmb.setPrimaryClip(myClip);
        }
    }

    /**
     * 该函数的目的是在相册中显示该照片
     *
     * @param ctx
     * @param imgFileName
     */
    private void scanPhoto(Context ctx, String imgFileName) {
        // Broadcasts a media-scanner request with a file Uri so the saved image appears in the
        // gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    private void getNotComplete() {
        // A null result leaves mDownList empty.
        List<DownloadEntity> allNotCompleteTask = mFileManagerUtil.getDownloadReceiver().getAllNotCompletTask();
        mDownList.clear();
        if (allNotCompleteTask != null) {
            mDownList.addAll(allNotCompleteTask);
        }
    }

    /**
     * 创建文件
     *
     * @param fileName
     */
    public void createFile(String fileName) {
        // mkdirs also creates any missing parent folders of FILE_PATH.
        File mFile = new File(CommonValue.FILE_PATH + "/" + fileName); //构建相同文件名的文件目录
        if (!mFile.exists()) {
            mFile.mkdirs();//第一次扫描没有该文件目录，则创建
        }
    }

    /**
     * 微信文本
     */
    private void toWeChatTextShare(Material material) {
        // 初始化一个 WXTextObject 对象，配置属性
        WXTextObject textObj = new WXTextObject();
        // The same content is used as both the text and the message description.
        textObj.text = material.getContent();
        // 初始化一个 WXMediaMessage 对象，填充描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = material.getContent();
        // 构造一个请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = mTargetScene;
        // A successful send stores share_type 3 in preferences, the same number onMessageEvent
        // looks for in ShareEvent.
        if (mApi.sendReq(req)) {
            SaveSharedPreferences.save(getActivity(), "share_type", 3);
        } else {
            toastShowShort("分享失败");
        }
    }

    private void toFriendsCircle(Material material) {
        // Exactly one image, flagged ok, goes the image route; a null list or any other case sends
        // the text instead.
        if (material.getImageUrls() != null && material.getImageUrls().size() == 1 && material.getImageUrls().get(0).isImageOk()) {
            mChoseMaterial = material;
            checkPermissionOneImage(material);
        } else {
            toWeChatTextShare(material);
        }
    }

    private static final int GET_PERMISSION_REQUEST_ONE = 101; //权限申请自定义码

    /**
     * Same check as checkPermission, but a later grant resumes toWeChatOneImage through code 101.
     */
    private void checkPermissionOneImage(Material material) {
        //>6.0动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                toWeChatOneImage(material);
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_PERMISSION_REQUEST_ONE);
            }
        } else {
            toWeChatOneImage(material);
        }
    }

    /**
     * 单图微信
     */
    private void toWeChatOneImage(Material material) {
        // Copies the text and tells the user by toast, only when content is non-empty.
        if (material.getContent() != null && material.getContent().length() > 0) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("text", material.getContent());
            cmb.setPrimaryClip(myClip);
            WYAToast.showToastWithImage(getActivity().getApplicationContext(),
                    getActivity().getResources().getString(R.string.clip_data), 0,
                    Gravity.CENTER);
        }
        // The loop keeps the URL of the last image flagged ok; toFriendsCircle reaches here only
        // when there is exactly one.
        final String[] imageUrl = {""};
        for (int i = 0; i < material.getImageUrls().size(); i++) {
            if (material.getImageUrls().get(i).isImageOk()) {
                imageUrl[0] = material.getImageUrls().get(i).getUrl();
            }
        }
        // Glide loads asynchronously, tied to this fragment; the request is built and sent only in
        // onResourceReady.
        Glide.with(this).load(imageUrl[0]).into(new SimpleTarget<Drawable>() {
            @SuppressLint("NewApi")
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Bitmap bmp = drawableToBitmap(resource);
                WXImageObject imgObj = new WXImageObject();
                // The full image is written to the fixed file share_image.jpg, replaced on each
                // share, and its returned path goes into the image object.
                imgObj.imagePath = WeChatUtil.saveBitmapToSDCard(bmp, CommonValue.FILE_PATH + "/material/share_image.jpg");
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                // A 50×50 thumbnail is made before the full bitmap is recycled, since scaling
                // reads from it.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
                bmp.recycle();
                msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the transaction tag for this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = mTargetScene;
                if (mApi.sendReq(req)) {
                    SaveSharedPreferences.save(getActivity(), "share_type", 3);
                } else {
                    toastShowShort("分享失败");
                }
            }
        });
    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 unless it is
     * opaque, then RGB_565: 4 versus 2 bytes per pixel, e.g. 1000×800 is 3.2 MB versus 1.6 MB.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config
                .ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the API object created in registerWeiChat.
        mApi.detach();
    }

    @Override
    public void onCollectResult(Collect data, int position) {
        // Stores the server's new flag; in list type 2, a flag of 0 removes the row, otherwise the
        // row is redrawn.
        mImageTexts.get(position).setIs_collect(data.getIs_collect());
        if (mType == 2) {
            if (mImageTexts.get(position).getIs_collect() == 0) {
                mMyMaterialAdapter.remove(position);
            } else {
                mMyMaterialAdapter.notifyItemChanged(position);
            }
        } else {
            mMyMaterialAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDeleteResult(Object data, int position) {
        // Removes the row at the position captured when the delete was confirmed.
        mMyMaterialAdapter.remove(position);
    }

    @Override
    public void onMaterialDataResult(BaseResult<BaseResultList<Material>> result) {
        // Page is synced to the server's current page so the next load-more follows on from it.
        page = result.getData().getPage().getCurrent();
        if (page == 1) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
            // Page 1 replaces the whole list and re-enables load-more; if total equals current,
            // load-more is then closed as finished.
            mImageTexts = result.getData().getList();
            mMyMaterialAdapter.setNewData(mImageTexts);

            if ((result.getData().getPage().getTotal() == result.getData()
                    .getPage().getCurrent())) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // For later pages, load-more is closed when total equals current, otherwise finished
            // and left open; rows are appended either way.
            if ((result.getData().getPage().getTotal() == result.getData()
                    .getPage().getCurrent())) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(false);//恢复上拉状态
            }
            mMyMaterialAdapter.addData(result.getData().getList());
        }
        // After any success, the empty view goes back to the no-data picture and text, replacing
        // the no-network state onError may have set.
        imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nodata));
        tvNoData.setText("暂时还没有数据~");

    }

    @Override
    public void onError() {

        // Both spinners stop and load-more is marked finished; only a later page-1 result
        // re-enables it through setNoMoreData(false).
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.setNoMoreData(true);
        smartRefreshLayout.finishLoadMoreWithNoMoreData();//全部加载完毕
        smartRefreshLayout.finishLoadMore();
        // Only when there are no rows is the empty view refreshed, and it shows the no-network
        // picture and text when App.isOnline is false.
        if (mImageTexts == null || mImageTexts.size() <= 0) {
            mMyMaterialAdapter.setNewData(mImageTexts);
            if (!App.isOnline) {
                imgNoData.setBackground(getResources().getDrawable(R.drawable.pic_nowifi));
                tvNoData.setText("暂时还没有网络哦~");
            }
        }
    }

    @Override
    public void onShareMaterialResult(Object data, int position) {
        // Only logs the presenter's confirmation; the list is not changed.
        LogUtil.e("我的素材转发成功");
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop while this fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShareEvent event) {
        // A material share (type 3) is reported for the row at mSelectPosition.
        if (event.getType() == 3) {
            mMyMaterialPresent.toShare(mImageTexts.get(mSelectPosition), mSelectPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MATERIAL_EDIT && resultCode == Activity.RESULT_OK) {
            // The edited material and its original position come back; the default of −1 means the
            // position was missing, and the row is then left alone.
            Material material = data.getParcelableExtra("material");
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                mMyMaterialAdapter.setData(position, material);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop.
        EventBus.getDefault().register(this);
        // A fresh FileManagerUtil is made on every start because onStop drops the previous one.
        registerFileManger();
        // Every start reloads page 1, so the list reflects changes made elsewhere.
        page = 1;
        initListData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        mFileManagerUtil.unRegister();
        // Clears the listener and drops the manager, so download events stop reaching this
        // fragment after it stops.
        mOnDownLoaderListener = null;
        mFileManagerUtil.setOnDownLoaderListener(null);
        mFileManagerUtil = null;
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        // Retry button in the empty view reloads the first page at once, without the refresh
        // delay.
        page = 1;
        initListData();
    }

    public void toRefresh() {
        // Skipped until views are bound; scrolls to the top, then autoRefresh fires the refresh
        // listener with its 2000 ms delay.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            smartRefreshLayout.autoRefresh();
        }
    }
}
