/*
 * Crops one thumbnail rectangle from a shared source bitmap on a worker thread and stores the item
 * back into a shared results list.
 */
package mediaplayback;

import android.graphics.Bitmap;

import com.pelsatro.goddess.publics.exo.video.ThumbnailInfo;

import java.util.List;

public class FrameCropTask implements Runnable {
    private ThumbnailInfo item;
    private List results;
    private Bitmap source;

    public FrameCropTask(ThumbnailInfo item, List results, Bitmap source) {
        this.item = item;
        this.results = results;
        this.source = source;
    }

    @Override
    public void run() {
        //耗时
        Bitmap bitmap = Bitmap.createBitmap(source, item.getX(), item.getY(), item.getWidth(), item.getHeight());
        item.setBitmap(bitmap);
        // set only replaces and never grows the list, so results must already hold an entry at
        // getIndex().
        results.set(item.getIndex(), item);
    }
}
