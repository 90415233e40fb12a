/*
 * Shows the about-us text passed in the launching Intent under "aboutUs" over the shared
 * background image, turning each "#" into a line break; analytics is set up on pause and crash
 * reporting on resume.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;

import util.Logger;

public class AboutUsActivity extends BaseActivity {
    private AboutUs aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityAboutUs);
        Intent intent = getIntent();
        // Null when the extra is missing; showAboutUs then leaves the text view as laid out.
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        showAboutUs();
    }

    private void showAboutUs() {
        ImageView imageView = (ImageView) findViewById(ResourceIds.backgroundImage);
        TextView tv = (TextView) findViewById(ResourceIds.aboutUsText);
        setBackgroundImage(null, imageView);
        if (aboutUs != null) {
            String aboutText = aboutUs.getAboutUs();
            Logger.debug(aboutText);
            // Empty or null text also keeps the layout's own text.
            if (aboutText != null && !"".equals(aboutText)) {
                // For example "Line one#Line two" is shown as two lines.
                tv.setText(aboutText.replace("#", "\n"));
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
    }
}
