/*
 * Builds a login once time data arrives. It takes the activity's MAC without colons and in upper
 * case (e.g. aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF), the device serial, the typed code, the
 * comm_strQR value and the Datas token. It hands these, with the constructor's qr, to the
 * activity's login API.
 */
package com.pelsatro.goddess.launcher;

import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.DeviceInfo;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import model.TimeData;

import app.timesync.TimeListener;

import java.util.Locale;

class LoginTimeListener implements TimeListener {
    final HSLoginActivity activity;
    final String qr;
    final Datas datas;

    LoginTimeListener(HSLoginActivity activity, String qr, Datas datas) {
        this.activity = activity;
        this.qr = qr;
        this.datas = datas;
    }

    @Override
    public void onTime(TimeData timeData) {
        DeviceInfo deviceInfo = new DeviceInfo();
        String qrString = helperSharedPreferences.e("comm_strQR", TVApplication.getInstance());
        String mac = "";
        // An absent MAC is sent as an empty string.
        if (this.activity.getMacAddress() != null) {
            mac = this.activity.getMacAddress().replace(":", "").toUpperCase(Locale.ENGLISH);
        }
        HSLoginActivity.getLoginApi(activity).login(timeData,
                this.qr,
                mac,
                deviceInfo.getSerial(),
                HSLoginActivity.getCodeInput(activity).getText().toString(),
                qrString,
                this.datas.getCommToken());
    }
}
