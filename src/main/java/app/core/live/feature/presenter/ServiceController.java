package app.core.live.feature.presenter;

import android.content.Context;
import android.content.Intent;

import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;

/** Starts the ForceTV engine for a live screen and stops it when the screen goes. */
public class ServiceController {

    private final Context context;

    public ServiceController(Context context) {
        this.context = context;
    }

    public void start() {
        context.startService(new Intent(context, ForcetvIntentService.class).putExtra("status", "start"));
    }

    public void stop() {
        context.startService(new Intent(context, ForcetvIntentService.class).putExtra("status", "stop"));
    }
}
