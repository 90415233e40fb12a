package app.binding;

import android.view.View;

/**
 * The views of the KTV lineup sheet (layout dialog_lineup_sheet, AppUtils.showSelectionSheet): the unselect-all
 * button, the empty text, the list, the save button and the count.
 */
public final class LineupSheetBinding {
    public final View root;
    public final View unselectAllButton;
    public final View emptyText;
    public final View list;
    public final View saveButton;
    public final View countText;

    public LineupSheetBinding(View root, View unselectAllButton, View emptyText, View list, View saveButton, View countText) {
        this.root = root;
        this.unselectAllButton = unselectAllButton;
        this.emptyText = emptyText;
        this.list = list;
        this.saveButton = saveButton;
        this.countText = countText;
    }
}
