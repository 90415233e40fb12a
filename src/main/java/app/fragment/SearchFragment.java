/*
 * Shows movie results for a search key taken from the fragment arguments. onViewCreated sets up
 * views and listeners and starts the search: a loading animation appears, the server time is
 * fetched, and then SearchViewModel runs either a fixed filtered query or a keyword query. Results
 * pass through onMoviesLoaded to showResults, which fills a VlayoutMovieNameAdapter in movieList.
 * On an error, the loading is hidden and the activity finishes two seconds later. Moving the
 * selection loads a blurred poster of the selected movie after a short delay, and a click opens
 * the detail activity; the shared Handler carries this delayed work and is cleared in
 * onDestroyView.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.pelsatro.goddess.publics.activity.BaseFragment;
import app.binding.SearchBinding;
import app.image.BlurTransformation;
import util.Logger;
import app.res2.DrawableIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import app.tv.adapter.VlayoutMovieNameAdapter;
import helper.ActivityProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.NetworkResponse.NetworkResponseManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.ViewModel.SearchViewModel;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import config.AppConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {

    private Context context;
    private SearchBinding binding;
    private SearchViewModel viewModel;
    private VlayoutMovieNameAdapter adapter = null;


    /**
     * Page sent with keyword searches. Nothing in this class changes it, so it stays 1 and
     * showResults takes its page-1 branch.
     */
    private int page = 1;
    private int pageIndex = 1;
    private int totalCount = 0;
    private Drawable placeholderDrawable;
    private AnimationDrawable animation;
    private String searchKey;
    /**
     * Set from TVApplication.getPageIndex in setupViews, then sent with both queries and with the
     * detail intent.
     */
    private int comboId = 0;
    /**
     * The current batch as a raw List, replaced by onMoviesLoaded and read by showResults.
     */
    private List movies;
    /**
     * Created in onViewCreated; it runs the poster delay and the delayed finish, and onDestroyView
     * clears it.
     */
    private Handler handler;
    /**
     * The single pending poster load, kept so a newer selection can cancel it.
     */
    private Runnable posterRunnable;
    TvRecyclerView movieList;
    TvRecyclerView secondaryList;
    ImageView loadingBackground;
    LinearLayout loadingLayout;
    LinearLayout panelLayout;
    ImageView posterView;
    TextView headerView;
    TextView titleView;
    TextView emptyView;

    /**
     * Inflates without attaching and caches the views used by the other methods. The ViewModel is
     * scoped to this fragment, not to the activity.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ViewBinding
        binding = SearchBinding.inflate(getLayoutInflater(), container, false);

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);

        SearchBinding search = binding;


        movieList = search.movieList;
        secondaryList = search.secondaryList;
        panelLayout = search.panelLayout;
        posterView = search.posterView;
        headerView = search.headerView;
        titleView = search.titleView;
        emptyView = search.emptyView;

        // The loading views come from the included loading layout, whose background setupViews
        // casts to AnimationDrawable.
        loadingBackground = search.loading.background;
        loadingLayout = search.loading.layout;

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancelAll is called on the shared NetworkResponseManager instance, not on a manager
        // owned by this fragment.
        NetworkResponseManager.getInstance().cancelAll();
        // A null token removes every pending callback and message on this handler, including the
        // delayed finish and any poster load.
        handler.removeCallbacksAndMessages(null);

        // The field is also set to null, so later checks see no pending load.
        if (posterRunnable != null) {
            handler.removeCallbacks(posterRunnable);
            posterRunnable = null;
        }
    }
    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e("onStart");
    }

    @Override
    public void onStop() {

        super.onStop();
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: setupViews reads context and fetches animation, and start then uses
        // animation through showLoading.
        context = getContext();
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // in this lifecycle callback.
        handler = new Handler();
        setupViews();
        setupListeners();
        start();


    }

    private void loadFilteredMovies() {
        // 获取服务器时间
        viewModel.fetchServerTime(new TimeListener() {
            @Override
            public void onTime(@NonNull TimeData timeData) {
                // The filter is fixed: id 1, name from StringRes.v1, no release-date or score
                // order, and play_num set to "DESC".
                FiltrateBean filter = new FiltrateBean();
                filter.setId(1);
                filter.setName(getResources().getString(StringRes.v1));
                filter.setRelease_date_order(null);
                filter.setScore_order(null);
                filter.setPlay_num("DESC");

                // Always requests page 1 with 40 items, and the result goes to onMoviesLoaded just
                // as a keyword search does.
                viewModel.searchFiltered(
                        timeData,                    // TimeData
                        new String[0],
                        filter,                      // 过滤条件
                        comboId,                     // comboId
                        1,                           // page
                        40                           // pageSize
                ).subscribe(new NetworkObserver() {

                    @Override
                    public void handleError(ApiResponse.ErrorInfo errorInfo) {
                        // On failure, the loading is hidden and the activity closes two seconds
                        // later.
                        Logger.error("error");
                        hideLoading();
                        finishDelayed();
                    }

                    public void handleResult(RecMovie recMovie) {
                        Logger.e("Are you ok!");
                        onMoviesLoaded(recMovie);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The value is cast to RecMovie, so any other type throws
                        // ClassCastException.
                        handleResult((RecMovie) value);
                    }
                });
            }
        });
    }

    private void loadSearchResults() {
        // 获取服务器时间
        viewModel.fetchServerTime(new TimeListener() {
            @Override
            public void onTime(@NonNull TimeData timeData) {
                // A keyword query with the current page and 20 items per page; errors and results
                // are handled as in the filtered query.
                viewModel.searchByKeyword(
                        timeData,                        // TimeData
                        new String[0],
                        searchKey,                       // keyword
                        comboId,                         // comboId
                        page,                            // page
                        20                               // pageSize
                ).subscribe(new NetworkObserver() {

                    @Override
                    public void handleError(ApiResponse.ErrorInfo errorInfo) {
                        Logger.error("error");
                        hideLoading();
                        finishDelayed();
                    }

                    public void handleResult(RecMovie recMovie) {
                        Logger.e("Are you ok!");
                        onMoviesLoaded(recMovie);
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((RecMovie) value);
                    }
                });
            }
        });
    }

    private void hideLoading() {
        // INVISIBLE keeps the layout's space, unlike GONE.
        loadingLayout.setVisibility(View.INVISIBLE);
        animation.stop();
    }

    /**
     * Posts a finish of the host activity on the shared handler, 2000 ms from now.
     */
    private void finishDelayed() {
        handler.postDelayed(() -> {
            // onDestroyView removes this callback, so it never runs on a detached fragment.
            requireActivity().finish();
        }, 2000L);
    }

    private void showResults() {
        Logger.e("-----------1-------------------");
        // The panel stays hidden after setupViews until the first result arrives, whether it is
        // empty or not.
        panelLayout.setVisibility(View.VISIBLE);
        // An empty batch shows the label that setupViews filled in.
        if (movies.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        // The first call builds the adapter with the application context and a null second
        // argument. Later calls reuse it: the data is replaced and redrawn, and for a page above 1
        // the batch also goes through addData.
        if (adapter == null) {
            adapter = new VlayoutMovieNameAdapter(TVApplication.getInstance(), null);
            adapter.setData(movies);
        } else {
            adapter.setData(movies);
            adapter.notifyDataSetChanged();
            if (page == 1) {
                adapter.setData(movies);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addData(movies);
            }
        }
        // setAdapter runs on every call. Focus is requested in a post so that it follows the
        // resulting layout.
        movieList.setAdapter(adapter);
        movieList.post(new Runnable() {
            @Override
            public void run() {
                movieList.requestFocus();
                movieList.setFocusable(true);
            }
        });
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        animation.start();
    }

    private void onMoviesLoaded(RecMovie recMovie) {
        // Every path leaves movies non-null before showResults calls movies.isEmpty.
        movies = new ArrayList<>();
        // A null response, a null movies block or an empty movie list each show the empty state
        // and then hide the loading.
        if (recMovie == null) {
            movies = new ArrayList<>();
            showResults();
            hideLoading();
            return;
        }
        if (recMovie.getMovies() == null) {
            movies = new ArrayList<>();
            showResults();
            hideLoading();
            return;
        }
        if (recMovie.getMovies().getMovieList().size() == 0) {
            movies = new ArrayList<>();
            showResults();
            hideLoading();
            return;
        }
        this.totalCount = recMovie.getMovies().getCount();
        movies = recMovie.getMovies().getMovieList();
        // An empty batch on a later page only hides the loading, so earlier rows stay. In every
        // other case, results are shown first and the loading is hidden afterwards.
        if (movies == null || movies.size() == 0) {
            if (page > 1) {
                hideLoading();
            } else {
                showResults();
                hideLoading();
            }
        } else {
            showResults();
            hideLoading();
        }
    }

    /**
     * Debounces poster loads: each call cancels the pending load and posts a new one 300 ms later.
     * Selecting A and then B 100 ms apart loads only B's poster, at 400 ms.
     */
    private void schedulePosterLoad(URI posterUri) {
        if (posterRunnable != null)
            handler.removeCallbacks(posterRunnable);
        posterRunnable = new Runnable() {
            @Override
            public void run() {
                if (posterUri != null)
                    loadBlurPoster(posterUri.toString());
            }
        };
        handler.postDelayed(posterRunnable, 300L);
    }

    private void openMovieDetail(Movie movie) {
        // Passed to MovieContentActivityHs as extras: the movie, the app type from LocalStorage,
        // video_type 1 and this search's comboId.
        Intent intent = new Intent();
        intent.setClass(requireActivity(), MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", LocalStorage.getTypeApp());
        intent.putExtra("video_type", 1);
        intent.putExtra("comboId", comboId);
        startActivity(intent);
    }

    private void loadBlurPoster(String url) {
        // The same color drawable is shown while loading, for a null URL and on error.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderDrawable)
                .fallback(placeholderDrawable)
                .error(placeholderDrawable);
        // Bound to the application context, so the request follows the application's lifecycle
        // rather than this fragment's. The image is blurred by BlurTransformation before it goes
        // into posterView.
        RequestBuilder requestBuilder = Glide.with(TVApplication.getInstance()).load(url).apply(options)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)));
        requestBuilder.into(posterView);
        if (posterRunnable != null)
            handler.removeCallbacks(posterRunnable);
    }


    public void setupListeners() {
        // secondaryList is made non-focusable, which keeps D-pad focus in movieList.
        secondaryList.setFocusable(false);

        movieList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                scaleView(itemView, 1.1F);
                Movie movie = (Movie) adapter.getItem(position);
                if (movie.getPicPath() != null) {
                    // The poster address is the configured image host followed by picPath.
                    // URI.create throws IllegalArgumentException if the joined string is not a
                    // valid URI.
                    URI posterUri = URI.create(AppConfig.getConfig().getImageHost() + movie.getPicPath());
                    schedulePosterLoad(posterUri);
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The position indexes the adapter's data, and the item is cast to Movie.
                Movie movie = (Movie) adapter.getItem(position);
                openMovieDetail(movie);
            }
        });
    }

    public void start() {
        Logger.e("------------start");
        startSearch();
    }

    public void startSearch() {
        // Needs an arguments Bundle with a searchKey string; without a Bundle, getArguments
        // returns null and this line throws NullPointerException.
        searchKey = getArguments().getString("searchKey");
        titleView.setText(searchKey);
        // The loading appears before either request and is hidden in onMoviesLoaded or on error.
        showLoading();

        // ActivityProvider.isFilterKey, given the activity and the key, chooses between the fixed
        // filtered query and a keyword search.
        if (ActivityProvider.isFilterKey(requireActivity(), searchKey))
            loadFilteredMovies();
        else
            loadSearchResults();
    }

    public void setupViews() {
        // focusBorder is an inherited field. It is built only once, around panelLayout, with
        // colors from DrawableIds.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder().colorMode()
                    .borderColor(ContextCompat.getColor(context, DrawableIds.A)).borderWidth(1, 1F)
                    .shadowColor(ContextCompat.getColor(context, DrawableIds.C))
                    .shadowWidth(1, 8F).build(getActivity(), panelLayout);
        }
        int color = ContextCompat.getColor(getActivity(), DrawableIds.i);
        placeholderDrawable = new ColorDrawable(color);
        panelLayout.setVisibility(View.GONE);
        comboId = TVApplication.getPageIndex();
        // animation must be assigned here before hideLoading runs just below and before start
        // calls showLoading.
        animation = (AnimationDrawable) loadingBackground.getBackground();
        hideLoading();
        movieList.setSpacingWithMargins(0, 40);
        secondaryList.setSpacingWithMargins(0, 30);
        emptyView.setText(TVApplication.getAppResources().getString(StringRes.z));
    }
}
