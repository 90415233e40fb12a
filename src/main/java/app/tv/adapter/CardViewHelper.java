package app.tv.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;

import config.AppConfig;

/**
 * Inflates one movie card and binds its parts (name, grade, episode count, "new" badge, poster,
 * definition badge) by view id, caching the lookups. Setters return the helper for chaining.
 */
public class CardViewHelper {
    private final SparseArray<View> views = new SparseArray<View>();
    private final Context context;
    private final View rootView;

    private CardViewHelper(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public static CardViewHelper create(Context context, ViewGroup parent, int layoutId) {
        return new CardViewHelper(context, parent, layoutId);
    }

    public View getRootView() {
        return rootView;
    }

    public View findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public CardViewHelper setText(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }

    /** Sets a channel row's number and name. */
    public CardViewHelper setNumberAndName(int numberViewId, String number, int nameViewId, String name) {
        setText(numberViewId, number);
        return setText(nameViewId, name);
    }

    /** Shows the score; an empty score hides the badge. */
    public CardViewHelper setGrade(int viewId, String grade) {
        TextView view = (TextView) findView(viewId);
        if (grade == null || grade.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(grade);
        }
        return this;
    }

    /** Shows the episode count; an empty count hides it. */
    public CardViewHelper setTvNumber(int viewId, String tvNumber) {
        TextView view = (TextView) findView(viewId);
        if (tvNumber == null || tvNumber.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(tvNumber);
        }
        return this;
    }

    public CardViewHelper setNewest(int viewId, boolean newest) {
        findView(viewId).setVisibility(newest ? View.VISIBLE : View.GONE);
        return this;
    }

    public CardViewHelper setImageRes(int viewId, int resId) {
        ((ImageView) findView(viewId)).setImageResource(resId);
        return this;
    }

    /** Loads a path under the configured base URL, e.g. the definition badge. */
    public CardViewHelper loadImage(int viewId, String path) {
        ImageView view = (ImageView) findView(viewId);
        Glide.with(TVApplication.getInstance())
                .load(AppConfig.getConfig().getBaseUrl() + path)
                .into(view);
        return this;
    }

    /** Loads the movie's poster, with the placeholder while loading and on failure. */
    public CardViewHelper setMovie(int viewId, Movie movie) {
        ImageView view = (ImageView) findView(viewId);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.vod_poster_placeholder)
                .error(R.drawable.vod_poster_placeholder);
        Glide.with(TVApplication.getInstance())
                .load(movie.getImageUrl())
                .apply(options)
                .into(view);
        return this;
    }
}
