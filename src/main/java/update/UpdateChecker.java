package update;

import android.content.Context;

import com.pelsatro.goddess.live.view.UpdateDownloadView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import util.Logger;

/**
 * Downloads an app update into the app's files ({@code Apk.apk}, replaced each time), reporting
 * the progress to the screen and then asking it to install. Blocking: callers run it on a worker
 * thread.
 */
public class UpdateChecker {

    public static final String APK_NAME = "Apk.apk";

    private final Context context;
    private final UpdateDownloadView view;
    private final OkHttpClient client = new OkHttpClient();

    public UpdateChecker(Context context, UpdateDownloadView view) {
        this.context = context;
        this.view = view;
    }

    public void checkUpdate(String url) {
        download(url);
    }

    public void check(String url) {
        download(url);
    }

    public void download(String url) {
        File file = new File(context.getFilesDir(), APK_NAME);
        if (file.exists()) {
            file.delete();
        }
        if (url == null) {
            view.onFailure("no download address");
            return;
        }
        Logger.debug("update download " + url);
        Response response;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException | IllegalArgumentException e) {
            view.onFailure(url + ": " + e.getMessage());
            return;
        }
        try (Response r = response) {
            ResponseBody body = r.body();
            if (!r.isSuccessful() || body == null) {
                view.onError("HTTP " + r.code() + " " + url);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream();
                 OutputStream out = context.openFileOutput(APK_NAME, Context.MODE_PRIVATE)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    view.showProgress(total > 0 ? total : done, done);
                }
                out.flush();
            }
            view.toInstallApp();
        } catch (IOException e) {
            view.onException(e);
        }
    }
}
