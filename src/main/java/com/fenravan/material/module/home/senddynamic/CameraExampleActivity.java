/*
 * Shows a camera preview and saves one captured JPEG into CommonValue.FILE_PATH. The camera is
 * opened in onResume and released in onPause. The preview starts from whichever comes later, the
 * camera being open or the surface existing, tracked by mCamera and mSurfaceReady. A tap on
 * capture takes one picture, and savePicture sets the result and finishes.
 */
package com.fenravan.material.module.home.senddynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenravan.material.R;
import com.fenravan.material.common.CommonValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：返回 101 和 JPEG 文件路径 "path"；没有相机权限或相机打不开时返回 103，返回键为 RESULT_CANCELED。
 * Only the photo mode (state 257) is used by the app.
 */
public class CameraExampleActivity extends Activity implements SurfaceHolder.Callback {
    public static final int TAKE_PHOTO = 101;
    public static final int NO_PERMISSIONS_CAMERA = 103;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mSurfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission, the activity returns NO_PERMISSIONS_CAMERA before any layout or
        // camera work.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            setResult(NO_PERMISSIONS_CAMERA);
            finish();
            return;
        }
        setContentView(R.layout.activity_camera_example);
        mHolder = ((SurfaceView) findViewById(R.id.surface)).getHolder();
        mHolder.addCallback(this);
        findViewById(R.id.capture).setOnClickListener(v -> {
            if (mCamera != null) {
                // The button is disabled first so that a second tap cannot start another
                // takePicture while the first is still in progress.
                v.setEnabled(false);
                // The third callback receives the JPEG bytes; the shutter and raw callbacks are
                // not needed.
                mCamera.takePicture(null, null, (data, camera) -> savePicture(data));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips opening the camera once finish has been called, for example after the permission
        // check in onCreate.
        if (isFinishing()) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            setResult(NO_PERMISSIONS_CAMERA);
            finish();
            return;
        }
        // Rotates the preview by 90 degrees for a portrait screen.
        mCamera.setDisplayOrientation(90);
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.stopPreview();
            // Releasing in onPause frees the camera for other apps; mCamera is set to null so
            // capture taps are ignored until onResume reopens it.
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void savePicture(byte[] data) {
        // mkdirs does nothing when the folder already exists; a failure to create it shows up as
        // an IOException on the write.
        File dir = new File(CommonValue.FILE_PATH);
        dir.mkdirs();
        // Named by the current time in milliseconds, so each capture gets a new file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure no result is set, so the caller sees RESULT_CANCELED.
            finish();
            return;
        }
        setResult(TAKE_PHOTO, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Records readiness so that onResume, which may run after this, also knows it can start
        // the preview.
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
