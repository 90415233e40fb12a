/*
 * Fetches images over HTTP, stores them as JPEG files in the StorageDirs cache directory, and
 * reads them back as bitmaps. fetchAndSave goes through HttpCallClient and SaveCallback, while
 * downloadImage uses an HttpURLConnection inside NetworkExecutor's background work.
 * readCachedBitmap decodes a file written by either path. The file name is the only link between
 * writing and reading, so callers pass the same name to both.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pelsatro.goddess.NetworkResponse.BackgroundCallback;
import com.pelsatro.goddess.NetworkResponse.NetworkExecutor;
import com.pelsatro.goddess.publics.TVApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import storage.StorageDirs;
import util.Logger;

public class ImageLoader {
    private String fileName;
    private ImageView imageView;
    private Context context;

    /**
     * Callback for fetchAndSave. It keeps its own copy of the file name, so overlapping downloads
     * on one loader each write to their own file.
     */
    private class SaveCallback implements Callback {
        private final String fileName;

        SaveCallback(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void onFailure(Call call, IOException e) {

        }

        @Override

        public void onResponse(Call call, Response response) throws IOException {
            InputStream is=response.body().byteStream();
            // A body that does not decode gives a null bitmap, and then no file is written, though
            // the stream is still closed.
            Bitmap bitmap= BitmapFactory.decodeStream(is);
            File appCacheDir = StorageDirs.getCacheDirectory(TVApplication.getInstance(), true);
            File imageFile = new File(appCacheDir, fileName);
            if (bitmap != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting, and the file is re-encoded rather than
                // being a byte copy of the download.
                bitmap.compress(Bitmap.CompressFormat.JPEG , 100, fileOutputStream);
                fileOutputStream.close();
            }
            is.close();
            Logger.log("--imageFile-保存----" + imageFile);
        }
    }
    public void fetchAndSave(String url,String fileName) {
        this.fileName=fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpCallClient httpCallClient = new HttpCallClient();
                try {
                    // Any exception from building or enqueuing the request is rethrown unchecked
                    // and ends this thread.
                    httpCallClient.sendRequest(url, fileName, new SaveCallback(fileName));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();

    }
    public void downloadImage(final String url,final String name) {
        NetworkExecutor.execute(new BackgroundCallback() {
            @Override
            public Bitmap doInBackground() {
                // The nested try/finally blocks close each resource that was opened, in reverse
                // order (file stream, input stream, then connection), whether or not a later step
                // fails.
                try {
                    URL ur = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) ur.openConnection();
                    try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    File appCacheDir = StorageDirs.getCacheDirectory(TVApplication.getInstance(), true);
                    Logger.log("------appCacheDir-------" + appCacheDir);
                    File imageFile = new File(appCacheDir, name);
                    Logger.log("------imageFile-------" + imageFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                    try {
                    // A stream that does not decode leaves bitmap null, so this throws, the outer
                    // catch logs it and the result is null.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    } finally {
                    fileOutputStream.close();
                    }

                    return bitmap;
                    } finally {
                    input.close();
                    }
                    } finally {
                    connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // result is the Bitmap from doInBackground, or null after any failure.
                onImageSaved((Bitmap) result);
            }

            public void onImageSaved(Bitmap bitmap) {
                Logger.log("------图片保存成功-------");
            }
        });
    }
    /**
     * Decodes filename from the cache directory. It returns null when the file is missing
     * (FileNotFoundException is an IOException) or when the file is not an image.
     */
    public Bitmap readCachedBitmap(String filename) {
        Bitmap bitmap = null;
        try {
            File appCacheDir = StorageDirs.getCacheDirectory(TVApplication.getInstance(), true);
            String filePath = appCacheDir + "/" + filename;
            Logger.log("--===--=-====-=--=-=-=-=-:"+filePath);
            FileInputStream inputStream = new FileInputStream(filePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Logger.log("--===--=-====-=bitmap--=-=-=-=-:"+bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public  ImageLoader(Context context,ImageView imageView){
        this.context=context;
        this.imageView=imageView;
    }
    public  ImageLoader(){

    }

}
