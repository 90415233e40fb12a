package app.fragment;

import static com.pelsatro.goddess.box360.Box360HomeTest.launcherHome;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.presenter.CategoryRow;
import standin.FragmentHost;
import standin.StandInPeek;
import standin.StandInServer;
import start.StartApp;

/** The leanback VOD home (VodBrowseFragment) hosted in an activity opened with the launcher's home extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class VodBrowseFragmentTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private FragmentHost open(String advertising) throws Exception {
        server = StandInPeek.startWhenFree();
        StandInPeek.config(server, "advertising", advertising);
        FragmentHost host = FragmentHost.open(new VodBrowseFragment(), launcherHome(server));
        waitFor(() -> fragment(host).getAdapter() != null);
        return host;
    }

    private static VodBrowseFragment fragment(FragmentHost host) {
        return (VodBrowseFragment) host.fragment;
    }

    private static List<String> names(ObjectAdapter row) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.size(); i++) {
            Object item = row.get(i);
            names.add(item instanceof Movie ? ((Movie) item).getName() : ((VodMovieGroup) item).getGroupNen());
        }
        return names;
    }

    @Test
    public void rowsShowThePackagesTitlesAndGroupsAndAMovieOpensItsDetail() throws Exception {
        FragmentHost host = open("");
        ObjectAdapter rows = fragment(host).getAdapter();
        // the recommended group's (sort -1) first page: the package's Movies
        List<String> movies = names(((ListRow) rows.get(0)).getAdapter());
        assertEquals(10, movies.size());
        assertEquals("The Long Road", movies.get(0));
        // the package's groups of sort 1 to 5, after the live and VOD tabs, before history, apps, settings
        List<String> groups = names(((CategoryRow) rows.get(1)).getAdapter());
        assertEquals(List.of("Movies", "Series", "Cartoons"), groups.subList(2, 5));
        assertEquals(8, groups.size());

        shadowOf(Looper.getMainLooper()).idle();
        ListRowPresenter.ViewHolder row = (ListRowPresenter.ViewHolder)
                fragment(host).getRowsSupportFragment().getRowViewHolder(0);
        ((ItemBridgeAdapter.ViewHolder) row.getGridView().findViewHolderForAdapterPosition(0)).getViewHolder().view.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), detail.getComponent().getClassName());
        assertEquals("The Long Road", ((Movie) detail.getSerializableExtra("movie")).getName());
    }

    @Test
    public void theAboutUsAdvertisingGoesFirstAsAnAdCard() throws Exception {
        FragmentHost host = open("/uploads/ad.jpg$$/stream/ad.mp4"); // picture $$ video
        ObjectAdapter movies = ((ListRow) fragment(host).getAdapter().get(0)).getAdapter();
        Movie ad = (Movie) movies.get(0);
        assertEquals("ad", ad.getName());
        assertTrue(ad.getPicPath().endsWith("/uploads/ad.jpg")); // the stand-in hands the picture with its address
        assertEquals("/stream/ad.mp4", ad.getVideoUrl());
        assertEquals("The Long Road", ((Movie) movies.get(1)).getName());
        assertEquals(11, movies.size());
    }
}
