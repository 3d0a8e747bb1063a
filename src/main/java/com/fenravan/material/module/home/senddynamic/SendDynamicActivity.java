/*
 * Lets the user compose a post from text and up to nine images or camera captures, either new or
 * editing one passed in the intent, and save or discard it as a draft. mAllList is shared with the
 * grid adapter and holds image paths or URLs, plus a trailing "" that the adapter shows as the add
 * tile. Nearly every step removes that placeholder before acting and adds it back afterwards.
 * Publishing counts the local files, asks the presenter for OSS info, uploads each file on a
 * worker thread and then sends the post. The presenter answers through onOssInfoResult and
 * onSendDynamicResult, and drafts are kept in shared preferences under "save_dynamic".
 */
package com.fenravan.material.module.home.senddynamic;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.home.AgentCircleDynamic;
import com.fenravan.material.bean.home.AgentCircleDynamicCommitResult;
import com.fenravan.material.bean.home.SaveDynamic;
import com.fenravan.material.common.CommonValue;
import com.fenravan.material.util.SaveSharedPreferences;
import com.melmenia.hardware.upload.OssInfo;
import com.melmenia.hardware.upload.PostAfterInterface;
import com.melmenia.hardware.upload.UploadUtil;
import com.melmenia.uikit.customeditext.WYACustomEditText;
import com.melmenia.uikit.dialog.CustomListener;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.gallery.GalleryCreator;
import com.melmenia.uikit.imagepicker.ImagePickerCreator;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;
import com.melmenia.utils.utils.FileUtil;
import com.melmenia.utils.utils.ScreenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 发布动态
 */
public class SendDynamicActivity extends BaseMvpActivity<SendDynamicPresent> implements SendDynamicView {
    @BindView(R.id.et_send_content)
    WYACustomEditText etSendContent;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shared by reference with ImagePickerAdapter, so every change here must be followed by
     * notifyDataSetChanged. It holds at most mMaxNum real entries, and the "" placeholder is
     * present only while fewer than nine images are held.
     */
    private ArrayList<String> mAllList = new ArrayList<>();
    private ImagePickerAdapter mPickerAdapter;
    /**
     * Upper limit on images.
     */
    private final int mMaxNum = 9;
    /**
     * Kept in a field so the camera, photo and cancel click handlers built inside the dialog can
     * dismiss it.
     */
    private WYACustomDialog mWyaCustomDialog;
    /**
     * Either the post being edited (intent extra "dynamic") or the draft restored from
     * preferences; saveDynamic replaces it with a fresh object.
     */
    private AgentCircleDynamic agentCircleDynamic;
    private Gson mGson;
    /**
     * Chooses the cancel-dialog wording and button actions, and whether a pending-review result is
     * returned to the caller.
     */
    private boolean isEdit;

    /**
     * Created eagerly; initView attaches this activity as its view before any request is made.
     */
    private SendDynamicPresent mSendDynamicPresent = new SendDynamicPresent();
    /**
     * Number of list entries that are existing local files, counted on each publish tap; the
     * upload callbacks send the post once fileOkSize reaches it.
     */
    private int fileSize;
    /**
     * Incremented from upload callbacks and reset at the start of each upload run.
     */
    private int fileOkSize;
    private Intent resultIntent;
    /**
     * Read from the intent with -1 as default and echoed back unchanged in the result intent.
     */
    private int position;

    @Override
    protected void initView() {
        // Must be set before any presenter call so that the OSS and send results reach this
        // activity.
        mSendDynamicPresent.mView = this;
        agentCircleDynamic = getIntent().getParcelableExtra("dynamic");
        position = getIntent().getIntExtra("position", -1);
        mGson = new Gson();
        // Order matters: initData fills mAllList first, then initRecycler adds the placeholder if
        // the list is still empty and builds the adapter over it.
        setToolBar();
        initData();
        initRecycler();
    }

    private void initData() {
        mAllList.clear();
        if (agentCircleDynamic != null) {
            isEdit = true;
            // Only edited posts carry a circle id; new posts keep the default 0 from the field
            // initializer.
            circle_id = agentCircleDynamic.getCircle_id();
            if (agentCircleDynamic.getImage() != null && agentCircleDynamic.getImage().size() > 0) {
                for (int i = 0; i < agentCircleDynamic.getImage().size(); i++) {
                    mAllList.add(agentCircleDynamic.getImage().get(i));
                }
            }
            // Adds the add tile only for one to eight images. Example: three images give a list of
            // size four, nine images get no tile, and an empty list is handled by initRecycler.
            if (mAllList.size() > 0 && mAllList.size() < mMaxNum) {
                mAllList.add("");
            }
            if (agentCircleDynamic.getContent() != null) {
                etSendContent.getEditText().setText(agentCircleDynamic.getContent());
                etSendContent.getEditText().setSelection(agentCircleDynamic.getContent().length());
            }
        } else {
            isEdit = false;
            // Restores a draft saved by saveDynamic; when the stored value deserializes to null
            // the screen starts empty.
            agentCircleDynamic = mGson.fromJson(SaveSharedPreferences.getString(this, "save_dynamic"),
                    AgentCircleDynamic.class);
            if (agentCircleDynamic != null) {
                if (agentCircleDynamic.getImage() != null && agentCircleDynamic.getImage().size() > 0) {
                    for (int i = 0; i < agentCircleDynamic.getImage().size(); i++) {
                        mAllList.add(agentCircleDynamic.getImage().get(i));
                    }
                }
                if (mAllList.size() > 0 && mAllList.size() < mMaxNum) {
                    mAllList.add("");
                }
                if (agentCircleDynamic.getContent() != null) {
                    etSendContent.getEditText().setText(agentCircleDynamic.getContent());
                    etSendContent.getEditText().setSelection(agentCircleDynamic.getContent().length());
                }
            }
        }

    }

    private void setToolBar() {
        // Swipe-back is disabled; the left "取消" text runs the draft and discard prompt below.
        getSwipeBackLayout().setEnableGesture(false);
        setTitle("发布动态");
        setFirstRightText("发布");
        setLeftText("取消");
        showFirstRightText(true);
        showLeftText(true);
        showLeftIcon(false);
        setFirstRightTextClickListener(new BaseToolBarActivity.FirstRightTextClickListener() {
            @Override
            public void rightFirstTextClick(View view) {
                // Reset on every tap so a retried publish counts afresh.
                fileSize = 0;
                // A size above one means at least one image exists, because below nine images the
                // list also holds the placeholder.
                if (etSendContent.getEditText().getText().toString().trim().length() > 0 || mAllList.size() > 1) {
                    //查看是否有图片待上传，如果有图片信息先上传图片
                    if (mAllList.size() > 1) {
                        for (int i = 0; i < mAllList.size(); i++) {
                            // Only paths that exist as local files need uploading; other entries,
                            // such as remote URLs of an edited post, are sent as they are.
                            if (fileIsExists(mAllList.get(i))) {
                                fileSize++;
                            }
                        }
                        //待传的图片大于0的时候
                        if (fileSize > 0) {
                            showLoading();
                            // Starts the chain getOssInfo, then onOssInfoResult, then
                            // toUploadImages; the send request goes out only after the last upload
                            // succeeds.
                            getOssInfo();
                        } else {
                            //待传的图片数量为0的时候
                            if (mAllList.get(mAllList.size() - 1).equals("")) {
                                // The placeholder is stripped so only image entries are sent;
                                // onYesClick in the result dialog puts it back.
                                mAllList.remove(mAllList.size() - 1);
                            }
                            //发送请求
                            mSendDynamicPresent.sendDynamicPresent(
                                    etSendContent.getEditText().getText().toString().trim(), mAllList, circle_id);
                        }
                    } else {
                        //只有内容的时候，图片不传
                        mSendDynamicPresent.sendDynamicPresent(
                                etSendContent.getEditText().getText().toString().trim(), null, circle_id);
                    }
                } else {
                    toastShowShort("请输入内容或添加图片");
                }
            }
        });

        //取消点击
        setLeftTextClickListener(new BaseToolBarActivity.LeftTextClickListener() {
            @Override
            public void leftTextClick(View view) {
                // Size one here means only the placeholder. With no text either, the stored draft
                // is overwritten with an empty SaveDynamic before closing.
                if (mAllList.size() == 1 && etSendContent.getEditText().getText().toString().trim().length() == 0) {
                    SaveSharedPreferences.save(SendDynamicActivity.this, "save_dynamic",
                            new Gson().toJson(new SaveDynamic()));
                    SendDynamicActivity.this.finish();
                } else {
                    showSaveDialog();
                }
            }
        });
    }

    /**
     * 获取OSSInfo
     */
    private void getOssInfo() {
        mSendDynamicPresent.getOssInfo();
    }

    /**
     * 保存提示
     */
    private void showSaveDialog() {
        String content;
        String cancel;
        String confirm;
        // Edit mode offers to abandon the edit; new-post mode offers to keep a draft.
        if (isEdit) {
            content = "是否放弃编辑";
            cancel = "放弃";
            confirm = "继续";
        } else {
            content = "是否保存草稿";
            cancel = "不保留";
            confirm = "保留";
        }
        final WYACustomDialog saveDialog = new WYACustomDialog.Builder(this)
                .title("")
                .message(content)
                .cancelText(cancel)
                .confirmText(confirm)
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(this) * 3 / 4)
                .build();
        // The cancel button leaves: in edit mode it just closes, and in new-post mode it also
        // clears the stored draft.
        saveDialog.setNoClickListener(new WYACustomDialog.NoClickListener() {
            @Override
            public void onNoClick() {
                if (isEdit) {
                    saveDialog.dismiss();
                    SendDynamicActivity.this.finish();
                } else {
                    SendDynamicActivity.this.finish();
                    SaveSharedPreferences.save(SendDynamicActivity.this, "save_dynamic",
                            mGson.toJson(new SaveDynamic()));
                    saveDialog.dismiss();
                }

            }
        });
        // In edit mode the confirm button only closes the dialog and the user keeps editing; in
        // new-post mode it saves the draft, which also finishes the activity.
        saveDialog.setYesClickListener(new WYACustomDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                if (isEdit) {
                    saveDialog.dismiss();
                } else {
                    saveDynamic();
                    saveDialog.dismiss();
                }
            }
        });
        saveDialog.show();
    }

    /**
     * 保存草稿
     */
    private void saveDynamic() {
        // A fresh object keeps only content and images, so the draft stores no circle id.
        agentCircleDynamic = new AgentCircleDynamic();
        agentCircleDynamic.setContent(etSendContent.getEditText().getText().toString());
        // Size one means only the placeholder, so the draft stores no image list; otherwise the
        // placeholder is removed first so it is not persisted.
        if (mAllList.size() == 1) {
            agentCircleDynamic.setImage(null);
        } else {
            if (mAllList.get(mAllList.size() - 1).equals("")) {
                mAllList.remove(mAllList.size() - 1);
            }
            agentCircleDynamic.setImage(mAllList);
        }
        SaveSharedPreferences.save(this, "save_dynamic", mGson.toJson(agentCircleDynamic));
        // Finishes straight after saving, so the list no longer needs its placeholder restored.
        finish();
    }

    private void initRecycler() {
        // An empty list gets the add tile so the grid always shows something to tap.
        if (mAllList != null && mAllList.size() == 0) {
            mAllList.add("");
        }
        mPickerAdapter = new ImagePickerAdapter(mAllList, this);
        mPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onDelete(int position) {
                // When the list is full there is no placeholder, so one is appended before
                // removing. Example: nine images, delete index 2, giving ten entries, then nine:
                // eight images and the add tile.
                if (!TextUtils.isEmpty(mAllList.get(mAllList.size() - 1))) {
                    mAllList.add("");
                }
                mAllList.remove(position);
                mPickerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position) {
                ArrayList<String> preview = new ArrayList<>();
                preview.addAll(mAllList);
                // The preview drops the placeholder; positions still match because the placeholder
                // is always last.
                if (TextUtils.isEmpty(preview.get(preview.size() - 1))) {
                    preview.remove(preview.size() - 1);
                }
                GalleryCreator.create(SendDynamicActivity.this).openPreviewGallery(position, preview);
            }

            @Override
            public void onAddClick() {
                initDialog();
            }
        });
        // Three-column grid, so nine tiles fill three rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mPickerAdapter);
    }

    /**
     * Bottom dialog offering camera, gallery or cancel.
     */
    private void initDialog() {
        mWyaCustomDialog = new WYACustomDialog.Builder(this).setLayoutId(R.layout.image_picker_choose, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView dialogCamera = v.findViewById(R.id.dialog_camera);
                final TextView dialogPhoto = v.findViewById(R.id.dialog_photo);
                final TextView dialogCancel = v.findViewById(R.id.dialog_cancel);
                dialogCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWyaCustomDialog.dismiss();
                        // The placeholder is removed before leaving the screen; each result path
                        // (camera results, gallery result or cancel, permission denial) appends it
                        // again.
                        mAllList.remove(mAllList.size() - 1);
                        openCamera();
                    }
                });
                dialogPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWyaCustomDialog.dismiss();
                        mAllList.remove(mAllList.size() - 1);
                        // The limit is computed after the removal. Example: four images plus the
                        // tile, which drops to four entries, so up to five more may be picked.
                        ImagePickerCreator.create(SendDynamicActivity.this)
                                .maxImages(mMaxNum - mAllList.size())
                                .setMediaType(1)
                                .hasTakePhotoMenu(false)
                                .textColor(R.color.gold)
                                .forResult(PHOTO);
                    }
                });
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWyaCustomDialog.dismiss();
                    }
                });
            }
        }).cancelable(true)
                .gravity(Gravity.BOTTOM)
                .cancelTouchout(true)
                .build();
        mWyaCustomDialog.show();
    }

    /**
     * Compared with 257 to pick the permission set: storage and camera when equal, with
     * record-audio added otherwise. It is also passed to the camera screen as the "state" extra.
     */
    private int state = 257;
    /**
     * CAMERA and PHOTO are activity request codes; PHOTO shares the value 100 with
     * GET_PERMISSION_REQUEST, but the two arrive through different callbacks.
     */
    public static final int CAMERA = 10001;
    /**
     * Result codes returned by CameraExampleActivity and matched in onActivityResult.
     */
    public static final int TAKE_PHOTO = CameraExampleActivity.TAKE_PHOTO;
    public static final int VIDEO = 0x0066;
    public static final int PHOTO = 100;
    public static final int NO_PERMISSIONS_CAMERA = CameraExampleActivity.NO_PERMISSIONS_CAMERA;

    private void openCamera() {
        getPermissions();
    }

    private static final int GET_PERMISSION_REQUEST = 100;

    /**
     * 获取权限
     */
    private void getPermissions() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (state == 257) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        ) {
                    // The camera is not started here; onRequestPermissionsResult launches it once
                    // every requested permission is granted.
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            GET_PERMISSION_REQUEST);
                } else {
                    // "state" and "duration" (10000) are passed to the camera screen as they are.
                    Intent intent = new Intent(SendDynamicActivity.this, CameraExampleActivity.class);
                    intent.putExtra("state", state);
                    intent.putExtra("duration", 10000);
                    startActivityForResult(intent, CAMERA);
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA},
                            GET_PERMISSION_REQUEST);
                } else {
                    Intent intent = new Intent(SendDynamicActivity.this, CameraExampleActivity.class);
                    intent.putExtra("state", state);
                    intent.putExtra("duration", 10000);
                    startActivityForResult(intent, CAMERA);
                }
            }
        } else {
            Intent intent = new Intent(SendDynamicActivity.this, CameraExampleActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("duration", 10000);
            startActivityForResult(intent, CAMERA);
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // size counts the denied permissions read from grantResults; zero denials opens the
        // camera.
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            // An empty result array, as when the request is interrupted, does nothing further.
            if (grantResults.length >= 1) {
                if (state == 257) {
                    int writeResult = grantResults[0];
                    //外部存储权限
                    boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                    if (!writeGranted) {
                        size++;
                    }
                    //CAMERA
                    int cameraResult = grantResults[1];
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                    if (!cameraGranted) {
                        size++;
                    }
                } else {
                    int writeResult = grantResults[0];
                    //外部存储权限
                    boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;
                    if (!writeGranted) {
                        size++;
                    }
                    //CAMERA
                    int cameraResult = grantResults[1];
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                    if (!cameraGranted) {
                        size++;
                    }
                    //record audio
                    int audioResult = grantResults[2];
                    boolean audioGranted = audioResult == PackageManager.PERMISSION_GRANTED;
                    if (!audioGranted) {
                        size++;
                    }
                }

                if (size == 0) {
                    Intent intent = new Intent(SendDynamicActivity.this, CameraExampleActivity.class);
                    intent.putExtra("state", state);
                    intent.putExtra("duration", 10000);
                    startActivityForResult(intent, CAMERA);
                } else {
                    // On any denial, the placeholder removed when the camera option was chosen is
                    // restored before the toast.
                    mAllList.add("");
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // On success the picked paths are appended and the add tile comes back only while below
        // nine. Example: four images plus five picked gives nine, so no tile; on cancel only the
        // tile returns.
        if (requestCode == PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("imageSelected")) {
                    ArrayList<String> list = data.getExtras().getStringArrayList("imageSelected");
                    mAllList.addAll(list);
                    if (mAllList.size() < mMaxNum) {
                        mAllList.add("");
                    }
                    mPickerAdapter.notifyDataSetChanged();
                }
            } else {
                mAllList.add("");
            }
        }

        if (requestCode == CAMERA) {
            //拍照
            if (resultCode == TAKE_PHOTO) {
                Log.i("MCJ", "take photo");
                String path = data.getStringExtra("path");
                mAllList.add(path);
                if (mAllList.size() < mMaxNum) {
                    mAllList.add("");
                }
                mPickerAdapter.notifyDataSetChanged();
            }
            //视频
            if (resultCode == VIDEO) {
                Log.i("MCJ", "video");
                String path = data.getStringExtra("path");
                String url = data.getStringExtra("url");
                mAllList.add(url);
                if (mAllList.size() < mMaxNum) {
                    mAllList.add("");
                }
                mPickerAdapter.notifyDataSetChanged();
            }
            //没有相机权限
            if (resultCode == NO_PERMISSIONS_CAMERA) {
                mAllList.add("");
                mPickerAdapter.notifyDataSetChanged();
                Toast.makeText(SendDynamicActivity.this, "请检查相机权限~", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == RESULT_CANCELED) {
                mAllList.add("");
                mPickerAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_dynamic;
    }

    /**
     * Sent with every publish request; 0 unless initData loaded an edited post.
     */
    private int circle_id = 0;

    //发送动态传过来的结果
    @Override
    public void onSendDynamicResult(AgentCircleDynamicCommitResult data) {
        // Called by the presenter after the send request completes.
        showCommitDialog(data);
    }

    private void showCommitDialog(final AgentCircleDynamicCommitResult data) {
        String content = "";
        // circle_status picks the message: 1 is pending review, 2 is published, and 0 or 3 show
        // the server's content text. Any other value shows an empty message.
        if (data.getResult().getCircle_status() == 1) {
            content = "请等待总部审核";
        } else if (data.getResult().getCircle_status() == 2) {
            content = "发布成功！";
        } else if (data.getResult().getCircle_status() == 0) {
            content = data.getResult().getContent();
        } else if (data.getResult().getCircle_status() == 3) {
            content = data.getResult().getContent();
        }

        final WYACustomDialog saveDialog = new WYACustomDialog.Builder(this)
                .title("")
                .message(content)
                .cancelText("")
                .confirmText("确定")
                .cancelShow(false)
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(this) * 3 / 4)
                .build();
        // The cancel button is hidden by cancelShow(false); if triggered, this handler closes the
        // screen and clears the stored draft.
        saveDialog.setNoClickListener(new WYACustomDialog.NoClickListener() {
            @Override
            public void onNoClick() {
                SendDynamicActivity.this.finish();
                SaveSharedPreferences.save(SendDynamicActivity.this, "save_dynamic",
                        new Gson().toJson(new AgentCircleDynamic()));
                saveDialog.dismiss();
            }
        });
        saveDialog.setYesClickListener(new WYACustomDialog.YesClickListener() {
            @Override
            public void onYesClick() {
                saveDialog.dismiss();
                // Restores the placeholder removed before sending, unless the list already holds
                // nine entries.
                if (!mAllList.get(mAllList.size() - 1).equals("") && mAllList.size() != mMaxNum) {
                    mAllList.add("");
                }
                // On statuses 1 and 2 the draft is cleared and the screen closes. An edit returns
                // the post for either status, while a new post returns it only on 2. Status 3
                // closes without clearing the draft, and status 0 stays open so the post can be
                // changed.
                if (data.getResult().getCircle_status() == 1 || data.getResult().getCircle_status() == 2) {
                    if (isEdit) {
                        if (data.getCircle() != null) {
                            setResultDynamic(data.getCircle());
                        }
                    } else {
                        if (data.getCircle() != null) {
                            if (data.getResult().getCircle_status() == 2) {
                                setResultDynamic(data.getCircle());
                            }
                        }
                    }
                    SaveSharedPreferences.save(SendDynamicActivity.this, "save_dynamic",
                            new Gson().toJson(new AgentCircleDynamic()));
                    SendDynamicActivity.this.finish();
                } else if (data.getResult().getCircle_status() == 3) {
                    SendDynamicActivity.this.finish();
                }
            }
        });
        saveDialog.show();
    }

    private void setResultDynamic(AgentCircleDynamic dynamic) {
        // Returns the server's post together with the received position under RESULT_OK.
        resultIntent = new Intent();
        resultIntent.putExtra("dynamic", dynamic);
        resultIntent.putExtra("position", position);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    public void onOssInfoResult(OssInfo data) {
        if (data != null) {
            SaveSharedPreferences.save(this, "save_ossinfo", mGson.toJson(data));
            //上传到oss
            toUploadImages();
        } else {
            hideLoading();
            toastShowShort("上传图片失败");
        }
    }

    //上传图片
    private void toUploadImages() {
        // Strips the placeholder so the loop indexes only image entries; the file names built
        // below rely on those indexes.
        if (mAllList.get(mAllList.size() - 1).equals("")) {
            mAllList.remove(mAllList.size() - 1);
        }
        showLoading();
        // Uploads run off the UI thread, and each qualifying file starts one UploadUtil.upload
        // call from the loop.
        new Thread(() -> {
            fileOkSize = 0;
            for (int i = 0; i < mAllList.size(); i++) {
                if (fileIsExists(mAllList.get(i))) {
                    // A fresh copy for each file, so setKey appends only this file's name. Reusing
                    // one object would chain the names, as in key + image_0.jpg + image_1.jpg.
                    final OssInfo ossInfo = mGson.fromJson(SaveSharedPreferences.getString(SendDynamicActivity.this, "save_ossinfo"), OssInfo.class);
                    // Embeds the list index in the name, for example "image_3.jpg" for index 3, so
                    // getIndex can map the upload result back to its slot.
                    final String fileName = "image_" + i + "." + getFileType(mAllList.get(i));
                    ossInfo.setKey(ossInfo.getKey() + fileName);
                    //上传图片
                    UploadUtil.upload(SendDynamicActivity.this, ossInfo, fileName, mAllList.get(i), new PostAfterInterface() {
                        @Override
                        public void onPostAfter(int tag, String msg, Object data) {
                            // Tag 1 is success: the local path at the decoded index is replaced by
                            // the uploaded value. Once successes equal fileSize, the list holds
                            // only uploaded or already remote entries and the post is sent.
                            if (tag == 1) {
                                //代表上传成功
                                fileOkSize++;
                                mAllList.set(getIndex(data.toString()), data.toString());
                                if (fileOkSize == fileSize) {
                                    mSendDynamicPresent.sendDynamicPresent(
                                            etSendContent.getEditText().getText().toString().trim(), mAllList, circle_id);
                                }
                            } else {
                                // Failure ends the loading state and shows the upload message.
                                hideLoading();
                                toastShowShort(msg);
                                // The placeholder stripped before uploading comes back with the
                                // add tile.
                                if (!mAllList.get(mAllList.size() - 1).equals("") && mAllList.size() != mMaxNum) {
                                    mAllList.add("");
                                }
                            }
                            //删除copy文件
                            FileUtil.deleteFile(CommonValue.FILE_PATH + "/material_copy/" + fileName);
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * Returns a downsampled, recompressed JPEG copy under material_copy, or the original path if
     * writing the copy fails. An IOException while reading also leaves the original path.
     */
    private String getSmallImagePath(String oldPath, String fileName) {
        String path = oldPath;
        createFile("material_copy");
        try {
            Bitmap cBitmap = decodeFile(oldPath);
            if (saveImage(CommonValue.FILE_PATH + "/material_copy/" + fileName, compressImage(cBitmap))) {
                path = CommonValue.FILE_PATH + "/material_copy/" + fileName;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 保存文件
     *
     * @param strPngPath 新路径
     * @param bitmap     新bitmap
     * @return 是否保存成功
     */
    private boolean saveImage(String strPngPath, Bitmap bitmap) {
        // Writes JPEG at quality 100 and returns true only if no exception occurred.
        boolean isSave = false;
        try {
            File fileImage = new File(strPngPath);
            FileOutputStream out = new FileOutputStream(fileImage);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSave;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void createFile(String fileName) {
        // Creates the folder, and any missing parents, under CommonValue.FILE_PATH if it does not
        // exist yet.
        File mFile = new File(CommonValue.FILE_PATH + "/" + fileName);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
    }

    private Bitmap decodeFile(String path) throws IOException {
        // Two passes: the first reads only the bounds, the second decodes with a power-of-two
        // sample size chosen so the longer side lands near 600. Example: for 2400x1800, 600/2400
        // is 0.25, log 0.25 over log 0.5 is 2, so scale is 4 and the result is 600x450.
        int IMAGE_MAX_SIZE = 600;
        Bitmap b;
        File file = new File(path);
        if (file == null) {
            b = null;
        } else {

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Images whose sides are both 600 or less decode at full size. For a longer side of
            // 1000, 0.6 gives about 0.74, which rounds to 1, so scale is 2.
            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(IMAGE_MAX_SIZE
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream fis1 = new FileInputStream(file);
            b = BitmapFactory.decodeStream(fis1, null, o2);
            fis1.close();
        }
        return b;
    }

    /**
     * Starts at quality 100 and, while the JPEG is over 200 KB, re-encodes at 90, 80, down to 10.
     * The loop stops when options reaches 0, so 10 is the lowest quality tried, and the last bytes
     * are decoded back into a Bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while (baos.toByteArray().length / 1024 > 200) { // 循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
            if (options == 0) break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * Takes the text after the last underscore up to its first dot. Example: ".../image_3.jpg"
     * gives "3.jpg" and then 3. A path without an underscore, or without digits there, makes
     * Integer.valueOf throw NumberFormatException.
     */
    private int getIndex(String path) {
        String name = "";
        int index = path.lastIndexOf("_");
        if (index != -1) {
            name = path.substring(index + 1, path.length());
        }
        return Integer.valueOf(name.split("\\.")[0]);
    }

    /**
     * True only when a file exists at the path; remote URLs and the placeholder give false, and
     * any exception also gives false.
     */
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns the text after the last dot, for example "png" for "a/b.c.png", or null when there
     * is none. A null result makes the upload name end in ".null".
     */
    private String getFileType(String path) {
        String type = null;
        int index = path.lastIndexOf(".");
        if (index != -1) {
            type = path.substring(index + 1, path.length());
        }
        return type;
    }
}
