/*
 * Lets the user pick a video decoding mode (software, automatic hardware, or one of two numbered
 * hardware options) and saves the choice in shared preferences. onCreate binds the views, wires
 * the row clicks, then initDefault checks the radio button that matches the stored "decode" int
 * and, for hardware, the "hardware_acceleration" string. A row click rewrites both preferences,
 * returns the row's label text under "result" with a result code for that option, and finishes.
 * Software is stored as decode 1 and every hardware option as decode 3, with the acceleration
 * string "-1", "1" or "2" telling them apart.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.huishi.auxc.assist.helperSharedPreferences;

public class DecoderActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_decode_software,ll_decode_hardware_auto,ll_decode_hardware_1,ll_decode_hardware_2;
    private RadioButton r_decode_software,r_decode_hardware_auto,r_decode_hardware_1,r_decode_hardware_2;
    private TextView t_decode_software,t_decode_hardware_auto,t_decode_hardware_1,t_decode_hardware_2;
    /**
     * The intent that started this activity; onClick reuses it as the result intent, so the caller
     * gets back its own extras plus "result".
     */
    private Intent launchIntent;

    private final int defaultMode=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.player_decoder);
        launchIntent=getIntent();
        initView();
        // Must follow initView, because it sets listeners on the row fields that initView fills
        // in.
        initClickListener();
        // Runs last because it checks the radio buttons that initView looked up.
        initDefault();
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

    private void initDefault() {
        // A stored 0 is treated as unset and replaced with software mode (1), so a first visit
        // shows software checked and saves that value.
        int defauilt=helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        if(defauilt==0){
            helperSharedPreferences.putInt("decode",1,TVApplication.getInstance());
            defauilt=helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        }
        //--软解码
        if(defauilt==1){
            r_decode_software.setChecked(true);
        }
        //--硬解码
        else if(defauilt==3){
            // The hardware variant lives under a separate string key; an empty string is treated
            // as unset and written as "-1", the automatic option. Any other string checks no radio
            // button, and the same happens for a decode value other than 1 or 3.
            String snumber=helperSharedPreferences.getString("hardware_acceleration", TVApplication.getInstance());
            Logger.e("acceleration="+snumber);
            if(snumber.equals("")){
                helperSharedPreferences.putString("hardware_acceleration","-1",TVApplication.getInstance());
                snumber=helperSharedPreferences.getString("hardware_acceleration", TVApplication.getInstance());
            }
            if(snumber.equals("-1")){ r_decode_hardware_auto.setChecked(true);}
            else if(snumber.equals("1")){  r_decode_hardware_1.setChecked(true);}
            else if(snumber.equals("2")){  r_decode_hardware_2.setChecked(true); }
        }
    }

    private void initClickListener() {
        ll_decode_software.setOnClickListener(this);
        ll_decode_hardware_auto.setOnClickListener(this);
        ll_decode_hardware_1.setOnClickListener(this);
        ll_decode_hardware_2.setOnClickListener(this);
    }

    private void initView() {
        ll_decode_software=(LinearLayout)findViewById(ResourceIds.decoder_software);
        ll_decode_hardware_auto=(LinearLayout)findViewById(ResourceIds.decoder_hardware_auto);
        ll_decode_hardware_1=(LinearLayout)findViewById(ResourceIds.decoder_hardware_1);
        ll_decode_hardware_2=(LinearLayout)findViewById(ResourceIds.decoder_hardware_2);

        r_decode_software=(RadioButton)findViewById(ResourceIds.decoder_software_r);
        r_decode_hardware_auto=(RadioButton)findViewById(ResourceIds.decoder_hardware_auto_r);
        r_decode_hardware_1=(RadioButton)findViewById(ResourceIds.decoder_hardware_1_r);
        r_decode_hardware_2=(RadioButton)findViewById(ResourceIds.decoder_hardware_2_r);

        t_decode_software=(TextView) findViewById(ResourceIds.decoder_software_t);
        t_decode_hardware_auto=(TextView)findViewById(ResourceIds.decoder_hardware_auto_t);
        t_decode_hardware_1=(TextView)findViewById(ResourceIds.decoder_hardware_1_t);
        t_decode_hardware_2=(TextView)findViewById(ResourceIds.decoder_hardware_2_t);

        // The radio buttons are disabled so that only the surrounding rows take clicks; onClick
        // sets every checked state itself.
        r_decode_software.setEnabled(false);
        r_decode_hardware_auto.setEnabled(false);
        r_decode_hardware_1.setEnabled(false);
        r_decode_hardware_2.setEnabled(false);

        ImageView imageView = (ImageView) findViewById(ResourceIds.basecontext_background);
        setBackgroundImage(null, imageView);
        // When the app runs under this package name, only the software and automatic hardware rows
        // stay visible.
        if("com.pelsatro.smartgl".equals(getPackageName())){
            ll_decode_hardware_1.setVisibility(View.GONE);
            ll_decode_hardware_2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Each branch writes the preferences, checks only its own radio button, and finishes with
        // its own result code: software 4, hardware auto 1, hardware 1 2, hardware 2 3. For
        // example, tapping the hardware 2 row stores decode 3 and acceleration "2", then returns
        // code 3 with that row's label text.
        if(id==ResourceIds.decoder_software){

            helperSharedPreferences.putInt("decode",1,TVApplication.getInstance());


            r_decode_software.setChecked(true);
            r_decode_hardware_auto.setChecked(false);
            r_decode_hardware_1.setChecked(false);
            r_decode_hardware_2.setChecked(false);
            // The caller receives the text shown on the row, not the stored number.
            String result=t_decode_software.getText().toString();
            launchIntent.putExtra("result", result);
            this.setResult(4, launchIntent);
            finish();
        }else if(id==ResourceIds.decoder_hardware_auto){
            helperSharedPreferences.putInt("decode",3,TVApplication.getInstance());
            // "-1" marks the automatic hardware option, the same value initDefault writes when the
            // key is empty.
            helperSharedPreferences.putString("hardware_acceleration","-1",TVApplication.getInstance());

            r_decode_software.setChecked(false);
            r_decode_hardware_auto.setChecked(true);
            r_decode_hardware_1.setChecked(false);
            r_decode_hardware_2.setChecked(false);
            String result=t_decode_hardware_auto.getText().toString();
            launchIntent.putExtra("result", result);
            this.setResult(1, launchIntent);
            finish();
        }else if(id==ResourceIds.decoder_hardware_1){
            helperSharedPreferences.putInt("decode",3,TVApplication.getInstance());
            // Overwrites any earlier acceleration value, so switching between hardware rows keeps
            // one current variant.
            helperSharedPreferences.putString("hardware_acceleration","1",TVApplication.getInstance());
            r_decode_software.setChecked(false);
            r_decode_hardware_auto.setChecked(false);
            r_decode_hardware_1.setChecked(true);
            r_decode_hardware_2.setChecked(false);
            String result=t_decode_hardware_1.getText().toString();
            launchIntent.putExtra("result", result);
            this.setResult(2, launchIntent);
            finish();
        }else if(id==ResourceIds.decoder_hardware_2){
            r_decode_software.setChecked(false);
            r_decode_hardware_auto.setChecked(false);
            r_decode_hardware_1.setChecked(false);
            r_decode_hardware_2.setChecked(true);
            helperSharedPreferences.putInt("decode",3,TVApplication.getInstance());
            // Written after the radio updates; the order does not matter because finish follows in
            // the same branch.
            helperSharedPreferences.putString("hardware_acceleration","2",TVApplication.getInstance());
            String result=t_decode_hardware_2.getText().toString();
            launchIntent.putExtra("result", result);
            this.setResult(3, launchIntent);
            finish();
        }
    }
}
