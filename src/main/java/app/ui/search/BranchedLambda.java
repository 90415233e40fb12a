/*
 * Groups callbacks for finished poster or icon loads, plus one that opens a bundle category, into
 * one Function2 picked by branch. Each image body null-checks both arguments but uses neither. It
 * either stretches the target's poster ImageView to FIT_XY or, for a category icon, logs the
 * bundle id. Branch 2 is the only body that reads its arguments.
 */
package app.ui.search;

import app.databinding.ItemVodCardBinding;
import model.BundleCategoriesSnapshot;
import app.vod.CardViewHolder;
import app.vod.PosterHolder;
import app.vod.VodPlaybackUtils;

import android.util.Log;
import android.widget.ImageView;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.vod.VodFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Each instance runs the one body chosen by branch. target must have the type that body casts it
 * to, or invoke throws ClassCastException. Any value other than 0 to 5, negatives included, runs
 * the default body. The image branches take the request and result of an image load.
 */
public final class BranchedLambda extends Lambda implements Function2 {
    /**
     * The target must suit the branch: GroupedPosterHolder for 0, CardViewHolder for 1,
     * VodFragment for 2, the app.vod PosterHolder for 3, ItemVodCardBinding for 4, CategoryItem
     * for 5 and the history PosterHolder for any other value.
     */
    public final int branch;
    public final Object target;

    public BranchedLambda(int branch, Object target) {
        // The 2 given to Lambda is the arity, matching the two parameters of invoke.
        super(2);
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (branch) {
            case 0: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = ((GroupedPosterHolder) target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                // FIT_XY scales the image to fill the view on both axes, without keeping its
                // aspect ratio.
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 1: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = ((CardViewHolder) target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 2: {
                // Branch 2 needs first Number first and first non-null String second. A null name fails
                // the check before the fragment is called.
                long bundleId = ((Number) first).longValue();
                String name = (String) second;
                Intrinsics.checkNotNullParameter(name, "categoryName");
                ((VodFragment) target).openBundleCategoryPlaylist(bundleId, name);
                return Unit.INSTANCE;
            }
            case 3: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                // This PosterHolder exposes ivPoster directly, so no binding or null check sits in
                // between.
                VodPlaybackUtils.applyScaleType(((PosterHolder) target).ivPoster, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 4: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = ((ItemVodCardBinding) target).ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 5: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                // The bundle may be null; in that case the log shows bundleId=null instead of
                // throwing.
                BundleCategoriesSnapshot bundleCategoriesSnapshot = ((CategoryItem) target).bundle;
                Log.w("DemoHome", (new StringBuilder()).append("Category icon load failed: bundleId=")
                        .append(bundleCategoriesSnapshot != null ? String.valueOf(bundleCategoriesSnapshot.getBundleId()) : null).toString());
                return Unit.INSTANCE;
            }
            default: {
                Object request = first;
                Object result = second;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                // Reaches the poster through the history PosterHolder's binding, unlike the
                // app.vod PosterHolder in branch 3.
                ImageView imageView = ((app.history.PosterHolder) target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
        }
    }
}
