package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.HomeStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ipc.KtvSong;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The karaoke lists after the program's start (nothing in the build opens the KTV screen: it is started as a home
 * would): hot and new songs, a region, a tag, the singers and a singer's songs, each page by page; a song search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class KtvActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> names(KtvActivity ktv) {
        List<String> names = new ArrayList<>();
        for (KtvSong s : ktv.songs) names.add(s.name);
        return names;
    }

    /** Clicks the nav chip with the label and waits for the first page of its list. */
    private static void open(KtvActivity ktv, String label) {
        LinearLayout nav = ktv.navRow;
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (((TextView) nav.getChildAt(i)).getText().toString().equals(label)) {
                nav.getChildAt(i).performClick();
                StandInPeek.waitFor(() -> ktv.page == 1);
                return;
            }
        }
        throw new AssertionError("no nav entry " + label);
    }

    @Test
    public void listsPageByPageAndSongSearch() {
        HomeStart.homeIntent(server);
        KtvActivity ktv = Robolectric.buildActivity(KtvActivity.class).setup().get();
        StandInPeek.waitFor(() -> ktv.page == 1);
        assertEquals(50, ktv.songs.size());
        assertEquals("Morning Song", ktv.songs.get(0).name);

        // Scrolling to the end of the first page loads the second.
        ktv.list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ktv.list.layout(0, 0, 1280, 600);
        ktv.list.scrollBy(0, 100_000);
        StandInPeek.waitFor(() -> ktv.page == 2);
        assertEquals(60, ktv.songs.size());

        open(ktv, ktv.getString(com.dralera.client.R.string.ktv_nav_new));
        assertEquals("Rain Again", ktv.songs.get(0).name);
        open(ktv, "Cantonese");
        assertEquals(19, ktv.songs.size());
        for (KtvSong s : ktv.songs) assertEquals("Cantonese", s.region);
        open(ktv, "Classic");
        for (KtvSong s : ktv.songs) assertEquals("Classic", s.tag);

        // The singers, then one singer's songs (most sung first); back returns to the singers.
        open(ktv, ktv.getString(com.dralera.client.R.string.ktv_nav_artists));
        assertEquals(6, ktv.artists.size());
        assertEquals("Singer A", ktv.artists.get(0).name);
        ktv.list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ktv.list.layout(0, 0, 1280, 600);
        ktv.list.getChildAt(0).performClick();
        StandInPeek.waitFor(() -> ktv.page == 1);
        assertEquals(List.of("Morning Song", "Rain Again"), names(ktv));
        ktv.getOnBackPressedDispatcher().onBackPressed();
        StandInPeek.waitFor(() -> ktv.page == 1);
        assertEquals(6, ktv.artists.size());
        assertTrue(!ktv.isFinishing());

        // A search; clearing its text returns to the hot list.
        EditText input = (EditText) ((LinearLayout) ktv.queueButton.getParent()).getChildAt(0);
        input.setText("rain");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInPeek.waitFor(() -> ktv.page == 1);
        assertEquals(List.of("Rain Again"), names(ktv));
        input.setText("");
        StandInPeek.waitFor(() -> ktv.page == 1);
        assertEquals(50, ktv.songs.size());
    }
}
