/*
 * Reacts to focus changes through six branches chosen by kind, casting three untyped slots to what
 * each branch needs. Kinds 0, 2, 4 and 5 and above forward the view and focus flag to static
 * handlers. Kind 1 notifies a row binder's listeners and scrolls the focused child toward the
 * middle of a horizontal scroll view. Kind 3 shows a card's caption, scales the card and raises
 * it. A slot of the wrong type fails with ClassCastException on the focus change.
 */
package app.ui.search;

import app.vod.FocusRow;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.RoundedCardViewHolder;
import com.dralera.client.ui.itv.ItemData;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import app.playback.PlaybackMemory;
import app.billing.DeferredActionRunnable2;
import app.epg.Category;
import bindings.BindingHolder;
import callbacks.ErrorMessageProvider;
import runtime.Checks;
import text.TextUtils2;

public final class FocusChangeAction implements View.OnFocusChangeListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    @Override
    public final void onFocusChange(View it, boolean z) {
        switch (this.kind) {
            case 0:
                String chipKey = (String) this.third;
                HorizontalScrollView chipScrollView = (HorizontalScrollView) this.second;
                SearchActivity.onResultFilterChipFocusChange((SearchActivity) this.first, chipKey, chipScrollView, it, z);
                break;
            case 1:
                FocusRow rowBinder = (FocusRow) this.first;
                Checks.checkParameterNotNull(rowBinder, "this$0");
                HorizontalScrollView scrollView = (HorizontalScrollView) this.second;
                Checks.checkParameterNotNull(scrollView, "$secondaryScroll");
                FlexboxLayout secondaryRow = (FlexboxLayout) this.third;
                Checks.checkParameterNotNull(secondaryRow, "$secondaryRow");
                // Only a gain of focus does anything here; losing focus reaches the break below
                // without calling any listener.
                if (z) {
                    ErrorMessageProvider provider = rowBinder.focusListener;
                    if (provider != null) {
                        provider.call(Boolean.TRUE);
                    }
                    ErrorMessageProvider callback = rowBinder.viewFocusListener;
                    if (callback != null) {
                        Checks.checkValueNotNull(it);
                        callback.call(it);
                    }
                    // With a width of 0, as before layout, scrolling is skipped, but the listeners
                    // above have still been called.
                    int scrollViewWidth = scrollView.getWidth();
                    if (scrollViewWidth > 0) {
                        int centerX = it.getLeft() + (it.getWidth() / 2);
                        int maxScroll = secondaryRow.getWidth() - scrollViewWidth;
                        if (maxScroll < 0) {
                            maxScroll = 0;
                        }
                        // With a 400-pixel viewport and a child at left 700 with width 100,
                        // centerX is 750 and the target is 550, bounded by 0 and maxScroll. A
                        // 1000-pixel row gives maxScroll 600, and a row narrower than the viewport
                        // gives 0 after the floor above.
                        int targetScrollX = Checks.clamp(centerX - (scrollViewWidth / 2), 0, maxScroll);
                        scrollView.smoothScrollTo(targetScrollX, 0);
                        break;
                    } else {
                        return;
                    }
                }
                break;
            case 2:
                TextView channelTitle = (TextView) this.second;
                String nextFocusUp = (String) this.third;
                CorexCatchupActivity.onCatchupFocusChange((CorexCatchupActivity) this.first, channelTitle, nextFocusUp, it, z);
                break;
            case 3:
                RoundedCardViewHolder holder = (RoundedCardViewHolder) this.first;
                Checks.checkParameterNotNull(holder, "$holder");
                BindingHolder b = (BindingHolder) this.third;
                Checks.checkParameterNotNull(b, "$b");
                ItemData item = (ItemData) this.second;
                Checks.checkParameterNotNull(item, "$item");
                // Cards inside the VOD activity checked here skip the posted list action but still
                // get the caption, scale and elevation changes below.
                boolean isVodActivity = holder.itemView.getContext() instanceof AuroraVodActivity;
                LinearLayout linearLayout = (LinearLayout) b.container;
                if (z && !isVodActivity) {
                    int positionOnFocus = holder.position();
                    ViewParent viewGroup = linearLayout.getParent();
                    RecyclerView recyclerView;
                    if (viewGroup instanceof RecyclerView) {
                        recyclerView = (RecyclerView) viewGroup;
                    } else {
                        recyclerView = null;
                    }
                    // The post happens only when the container's direct parent is a RecyclerView,
                    // and it carries the position read when focus arrived.
                    if (recyclerView != null) {
                        recyclerView.post(new DeferredActionRunnable2(positionOnFocus, b, 6));
                    }
                }
                // 8 and 0 are View.GONE and View.VISIBLE. The caption shows only while focused
                // with a title that TextUtils2.isBlank does not flag, and otherwise collapses
                // without keeping its space.
                int visibility = (!z || TextUtils2.isBlank(item.title)) ? 8 : 0;
                TextView textView = (TextView) b.caption;
                textView.setVisibility(visibility);
                textView.setSelected(z);
                // Cancelling first stops an earlier scale animation from finishing after a quick
                // focus change. A new 100 ms animation with a hardware layer starts only when the
                // scale is not already 1.1 or 1.0 as needed.
                it.animate().cancel();
                float floatValue = z ? 1.1f : 1.0f;
                if (it.getScaleX() != floatValue) {
                    it.animate().scaleX(floatValue).scaleY(floatValue).setDuration(100L).withLayer().start();
                }
                // setTranslationZ exists only from API 21, so older devices keep the card flat.
                // Newer ones lift the container to 1 while focused and drop it to 0 otherwise.
                if (Build.VERSION.SDK_INT >= 21) {
                    float f = 0.0f;
                    if (z) {
                        f = 1.0f;
                    }
                    linearLayout.setTranslationZ(f);
                    break;
                } else {
                    break;
                }
            case 4:
                GradientDrawable gradientDrawable = (GradientDrawable) this.first;
                Drawable stateDrawable = (Drawable) this.third;
                BlockingActivity.onBlockingFocusChange(gradientDrawable, stateDrawable, (BlockingActivity) this.second, it, z);
                break;
            default:
                PlaybackMemory playbackService = (PlaybackMemory) this.second;
                PlayerActivity.onPlaybackOptionFocusChange((PlayerActivity) this.first, (Category) this.third, playbackService, it, z);
                break;
        }
    }

    /**
     * Both constructors take four arguments. A View in the middle position selects this one and is
     * stored as second. Any other middle argument selects the next constructor, which stores it as
     * third and the last object as second.
     */
    public FocusChangeAction(Object first, View second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public FocusChangeAction(Object first, Object third, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
