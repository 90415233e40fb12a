package app.ui.search;

import app.databinding.ItemVodCardBinding;
import app.model.BundleCategoriesSnapshot;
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
 * to, or invoke throws ClassCastException. Any value other than 0 to 6, negatives included, runs
 * the default body.
 */
public final class BranchedLambda extends Lambda implements Function2 {
    public final int branch;
    public final Object target;

    public BranchedLambda(int branch, Object target) {
        super(2);
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        // The image callbacks need both arguments non-null. Intrinsics throws NullPointerException
        // before any view is touched.
        switch (branch) {
            case 0: {
                M1.b_2 request = (M1.b_2) a;
                M1.c_2 result = (M1.c_2) b;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = (ImageView) ((GroupedPosterHolder) target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 1: {
                M1.b_2 request = (M1.b_2) a;
                M1.c_2 result = (M1.c_2) b;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = (ImageView) ((CardViewHolder) target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 2: {
                // Branch 2 needs a Number first and a non-null String second. A null name fails
                // the check before the fragment is called.
                long bundleId = ((Number) a).longValue();
                String name = (String) b;
                Intrinsics.checkNotNullParameter(name, "categoryName");
                ((VodFragment) target).openBundleCategoryPlaylist(bundleId, name);
                return Unit.INSTANCE;
            }
            case 3: {
                M1.b_2 request = (M1.b_2) a;
                M1.c_2 result = (M1.c_2) b;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                VodPlaybackUtils.applyScaleType(((PosterHolder) target).ivPoster, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 4: {
                M1.b_2 request = (M1.b_2) a;
                M1.c_2 result = (M1.c_2) b;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView imageView = (ImageView) ((ItemVodCardBinding) target).ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodPlaybackUtils.applyScaleType(imageView, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
            case 5: {
                M1.b_2 request = (M1.b_2) a;
                M1.c_2 result = (M1.c_2) b;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                BundleCategoriesSnapshot bundleCategoriesSnapshot = ((CategoryItem) target).bundle;
                // With no bundle the message ends in "bundleId=null".
                Log.w("DemoHome", (new StringBuilder()).append("Category icon load failed: bundleId=")
                        .append(bundleCategoriesSnapshot != null ? bundleCategoriesSnapshot.bundleId : null).toString());
                return Unit.INSTANCE;
            }
            case 6: {
                // Counts context elements shared with the collector's context; a job must descend from the collector's job
                int count = ((Number) a).intValue();
                M3.h_2 element = (M3.h_2) b;
                M3.i key = element.getKey();
                // collectElement is the element held under the same key in target's context, or
                // null when that context has none.
                M3.h_2 collectElement = ((j4.l_2) target).o.D(key);

                if (key == f4.y_2.l) {
                    f4.f0_2 parent = (f4.f0_2) collectElement;
                    f4.f0_2 job = (f4.f0_2) element;

                    // Walks up from the emitting job, passing through only k4.s_2 jobs. The walk
                    // stops at parent, at a job of any other type, or at null when a job has no
                    // handle.
                    while (true) {
                        if (job == null) {
                            job = null;
                            break;
                        }
                        if (job == parent || !(job instanceof k4.s_2))
                            break;
                        f4.p0_2 jobSupport = (f4.p0_2) job;
                        f4.m_2 handle = (f4.m_2) f4.p0_2.l.get(jobSupport);
                        job = handle != null ? handle.getParent() : null;
                    }

                    // A null job and a null parent pass. A null job checked against a non-null
                    // parent throws.
                    if (job != parent)
                        throw new IllegalStateException((new StringBuilder())
                            .append("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ")
                            .append(job)
                            .append(", expected child of ")
                            .append(parent)
                            .append(".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n")
                            .append("\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                            .toString().toString());
                    // A null parent leaves count unchanged, so a pair with no job on either side
                    // adds nothing.
                    return parent != null ? count + 1 : count;
                }
                // Any mismatching element replaces the count with Integer.MIN_VALUE. Adding small
                // counts to it still gives a negative number, never a real count.
                return element != collectElement ? Integer.MIN_VALUE : count + 1;
            }
            default: {
                M1.b_2 request = (M1.b_2) a;
                M1.c_2 result = (M1.c_2) b;

                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ImageView iv = (ImageView) ((app.history.PosterHolder) target).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(iv, "ivPoster");
                VodPlaybackUtils.applyScaleType(iv, ImageView.ScaleType.FIT_XY);
                return Unit.INSTANCE;
            }
        }
    }
}
