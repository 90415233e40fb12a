/*
 * Records each view passed in as the fragment's last immersive focus target, and in hero immersive
 * mode also centres that view within the sections.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodFragment;

public final class FocusTargetListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<View, kotlin.Unit> {
    public final VodFragment fragment;

    public FocusTargetListener(VodFragment vodFragment) {
        super(1);
        this.fragment = vodFragment;
    }


    @Override
    public final kotlin.Unit invoke(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "targetView");
        VodFragment vodFragment = this.fragment;
        // The target is recorded even outside immersive mode, so VodFragmentActions kind 2 can
        // centre it later when immersive mode turns on.
        vodFragment.setLastImmersiveFocusTarget(view);
        if (!vodFragment.isHeroImmersiveMode()) {
            return kotlin.Unit.INSTANCE;
        }
        vodFragment.centerTargetInSections(view);
        return kotlin.Unit.INSTANCE;
    }
}
