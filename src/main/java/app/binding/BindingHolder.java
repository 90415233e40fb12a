package app.binding;

import android.view.View;

/**
 * The views of the KTV lineup sheet (layout dialog_lineup_sheet, AppUtils.showSelectionSheet): the unselect-all
 * button, the empty text, the list, the save button and the count.
 */
public final class BindingHolder {
    public final View root;
    public final View button1;
    public final View view;
    public final View icon;
    public final View button2;
    public final View textView;

    public BindingHolder(View root, View button1, View view, View icon, View button2, View textView) {
        this.root = root;
        this.button1 = button1;
        this.view = view;
        this.icon = icon;
        this.button2 = button2;
        this.textView = textView;
    }
}
