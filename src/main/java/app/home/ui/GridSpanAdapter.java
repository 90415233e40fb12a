/*
 * Spannable grid adapter with a fixed shape for the first seven positions. Positions 0 and 1 are
 * large tiles, 2 and 6 are one-row strips, and 3 to 5 plus every later position are normal tiles.
 * getItemViewType and bindSpan must agree on these positions, because the type picks the holder
 * that ViewHolderFactory builds while bindSpan sets its spans.
 */
package app.home.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.SpannableGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GridSpanAdapter extends RecyclerView.Adapter {

    private List items;
    private RecyclerView recyclerView;

    public GridSpanAdapter(List items, RecyclerView recyclerView) {
        this.items = new ArrayList();
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public MovieGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position ==0||position==1){
            return 1;
        }
        if (position==2){
            return 3;
        }
        if (position==6){
            return 4;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindSpan((MovieGroupViewHolder)holder, position);

    }


    public void bindSpan(MovieGroupViewHolder holder, int position) {
        View view = holder.itemView;
        holder.bindItem(view, items.get(position));

        boolean canScrollVertically = recyclerView.getLayoutManager()
                .canScrollVertically();

        // The cast needs a SpannableGridLayoutManager on the RecyclerView, or a ClassCastException
        // is thrown.
        final SpannableGridLayoutManager.LayoutParams lp =
                (SpannableGridLayoutManager.LayoutParams) view.getLayoutParams();

        int spanCol = 3;
        int spanRow = 2;

        if (position ==0||position==1){
            spanCol = 6;
            spanRow = 3;
        }

        // Strips keep 3 columns but only one row. Example: position 2 is 1 row by 3 columns in a
        // vertical grid and 3 rows by 1 column in a horizontal one.
        if (position ==2||position==6){
            spanRow = 1;
        }

        // Rows and columns swap when the list scrolls horizontally; a large tile is 3 by 6
        // vertically and 6 by 3 horizontally.
        int rowSpan = canScrollVertically ? spanRow : spanCol;
        int colSpan = canScrollVertically ? spanCol : spanRow;


        // Should recreate layout params to apply new span size
        if(lp.rowSpan != rowSpan || lp.colSpan != colSpan) {
            // Runs only when a span changed, so an unchanged tile is not laid out again on rebind.
            lp.rowSpan = rowSpan;
            lp.colSpan = colSpan;

            view.setLayoutParams(lp);
        }
    }
}
