package app.ui.search;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import async.LaunchedTask;
import async.Task;
import async.Tasks;
import jvm.Checks;
import jvm.TouchInputMode;
import app.belroria.SettingsPrefs;

/**
 * When the status dialog closes, cancels its job and may clear the active cross-screen holder.
 */
public final class StatusDismissListener implements DialogInterface.OnDismissListener {
    public final Task statusJob;
    public final AppCompatActivity activity;
    public final TouchInputMode handedOffToSearch;

    public StatusDismissListener(LaunchedTask job, AppCompatActivity appCompatActivity, TouchInputMode touchInputMode) {
        this.statusJob = job;
        this.activity = appCompatActivity;
        this.handedOffToSearch = touchInputMode;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Task job = this.statusJob;
        Checks.checkParameter(job, "$statusJob");
        AppCompatActivity appCompatActivity = this.activity;
        Checks.checkParameter(appCompatActivity, "$activity");
        TouchInputMode touchInputMode = this.handedOffToSearch;
        Checks.checkParameter(touchInputMode, "$handedOffToSearch");
        // The job is cancelled on every dismissal, before any other state is checked.
        Tasks.cancel(job);
        boolean isAutoCrossScreenOnStart = SettingsPrefs.isAutoCrossScreenOnStart(appCompatActivity);
        // The holder is cleared only when input was not handed off to search, the remote key
        // dispatcher is inactive, and auto cross-screen on start is turned off.
        if (!touchInputMode.value) {
            Handler handler = RemoteKeyDispatcher.handler;
            if (!RemoteKeyDispatcher.isActive() && !isAutoCrossScreenOnStart) {
                CrossScreenHelper crossScreenHelper = CrossScreenHelper.INSTANCE;
                CrossScreenHelper.clearActiveHolder();
            }
        }
    }
}
