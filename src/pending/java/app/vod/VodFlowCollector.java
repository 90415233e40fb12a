/*
 * Flow collector that applies each emitted value to a VodFragment. kind, fixed at construction,
 * decides how the value is read: a bundle list, an error message, booleans that gate a toast, a
 * refresh count, section lists, or a load state. The list branches write fragment fields such as
 * latestApiSections, latestGroupedDisplaySections and all, then call renderTopMenuSections. The
 * refresh-related branches always switch both refresh layouts together. Every branch finishes
 * without suspending and returns Unit.
 */
package app.vod;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import app.belroria.EpgLoading;
import app.belroria.EpgState;
import app.belroria.ResultError;
import app.belroria.ResultSuccess;
import com.dralera.client.ui.vod.VodFragment;

import java.util.List;

public final class VodFlowCollector implements FlowCollector {
    public final int kind;
    public final VodFragment fragment;

    public VodFlowCollector(VodFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final java.lang.Object emit(java.lang.Object value, Continuation continuation) {
        switch (kind) {
            case 0:
                List bundles = (List) value;
                VodFragment vod = fragment;
                java.lang.Long bundle_id = vod.currentBundleId;
                Unit unit = Unit.INSTANCE;
                // With no current bundle id the emitted list is dropped, not kept for later.
                if (bundle_id != null) {
                    vod.applyBundleCategoriesSnapshot(bundle_id, bundles);
                }
                return unit;
            case 1:
                String msg = (String) value;
                // The message text itself is never shown; any non-null value just triggers the
                // fragment's failure notice.
                if (msg != null) {
                    fragment.showRefreshFailure();
                }
                return Unit.INSTANCE;
            case 2:
                if (((Boolean) value).booleanValue()) {
                    VodFragment vod2 = fragment;
                    // The toast needs either a success state in the view model or non-empty
                    // latestApiSections; otherwise a true value does nothing.
                    if (vod2.getVm().state.getValue() instanceof ResultSuccess || !vod2.latestApiSections.isEmpty()) {
                        Toast.makeText(vod2.requireContext(), "\u7f51\u7edc\u54cd\u5e94\u8f83\u6162\uff0c\u6b63\u5728\u5237\u65b0", 0).show();
                    }
                }
                return Unit.INSTANCE;
            case 3:
                if (((Boolean) value).booleanValue()) {
                    VodFragment vod3 = fragment;
                    // Kind 3 stays silent only when both all and homeRecommendDisplaySections are
                    // empty; e.g. a non-empty all list still shows the toast.
                    if (vod3.all.isEmpty()) {
                        if (vod3.homeRecommendDisplaySections.isEmpty()) {
                            return Unit.INSTANCE;
                        }
                    }
                    Toast.makeText(vod3.requireContext(), "\u7f51\u7edc\u54cd\u5e94\u8f83\u6162\uff0c\u6b63\u5728\u5237\u65b0", Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 4:
                int intValue = ((Number) value).intValue();
                VodFragment vod4 = fragment;
                // Any count above 0 turns both spinners on, and 0 or a negative count turns them
                // off; e.g. 2 gives true, 0 gives false.
                vod4.getB().refreshLayout.setRefreshing(intValue > 0);
                vod4.getB().secondaryRefreshLayout.setRefreshing(intValue > 0);
                return Unit.INSTANCE;
            case 5:
                List localGroups = (List) value;
                VodFragment vod5 = fragment;
                vod5.latestApiSections = localGroups;
                // The reveal count is reset only if the lower-row reveal has not started, so a
                // reveal already under way keeps its count.
                if (!vod5.lowerRowsRevealStarted) {
                    vod5.lowerRowsRevealCount = 0;
                }
                // Recognition runs on the new sections before the menu is rendered again.
                vod5.applyBundleCategoryRecognition();
                vod5.renderTopMenuSections();
                return Unit.INSTANCE;
            case 6:
                List mediaExtras = (List) value;
                VodFragment vod6 = fragment;
                vod6.latestGroupedDisplaySections = mediaExtras;
                vod6.renderTopMenuSections();
                return Unit.INSTANCE;
            default:
                EpgState epgLoader = (EpgState) value;
                // Loading turns both spinners on, while success and error both turn them off. Any
                // other EpgState subtype is ignored.
                if (epgLoader instanceof EpgLoading) {
                    VodFragment vod7 = fragment;
                    vod7.getB().refreshLayout.setRefreshing(true);
                    vod7.getB().secondaryRefreshLayout.setRefreshing(true);
                } else if (epgLoader instanceof ResultSuccess) {
                    VodFragment vod8 = fragment;
                    vod8.getB().refreshLayout.setRefreshing(false);
                    vod8.getB().secondaryRefreshLayout.setRefreshing(false);
                    // The success payload is cast to List without a check and replaces all before
                    // the menu is rendered again.
                    vod8.all = (List) ((ResultSuccess) epgLoader).data;
                    vod8.renderTopMenuSections();
                } else if (epgLoader instanceof ResultError) {
                    VodFragment vod9 = fragment;
                    vod9.getB().refreshLayout.setRefreshing(false);
                    vod9.getB().secondaryRefreshLayout.setRefreshing(false);
                    // messageText is used only when all three sources are empty. Otherwise the
                    // existing lists stay in place and only the failure notice is shown.
                    if (vod9.all.isEmpty() && vod9.latestApiSections.isEmpty() && vod9.latestGroupedDisplaySections.isEmpty()) {
                        // The text is a fixed prefix followed by the error's message.
                        vod9.getB().messageText.setText("拉取失败: " + ((ResultError) epgLoader).message);
                        // 0 is View.VISIBLE.
                        vod9.getB().messageText.setVisibility(0);
                    } else {
                        vod9.showRefreshFailure();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
