/*
 * Forwards each touch on the view to PlayerActivity.onVolumeGestureTouch, together with start
 * coordinates, a sensitivity, the AudioManager, two velocity values and a start time captured when
 * the listener was created. Because these fields are final, every event for this listener is
 * judged against the same starting values.
 */
package app.playback;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class VolumeTouchListener implements View.OnTouchListener {
    public final AudioManager audioManager;
    public final PlayerActivity activity;
    public final float startX;
    public final float startY;
    public final float sensitivity;
    public final long startTime;
    public final float velocityX;
    public final float velocityY;

    public VolumeTouchListener(PlayerActivity playerActivity, float startX, float startY, float sensitivity, AudioManager audioManager, float velocityX, float velocityY, long startTime) {
        this.activity = playerActivity;
        this.startX = startX;
        this.startY = startY;
        this.sensitivity = sensitivity;
        this.audioManager = audioManager;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.startTime = startTime;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PlayerActivity playerActivity = this.activity;
        float startX = this.startX;
        float startY = this.startY;
        float sensitivity = this.sensitivity;
        AudioManager audioManager = this.audioManager;
        float velocityX = this.velocityX;
        float velocityY = this.velocityY;
        long startTime = this.startTime;
        // The view and the event are appended after the captured values, and the returned boolean
        // decides whether Android treats the touch as consumed.
        return PlayerActivity.onVolumeGestureTouch(playerActivity, startX, startY, sensitivity, audioManager, velocityX, velocityY, startTime, view, motionEvent);
    }
}
