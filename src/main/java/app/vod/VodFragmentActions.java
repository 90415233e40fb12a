/*
 * Single-argument actions for VodFragment, chosen by kind. Kind 0 opens an item's detail, and kind
 * 1 starts VodDetailActivity for a section item. Kind 2 switches hero immersive mode, and any
 * other kind is the view-model initializer that FragmentProvider registers with kind 3.
 */
package app.vod;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.helpers.AppUtils;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.VodDetailActivity;
import com.dralera.client.ui.vod.VodFragment;

import model.VodSectionItem;

public final class VodFragmentActions extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final VodFragment fragment;

    public VodFragmentActions(VodFragment vodFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = vodFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                model.VodItem vodItem = (model.VodItem) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem, "v");
                this.fragment.openDetail(vodItem);
                return kotlin.Unit.INSTANCE;
            case 1:
                VodSectionItem sectionItem = (VodSectionItem) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sectionItem, "item");
                long vodId = sectionItem.id;
                // Ids of 0 or less start nothing. The id goes into the intent as a long under
                // "vod_id".
                if (vodId > 0) {
                    VodFragment vodFragment = this.fragment;
                    Context context = vodFragment.requireContext();
                    Intent intent = new Intent(context, (Class<?>) VodDetailActivity.class);
                    intent.putExtra("vod_id", vodId);
                    vodFragment.startActivity(intent);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                boolean immersive = ((Boolean) obj).booleanValue();
                VodFragment vodFragment2 = this.fragment;
                // Only an actual change acts, so repeating the current value does not rerun the
                // chrome animation, the row reveal or the centring.
                if (vodFragment2.isHeroImmersiveMode() != immersive) {
                    vodFragment2.setHeroImmersiveMode(immersive);
                    FragmentActivity activity = vodFragment2.getActivity();
                    // The top chrome is hidden when entering and shown when leaving, and only when
                    // the host activity is a MainActivity.
                    MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                    if (mainActivity != null) {
                        mainActivity.setTopChromeVisibleAnimated(!immersive);
                    }
                    if (immersive) {
                        vodFragment2.triggerLowerRowsReveal("immersive");
                        // Centring uses the last recorded target while it is still attached to a
                        // window. Otherwise it uses the view that has focus under the root, and
                        // when neither exists nothing is centred.
                        View focusTarget = vodFragment2.getLastImmersiveFocusTarget();
                        if (focusTarget != null) {
                            if (!focusTarget.isAttachedToWindow()) {
                                focusTarget = null;
                            }
                            if (focusTarget == null) {
                                focusTarget = vodFragment2.getB().root.findFocus();
                            }
                        } else {
                            focusTarget = vodFragment2.getB().root.findFocus();
                        }
                        if (focusTarget != null) {
                            vodFragment2.centerTargetInSections(focusTarget);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((androidx.lifecycle.viewmodel.CreationExtras) obj, "$this$initializer");
                // The CreationExtras receiver is only null-checked. requireContext throws if the
                // fragment has no context.
                Context context2 = this.fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
                return new VodSectionsController(AppUtils.getAppContainer(context2).categoryRepository);
        }
    }
}
