package app.vod;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.helpers.AppUtils;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.VodDetailActivity;
import com.dralera.client.ui.vod.VodFragment;

import app.model.SectionItem2;

/**
 * kind 0 opens detail for a VodItem, 1 starts VodDetailActivity by id, 2 switches hero immersive
 * mode, and any other kind builds the VodSectionsController.
 */
public final class VodFragmentActions extends W3.i implements V3.l_2 {
    public final int kind;
    public final VodFragment fragment;

    public VodFragmentActions(VodFragment vodFragment, int i) {
        super(1);
        this.kind = i;
        this.fragment = vodFragment;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                app.model.VodItem vodItem = (app.model.VodItem) obj;
                W3.h_2.e(vodItem, "v");
                this.fragment.openDetail(vodItem);
                return I3.l_2.a;
            case 1:
                SectionItem2 sectionItem2 = (SectionItem2) obj;
                W3.h_2.e(sectionItem2, "item");
                long j = sectionItem2.id;
                // An id of 0 or less never starts the activity, so the click is dropped.
                if (j > 0) {
                    VodFragment vodFragment = this.fragment;
                    Context context = vodFragment.requireContext();
                    Intent intent = new Intent(context, (Class<?>) VodDetailActivity.class);
                    // "vod_id" carries a long, so the receiving side must read it as a long.
                    intent.putExtra("vod_id", j);
                    vodFragment.startActivity(intent);
                }
                return I3.l_2.a;
            case 2:
                boolean immersive = ((Boolean) obj).booleanValue();
                VodFragment vodFragment2 = this.fragment;
                // A repeated value does nothing. The chrome animation, reveal and centring run
                // only when the mode actually changes.
                if (vodFragment2.isHeroImmersiveMode != immersive) {
                    vodFragment2.isHeroImmersiveMode = immersive;
                    FragmentActivity activity = vodFragment2.getActivity();
                    // Outside MainActivity the top chrome is left alone, but the rest still runs.
                    MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                    if (mainActivity != null) {
                        mainActivity.setTopChromeVisibleAnimated(!immersive);
                    }
                    if (immersive) {
                        vodFragment2.triggerLowerRowsReveal("immersive");
                        // The remembered target is preferred. If it is detached from the window,
                        // whatever holds focus under the root is used instead. If neither exists,
                        // nothing is centred.
                        View focusTarget = vodFragment2.lastImmersiveFocusTarget;
                        if (focusTarget != null) {
                            if (!focusTarget.isAttachedToWindow()) {
                                focusTarget = null;
                            }
                            if (focusTarget == null) {
                                focusTarget = vodFragment2.getBinding().root.findFocus();
                            }
                        } else {
                            focusTarget = vodFragment2.getBinding().root.findFocus();
                        }
                        if (focusTarget != null) {
                            vodFragment2.centerTargetInSections(focusTarget);
                        }
                    }
                }
                return I3.l_2.a;
            default:
                W3.h_2.e((j0.b_2) obj, "$this$initializer");
                Context context2 = this.fragment.requireContext();
                W3.h_2.d(context2, "requireContext(...)");
                // Each call builds a new controller from the app container's categoryRepository.
                return new VodSectionsController(AppUtils.getAppContainer(context2).categoryRepository);
        }
    }
}
