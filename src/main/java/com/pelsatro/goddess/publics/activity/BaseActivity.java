package com.pelsatro.goddess.publics.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;

import helper.ActivityTracker;

import util.Logger;

/**
 * Base of the app's screens. Keeps the screen on, records the screen in the {@link ActivityTracker}
 * while it lives, and gives the launcher its exit steps: stop the heartbeat, then close the app's
 * screens.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.debug("onCreate " + getClass().getSimpleName());
        ActivityTracker.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.getInstance().release(this);
        super.onDestroy();
    }

    /** Called once the device MAC is known and shown; screens that wait for it override this. */
    protected void onMacReady() {
    }

    /** First exit step: stops the heartbeat of the logged-in session. */
    protected void onExitPrepare() {
        stopService(new Intent(this, KeepIntentService.class));
    }

    /** Same as {@link #onExitPrepare} (the name SmartMainActivity calls). */
    protected void prepareExit() {
        onExitPrepare();
    }

    /** Last exit step: closes every open screen of the app. */
    protected void onExitCleanup() {
        ActivityTracker.getInstance().finishAll();
    }

    // Screen helpers of the live, catch-up and VOD screens.

    private android.widget.ProgressBar loadingView;

    /** Shows a loading sign in the middle of the screen. */
    protected void showLoading() {
        if (loadingView == null) {
            android.widget.FrameLayout content = findViewById(android.R.id.content);
            loadingView = new android.widget.ProgressBar(this);
            android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER);
            content.addView(loadingView, params);
        }
        loadingView.setVisibility(android.view.View.VISIBLE);
        loadingView.bringToFront();
    }

    /** Hides the loading sign. */
    protected void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(android.view.View.GONE);
        }
    }

    /** A toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    protected void showToast(String text, int duration) {
        android.widget.Toast.makeText(this, text, duration).show();
    }

    /** Focuses the field and opens the on-screen keyboard for it. */
    protected void showKeyboard(android.view.View view) {
        view.requestFocus();
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Loads the screen's background picture from a URL; with none, the layout's background stays. */
    protected void setBackGround(String imageUrl, android.widget.ImageView view) {
        if (imageUrl != null) {
            com.bumptech.glide.Glide.with(this).load(imageUrl).into(view);
        }
    }

    /** Loads the launch cover's picture from a URL as the view's background; with none, it stays. */
    protected void setLauncherBackground(String imageUrl, final android.view.View view) {
        if (imageUrl == null) {
            return;
        }
        com.bumptech.glide.Glide.with(this).load(imageUrl).into(
                new com.bumptech.glide.request.target.CustomViewTarget<android.view.View, android.graphics.drawable.Drawable>(view) {
                    @Override
                    protected void onResourceCleared(android.graphics.drawable.Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(android.graphics.drawable.Drawable resource,
                                                com.bumptech.glide.request.transition.Transition<? super android.graphics.drawable.Drawable> transition) {
                        view.setBackground(resource);
                    }
                });
    }

    /** Left on the remote where the screen has no other use for it: volume down. */
    protected void onDpadLeft() {
        adjustVolume(android.media.AudioManager.ADJUST_LOWER);
    }

    /** Right on the remote where the screen has no other use for it: volume up. */
    protected void onDpadRight() {
        adjustVolume(android.media.AudioManager.ADJUST_RAISE);
    }

    private void adjustVolume(int direction) {
        android.media.AudioManager audioManager = (android.media.AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, direction,
                    android.media.AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Logs the device's user out: tells the server, forgets the saved login, and opens the login
     * screen in a new task.
     */
    protected void logout(android.app.Activity activity) {
        com.pelsatro.goddess.NetworkResponse.ApiClient.logout();
        // Saving no user leaves nothing for the next automatic login to use.
        app.storage.LocalStorage.getInstance().saveUser(null);
        // The app's launcher screen is its login screen.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // Screen helpers of the VOD detail, list and player screens.

    /** Same as {@link #dismissLoading}. */
    protected void hideLoading() {
        dismissLoading();
    }

    /** Before a detail page loads: the loading sign. */
    protected void loadMovieInfo() {
        showLoading();
    }

    /** The detail page is shown: the loading sign goes. */
    protected void showDetails() {
        dismissLoading();
    }

    /** Closes the on-screen keyboard. */
    protected void hideKeyboard() {
        android.view.View focus = getCurrentFocus();
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Loads the operator's logo from a URL; with none, the layout's logo stays. */
    protected void handleLogo(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    /** Loads the screen's background picture from a URL as the view's background; with none, it stays. */
    protected void setBackgroundImage(String imageUrl, android.view.View view) {
        setLauncherBackground(imageUrl, view);
    }

    /** Same as {@link #setBackgroundImage} (the name MainActivityPY calls). */
    protected void setFocusBorder(String imageUrl, android.view.View view) {
        setLauncherBackground(imageUrl, view);
    }

    /** Volume up (a swipe up in the players). */
    protected void increaseVolume() {
        adjustVolume(android.media.AudioManager.ADJUST_RAISE);
    }

    /** Volume down (a swipe down in the players). */
    protected void decreaseVolume() {
        adjustVolume(android.media.AudioManager.ADJUST_LOWER);
    }

    /** A swipe up on the right half of a player: volume up. */
    protected void onRightScrollUp() {
        increaseVolume();
    }

    /** A swipe down on the right half of a player: volume down. */
    protected void onRightScrollDown() {
        decreaseVolume();
    }

    /** Drops the network replies still pending for the screen that is closing. */
    protected void cancelRequests() {
        com.pelsatro.goddess.NetworkResponse.NetworkResponseManager.getInstance().cancelAll();
    }

    /** Stops the shared worker pool; the next background task builds a new one. */
    protected void releaseResources() {
        core.app.lib.task.ResourceManager.getInstance().release();
    }

    /** A failed background load: logged (it may run off the main thread). */
    protected void handleException(Exception e) {
        Logger.error(getClass().getSimpleName() + ": " + e);
    }

    // Screen helpers of the VOD homes, history and search screens.

    /** The exit dialog's account, password and expiry lines of the home screens. */
    protected String pageTitle;
    protected String pageUrl;
    protected String pageTag;

    /** Same as {@link #cancelRequests}. */
    protected void cancelTasks() {
        cancelRequests();
    }

    /** Loads the screen's background picture from a URL into the view; with none, it stays. */
    protected void loadBackground(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    protected void setWindowBackground(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    protected void onShowBackground(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    /** Loads a picture (URL or android.resource URI) into the view. */
    protected void loadImage(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    protected void loadImageInto(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    /** A recharge remark typed on a home: sent only when it is not empty. */
    protected void onSendRecharge(String remark) {
        validateRechargeInput(remark);
    }

    protected boolean validateRechargeInput(String remark) {
        return remark != null && !remark.trim().isEmpty();
    }

    /** Same as {@link #releaseResources}. */
    protected void clearSession() {
        releaseResources();
    }

    /** Same as {@link #onPageChanged}. */
    protected void refreshView() {
        onPageChanged();
    }

    /** Same as {@link #cancelRequests}. */
    protected void stopTasks() {
        cancelRequests();
    }

    /** Loads a cover picture from a URL into the view; with none, the placeholder stays. */
    protected void loadCover(String imageUrl, android.widget.ImageView view) {
        setBackGround(imageUrl, view);
    }

    /** A home's page failed to load (on its worker thread): logged. */
    protected void handleLoadError() {
        Logger.error(getClass().getSimpleName() + ": load failed");
    }

    protected void showLoadError() {
        handleLoadError();
    }

    protected void onLoadError() {
        handleLoadError();
    }

    protected void showLoadFailed() {
        handleLoadError();
    }

    protected void showProgress2Fallback() {
        handleLoadError();
    }

    /** A list moved to another page; screens that show the page override this. */
    protected void onPageChanged() {
    }

    /** Closes every open screen of the app. */
    protected void finishAllActivities() {
        ActivityTracker.getInstance().finishAll();
    }

    /** Drops the loading sign the screen added. */
    protected void releaseViews() {
        if (loadingView != null && loadingView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        loadingView = null;
    }

    /** Zooms a list item and gives it the background of its state (normal or selected). */
    protected void animateScale(android.view.View view, float scale, int backgroundRes) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        view.setBackgroundResource(backgroundRes);
    }

    /** A message with one confirm button. */
    protected void showConfirmDialog(android.content.Context context, String message) {
        new com.pelsatro.goddess.publics.view.dialog.BurnDialog(context)
                .setContentMessage(message)
                .setPositiveButton(android.R.string.ok)
                .builded();
    }

    /** Spoken words from the remote's voice key: searched in the VOD search screen. */
    protected void handleVoiceSearch(String query) {
        openLogin(query);
    }

    /** Opens the VOD search screen with the words to search for. */
    protected void openLogin(String query) {
        Intent intent = new Intent(this, com.pelsatro.goddess.vod.activity.SearchActivityHs.class);
        intent.putExtra("searchKey", query);
        intent.putExtra("appType", getIntent().getStringExtra("appType"));
        startActivity(intent);
    }

    /** A home closes: the background heartbeat stops and the pictures held in memory go. */
    protected void stopBackgroundAndClear() {
        stopService(new Intent(this, com.pelsatro.goddess.publics.servers.BackgroundKeepServer.class));
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    private String pendingSearch;

    /** A channel number the home is to play once its live window is up (null: the last channel). */
    protected String getPendingSearch() {
        return pendingSearch;
    }

    protected void setPendingSearch(String pendingSearch) {
        this.pendingSearch = pendingSearch;
    }

    /** The Corex home's name for {@link #setPendingSearch}: a channel for the home to play. */
    protected void onPlayRequest(String channel) {
        setPendingSearch(channel);
    }

    /** Spoken words for a home: searched as {@link #handleVoiceSearch} does. */
    protected void onVoiceSearch(String query) {
        handleVoiceSearch(query);
    }

    /**
     * Moves a home's status line below the system status bar (pads it by the bar's height); a
     * colour, if given, as its background.
     */
    protected void setupStatusBar(Integer color, android.view.View statusView) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        statusView.setPadding(statusView.getPaddingLeft(), statusView.getPaddingTop() + height,
                statusView.getPaddingRight(), statusView.getPaddingBottom());
        if (color != null) {
            statusView.setBackgroundColor(color);
        }
    }

    /** A QR code of text, width by height pixels, black on white. */
    protected android.graphics.Bitmap createQrCode(String text, int width, int height) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return android.graphics.Bitmap.createBitmap(pixels, width, height, android.graphics.Bitmap.Config.ARGB_8888);
        } catch (com.google.zxing.WriterException e) {
            Logger.error(e.toString());
            return null;
        }
    }
}
