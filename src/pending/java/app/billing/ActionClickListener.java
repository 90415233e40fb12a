/*
 * Handles a click on one item of a list by passing the item's index and a stored owner object to
 * the handler chosen by kind. Kinds 0 and 1 forward to SubscriptionPaymentActivity and
 * AuroraVodActivity. Kind 2 works on a media3 UI object, and any other kind updates a
 * CatchupTextAdapter's selection.
 */
package app.billing;

import android.view.View;

import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.me.SubscriptionPaymentActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final int actionId;
    public final Object value;

    /**
     * This constructor always sets kind 1, the AuroraVodActivity category path.
     */
    public ActionClickListener(AuroraVodActivity activity, int actionId) {
        this.kind = 1;
        this.actionId = actionId;
        this.value = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SubscriptionPaymentActivity.onPlanClick((SubscriptionPaymentActivity) this.value, this.actionId, view);
                return;
            case 1:
                AuroraVodActivity.onCategoryClick(this.actionId, (AuroraVodActivity) this.value, view);
                return;
            case 2:
                androidx.media3.ui.j_2 adapter = (androidx.media3.ui.j_2) this.value;
                int index = this.actionId;
                int current = adapter.f;
                androidx.media3.ui.s_2 control = adapter.g;
                // The call on the control runs only when the clicked index differs from f, while
                // the dismiss on u runs on every click.
                if (index != current) {
                    androidx.media3.ui.s_2.b(control, adapter.e[index]);
                }
                control.u.dismiss();
                return;
            default:
                CatchupTextAdapter catchupTextAdapter = (CatchupTextAdapter) this.value;
                Intrinsics.checkNotNullParameter(catchupTextAdapter, "this$0");
                int selected = this.actionId;
                // The selection is stored and all rows are refreshed before onItemSelected is
                // told, so the callback sees the new index.
                catchupTextAdapter.selectedIndex = selected;
                catchupTextAdapter.refreshAll();
                catchupTextAdapter.onItemSelected.accept(Integer.valueOf(selected));
                return;
        }
    }

    public ActionClickListener(Object obj, int i, int i2) {
        this.kind = i2;
        this.value = obj;
        this.actionId = i;
    }
}
