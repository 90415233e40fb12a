package com.dralera.client.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.HomeStart;
import com.dralera.client.ui.itv.CorexSearchActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.ui.search.HeaderEntry;
import app.ui.search.VodEntry;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The search of the homes from the program's start: typed queries find titles, people (the person index) and
 * titles by initials, or nothing; searches are kept; a spoken command handed to a home, and the voice key, search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class SearchActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home's search button opens the search screen. */
    private SearchActivity openSearch() {
        ItvHomeActivity home = HomeStart.home(server);
        home.binding.btnCreateSearch.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // The person index and the initials of the catalogue are built after the first layout.
        StandInPeek.waitFor(() -> !search.titleInitials.isEmpty() && search.vodPersonSnapshotCache.size() == search.catalogue.size());
        return search;
    }

    private static void type(SearchActivity search, String query) {
        search.binding.searchInput.setText(query);
        search.binding.btnSearch.performClick();
        String done = search.getString(R.string.search_searching);
        StandInPeek.waitFor(() -> !search.binding.tvStatus.getText().toString().equals(done));
    }

    /** The result list as the screen shows it: section titles, and the titles of their cards. */
    private static List<String> rows(SearchActivity search) {
        List<String> rows = new ArrayList<>();
        for (Object row : search.resultAdapter.items) {
            rows.add(row instanceof HeaderEntry ? "# " + ((HeaderEntry) row).title : ((VodEntry) row).item.title);
        }
        return rows;
    }

    @Test
    public void textSearchFindsTitlesPeopleAndKeepsTheHistory() {
        SearchActivity search = openSearch();
        type(search, "harbour");
        assertEquals(List.of("# " + search.getString(R.string.search_section_titles), "Harbour Lights", "Winter Harbour"), rows(search));

        // A name no title holds: the person index (cast and directors) gives the person's section and filter chip.
        type(search, "Director 7");
        assertEquals(List.of("# " + search.getString(R.string.search_section_director, "Director 7"), "Detective Lane"), rows(search));
        assertEquals("Director 7", ((TextView) search.binding.personFilterRow.getChildAt(0)).getText().toString());

        // Letters typed as initials find the title whose words start with them.
        type(search, "nm");
        assertEquals(List.of("# " + search.getString(R.string.search_section_titles), "Night Market"), rows(search));

        type(search, "zzzz");
        assertEquals(0, search.resultAdapter.getItemCount());
        assertEquals(search.getString(R.string.search_no_result, "zzzz"), search.binding.tvStatus.getText().toString());

        // The searches are kept, newest first, and come back on the next visit; a chip searches again.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        List<String> history = new ArrayList<>();
        for (TextView chip : again.searchHistoryButtons) history.add(chip.getText().toString());
        assertEquals(List.of("zzzz", "nm", "Director 7", "harbour"), history);
        again.searchHistoryButtons.get(3).performClick();
        StandInPeek.waitFor(() -> again.resultAdapter.getItemCount() == 3);
        assertEquals("harbour", again.binding.searchInput.getText().toString());
    }

    @Test
    public void theDeleteKeyRemovesARecentSearchOnceConfirmed() {
        SearchActivity search = openSearch();
        type(search, "harbour");
        type(search, "nm");
        search.searchHistoryButtons.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, search.searchHistoryButtons.size());
        assertEquals("harbour", search.searchHistoryButtons.get(0).getText().toString());
        assertEquals(1, Robolectric.buildActivity(SearchActivity.class).setup().get().searchHistoryButtons.size());
    }

    @Test
    public void searchThatCannotReachTheServerSaysSo() {
        SearchActivity search = openSearch();
        server.stop();
        type(search, "harbour");
        assertEquals(search.getString(R.string.search_failed), search.binding.tvStatus.getText().toString());
        assertEquals(0, search.resultAdapter.getItemCount());
    }

    @Test
    public void personFilterNarrowsTheResultsToOnePerson() {
        SearchActivity search = openSearch();
        type(search, "Cast 1");
        // Cast 1 and Cast 10-18 each have a title: ten person chips, no title section.
        assertEquals(10, search.binding.personFilterRow.getChildCount());
        search.binding.personFilterRow.getChildAt(0).performClick();
        assertEquals(List.of("# " + search.getString(R.string.search_section_actor, "Cast 1"), "The Long Road"), rows(search));
        search.binding.personFilterRow.getChildAt(0).performClick();
        assertEquals(20, search.resultAdapter.getItemCount());
    }

    @Test
    public void corexHistoryEntryOpensOnTheRecentSearches() {
        SearchActivity search = openSearch();
        type(search, "harbour");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorexSearchActivity.class)
                .putExtra(SearchActivity.EXTRA_HISTORY_ONLY, true);
        // A TV box has no touch mode: the remote moves focus.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        CorexSearchActivity corex = Robolectric.buildActivity(CorexSearchActivity.class, intent).setup().get();
        StandInPeek.idle(200);
        assertTrue(corex.searchHistoryButtons.get(0).isFocused());
        assertEquals(0, corex.resultAdapter.getItemCount());
    }

    @Test
    public void voiceCommandOfTheHomeAndTheVoiceKeySearch() {
        // The launcher hands the spoken words to the home in its start intent; the home opens the search with them.
        Intent homeIntent = HomeStart.homeIntent(server).putExtra("android.speech.extra.RESULTS", "city of rain");
        ItvHomeActivity home = Robolectric.buildActivity(ItvHomeActivity.class, homeIntent).setup().get();
        StandInPeek.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SearchActivity.EXTRA_VOICE, false));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        StandInPeek.waitFor(() -> search.resultAdapter.getItemCount() > 0);
        assertEquals(List.of("# " + search.getString(R.string.search_section_titles), "City of Rain"), rows(search));

        // The voice key asks the speech recognizer; its words are searched.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(search.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        search.binding.btnVoice.performClick();
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> words = new ArrayList<>(List.of("kitchen stories"));
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        StandInPeek.waitFor(() -> rows(search).contains("Kitchen Stories"));
        assertEquals("kitchen stories", search.binding.searchInput.getText().toString());
    }
}
