/*
 * Thin static wrappers over platform calls that build accessibility collection descriptors and
 * make the status bar transparent, hiding the platform's argument order from callers.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class AccessibilityUtils {
    // ── Accessibility collection info ────────────────────────────────────────
    public static AccessibilityNodeInfo.CollectionInfo obtainCollectionInfo(int rows, int cols, int selectionMode) {
        // The hierarchical flag is always passed as false, so every table built here is flat.
        return AccessibilityNodeInfo.CollectionInfo.obtain(rows, cols, false, selectionMode);
    }

    public static AccessibilityNodeInfo.CollectionItemInfo obtainCollectionItemInfo(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        // Arguments are reordered for the platform call: selected moves to the end and the heading
        // flag is fixed to false.
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected);
    }

    // ── Window styling ───────────────────────────────────────────────────────
    public static void setStatusBarTransparent(Window window) {
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
