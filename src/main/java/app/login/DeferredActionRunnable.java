/*
 * Runs one deferred UI action chosen by caseId, using up to three captured values that have no
 * fixed type and are cast back inside each branch. A creator stores the values, and run() later
 * unpacks them to hide the soft keyboard, start SearchActivity with a query, or call a static
 * helper on a screen. Several branches animate a card back to full scale and, when the animation
 * ends, start a DispatchTask or DispatchRunnable with the adapter and item. FocusChangeHandler
 * posts case 0 tasks, and all of those tasks share its BooleanRef flag and manager provider. Each
 * case number must be paired with the argument order its branch expects.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import channels.ChannelEntry;
import app.history.PlayHistoryAdapter;
import app.history.PlayHistoryCardHolder;
import app.history.FavoriteVodAdapter;
import app.history.PlayHistoryItem;
import app.history.PosterHolder;
import model.VodItem;
import kotlin.jvm.internal.Ref;
import app.ui.search.SectionAdapter;
import app.ui.search.GroupedPosterHolder;
import app.vod.FavoriteVodItem;
import app.vod.VodItemViewHolder;
import app.vod.VodRecommendAdapter;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.DispatchRunnable;
import com.dralera.client.ui.itv.IfunstvHomeActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;


public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); the three argument fields change meaning with it, so a value
     * valid for one case can fail a cast in another.
     */
    public final int caseId;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Always builds a case-2 task. arg1 is the callback that runs first, arg2 is the activity used
     * to start the search screen, and arg3 is the query that becomes its initial text.
     */
    public DeferredActionRunnable(Function0 arg1, AppCompatActivity arg2, String arg3) {
        this.caseId = 2;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        // In the branches that check them, a null captured value makes checkNotNullParameter throw
        // NullPointerException before any side effect. An argument of the wrong type for its case
        // throws ClassCastException at its cast.
        switch (this.caseId) {
            case 0:
                Ref.BooleanRef userRequested = (Ref.BooleanRef) this.arg2;
                Intrinsics.checkNotNullParameter(userRequested, "$userRequested");
                EditText input = (EditText) this.arg3;
                Intrinsics.checkNotNullParameter(input, "$input");
                Function0 imm = (Function0) this.arg1;
                Intrinsics.checkNotNullParameter(imm, "$imm");
                // The flag is a shared Ref, so a change made after posting is seen here. The hide
                // runs only while the flag is still false and the field still holds focus;
                // otherwise this delayed run does nothing.
                if (!userRequested.element && input.hasFocus()) {
                    // The manager is fetched through the provider when the task runs, not when it
                    // is posted. A null result skips the hide.
                    InputMethodManager inputMethodManager = (InputMethodManager) ((MultiCaseLambda) imm).invoke();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }
                return;
            case 1:
                // A media library's internal source-event dispatch (no project code creates this case).
                return;
            case 2:
                Function0 onHandOff = (Function0) this.arg1;
                Intrinsics.checkNotNullParameter(onHandOff, "$onHandOff");
                AppCompatActivity activity = (AppCompatActivity) this.arg2;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                String query = (String) this.arg3;
                Intrinsics.checkNotNullParameter(query, "$query");
                // The callback runs before the Intent is built, so its effects happen before
                // SearchActivity is started.
                onHandOff.invoke();
                Intent intent = new Intent(activity, SearchActivity.class);
                // Both extras go to SearchActivity: the query as its starting text, and the
                // boolean flag under its own key.
                intent.putExtra("extra_initial_query", query);
                intent.putExtra("extra_open_cross_screen", true);
                activity.startActivity(intent);
                return;
            case 3:
                View view = (View) this.arg3;
                HorizontalScrollView scroll = (HorizontalScrollView) this.arg1;
                SearchActivity.scrollChildIntoView((SearchActivity) this.arg2, view, scroll);
                return;
            case 4:
                GroupedPosterHolder sectionHolder = (GroupedPosterHolder) this.arg2;
                Intrinsics.checkNotNullParameter(sectionHolder, "$h");
                SectionAdapter sectionAdapter = (SectionAdapter) this.arg3;
                Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                VodItem vodItem = (VodItem) this.arg1;
                Intrinsics.checkNotNullParameter(vodItem, "$v");
                // Scales the poster root back to 1.0 on both axes over 80 ms. DispatchTask case 9
                // starts with the adapter and item only when the animation ends, so the follow-up
                // comes after the card is back at normal size.
                sectionHolder.binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchTask(sectionAdapter, 9, vodItem)).start();
                return;
            case 5:
                RecyclerView recyclerView = (RecyclerView) this.arg1;
                // Through the four-argument constructor's reordering, arg2 holds the creator's
                // first value, arg3 its second and arg1 its third; the helper receives them in
                // that order.
                AuroraVodActivity.restoreListFocus((AuroraVodActivity) this.arg2, (LinearLayout) this.arg3, recyclerView);
                return;
            case 6:
                AuroraVodActivity.applyPanelLayout((ViewGroup) this.arg2, (LinearLayout) this.arg3, (AuroraVodActivity) this.arg1);
                return;
            case 7:
                AuroraVodActivity.alignPanels((LinearLayout) this.arg2, (LinearLayout) this.arg3, (AuroraVodActivity) this.arg1);
                return;
            case 8:
                VodItemViewHolder vodHolder = (VodItemViewHolder) this.arg2;
                Intrinsics.checkNotNullParameter(vodHolder, "$holder");
                VodRecommendAdapter vodRecommendAdapter = (VodRecommendAdapter) this.arg3;
                Intrinsics.checkNotNullParameter(vodRecommendAdapter, "this$0");
                VodItem item = (VodItem) this.arg1;
                Intrinsics.checkNotNullParameter(item, "$item");
                // Same return-to-scale step as case 4 for a recommendation card; the end action is
                // DispatchTask case 16 with this adapter and item.
                vodHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchTask(vodRecommendAdapter, 16, item)).start();
                return;
            case 9:
                // A media library's internal analytics event (no project code creates this case).
                return;
            case 10:
                // A media library's internal period-queue update (no project code creates this case).
                return;
            case 11:
                // A media library's internal DRM event (no project code creates this case).
                return;
            case 12:
                // A media library's internal analytics event (no project code creates this case).
                return;
            case 13:
                // A media library's internal surface callback (no project code creates this case).
                return;
            case 14:
                // An emoji library's internal font loading (no project code creates this case).
                return;
            case 15:
                IfunstvHomeActivity homeActivity = (IfunstvHomeActivity) this.arg2;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                View anchorView = (View) this.arg1;
                Intrinsics.checkNotNullParameter(anchorView, "$view");
                RecyclerView menuList = (RecyclerView) this.arg3;
                // Uses checkNotNull rather than a parameter check, but a null list still throws
                // before hideFirstTwoMenuIcons runs.
                Intrinsics.checkNotNull(menuList);
                homeActivity.hideFirstTwoMenuIcons(menuList, anchorView);
                return;
            case 16:
                // A media library's internal DRM event (no project code creates this case).
                return;
            case 17:
                BlockingActivity.updateBlockingViews(
                    (TextView) this.arg2,
                    (View) this.arg3,
                    (View) this.arg1);
                return;
            case 18:
                LinearLayout dialogView = (LinearLayout) this.arg2;
                Intrinsics.checkNotNullParameter(dialogView, "$dialogView");
                Context dialogContext = (Context) this.arg3;
                Intrinsics.checkNotNullParameter(dialogContext, "$context");
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.arg1;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Measure the content at its current width, then cap the dialog height to the screen.
                dialogView.measure(
                    View.MeasureSpec.makeMeasureSpec(dialogView.getWidth(),
                        View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                // getWidth() is the width from the last layout pass, so this needs the dialog view
                // already laid out. Before that, the width is 0 and the content is measured at
                // zero width.
                int measuredHeight = dialogView.getMeasuredHeight();
                int screenHeight = dialogContext.getResources().getDisplayMetrics().heightPixels;
                Window window = dialog.getWindow();
                if (window != null) {
                    // Example: content measuring 1400 px on a 1080 px screen gives a 1080 px
                    // window, while 600 px content keeps 600. The width stays WRAP_CONTENT, and a
                    // dialog whose getWindow() is null is left unchanged.
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, Math.min(measuredHeight, screenHeight));
                }
                return;
            case 19:
                PosterHolder holder = (PosterHolder) this.arg2;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                FavoriteVodAdapter favoriteAdapter = (FavoriteVodAdapter) this.arg3;
                Intrinsics.checkNotNullParameter(favoriteAdapter, "this$0");
                FavoriteVodItem movie = (FavoriteVodItem) this.arg1;
                Intrinsics.checkNotNullParameter(movie, "$item");
                // Same 80 ms return to full scale for a favourite poster; DispatchRunnable case 15
                // starts with the adapter and item once the animation ends.
                holder.binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchRunnable(favoriteAdapter, 15, movie)).start();
                return;
            case 20:
                PlayHistoryCardHolder historyHolder = (PlayHistoryCardHolder) this.arg2;
                Intrinsics.checkNotNullParameter(historyHolder, "$holder");
                PlayHistoryAdapter historyAdapter = (PlayHistoryAdapter) this.arg3;
                Intrinsics.checkNotNullParameter(historyAdapter, "this$0");
                PlayHistoryItem historyItem = (PlayHistoryItem) this.arg1;
                Intrinsics.checkNotNullParameter(historyItem, "$item");
                // History-card version of the same step; the end action is DispatchRunnable case
                // 16.
                historyHolder.binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new DispatchRunnable(historyAdapter, 16, historyItem)).start();
                return;
            default:
                // Any case number not listed above, including negatives, ends up here and passes
                // the fragment, string and channel entry to selectChannelEntry.
                LiveFragment.selectChannelEntry(
                    (LiveFragment) this.arg2,
                    (String) this.arg3,
                    (ChannelEntry) this.arg1);
                return;
        }
    }

    /**
     * The parameters are stored out of order: first goes to arg2, second to arg3 and third to
     * arg1. For example, FocusChangeHandler passes (flag, input, provider, 0), which gives arg2 =
     * flag, arg3 = input and arg1 = provider, the layout case 0 reads.
     */
    public DeferredActionRunnable(Object first, Object second, Object third, int caseId) {
        this.caseId = caseId;
        this.arg2 = first;
        this.arg3 = second;
        this.arg1 = third;
    }
}
