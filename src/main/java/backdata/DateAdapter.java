package backdata;

import android.content.Context;

import adapter.ChannelAdapter;

/** CatchUPActivity's catch-up days (BackDataItem): the rows of {@link ChannelAdapter}, with the date, "Today" for the server's date (currentDate). */
public class DateAdapter extends ChannelAdapter {
    private final String currentDate;

    public DateAdapter(Context context, String currentDate) {
        super(context);
        this.currentDate = currentDate;
    }

    @Override
    protected String rowText(Object item) {
        String date = ((BackDataItem) item).getDate();
        return date != null && date.equals(currentDate) ? "Today" : date;
    }
}
