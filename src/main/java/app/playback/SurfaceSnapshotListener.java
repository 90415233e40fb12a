package app.playback;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.PixelCopy;

public final class SurfaceSnapshotListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final LiveSurfaceFrameCache cache;

    public final int generation;

    public final Bitmap bitmap;

    public SurfaceSnapshotListener(LiveSurfaceFrameCache cache, int generation, Bitmap bitmap) {
        this.cache = cache;
        this.generation = generation;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        LiveSurfaceFrameCache cache = this.cache;
        int generation = this.generation;
        Bitmap bitmap = this.bitmap;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cache, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
        // Only keep the copy while the cache is still running the same request
        if (!cache.getSuspended() && cache.getActive() && generation == cache.getGeneration()) {
            // On success, the new bitmap replaces the old one, which is recycled first so that
            // only one snapshot is held.
            if (result == PixelCopy.SUCCESS) {
                Bitmap previous = cache.getLastFrame();
                if (previous != null) {
                    previous.recycle();
                }
                cache.setLastFrame(bitmap);
            } else {
                Log.w("LiveSurfaceFrameCache", "Recovery snapshot failed: " + result);
                bitmap.recycle();
            }
            // The next snapshot is scheduled one second later, and only while the same request is
            // still running.
            cache.getMainHandler().postDelayed(cache.getRetryRunnable(), 1000L);
        } else {
            // A stale or released result still frees its bitmap.
            bitmap.recycle();
        }
    }
}
