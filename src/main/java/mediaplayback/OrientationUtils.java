/*
 * Static helper reporting whether the context's current resource configuration is portrait.
 */
package mediaplayback;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕朝向工具
 */
public abstract class OrientationUtils {

    /**
     * 判断手机是否竖屏
     */
    @SuppressWarnings("unused")
    public static boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Landscape and undefined orientations both return false.
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
