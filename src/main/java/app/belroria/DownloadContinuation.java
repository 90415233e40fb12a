/*
 * Continuation subclass that resumes UpgradeDownloadService.download. Beside the result value it
 * carries mutable slots for a downloader, a connectivity manager, part and target files, a hash, a
 * URL and an attempt count, none of which it reads itself.
 */
package app.belroria;

import android.net.ConnectivityManager;

import com.dralera.client.ui.common.UpgradeDownloadService;

import java.io.File;

import kotlin.coroutines.Continuation;
import app.cache.FileTransfer;

public final class DownloadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object value;
    public final UpgradeDownloadService service;

    public FileTransfer downloader;

    public int resumeState;

    public ConnectivityManager connectivity;

    public UpgradeDownloadService serviceRef;

    public File partFile;

    public File targetFile;

    public String sha256;

    public int attempt;

    public String url;

    public DownloadContinuation(UpgradeDownloadService upgradeDownloadService, Continuation continuation) {
        super(continuation);
        this.service = upgradeDownloadService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets only the sign bit of resumeState, keeping its lower bits, then re-enters download
        // with null arguments and this object as the continuation.
        this.resumeState |= Integer.MIN_VALUE;
        return this.service.download(null, null, this);
    }
}
