/*
 * Turns a click on a category chip into a call to the owning row's onCategorySelected callback,
 * passing the chip's id and name. Both kind branches do the same work, so the kind value does not
 * change the outcome.
 */
package app.vod;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {

    public final int kind;
    public final FocusRow owner;
    public final RowCategoryChip category;

    public CategoryClickListener(FocusRow owner, RowCategoryChip category, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                FocusRow owner = this.owner;
                RowCategoryChip category = this.category;
                // The id is a boxed Long, so a chip with no id passes null through to the
                // callback.
                Long id = category.id;
                owner.onCategorySelected.invoke(id, category.name);
                return;
            }
            default: {
                FocusRow owner = this.owner;
                RowCategoryChip category = this.category;
                Long id = category.id;
                owner.onCategorySelected.invoke(id, category.name);
                return;
            }
        }
    }
}
