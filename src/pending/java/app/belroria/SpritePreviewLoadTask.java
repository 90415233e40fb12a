package app.belroria;

import android.graphics.Bitmap;

import com.dralera.client.ui.common.VodSpritePreviewView;

import preview.SpriteTileRetryTask;

// Applies a loaded sprite tile to the view. When loading failed, the tile is retried
// up to twice with a growing delay before it is marked as failed. Results for an
// outdated load token are dropped.
public final class SpritePreviewLoadTask implements Runnable {
  public final long token;
  public final VodSpritePreviewView view;
  public final int index;
  public final Bitmap bitmap;
  public final boolean allowRetry;

  public SpritePreviewLoadTask(
      long token,
      VodSpritePreviewView view,
      int index,
      Bitmap bitmap,
      boolean allowRetry) {
    this.token = token;
    this.view = view;
    this.index = index;
    this.bitmap = bitmap;
    this.allowRetry = allowRetry;
  }

  @Override
  public void run() {
    VodSpritePreviewView tv = this.view;
    // Results from an outdated load token are dropped.
    if (token != tv.loadToken) {
      return;
    }
    tv.pendingTiles.remove(index);
    if (bitmap != null) {
      // A success clears the retry count, so a later failure starts again at attempt 1.
      tv.retryCounts.remove(index);
      tv.loadedTiles.put(index, bitmap);
    } else {
      Integer prev = (Integer) tv.retryCounts.get(index);
      // The count is 1 on the first failure and 2 on the second; the shift by 0 leaves the value
      // unchanged.
      int attempt = prev != null ? (prev + 1) << 0 : 1;
      tv.retryCounts.put(index, attempt);
      // Retries wait 600 ms, then 1200 ms. A third failure, or any failure with allowRetry false,
      // marks the tile failed.
      if (allowRetry && attempt <= 2) {
        tv.handler.postDelayed(new SpriteTileRetryTask(token, tv, index), attempt * 600L);
      } else {
        tv.failedTiles.add(index);
      }
    }
    tv.refreshTiles();
    // 0 is View.VISIBLE. Tiles are refreshed regardless, but the view is only invalidated while
    // visible.
    if (tv.getVisibility() == 0) {
      tv.invalidate();
    }
  }
}
