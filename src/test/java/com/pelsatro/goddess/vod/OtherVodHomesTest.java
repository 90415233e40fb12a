package com.pelsatro.goddess.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VRecyclerview;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.vod.activity.SmartMainActivity;
import com.pelsatro.goddess.vod.activity.HkVodActivity;
import com.pelsatro.goddess.vod.activity.LoveMainActivity;
import com.pelsatro.goddess.Mlvod.activity.CJtvMlMovieRecyActivity;
import com.pelsatro.goddess.Mlvod.activity.CjtvMovieContentActivity;
import com.pelsatro.goddess.vod.model.Home;
import standin.StandInServer;
import com.pelsatro.goddess.vod.activity.BananaMainActivity;
import com.pelsatro.goddess.vod.activity.Love69CRActivity;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.vod.activity.MainActivityPY;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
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

    @Test
    public void hkHomeShowsTheKnownGroupSortsAndACardOpensItsList() {
        VodGroup group = new Gson().fromJson("{vodMovieGroupList:[{group_sort:1,group_nen:'Films'},"
                + "{group_sort:99},{group_sort:11,group_nen:'Kids'}]}", VodGroup.class);
        standin.StandInPeek.online(); // the home lists its groups only then
        Intent start = new Intent().putExtra("vodGroup", group).putExtra("comboId", 7);
        HkVodActivity home = Robolectric.buildActivity(HkVodActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TvRecyclerView cards = home.findViewById(R.id.recycler_view);
        // sort 99 is no known sort: skipped; sort 11 becomes type "5"
        assertEquals(2, cards.getAdapter().getItemCount());
        cards.measure(0, 0);
        cards.layout(0, 0, 1280, 400);
        cards.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieListActivityHs.class.getName(), next.getComponent().getClassName());
        VodMovieGroup opened = (VodMovieGroup) next.getSerializableExtra("movieGroup");
        assertEquals("5", opened.getType());
        assertEquals(7, next.getIntExtra("comboId", 0));
    }

    @Test
    public void pyHomeShowsTheDaysLeftOfTheAccountItWasStartedWith() {
        UserBean user = new Gson().fromJson("{userData:[{userTime:'30'}]}", UserBean.class);
        MainActivityPY home = Robolectric.buildActivity(MainActivityPY.class,
                new Intent().putExtra("userBean", user)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30" + home.getString(R.string.days_remaining),
                ((android.widget.TextView) home.findViewById(R.id.tv_userday)).getText().toString());
    }

    @Test
    public void smartHomeShowsTheBuildsLogoAndTheLoggedInAccount() {
        User user = new User();
        user.setUserID("8801");
        user.setAlias("Living Room");
        UserManager.getInstance().saveUser(user);
        SmartMainActivity home = Robolectric.buildActivity(SmartMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.glmobile_name), ((android.widget.TextView) home.findViewById(R.id.logo)).getText().toString());
        assertEquals("Living Room", ((android.widget.TextView) home.findViewById(R.id.tv_userid)).getText().toString());
    }

    @Test
    public void loveHomeShowsAPushedBannerAndIgnoresTilesBeforeItsCategoriesLoad() {
        standin.StandInPeek.online();
        PushBean push = new Gson().fromJson("{code:2000,msglits:[{type:1,msg:'Maintenance tonight'}]}", PushBean.class);
        LoveMainActivity home = Robolectric.buildActivity(LoveMainActivity.class,
                new Intent().putExtra("pushBean", push)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView banner = home.findViewById(R.id.tv_upmessage);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        assertEquals("Maintenance tonight", banner.getText().toString());
        home.findViewById(R.id.movie).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void love69HomeShowsAPushedNoticeForAnAccountWithoutItsPackage() {
        standin.StandInPeek.online();
        Intent start = new Intent().putExtra("userBean", new Gson().fromJson("{userData:[{comboName:'vod-other',comboType:1}]}", UserBean.class))
                .putExtra("pushBean", new Gson().fromJson("{code:2000,msglits:[{type:1,msg:'New films'}]}", PushBean.class));
        Love69CRActivity home = Robolectric.buildActivity(Love69CRActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New films", ((android.widget.TextView) home.findViewById(R.id.notice_text)).getText().toString());
        home.findViewById(R.id.group_layout1).performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bananaHomeShowsAPushedNotificationThatOnlyItsButtonCloses() {
        standin.StandInPeek.online();
        Robolectric.buildActivity(BananaMainActivity.class, new Intent().putExtra("pushBean",
                new Gson().fromJson("{code:2000,msglits:[{type:0,msg:'Renew soon'}]}", PushBean.class))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.onBackPressed();
        assertTrue(notice.isShowing());
    }

    @Test
    public void cjtvMovieListShowsATypesFirstPageFromTheSiteAndAPosterOpensItsMovie() throws Exception {
        StandInServer server = standin.StandInPeek.startWhenFree();
        try {
            standin.StandInPeek.online();
            Home type = new Home();
            type.setName("Movies");
            type.setUrl("?s=type/1/order/addtime");
            CJtvMlMovieRecyActivity list = Robolectric.buildActivity(CJtvMlMovieRecyActivity.class,
                    new Intent().putExtra("home", type)).setup().get();
            TvRecyclerView grid = list.findViewById(R.id.grid_image);
            standin.StandInPeek.waitFor(() -> grid.getAdapter() != null);
            assertEquals(10, grid.getAdapter().getItemCount());
            grid.measure(0, 0);
            grid.layout(0, 0, 1280, 720);
            grid.getChildAt(0).performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(CjtvMovieContentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(((common.app.base.ui.adapter.BaseRecyclerAdapter<Movie>) grid.getAdapter()).getItem(0), next.getSerializableExtra("movie"));
        } finally {
            server.stop();
        }
    }
}
