/*
 * Downloads an update APK into the app's internal files directory and reports progress, completion
 * and errors to the UpdateListener it was given. downloadApk clears any earlier Apk.apk and passes
 * the URL to HttpCallClient, which runs the GET asynchronously. The inner callback then streams
 * the body into that same file, so every listener call from it runs on OkHttp's background thread.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.listener.UpdateListener;
import util.Logger;

public class ApkDownloader {
    private UpdateListener listener;
    private Context context;
    public ApkDownloader(Context context,UpdateListener listener) {
        this.listener = listener;
        this.context=context;
    }
    public void downloadApk(String url) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "Apk.apk";
        File file = new File(filePath);
        // The old file is removed before the null check, so a null URL still leaves no APK behind.
        if (file.exists()) {
            file.delete();
        }
        Logger.e(url);
        if (url!= null) {
            try{
            // Only errors raised while building and enqueuing the request, such as a malformed
            // URL, reach this catch.
            HttpCallClient okHttpClient = new HttpCallClient();
                okHttpClient.sendRequest(url,null,new ApkDownloadCallback());
            }catch (Exception e){
                listener.onException(e);
                e.printStackTrace();
            }
        }
    }
    private class ApkDownloadCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            Logger.e("apk下载失败"+call.request().url());
            listener.onFailure(call.request().url().toString());
        }

        @Override
        public void onResponse(Call call, Response response) {
            InputStream is = null;
            byte[] buf = new byte[1024];
            FileOutputStream fos = null;
            try {
                 is = response.body().byteStream();
                Logger.e("----------------");
                // MODE_WORLD_READABLE throws a SecurityException from API 24 on, so newer devices
                // get a private file.
                if (Build.VERSION.SDK_INT>=24){
                    fos = context.openFileOutput("Apk.apk", Context.MODE_PRIVATE);
                }else{
                    Logger.e("--------dd--------");
                    fos = context.openFileOutput("Apk.apk", Context.MODE_WORLD_READABLE);
                }
                int total = 0;
                int pos=0;
                // contentLength() is -1 when the server sends no length, which turns off the
                // completeness check below.
                int totalLen= (int) response.body().contentLength();
                Logger.log("totalLen 4250504"+totalLen);
                    while ((pos = is.read(buf)) != -1) {
                        fos.write(buf, 0, pos);
                        total += pos;
                        //设置进度条和百分比
                        listener.showProgress(totalLen,total);
                    }
                    // Example: totalLen is 5000 but the stream ends after 4096 bytes, so this
                    // throws, the catch reports it and onInstall is never called.
                    if (totalLen >= 0 && total < totalLen) {
                        throw new IOException("apk download incomplete");
                    }
                    fos.flush();
                    listener.onInstall();
            } catch (Exception e) {
                // the download is abandoned; the streams are closed below
                listener.onException(e);
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failed close still lets the other one
                // close, and the listener may get onException more than once.
                if (is != null) {
                    try {
                      is.close();
                    } catch (Exception e) {
                        listener.onException(e);
                    }
                }

                if (fos != null) {
                    try {
                       fos.close();
                    } catch (Exception e) {
                        listener.onException(e);
                    }
                }
            }
        }

    }

}
