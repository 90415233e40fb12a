/*
 * Probes a URL with a blocking GET and reports whether it answered with a 2xx status. Each checker
 * builds its client once, with 30-second timeouts.
 */
package com.pelsatro.goddess.live.servers;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.Logger;

public class ForceTvChecker {

    private OkHttpClient client;
    public ForceTvChecker(){
        client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .writeTimeout(30,TimeUnit.SECONDS)
                .build();
    }
    public boolean isForceTvReachable(String urlString) {
        try {

            Request request = new Request.Builder()
                    .url(urlString)
                    .build();
            // execute() blocks the calling thread for up to the timeouts, so this belongs off the
            // Android main thread, which rejects network calls.
            Response response = client.newCall(request).execute();
            // Closing first is fine because isSuccessful() only reads the status code, not the
            // body.
            response.close();
            if (response.isSuccessful()) {
                Logger.e("--------------Forcetv is Successful------------------------");
                return true;
            } else {
                return false;
            }
        }catch (EOFException e1){
            Logger.e(e1);
            return  false;
        }
        catch (IOException e) {
            Logger.e(e);
            e.printStackTrace();

            return false;
        }
    }

}
