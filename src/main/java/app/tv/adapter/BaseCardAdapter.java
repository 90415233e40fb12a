/*
 * Base for RecyclerView adapters whose rows are CardHolder instances. Subclasses pick a layout for
 * each view type and bind one item. onCreateViewHolder builds a CardHolder from getItemLayout, and
 * onBindViewHolder routes each position through bindItem to bindView with the item at that
 * position. addItems appends to the item list and sends an insertion notice, while setItems and
 * clear change the list without sending any notification.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCardAdapter extends RecyclerView.Adapter {
    protected Context context;
    /**
     * Starts empty. setItems replaces it with the caller's own list object, so later addItems
     * calls append to that same list.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public BaseCardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract int getItemLayout(int viewType);

    public abstract void bindView(CardHolder holder, Object item, int position);

    public void addItems(List list) {
        // A null list is ignored and no notification is sent.
        if (list == null) return;
        // Example: with 5 items held and 3 added, lastSize is 5 and notifyItemRangeInserted(5, 3)
        // runs, so only the new rows are laid out.
        int lastSize = items.size();
        items.addAll(list);
        int size = items.size() - 1;
        Logger.debug("-----长度size--" + lastSize + "----mDatas-pos---" + size);
        this.notifyItemRangeInserted(lastSize, items.size() - lastSize);
    }

    public void clear() {
        this.items.clear();
    }

    public Object getItem(int position) {
        // Positions at or past the end give null, and bindView then receives null as its item.
        if (items == null || position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindItem(CardHolder holder, int position) {
        bindView(holder, getItem(position), position);
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return CardHolder.create(context, viewGroup, getItemLayout(viewType));
    }

    public void setItems(List items) {

        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CardHolder) viewHolder, position);
    }
}
