/*
 * Opens a VOD screen for the bundle at a fixed index in a list captured at construction. Bundles
 * with a positive id open that bundle. An id of zero or less opens the VOD home instead.
 */
package com.dralera.client.ui.itv;

import model.BundleCategoriesSnapshot;

import java.util.ArrayList;
import java.util.List;

public final class OpenVodAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final List bundles;
    public final int index;
    public final IptvProHomeActivity activity;

    public OpenVodAction(ArrayList bundles, int index, IptvProHomeActivity activity) {
        super(0);
        this.bundles = bundles;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The index must be within the list when the action runs, or get throws
        // IndexOutOfBoundsException.
        BundleCategoriesSnapshot bundle = (BundleCategoriesSnapshot) bundles.get(index);
        long bundleId = bundle.id;
        IptvProHomeActivity activity = this.activity;
        if (bundleId > 0) {
            activity.openVodBundle(bundle);
        } else {
            activity.openVodHome();
        }
        // The action always returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
