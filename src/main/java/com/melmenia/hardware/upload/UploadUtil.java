/*
 * Posts one file to OSS as a multipart form built from an OssInfo and reports the outcome through
 * PostAfterInterface on the main thread.
 */
package com.melmenia.hardware.upload;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用途：用 OSS 表单直传（multipart POST 到 host）上传文件
 */
public class UploadUtil {

    /**
     * One shared client, so all uploads reuse its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 异步上传，结果在主线程回调：成功 code 1、"上传成功"、data 为文件地址 host/key；失败 code 0 和提示。
     */
    public static void upload(Context context, OssInfo ossInfo, String fileName, String filePath,
                              PostAfterInterface<String> postAfter) {
        // The MIME type is guessed from the file name's extension; an unknown extension falls back
        // to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(fileName);
        // OSS requires the file field to be the last form field, so it is added after the others.
        // success_action_status 200 makes OSS answer 200 instead of its default 204.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", ossInfo.getKey())
                .addFormDataPart("policy", ossInfo.getPolicy())
                .addFormDataPart("OSSAccessKeyId", ossInfo.getAccessid())
                .addFormDataPart("signature", ossInfo.getSignature())
                .addFormDataPart("success_action_status", "200")
                .addFormDataPart("file", fileName, RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), new File(filePath)))
                .build();
        Request request = new Request.Builder().url(ossInfo.getHost()).post(body).build();
        // OkHttp calls back on its own threads, so results are posted through a Handler on the
        // context's main looper.
        Handler main = new Handler(context.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> postAfter.onPostAfter(0, "上传失败，请检查网络", null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                // The body is not read; closing the response releases the connection right away.
                response.close();
                if (ok) {
                    // The file address is host + "/" + key, e.g. host H and key dir/a.jpg give
                    // H/dir/a.jpg.
                    main.post(() -> postAfter.onPostAfter(1, "上传成功", ossInfo.getHost() + "/" + ossInfo.getKey()));
                } else {
                    main.post(() -> postAfter.onPostAfter(0, "上传失败", null));
                }
            }
        });
    }
}
