/*
 * Starts or stops the ForceTV component according to the "status" string extra of each intent.
 * "start" calls ForceTV.a() and "stop" calls ForceTV.stop(), printing and swallowing any
 * exception. A null intent, a missing status or any other value does nothing.
 */
package com.pelsatro.goddess.live.servers.IntentService;

import android.app.IntentService;
import android.content.Intent;

import common.base.app.util.LogUtil;

import com.forcetech.android.ForceTV;

public class ForcetvIntentService extends IntentService {

    public ForcetvIntentService() {
        super("ForcetvIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.debug("ForcetvIntentService...."+intent);
        if (intent==null){
            return;
        }
        String status = intent.getStringExtra("status");
        LogUtil.debug("状态...."+status);

        // IntentService handles intents one at a time on its worker thread, so a start and a stop
        // never run at the same time.
        if ("start".equals(status)){
            ForceTV.a();
            LogUtil.debug( "启动中间件....");
        }else if ("stop".equals(status)){
            try {
                ForceTV.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.debug( "关闭中间件....");
        }

    }
}
