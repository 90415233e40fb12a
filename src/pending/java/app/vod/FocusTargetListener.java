package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodFragment;

public final class FocusTargetListener extends W3.i implements V3.l_2 {
    public final VodFragment fragment;

    public FocusTargetListener(VodFragment vodFragment) {
        super(1);
        this.fragment = vodFragment;
    }

    @Override
    public final Object c(Object obj) {
        invoke((View) obj);
        return I3.l_2.a;
    }

    public final void invoke(View view) {
        W3.h_2.e(view, "targetView");
        VodFragment vodFragment = this.fragment;
        // The target is remembered even outside immersive mode so that entering it later can
        // centre on this view. Centring happens now only when already immersive.
        vodFragment.lastImmersiveFocusTarget = view;
        if (!vodFragment.isHeroImmersiveMode) {
            return;
        }
        vodFragment.centerTargetInSections(view);
    }
}
