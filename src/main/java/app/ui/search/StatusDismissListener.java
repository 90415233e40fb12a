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
 * When the status dialog closes, cancels its job and may clear the active cross-screen holder.
 */
public final class StatusDismissListener implements DialogInterface.OnDismissListener {
    public final Job statusJob;
    public final AppCompatActivity activity;
    public final Ref.BooleanRef handedOffToSearch;

    public StatusDismissListener(Job job, AppCompatActivity appCompatActivity, Ref.BooleanRef handedOffToSearch) {
        this.statusJob = job;
        this.activity = appCompatActivity;
        this.handedOffToSearch = handedOffToSearch;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Job job = this.statusJob;
        Intrinsics.checkNotNullParameter(job, "$statusJob");
        AppCompatActivity appCompatActivity = this.activity;
        Intrinsics.checkNotNullParameter(appCompatActivity, "$activity");
        Ref.BooleanRef handedOffToSearch = this.handedOffToSearch;
        Intrinsics.checkNotNullParameter(handedOffToSearch, "$handedOffToSearch");
        // The job is cancelled on every dismissal, before any other state is checked.
        JobKt.cancel(job, null);
        boolean isAutoCrossScreenOnStart = SettingsPrefs.isAutoCrossScreenOnStart(appCompatActivity);
        // The holder is cleared only when input was not handed off to search, the remote key
        // dispatcher is inactive, and auto cross-screen on start is turned off.
        if (!handedOffToSearch.element) {
            Handler handler = RemoteKeyDispatcher.handler;
            if (!RemoteKeyDispatcher.isActive() && !isAutoCrossScreenOnStart) {
                CrossScreenHelper crossScreenHelper = CrossScreenHelper.INSTANCE;
                CrossScreenHelper.clearActiveHolder();
            }
        }
    }
}
