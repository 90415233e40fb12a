/*
 * Shows BackHomeItem entries as number-and-name cards, all in one layout. Each item's number is
 * turned into text by string concatenation and written, together with its name, into the number
 * and name views.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import model.BackHomeItem;

public class CategoryAdapter extends BaseCardAdapter {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.numberNameItem;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        // Items must be BackHomeItem; any other type fails the cast.
        bindCategory(holder, (BackHomeItem) item, position);
    }

    public void bindCategory(CardHolder holder, BackHomeItem item, int position) {
        holder.getHelper().setNumberAndName(ResourceIds.numberView, item.getNumber() + "",
                ResourceIds.itemNameView, item.getName());
    }
}
