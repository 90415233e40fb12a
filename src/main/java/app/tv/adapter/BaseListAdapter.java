/*
 * Works like the card base adapter but produces RecyclerHolder rows backed by ViewHolderHelper.
 * onCreateViewHolder inflates getItemLayout(viewType) through RecyclerHolder.create.
 * onBindViewHolder looks up the item for the position and passes it to the subclass's bindView.
 * setItems and setList replace the list wholesale, and neither sends a change notification.
 */
package app.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Held by reference, so setItems swaps in the caller's list object. A null list makes
     * getItemCount report 0.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract int getItemLayout(int viewType);

    public abstract void bindView(RecyclerHolder holder, Object item, int position);

    public Object getItem(int position) {
        // Positions at or past the end return null rather than throwing.
        if (items == null || position >= items.size()) return null;
        return items.get(position);
    }

    public void bindItem(RecyclerHolder holder, int position) {
        bindView(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so a row's id changes when rows move.
        return position;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return RecyclerHolder.create(context, viewGroup, getItemLayout(viewType));
    }

    public void setItems(List items) {
        this.items = items;
    }

    /** Same as {@link #setItems}: takes the list the rows are drawn from. */
    public void setList(List items) {
        setItems(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((RecyclerHolder) viewHolder, position);
    }
}
