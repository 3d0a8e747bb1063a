/*
 * Lets the user compose a material post of text, up to MAX_NUM images and one label, either new,
 * restored from and saved back to a draft in shared preferences, or editing a passed-in material.
 * Images come from a picker or a camera screen and live in mAllList with a trailing add tile.
 * Publishing counts local files; if there are any it asks the presenter for upload credentials,
 * uploads each file off the UI thread, swaps in the returned URLs and sends once all succeed,
 * otherwise it sends at once. The server's material status then picks the closing dialog and the
 * result handed back.
 */
package com.fenravan.material.module.material.edit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenravan.material.R;
import com.fenravan.material.base.BaseMvpActivity;
import com.fenravan.material.bean.material.Material;
import com.fenravan.material.bean.material.MaterialCommitOkResult;
import com.fenravan.material.module.home.senddynamic.CameraExampleActivity;
import com.fenravan.material.module.home.senddynamic.ImagePickerAdapter;
import com.fenravan.material.module.material.edit.label.LabelActivity;
import com.fenravan.material.util.SaveSharedPreferences;
import com.melmenia.hardware.upload.OssInfo;
import com.melmenia.hardware.upload.UploadUtil;
import com.melmenia.uikit.customeditext.WYACustomEditText;
import com.melmenia.uikit.dialog.WYACustomDialog;
import com.melmenia.uikit.gallery.GalleryCreator;
import com.melmenia.uikit.imagepicker.ImagePickerCreator;
import com.melmenia.utils.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布/编辑素材。新建：extra position = -1，草稿存于 save_material；编辑：extras material 和 position。
 * 成功后返回 RESULT_OK，带 material（编辑时还带 position）。
 */
public class EditMaterialActivityActivity extends BaseMvpActivity<EditMaterialPresent> implements EditMaterialView {
    /**
     * Request codes: PHOTO for the image picker, LABEL for label choice, CAMERA for the capture
     * screen, GET_PERMISSION_REQUEST for the runtime permission prompt.
     */
    private static final int PHOTO = 100;
    private static final int LABEL = 200;
    private static final int CAMERA = 10001;
    private static final int GET_PERMISSION_REQUEST = 300;
    /**
     * Image cap; when reached, refreshImages drops the add tile and the picker is asked only for
     * the room left.
     */
    private static final int MAX_NUM = 9;

    private WYACustomEditText etContent;
    private TextView tvLabel;
    /**
     * Local paths or uploaded URLs, with a trailing "" add tile while under MAX_NUM.
     */
    private ArrayList<String> mAllList = new ArrayList<>();
    private ImagePickerAdapter mPickerAdapter;
    private WYACustomDialog mChooseDialog;
    private EditMaterialPresent mPresent = new EditMaterialPresent();
    private Gson mGson = new Gson();
    /**
     * True when a material extra was passed; it switches titles and dialog texts, and every draft
     * save is skipped in this mode.
     */
    private boolean isEdit;
    /**
     * Row index of the edited material in the caller's list, or -1 for a new one; returned as is
     * in the result intent.
     */
    private int position;
    /**
     * Id of the edited or drafted material, sent with every sendMaterial call; stays 0 when no
     * material is restored.
     */
    private int image_text_id;
    /**
     * -1 means no label; replaced from an edited material, a draft with a label name, or the LABEL
     * result.
     */
    private int label_id = -1;
    private String labelName = "";
    /**
     * fileSize is the number of local files to upload in the current send and fileOkSize the
     * uploads finished so far; the send fires when they are equal.
     */
    private int fileSize;
    private int fileOkSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_material;
    }

    @Override
    protected void initView() {
        // The presenter is built as a field and wired to this view by hand here, before any
        // request can call back.
        mPresent.mView = this;
        etContent = findViewById(R.id.et_content);
        tvLabel = findViewById(R.id.tv_label);
        position = getIntent().getIntExtra("position", -1);
        Material material = getIntent().getParcelableExtra("material");
        isEdit = material != null;
        // A new post restores the last saved draft; if fromJson returns null the fields keep their
        // defaults.
        if (!isEdit) {
            material = mGson.fromJson(SaveSharedPreferences.getString(this, "save_material"), Material.class);
        }
        if (material != null) {
            image_text_id = material.getImage_text_id();
            if (material.getImage() != null) {
                // Restored entries may be URLs or local paths; send tells them apart by whether a
                // file exists at the path.
                mAllList.addAll(material.getImage());
            }
            if (!TextUtils.isEmpty(material.getContent())) {
                etContent.getEditText().setText(material.getContent());
                etContent.getEditText().setSelection(material.getContent().length());
            }
            // An emptied draft (new Material()) carries label_id 0 and no name: no label.
            if (isEdit || !TextUtils.isEmpty(material.getLabel_name())) {
                label_id = material.getLabel_id();
                labelName = material.getLabel_name();
            }
        }
        tvLabel.setText(labelName);
        setToolBar();
        initRecycler();
        // The current label_id, -1 if none, is passed along; the pick comes back through
        // onActivityResult under LABEL.
        findViewById(R.id.tab_label).setOnClickListener(v -> {
            Intent intent = new Intent(this, LabelActivity.class);
            intent.putExtra("label_id", label_id);
            startActivityForResult(intent, LABEL);
        });
    }

    private void setToolBar() {
        // The swipe-back gesture is off, so a swipe cannot close the page around the cancel checks
        // below.
        getSwipeBackLayout().setEnableGesture(false);
        setTitle(isEdit ? "编辑素材" : "发布素材");
        setFirstRightText("发布");
        setLeftText("取消");
        showFirstRightText(true);
        showLeftText(true);
        showLeftIcon(false);
        setFirstRightTextClickListener(view -> send());
        setLeftTextClickListener(view -> {
            // Cancel with no images and only blank text closes at once, resetting a new post's
            // draft to an empty Material; otherwise the keep/discard dialog decides.
            if (getImages().isEmpty() && getContent().length() == 0) {
                if (!isEdit) {
                    SaveSharedPreferences.save(this, "save_material", mGson.toJson(new Material()));
                }
                finish();
            } else {
                showSaveDialog();
            }
        });
    }

    /**
     * Trimmed, so text of only spaces counts as empty in send and cancel.
     */
    private String getContent() {
        return etContent.getEditText().getText().toString().trim();
    }

    /**
     * The images without the add tile; indexes match mAllList.
     */
    private ArrayList<String> getImages() {
        ArrayList<String> images = new ArrayList<>(mAllList);
        // remove(Object) drops only the first empty string, which is the single add tile
        // refreshImages keeps.
        images.remove("");
        return images;
    }

    /**
     * Puts the add tile back at the end while there is room, and redraws the grid.
     */
    private void refreshImages() {
        // The tile is taken out first so it is never doubled and ends up after any images just
        // appended.
        mAllList.remove("");
        // Example: with 9 images no tile is added, so the grid shows only the 9 images.
        if (mAllList.size() < MAX_NUM) {
            mAllList.add("");
        }
        mPickerAdapter.notifyDataSetChanged();
    }

    private void send() {
        ArrayList<String> images = getImages();
        if (getContent().length() == 0 && images.isEmpty()) {
            toastShowShort("请输入内容或添加图片");
            return;
        }
        // Only entries that exist as local files need uploading; URLs from an earlier upload or an
        // edited material fail exists() and go out unchanged. Example: two local paths and one URL
        // give fileSize 2.
        fileSize = 0;
        for (String path : images) {
            if (new File(path).exists()) {
                fileSize++;
            }
        }
        if (fileSize > 0) {
            // Uploads start once the credentials arrive in onOssInfoResult.
            mPresent.getOssInfo();
        } else {
            // Nothing local to upload, so the list goes straight to the server.
            mPresent.sendMaterial(getContent(), images, label_id, image_text_id);
        }
    }

    @Override
    public void onOssInfoResult(OssInfo data) {
        // A null result ends the attempt: the loading kept up for the credential request is hidden
        // and nothing is uploaded.
        if (data == null) {
            hideLoading();
            toastShowShort("上传图片失败");
            return;
        }
        SaveSharedPreferences.save(this, "save_ossinfo", mGson.toJson(data));
        // The snapshot is taken before the thread starts; because the add tile sits last, index i
        // is also the mAllList index that the callback writes the URL back to.
        final ArrayList<String> images = getImages();
        fileOkSize = 0;
        new Thread(() -> {
            for (int i = 0; i < images.size(); i++) {
                final String path = images.get(i);
                if (!new File(path).exists()) {
                    continue;
                }
                final int index = i;
                // A fresh copy per file, since the file name is appended to its key.
                OssInfo ossInfo = mGson.fromJson(SaveSharedPreferences.getString(this, "save_ossinfo"), OssInfo.class);
                int dot = path.lastIndexOf(".");
                // Example: path /x/a.jpg at index 2 gives image_2.jpg; a path without a dot gives
                // image_2.
                String fileName = "image_" + i + (dot == -1 ? "" : path.substring(dot));
                ossInfo.setKey(ossInfo.getKey() + fileName);
                UploadUtil.upload(this, ossInfo, fileName, path, (tag, msg, url) -> {
                    // tag 1 is success; any other tag hides loading and shows msg, and since
                    // fileOkSize then never reaches fileSize, nothing is sent for this attempt.
                    if (tag == 1) {
                        // The uploaded URL replaces the local path, so a retry does not upload it again.
                        mAllList.set(index, url.toString());
                        // Example: with fileSize 3 the third success makes fileOkSize 3 and sends
                        // getImages(), which now holds the new URLs.
                        if (++fileOkSize == fileSize) {
                            mPresent.sendMaterial(getContent(), getImages(), label_id, image_text_id);
                        }
                    } else {
                        hideLoading();
                        toastShowShort(msg);
                    }
                });
            }
        }).start();
    }

    @Override
    public void failedResult(String message) {
        // getOssInfo keeps the loading dialog up even when refused.
        hideLoading();
        super.failedResult(message);
    }

    @Override
    public void onSendMaterialResult(MaterialCommitOkResult data) {
        // Status 1 shows a waiting-for-review message, 2 a published message, and any other status
        // shows the content text the server returned.
        final int status = data.getResult().getMaterial_status();
        String content;
        if (status == 1) {
            content = "请等待总部审核";
        } else if (status == 2) {
            content = "发布成功！";
        } else {
            content = data.getResult().getContent();
        }
        final WYACustomDialog dialog = new WYACustomDialog.Builder(this)
                .title("")
                .message(content)
                .cancelText("")
                .confirmText("确定")
                .cancelShow(false)
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(this) * 3 / 4)
                .build();
        // Confirming closes the page for statuses 1, 2 and 3; for any other status the dialog just
        // goes away and the user stays in the editor.
        dialog.setYesClickListener(() -> {
            dialog.dismiss();
            if (status == 1 || status == 2) {
                // A new material goes back to the list only once published; an edit always.
                if (data.getMaterial() != null && (isEdit || status == 2)) {
                    Intent intent = new Intent();
                    intent.putExtra("material", data.getMaterial());
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                }
                // A new post that went through resets the draft to an empty Material so it is not
                // restored next time.
                if (!isEdit) {
                    SaveSharedPreferences.save(this, "save_material", mGson.toJson(new Material()));
                }
                finish();
            } else if (status == 3) {
                finish();
            }
        });
        dialog.show();
    }

    private void showSaveDialog() {
        // Texts depend on the mode: a new post asks whether to keep a draft, an edit asks whether
        // to give up the changes.
        final WYACustomDialog dialog = new WYACustomDialog.Builder(this)
                .title("")
                .message(isEdit ? "是否放弃编辑" : "是否保存草稿")
                .cancelText(isEdit ? "放弃" : "不保留")
                .confirmText(isEdit ? "继续" : "保留")
                .confirmColor(R.drawable.btn_c4787f2_click_color)
                .width(ScreenUtil.getScreenWidth(this) * 3 / 4)
                .build();
        // The cancel button discards: a new post's draft is overwritten with an empty Material,
        // and the page closes in both modes.
        dialog.setNoClickListener(() -> {
            dialog.dismiss();
            if (!isEdit) {
                SaveSharedPreferences.save(this, "save_material", mGson.toJson(new Material()));
            }
            finish();
        });
        // The confirm button saves a draft and closes only for a new post; in edit mode it only
        // dismisses, so editing goes on.
        dialog.setYesClickListener(() -> {
            dialog.dismiss();
            if (!isEdit) {
                Material draft = new Material();
                // Draft text is saved untrimmed, unlike getContent, so it comes back exactly as
                // typed.
                draft.setContent(etContent.getEditText().getText().toString());
                draft.setImage(getImages());
                draft.setLabel_id(label_id);
                draft.setLabel_name(labelName);
                SaveSharedPreferences.save(this, "save_material", mGson.toJson(draft));
                finish();
            }
        });
        dialog.show();
    }

    private void initRecycler() {
        mPickerAdapter = new ImagePickerAdapter(mAllList, this);
        mPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onDelete(int position) {
                // The tapped position is used directly as an mAllList index, then refreshImages
                // restores the tile if the removal freed room.
                mAllList.remove(position);
                refreshImages();
            }

            @Override
            public void onItemClick(int position) {
                // The preview gets the images without the add tile, so the tapped position points
                // at the same image.
                GalleryCreator.create(EditMaterialActivityActivity.this).openPreviewGallery(position, getImages());
            }

            @Override
            public void onAddClick() {
                showChooseDialog();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mPickerAdapter);
        // The first refresh appends the add tile, so an empty editor shows just that tile.
        refreshImages();
    }

    private void showChooseDialog() {
        mChooseDialog = new WYACustomDialog.Builder(this).setLayoutId(R.layout.image_picker_choose, v -> {
            v.findViewById(R.id.dialog_camera).setOnClickListener(view -> {
                mChooseDialog.dismiss();
                openCamera();
            });
            v.findViewById(R.id.dialog_photo).setOnClickListener(view -> {
                mChooseDialog.dismiss();
                // The picker may return only the room left; example: 4 images already chosen give
                // maxImages 5.
                ImagePickerCreator.create(this)
                        .maxImages(MAX_NUM - getImages().size())
                        .setMediaType(1)
                        .hasTakePhotoMenu(false)
                        .textColor(R.color.gold)
                        .forResult(PHOTO);
            });
            v.findViewById(R.id.dialog_cancel).setOnClickListener(view -> mChooseDialog.dismiss());
        }).cancelable(true)
                .gravity(Gravity.BOTTOM)
                .cancelTouchout(true)
                .build();
        mChooseDialog.show();
    }

    private void openCamera() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Storage and camera permission are both needed; if either is missing both are requested
        // and the camera waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, GET_PERMISSION_REQUEST);
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        Intent intent = new Intent(this, CameraExampleActivity.class);
        intent.putExtra("state", 257);
        intent.putExtra("duration", 10000);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and so is an empty result, which Android returns when
        // the prompt is cancelled.
        if (requestCode != GET_PERMISSION_REQUEST || grantResults.length == 0) {
            return;
        }
        // The camera starts only when every requested permission came back granted; a single
        // denial shows the settings hint instead.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                toastShowShort("请到设置-权限管理中开启");
                return;
            }
        }
        startCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A label pick replaces both id and name; a missing label_id extra gives -1.
        if (requestCode == LABEL && resultCode == RESULT_OK && data != null) {
            label_id = data.getIntExtra("label_id", -1);
            labelName = data.getStringExtra("labelName");
            tvLabel.setText(labelName);
        } else if (requestCode == PHOTO && resultCode == RESULT_OK && data != null && data.hasExtra("imageSelected")) {
            mAllList.remove("");
            mAllList.addAll(data.getStringArrayListExtra("imageSelected"));
            refreshImages();
        } else if (requestCode == CAMERA && resultCode == CameraExampleActivity.TAKE_PHOTO) {
            mAllList.remove("");
            mAllList.add(data.getStringExtra("path"));
            refreshImages();
        } else if (requestCode == CAMERA && resultCode == CameraExampleActivity.NO_PERMISSIONS_CAMERA) {
            toastShowShort("请检查相机权限~");
        }
    }
}
