package com.pelsatro.goddess.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelsatro.global.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.fragment.HomeFragment;
import app.home.ui.HomeRowAdapter;
import app.home.ui.MovieHolder;
import bus.EventBus;
import com.owen.tvrecyclerview.widget.VRecyclerview;
import com.pelsatro.goddess.vod.model.Movie;
import event.ClickEvent;
import start.StartApp;

/** The VOD category tabs (app/fragment) hosted in a home, with their row cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class OtherVodHomesTest {

    @Test
    public void homeTabListsItsRowsAndACardClickPostsItsMovie() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment tab = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        VRecyclerview rows = tab.getView().findViewById(R.id.tab_rows);
        assertTrue(rows.getAdapter() instanceof HomeRowAdapter);

        // a movie card of a row: bound with its movie, a click posts the movie on the bus
        MovieHolder card = new MovieHolder(host, host.getLayoutInflater().inflate(R.layout.vod_card_movie, rows, false));
        Movie movie = new Movie();
        movie.setName("The Long Road");
        card.bindItem(card.itemView, movie);
        List<Object> posted = new ArrayList<>();
        EventBus.getDefault().register(posted::add);
        card.itemView.performClick();
        assertEquals("The Long Road", ((android.widget.TextView) card.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals(movie, ((ClickEvent) posted.get(0)).getMovie());
    }
}
