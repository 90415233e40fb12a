/*
 * Packs several two-argument callbacks into one Function2 class, with the body picked by the int
 * branch given at construction. Most bodies handle a failed poster load: they null-check both
 * arguments, log the URL under a tag for the list they serve, and then either show a placeholder
 * in the holder's ImageView or run a fallback Function0. Two other bodies hand the view to a row
 * adapter or apply a stored scale type. One more turns byte counts into a DOWNLOADING snapshot for
 * the upgrade download service. What value and holder must be depends on branch, so a caller has
 * to pair them with the matching branch.
 */
package app.ui.search;

import app.databinding.ItemVodCardBinding;
import app.history.PlayHistoryCardHolder;
import model.VodItem;
import app.vod.CardViewHolder;
import app.vod.PosterHolder;
import app.vod.VodPlaybackUtils;

import android.util.Log;
import android.widget.ImageView;

import com.dralera.client.ui.common.UpgradeDownloadService;
import com.dralera.client.ui.itv.RoundedCardViewHolder;
import com.dralera.client.ui.itv.VodRowAdapter;

import app.belroria.DownloadSnapshot;
import app.belroria.DownloadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;

public final class BranchedCallback extends Lambda implements Function2 {
    /**
     * Picks the body in invoke. Values 0 to 3 and 5 to 8 have their own case, and any other value,
     * 4 included, runs the default body.
     */
    public final int branch;
    /**
     * The object the body reads from: a VodItem for branches 0 and 1, a poster URL String for 2,
     * 3, 7 and the default, a VodRowAdapter for 5, an UpgradeDownloadService for 6 and a
     * PlayHistoryCardHolder for 8.
     */
    public final Object value;
    /**
     * The object the body acts on: a holder or binding whose ivPoster gets the placeholder, the
     * RoundedCardViewHolder for 5, the String passed first to the snapshot for 6, a ScaleType for
     * 8 and the fallback Function0 for the default.
     */
    public final Object holder;

    /**
     * The 2 given to Lambda is the arity, matching the two parameters of invoke.
     */
    public BranchedCallback(Object value, int branch, Object holder) {
        super(2);
        this.branch = branch;
        this.value = value;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The failure bodies log the poster URL and the throwable'posterUrl message, which reads "null"
        // when the failure carries no throwable. Only then do they show the placeholder or run the fallback.
        switch (branch) {
            case 0: {
                Object request = first;
                Object result = second;

                // A null request or result throws NullPointerException before anything is logged
                // or shown.
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                String posterUrl = ((VodItem) value).posterUrl;
                Throwable throwable = result instanceof Throwable ? (Throwable) result : null;
                Log.w("SearchGroupedAdapter", (new StringBuilder())
                    .append("poster load failed: ")
                    .append(posterUrl)
                    .append(", throwable=")
                    .append(throwable != null ? throwable.getMessage() : null)
                    .toString());
                // Branch 0 casts holder to GroupedPosterHolder and reaches the poster through its
                // binding.
                ImageView imageView = ((GroupedPosterHolder) holder).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
                return Unit.INSTANCE;
            }
            case 1: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                String posterUrl = ((VodItem) value).posterUrl;
                Throwable throwable = result instanceof Throwable ? (Throwable) result : null;
                Log.w("VodAdapter", (new StringBuilder())
                    .append("poster load failed: ")
                    .append(posterUrl)
                    .append(", throwable=")
                    .append(throwable != null ? throwable.getMessage() : null)
                    .toString());
                // This is the same flow as branch 0, but with a CardViewHolder and the VodAdapter
                // log tag.
                ImageView imageView = ((CardViewHolder) holder).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
                return Unit.INSTANCE;
            }
            case 2: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                // Here value is the URL itself rather than a VodItem, and this PosterHolder
                // exposes ivPoster directly, with no binding or null check in between.
                String posterUrl = (String) value;
                Throwable throwable = result instanceof Throwable ? (Throwable) result : null;
                Log.w("VodSectionAdapter", (new StringBuilder())
                    .append("hero block poster load failed: ")
                    .append(posterUrl)
                    .append(", throwable=")
                    .append(throwable != null ? throwable.getMessage() : null)
                    .toString());
                VodPlaybackUtils.showPlaceholder(((PosterHolder) holder).ivPoster);
                return Unit.INSTANCE;
            }
            case 3: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                String posterUrl = (String) value;
                Throwable throwable = result instanceof Throwable ? (Throwable) result : null;
                Log.w("VodSimilarAdapter", (new StringBuilder())
                    .append("similar poster load failed url=")
                    .append(posterUrl)
                    .append(" error=")
                    .append(throwable != null ? throwable.getMessage() : null)
                    .toString());
                ImageView imageView = ((ItemVodCardBinding) holder).ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
                return Unit.INSTANCE;
            }
            case 5: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                // The result only has to be non-null, since its content is ignored; the holder
                // goes straight to the adapter.
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ((VodRowAdapter) value).onPosterLoaded((RoundedCardViewHolder) holder);
                return Unit.INSTANCE;
            }
            case 6: {
                // Branch 6 takes no load arguments. Both arguments must be Numbers, read as
                // downloaded and total bytes, so (1048576, 4194304) publishes a snapshot carrying
                // those two counts. A non-Number throws ClassCastException before publishing.
                long downloadedBytes = ((Number) first).longValue();
                long totalBytes = ((Number) second).longValue();
                // holder becomes the snapshot's first argument and must be a String, or the cast
                // throws.
                DownloadSnapshot downloadSnapshot = new DownloadSnapshot((String) holder, DownloadState.DOWNLOADING, downloadedBytes, totalBytes, null, 48);

                ((UpgradeDownloadService) value).publish(downloadSnapshot);
                return Unit.INSTANCE;
            }
            case 7: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                String posterUrl = (String) value;
                Throwable throwable = result instanceof Throwable ? (Throwable) result : null;
                Log.w("FavoriteVodPosterAdapter", (new StringBuilder())
                    .append("poster load failed: ")
                    .append(posterUrl)
                    .append(", throwable=")
                    .append(throwable != null ? throwable.getMessage() : null)
                    .toString());
                // The fully qualified name selects the history package's PosterHolder, not the
                // app.vod one imported above.
                ImageView imageView = ((app.history.PosterHolder) holder).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.showPlaceholder(imageView);
                return Unit.INSTANCE;
            }
            case 8: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = ((PlayHistoryCardHolder) value).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                // The scale type comes from holder, so this branch applies whatever mode the
                // caller stored rather than a fixed one.
                VodPlaybackUtils.applyScaleType(imageView, (ImageView.ScaleType) holder);
                return Unit.INSTANCE;
            }
            default: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                // The default body handles branch 4 and every unlisted value, and it needs value
                // to be a String and holder a Function0.
                String posterUrl = (String) value;
                Throwable throwable = result instanceof Throwable ? (Throwable) result : null;
                // After logging, this body calls the Function0 in holder instead of showing a
                // placeholder, so any recovery is left to that function.
                Log.w("PlayHistoryVodAdapter", (new StringBuilder())
                    .append("history poster load failed: ")
                    .append(posterUrl)
                    .append(", throwable=")
                    .append(throwable != null ? throwable.getMessage() : null)
                    .toString());
                ((Function0) holder).invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
