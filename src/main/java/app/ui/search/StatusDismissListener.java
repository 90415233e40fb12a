/*
 * Holds a coroutine Job, the activity and a shared BooleanRef, and onDismiss runs however the
 * dialog closes. The BooleanRef is read only at dismissal, so a holder of the same reference can
 * set element to true before dismissal to keep the cross-screen holder.
 */
package app.ui.search;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import app.belroria.SettingsPrefs;

/**
 * When the status dialog closes, cancels its statusJob and may clear the active cross-screen holder.
 */
public final class StatusDismissListener implements DialogInterface.OnDismissListener {
    public final Job statusJob;
    public final AppCompatActivity activity;
    /**
     * A shared mutable flag; its value at dismissal decides whether clearing is considered at all.
     */
    public final Ref.BooleanRef handedOffToSearch;

    public StatusDismissListener(Job statusJob, AppCompatActivity activity, Ref.BooleanRef handedOffToSearch) {
        this.statusJob = statusJob;
        this.activity = activity;
        this.handedOffToSearch = handedOffToSearch;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Job statusJob = this.statusJob;
        Intrinsics.checkNotNullParameter(statusJob, "$statusJob");
        AppCompatActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Ref.BooleanRef handedOffToSearch = this.handedOffToSearch;
        Intrinsics.checkNotNullParameter(handedOffToSearch, "$handedOffToSearch");
        // The statusJob is cancelled on every dismissal, before any other state is checked.
        JobKt.cancel(statusJob, null);
        // The preference is read on every dismissal, even when the flag means it goes unused.
        boolean isAutoCrossScreenOnStart = SettingsPrefs.isAutoCrossScreenOnStart(activity);
        if (!handedOffToSearch.element) {
            Handler handler = RemoteKeyDispatcher.handler;
            // The holder is cleared only when the flag is false, RemoteKeyDispatcher is inactive
            // and auto cross-screen on start is off; any one of these failing keeps it.
            if (!RemoteKeyDispatcher.isActive() && !isAutoCrossScreenOnStart) {
                CrossScreenHelper crossScreenHelper = CrossScreenHelper.INSTANCE;
                CrossScreenHelper.clearActiveHolder();
            }
        }
    }
}
