/*
 * Builds a VodFragment and stores its bundle id, title and recommend-row flag as fragment
 * arguments.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class VodFragmentFactory {
    public static VodFragment newInstance(long bundleId, String title, boolean showAllRecommendRows) {
        // title must be non-null. bundleId and the flag are primitives and need no check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        VodFragment fragment = new VodFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putLong("bundle_id", bundleId);
        bundle.putString("bundle_title", title);
        bundle.putBoolean("show_all_recommend_rows", showAllRecommendRows);
        // The arguments are in place on the fragment before it is returned to the caller.
        fragment.setArguments(bundle);
        return fragment;
    }
}
