/*
 * Bundles the home screen's parameterless actions as one Function0, the behaviour chosen by id.
 * Most ids open another screen or call an activity method and return Unit; ids 5 to 9 open a VOD
 * category by a fixed keyword list. Id 10 instead returns whichever dialog is showing, and id 12
 * builds a RequestRegistry in the activity's lifecycle scope that shows a network toast through
 * another instance of this class with id 11. Ids above 13 clear the exit dialog reference.
 */
package com.dralera.client.ui.itv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.belroria.RequestRegistry;
import app.history.HistoryNavigator;

public final class ItvHomeAction extends Lambda implements Function0 {

    public final ItvHomeActivity activity;
    /**
     * Selects the branch in invoke; each value from 0 to 13 has its own case and every larger
     * value takes the default.
     */
    public final int id;

    public ItvHomeAction(ItvHomeActivity activity, int id) {
        super(0);
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                this.activity.openDirectLivePlayback();
                return Unit.INSTANCE;
            case 1:
                Context context = this.activity;
                Intrinsics.checkNotNullParameter(context, "context");
                context.startActivity(new Intent(context, (Class<?>) ItvCatchupActivity.class));
                return Unit.INSTANCE;
            case 2:
                HistoryFavoriteActivity.Companion.getClass();
                HistoryNavigator.start(this.activity);
                return Unit.INSTANCE;
            case 3:
                this.activity.openSystemAppList();
                return Unit.INSTANCE;
            case 4:
                this.activity.openSettingsMenu();
                return Unit.INSTANCE;
            case 5:
                // Each of ids 5 to 9 passes a fixed list of alternative names separated by |; this
                // one includes movie.
                this.activity.openVodCategory("\u7535\u5f71|\u96fb\u5f71|movie");
                return Unit.INSTANCE;
            case 6:
                this.activity.openVodCategory("\u5267\u96c6|\u5287\u96c6|\u7535\u89c6\u5267|\u96fb\u8996\u5287|drama|series");
                return Unit.INSTANCE;
            case 7:
                this.activity.openVodCategory("\u7efc\u827a|\u7d9c\u85dd|\u5a31\u4e50|\u5a1b\u6a02|variety");
                return Unit.INSTANCE;
            case 8:
                this.activity.openVodCategory("\u52a8\u6f2b|\u52d5\u6f2b|\u513f\u7ae5|\u5152\u7ae5|\u5c11\u513f|\u5c11\u5152|\u5361\u901a|cartoon|kids");
                return Unit.INSTANCE;
            case 9:
                this.activity.openVodCategory("\u4f53\u80b2|\u9ad4\u80b2|\u8fd0\u52a8|\u904b\u52d5|sports");
                return Unit.INSTANCE;
            case 10:
                // Returns whichever blocking dialog is currently showing, if any.
                ItvHomeActivity homeActivity = this.activity;
                // Checked in priority order: exit confirmation, then the login dialog, then
                // cross-screen, so with two open the earlier one in this order is returned.
                Dialog exitDialog = homeActivity.exitConfirmDialog;
                if (exitDialog != null && exitDialog.isShowing()) {
                    return exitDialog;
                }
                Dialog loginDialog = homeActivity.iosLoginDialog;
                if (loginDialog != null && loginDialog.isShowing()) {
                    return loginDialog;
                }
                Dialog crossScreenDialog = homeActivity.crossScreenDialog;
                if (crossScreenDialog != null && crossScreenDialog.isShowing()) {
                    return crossScreenDialog;
                }
                return null;
            case 11:
                // This is the callback that case 12 registers with its RequestRegistry.
                Toast.makeText(this.activity, "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u6b63\u5728\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            case 12:
                ItvHomeActivity lifecycleOwner = this.activity;
                // The registry runs in the activity's lifecycle scope, so its work is tied to the
                // activity's lifetime.
                RequestRegistry registry = new RequestRegistry(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner));
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                // lifecycle is fetched only for this null check and not used further.
                Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
                // Observing with the activity as owner ties the callback to it; the new action
                // with id 11 is what shows the toast.
                registry.observe(lifecycleOwner, new ItvHomeAction(lifecycleOwner, 11));
                return registry;
            case 13:
                this.activity.exitHomeApplication();
                return Unit.INSTANCE;
            default:
                // After this, case 10 no longer returns the exit dialog even if it is still
                // showing.
                this.activity.exitConfirmDialog = null;
                return Unit.INSTANCE;
        }
    }
}
