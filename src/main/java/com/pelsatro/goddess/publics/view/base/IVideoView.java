package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The system-player view the players fall back to (decode mode "system"): a VideoView that reports
 * preparing, completion and errors to one {@link MediaPlayerListener}, can be told to stretch the
 * picture over the whole view, and can be stopped for good when its screen closes.
 */
public class IVideoView extends VideoView {

    /** Resize mode that fills the view, ignoring the picture's aspect ratio. */
    public static final int RESIZE_MODE_FILL = 3;

    /** Receives the player's events. */
    public interface MediaPlayerListener {
        void onPrepared(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);

        void onPlayerError(MediaPlayer mediaPlayer, int what, int extra);
    }

    private int resizeMode;

    public IVideoView(Context context) {
        super(context);
    }

    public IVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaPlayerListener(final MediaPlayerListener listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(mp);
            }
        });
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(mp);
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onPlayerError(mp, what, extra);
                return true;
            }
        });
    }

    /** Stops playback, drops the listeners and frees the player. */
    public void destroyStopPlayback() {
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnErrorListener(null);
        stopPlayback();
    }

    /** The picture's fit: {@link #RESIZE_MODE_FILL} stretches it, any other keeps its aspect. */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (resizeMode == RESIZE_MODE_FILL) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
