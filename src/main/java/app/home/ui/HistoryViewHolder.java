/*
 * View holder for the history entry. It shows a movie's name when bound to a Movie, and when
 * tapped it posts a ClickEvent named "history" on the default event bus, whatever the bound data.
 */
package app.home.ui;

import android.view.View;
import android.widget.TextView;

import app.res2.ResourceIds;

import util.Logger;

import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import event.ClickEvent;

public class HistoryViewHolder extends MovieGroupViewHolder {

    TextView titleView;

    HistoryViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(ResourceIds.title);
    }

    @Override
    public void bindItem(View view, Object data) {
        // Any other data leaves the title untouched, so a recycled holder may keep an earlier
        // name.
        if (data instanceof Movie) {
            Movie movie = (Movie) data;
            titleView.setText(movie.getName());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug("onItemClick点击历史记录:");
                ClickEvent clickEvent = new ClickEvent();
                // The event carries no movie, unlike the click events sent by MovieViewHolder.
                clickEvent.setName("history");
                bus.EventBus.getDefault().post(clickEvent);
            }
        });

    }

    @Override
    public void bindGroup(View view, Object data, VodMovieGroup movieGroup, int position) {

    }
}
