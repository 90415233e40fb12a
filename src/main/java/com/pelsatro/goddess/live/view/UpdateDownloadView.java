package com.pelsatro.goddess.live.view;

/**
 * A screen that shows an app update: its info, the download progress, the install step and the
 * ways the download can fail.
 */
public interface UpdateDownloadView {

    /** An update is available at this address. */
    void showUpdateInfo(String url);

    /** Bytes downloaded so far of the whole. */
    void showProgress(long max, long progress);

    /** The package is downloaded to files/Apk.apk and can be installed. */
    void toInstallApp();

    /** The server refused the download (the message says why). */
    void onError(String msg);

    /** Writing the package failed. */
    void onException(Exception e);

    /** The download could not be made. */
    void onFailure(String msg);
}
