package backdata;

import android.content.Context;
import android.graphics.Color;

import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.CardHolder;

import com.pelsatro.global.mobile.R;

/** CatchUPActivity's catch-up days (BackDataItem): the date, "Today" for the server's date (currentDate). The selected row (setSelectedPosition) is shown in its own colour. */
public class DateAdapter extends BaseCardAdapter {
    private final String currentDate;
    private int selectedPosition = -1;

    public DateAdapter(Context context, String currentDate) {
        super(context);
        this.currentDate = currentDate;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_catch_up;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        String date = ((BackDataItem) item).getDate();
        String text = date != null && date.equals(currentDate) ? "Today" : date;
        holder.getHelper().setText(R.id.catch_up_item_text, text);
        holder.itemView.setBackgroundColor(position == selectedPosition ? 0xff1e88e5 : Color.TRANSPARENT);
    }
}
