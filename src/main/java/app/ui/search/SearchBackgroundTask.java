/*
 * Works on the target activity in invoke, with subject and payload typed by kind. For kind 0 they
 * are a String label and the keyword, checked against the stored SearchKeyword history. For kind 1
 * they are a SearchKeyword and a String label. For other kinds they are a TextView and a String
 * used by PlayerActivity. Each branch returns Unit. Any binding, b or channelAdapter that is still
 * unset ends in Kotlin's UninitializedPropertyAccessException, and sneakyThrow rethrows whatever a
 * branch throws unchanged.
 */
package app.ui.search;

import android.view.ViewGroup;
import android.widget.TextView;

import app.databinding.PlayerBinding;
import app.playback.ChannelListAdapter;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import model.Channel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs a deferred search or playback task selected by kind: 0 deletes a history entry, 1 asks for
 * delete confirmation, and any other kind restores channel focus in the player.
 */
public final class SearchBackgroundTask extends Lambda implements Function0 {
    public final int kind;
    public final Object target;
    /**
     * Typed by kind: a label String for kind 0, a SearchKeyword for kind 1, or a TextView for
     * every other kind.
     */
    public final Object subject;
    /**
     * Always cast to String in invoke: the keyword for kind 0, the label forwarded for kind 1, and
     * the last argument of updateCategorySelection otherwise.
     */
    public final Object payload;

    /**
     * Takes the payload as a String and lists subject before payload; the second constructor takes
     * them in the opposite parameter order.
     */
    public SearchBackgroundTask(BaseActivity target, Object subject, String payload, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.subject = subject;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Removes the matching history entry, then moves focus back into the history list.
                    SearchActivity searchActivity = (SearchActivity) this.target;
                    Intrinsics.checkNotNullParameter(searchActivity, "context");
                    String keyword = (String) this.payload;
                    Intrinsics.checkNotNullParameter(keyword, "keyword");
                    // The keyword is trimmed, and a blank result skips deletion. The history is
                    // still re-rendered and focus still moves below.
                    String trimmedKeyword = StringsKt.trim((CharSequence) keyword).toString();
                    if (!StringsKt.isBlank(trimmedKeyword)) {
                        // A null normalized label means delete by keyword alone; otherwise only
                        // entries whose normalized secondaryLabel equals it are removed.
                        String label = SearchHistoryStore.normalizeLabel((String) this.subject);
                        Iterable<SearchKeyword> history = SearchHistoryStore.load(searchActivity);
                        ArrayList remaining = new ArrayList();
                        for (SearchKeyword searchKeyword : history) {
                            // An entry survives when its keyword differs exactly from the trimmed
                            // one, or when a label was given and its normalized label differs. For
                            // example, keyword "a" with a null label removes every "a" entry,
                            // while label "x" removes only the "a" entries labelled "x".
                            if (!Intrinsics.areEqual(searchKeyword.keyword, trimmedKeyword) || !(label == null || Intrinsics.areEqual(SearchHistoryStore.normalizeLabel(searchKeyword.secondaryLabel), label))) {
                                remaining.add(searchKeyword);
                            }
                        }
                        // The filtered list replaces the stored history in one save, and the
                        // survivors keep their original order.
                        SearchHistoryStore.save(searchActivity, remaining);
                    }
                    searchActivity.renderSearchHistoryOrEmpty();
                    // Focus moves only outside touch mode: to the first remaining history button,
                    // or to the search input when none remain.
                    if (!searchActivity.isTouchInputModeActive()) {
                        TextView textView = CollectionsKt.firstOrNull(searchActivity.searchHistoryButtons);
                        if (textView != null) {
                            textView.requestFocus();
                        } else if (searchActivity.binding != null) {
                            searchActivity.binding.searchInput.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    return Unit.INSTANCE;
                // Forwards the keyword text with the String payload as the label argument, unlike
                // SearchHistoryAction, which passes null.
                case 1:
                    ((SearchActivity) this.target).confirmDeleteSearchHistory(((SearchKeyword) this.subject).keyword, (String) this.payload);
                    return Unit.INSTANCE;
                default:
                    PlayerActivity playerActivity = (PlayerActivity) this.target;
                    PlayerBinding playerBinding = playerActivity.getB();
                    if (playerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ViewGroup categoryColumn = playerBinding.categoryList;
                    Intrinsics.checkNotNullExpressionValue(categoryColumn, "categoryList");
                    // The category column is updated first; the channel search below then reads
                    // channelAdapter's items as they stand after that call.
                    playerActivity.updateCategorySelection(categoryColumn, (TextView) this.subject, (String) this.payload);
                    ChannelListAdapter channelListAdapter = playerActivity.channelAdapter;
                    if (channelListAdapter != null) {
                        // A linear scan for the first channel whose id equals the live channel id;
                        // the index ends as -1 when none matches.
                        Iterator it = channelListAdapter.getItems().iterator();
                        int index = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            } else if (((Channel) it.next()).id == playerActivity.getLiveChannelId()) {
                                break;
                            } else {
                                index++;
                            }
                        }
                        Integer indexOrNull = Integer.valueOf(index);
                        if (index < 0) {
                            indexOrNull = null;
                        }
                        // A live channel missing from the list falls back to row 0.
                        int row = indexOrNull != null ? indexOrNull.intValue() : 0;
                        ChannelListAdapter channelListAdapter2 = playerActivity.channelAdapter;
                        if (channelListAdapter2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                            throw null;
                        } else if (channelListAdapter2.getItems().size() > 0) {
                            PlayerBinding playerBinding2 = playerActivity.getB();
                            if (playerBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("b");
                                throw null;
                            }
                            ChannelListAdapter channelListAdapter3 = playerActivity.channelAdapter;
                            if (channelListAdapter3 != null) {
                                // Clamps the row to the last index before scrolling: 5 items and
                                // row 8 give position 4. The focus request below applies the same
                                // clamp.
                                int size = channelListAdapter3.getItems().size() - 1;
                                playerBinding2.channelList.scrollToPosition(row <= size ? row : size);
                                ChannelListAdapter channelListAdapter4 = playerActivity.channelAdapter;
                                if (channelListAdapter4 != null) {
                                    int size2 = channelListAdapter4.getItems().size() - 1;
                                    playerActivity.requestChannelRowFocusWithRetry(row > size2 ? size2 : row, 1);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                                throw null;
                            }
                        }
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                    throw null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Assigns the same fields as the first constructor but takes an untyped target and lists
     * payload before subject; swapping the argument order swaps the two fields.
     */
    public SearchBackgroundTask(Object target, Object payload, Object subject, int kind) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.subject = subject;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat the throw as unchecked. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), though the
        // method never returns.
        throw (T) thrown;
    }
}
