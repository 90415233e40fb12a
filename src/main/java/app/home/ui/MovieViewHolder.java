/*
 * View holder for one movie tile that fills a title, a subtitle and a rounded poster. When tapped,
 * it posts a ClickEvent carrying the movie on the default event bus. A movie with a history record
 * is shown from that record, with the watched percentage and, for titles with several parts, a
 * part number. A movie without a record gets a subtitle built from its tv number text. Posters
 * load through Glide from the configured image base url followed by the picture path.
 */
package app.home.ui;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DrawableIds;
import app.res2.ResourceIds;
import app.res2.StringRes;

import util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import com.pelsatro.goddess.publics.AppConfig;
import event.ClickEvent;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 每一个item 对应的 视图逻辑处理
 */
public class MovieViewHolder extends MovieGroupViewHolder {

    TextView titleView;
    TextView subtitleView;
    ImageView posterView;

    MovieViewHolder(View view) {
        super(view);
        titleView = view.findViewById(ResourceIds.title);
        subtitleView = view.findViewById(ResourceIds.subtitle);
        posterView = view.findViewById(ResourceIds.poster);


    }

    /**
     * Placeholder, fallback and error share one drawable, so a loading poster and a failed one
     * look the same; corners get a 10 pixel radius. The application instance ties the request to
     * the application rather than to an activity.
     */
    private void loadPoster(String path) {
        RequestOptions options = new RequestOptions()
                .placeholder(DrawableIds.posterPlaceholder)
                .fallback(DrawableIds.posterPlaceholder)
                .error(DrawableIds.posterPlaceholder)
                .transform(new RoundedCorners(10));
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(AppConfig.getInstance().getImageBaseUrl() + path )
                .apply(options)
                .into(posterView);
    }


    /**
     * 每一个项处理  imgURL  及 title 及 subTitle
     * @param view item  view
     * @param data movie
     */
    @Override
    public void bindItem(View view, Object data) {
        if (data instanceof Movie) {
            String imgUrl;
            CharSequence title = null;
            CharSequence subtitle = null;
            final Movie clickedMovie;
            Movie movie = (Movie) data;
            // With a history record the tile shows that record; without one it shows the movie
            // itself.
            History itemHistory = movie.getItemHistory();

            if (itemHistory != null){
                Movie historyMovie = itemHistory.getMovie();
                if (historyMovie != null){
                    imgUrl = historyMovie.getPicPath();
                    // A click then posts the movie stored in history, not the list movie.
                    clickedMovie = historyMovie;

                    String rate;
                    // A zero duration gives 0% instead of dividing by zero. Otherwise the multiply
                    // by 100L is done in long: 30000 of 120000 gives 3000000 / 120000 = 25%.
                    if(itemHistory.getDuration() == 0){
                        rate = "0%";
                    }else {
                        rate = itemHistory.getCurrentPosition()*100L/itemHistory.getDuration()+"%";
                    }
                    // With more than one entry in getSingleSets, the subtitle adds getFiguer() + 1
                    // and the unit text, so a value of 2 is shown as 3.
                    if(itemHistory.getSingleSets().size()>1){
                        subtitle = TVApplication.getAppResources().getString(StringRes.viewedRate)+(itemHistory.getFiguer()+1)+TVApplication.getAppResources().getString(StringRes.unit)+" "+rate;
                    }else {
                        subtitle = TVApplication.getAppResources().getString(StringRes.viewedRate)+rate;
                    }
                    title = itemHistory.getMovieName();
                }else{
                    // A record without a movie leaves title and subtitle null, which empties both
                    // text views, and the null clickedMovie makes clicks do nothing.
                    imgUrl = null;
                    clickedMovie = null;
                }
            }else{
                imgUrl = movie.getPicPath();
                clickedMovie = movie;
                title = movie.getName();
                String tvNumber = movie.getTvNumber();
                // A tv number of "0" leaves the subtitle null, so it shows empty.
                if (!"0".equals(tvNumber)) {
                    // Non-numeric text is shown as it is. A negative count such as
                    // "-12" is shown as 12 followed by the preserve text.
                    if (tvNumber != null && isNegativeNumber(tvNumber)) {
                        subtitle = Html.fromHtml("<font color=\"#CD853F\">" + Math.abs(Integer.valueOf(tvNumber))  + "</font>" + TVApplication.getAppResources().getString(StringRes.preserve));
                    } else if (tvNumber != null && tvNumber.matches("\\d+") && tvNumber.length() < 6){
                        subtitle = Html.fromHtml(TVApplication.getAppResources().getString(StringRes.upts)+"<font color=\"#CD853F\">" + tvNumber  + "</font>" + TVApplication.getAppResources().getString(StringRes.unit));
                    } else {
                        subtitle = tvNumber;
                    }
                }
            }

            // Both are set on every bind of a Movie, even to null, so a recycled holder does not
            // keep the previous movie's text.
            titleView.setText(title);
            subtitleView.setText(subtitle);

            loadPoster(imgUrl);


            // Each bind sets a new listener holding this bind's clickedMovie, replacing the one
            // from the holder's previous item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickedMovie == null) {
                        return;
                    }
                    Logger.debug("onItemClick点击:"+clickedMovie.getName());
                    ClickEvent clickEvent = new ClickEvent();
                    clickEvent.setName(clickedMovie.getName());
                    clickEvent.setMovie(clickedMovie);
                    bus.EventBus.getDefault().post(clickEvent);
                }
            });
        }
    }

    /**
     * Text that is not an integer, or does not fit in an int, counts as not negative instead of
     * throwing.
     */
    private static boolean isNegativeNumber(String text) {
        try {
            return Integer.parseInt(text) < 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void bindGroup(View view, Object data, VodMovieGroup movieGroup, int position) {

    }
}
