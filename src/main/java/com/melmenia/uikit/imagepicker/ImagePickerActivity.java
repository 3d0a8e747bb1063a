/*
 * Image picker built entirely in code. onCreate sets up the toolbar and a three-column grid, then
 * scans external storage once read permission is granted or the permission request returns. The
 * scan runs on an io thread, sorts files newest first and appends their paths to mImages on the
 * main thread. Tapping a cell or its check box runs toggle, which keeps mSelected within mMax and
 * updates the title. The right toolbar text returns mSelected under imageSelected.
 */
package com.melmenia.uikit.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melmenia.uikit.toolbar.BaseToolBarActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用途：相册选择。列出外部存储中的jpg/jpeg/png图片(新的在前)，最多勾选maxImages张，"完成"返回所选路径。
 * 网格的id为系统id list，每张图片的勾选框为checkbox，"完成"为button1。
 */
public class ImagePickerActivity extends BaseToolBarActivity {
    /**
     * Intent extra keys for the selection limit and for a color resource id used by the toolbar
     * texts.
     */
    static final String MAX_IMAGES = "maxImages";
    static final String TEXT_COLOR = "textColor";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 1;

    /**
     * All image paths found, newest first; the adapter reads positions from this list.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Selected paths in the order they were ticked; this list is returned as the result.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMax;
    private RecyclerView.Adapter<ImageHolder> mAdapter;
    private Disposable mScan;

    /**
     * 界面由代码创建，不用布局
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit defaults to 9 when the extra is absent.
        mMax = getIntent().getIntExtra(MAX_IMAGES, 9);
        // The color extra is a resource id, resolved here; it defaults to white.
        int colorRes = getIntent().getIntExtra(TEXT_COLOR, android.R.color.white);
        int color = ContextCompat.getColor(this, colorRes);
        setBackgroundColor(android.R.color.black, false);
        setTitleColor(color);
        setLeftText("取消");
        setLeftTextColor(color);
        showLeftText(true);
        setLeftTextClickListener(view -> finish());
        setFirstRightText("完成");
        setFirstRightTextColor(color);
        showFirstRightText(true);
        setFirstRightTextClickListener(view -> {
            // Returns RESULT_OK even when nothing is selected, in which case the list is empty.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("imageSelected", mSelected));
            finish();
        });
        // With the default limit the first title reads 选择图片(0/9).
        updateTitle();

        RecyclerView grid = new RecyclerView(this);
        // Fixed system ids on the grid and the check boxes let code find these views without a
        // layout file.
        grid.setId(android.R.id.list);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        setContentView(grid);

        // If permission is already granted the scan starts now; otherwise it waits for the
        // permission result.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            scan();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }

    /**
     * 未授权时外部存储读不到文件，列表为空
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // The scan runs whatever the grant result is.
            scan();
        }
    }

    private void scan() {
        // The work runs on Schedulers.io(); the paths are appended on the main thread, where the
        // adapter is notified.
        mScan = Observable.fromCallable(() -> {
            List<File> files = new ArrayList<>();
            findImages(Environment.getExternalStorageDirectory(), files);
            // Sorted by lastModified in descending order: files modified at 200 and 100 come out
            // as 200, then 100.
            Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            List<String> paths = new ArrayList<>();
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
            return paths;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paths -> {
                    mImages.addAll(paths);
                    mAdapter.notifyDataSetChanged();
                });
    }

    private static void findImages(File dir, List<File> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable or non-directory paths, and those are skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercased with Locale.ROOT, so .JPG also matches and the result does not depend on
            // the device language.
            String name = file.getName().toLowerCase(Locale.ROOT);
            // Hidden entries are skipped, both files and whole directories.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Recurses into every subdirectory that is not hidden.
                findImages(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    private void updateTitle() {
        setTitle("选择图片(" + mSelected.size() + "/" + mMax + ")");
    }

    private void toggle(String path, CheckBox checkBox) {
        // The check box has already flipped when this runs. Ticking when mMax paths are already
        // selected undoes it: with mMax 9 and 9 chosen, a tenth tick is reverted and a toast is
        // shown, while unticking passes this check.
        if (checkBox.isChecked() && mSelected.size() >= mMax) {
            checkBox.setChecked(false);
            Toast.makeText(this, "最多选择" + mMax + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkBox.isChecked()) {
            mSelected.add(path);
        } else {
            // remove(Object) drops the path by value.
            mSelected.remove(path);
        }
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a scan that finishes after destroy from touching the adapter.
        if (mScan != null) {
            mScan.dispose();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox checkBox;

        ImageHolder(FrameLayout item, ImageView image, CheckBox checkBox) {
            super(item);
            this.image = image;
            this.checkBox = checkBox;
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 正方形格子
            FrameLayout item = new FrameLayout(ImagePickerActivity.this) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height makes each cell as tall as it is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            // Takes the full width of its grid column and leaves the height to the square measure.
            item.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            // 2 px of padding on each side leaves a gap between images.
            item.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(image, new FrameLayout.LayoutParams(-1, -1));
            CheckBox checkBox = new AppCompatCheckBox(ImagePickerActivity.this);
            checkBox.setId(android.R.id.checkbox);
            item.addView(checkBox, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            ImageHolder holder = new ImageHolder(item, image, checkBox);
            // getAdapterPosition is read at click time, so a recycled holder reports the item it
            // shows now.
            checkBox.setOnClickListener(view -> toggle(mImages.get(holder.getAdapterPosition()), checkBox));
            // Tapping the cell clicks the check box, which flips it and runs toggle.
            item.setOnClickListener(view -> checkBox.performClick());
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            String path = mImages.get(position);
            Glide.with(ImagePickerActivity.this).load(new File(path)).into(holder.image);
            // Restores the tick for a recycled holder; setChecked does not fire the click
            // listener, so toggle is not called.
            holder.checkBox.setChecked(mSelected.contains(path));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }
}
