/*
 * Supplies the current time to a TimeListener, either from the local clock or from
 * ApiClient.getServerTime, chosen by the boolean "LocalTime" preference read through
 * helperSharedPreferences. The local path answers at once with whole seconds and code 2000. The
 * server path answers only when the response arrives; on failure the listener is never called and
 * the error goes to onStatus through the static dispatchStatus.
 */
package app.timesync;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

/** Base class supplying the current time, locally or from the server. */
public abstract class BaseTimeProvider {

    /** Receives a request error; does nothing with it. */
    private void onStatus(final String status, final String msg) {}

    public void requestTime(final app.timesync.TimeListener listener) {
        if (helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance())) {
            time.TimeData timeData = new time.TimeData();
            timeData.setTime(System.currentTimeMillis() / 1000 + "");
            timeData.setCode(2000);
            listener.onTime(timeData);
        } else {

            com.pelsatro.goddess.NetworkResponse.ApiClient.getServerTime(new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
                @Override public void handleError(ApiResponse.ErrorInfo error) {
                    dispatchStatus(BaseTimeProvider.this,error.code+"",error.message);
                }

                public void onSuccess(time.TimeData result) {
                    listener.onTime(result);
                }

                @Override public void onNext(Object o) {
                    // The observer hands over an untyped object, so this cast throws
                    // ClassCastException if the response is not a TimeData.
                    onSuccess((time.TimeData) o);
                }
            });
        }
    }


    static void dispatchStatus(BaseTimeProvider provider, String status, String msg) {
        provider.onStatus(status, msg);
    }
}
