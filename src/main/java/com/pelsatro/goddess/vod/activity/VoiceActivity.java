/*
 * Runs a voice-input screen on the platform SpeechRecognizer, with this activity as its listener.
 * onCreate starts listening at once, and a tap on the centre image or an Enter or D-pad centre key
 * starts it again. Partial results replace the status text as they arrive. A final result stops
 * the ripple and cancels the recognizer, then after 1.5 s it returns the candidates with RESULT_OK
 * and finishes. Errors go through handleError, which stops listening and shows a slide-in message
 * that hides itself after 3 s.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.SlideAnimator;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.github.zagum.speechrecognitionview.RecognitionProgressView;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;

public class VoiceActivity extends BaseActivity implements RecognitionListener {
    private SpeechRecognizer speechRecognizer = null;
    private TextView statusText;
    private RippleBackground rippleBackground;
    private View centerImageView;
    private TextView errorText;
    /**
     * A single Runnable instance, posted by showError with a 3000 ms delay so the error text
     * slides away.
     */
    private Runnable hideErrorTask = new Runnable() {
        @Override
        public void run() {
            hideError();
        }
    };

    /**
     * Always sets the status line to the error_ok string, but slides the error view in and
     * schedules the hide only when it is GONE. A second error while it is still showing only swaps
     * the text, and it disappears when the first timer fires.
     */
    private void showError(String error) {
        statusText.setText(getResources().getString(R.string.error_ok));
        if (errorText.getVisibility() == View.GONE) {
            errorText.setVisibility(View.VISIBLE);
            new SlideAnimator().showAnimation(errorText);
            Handler h = new Handler();
            h.removeCallbacks(hideErrorTask);
            h.postDelayed(hideErrorTask, 3000);
        }
        // Set after the visibility branch so that both the first error and any later one update
        // the message.
        errorText.setText(error);
    }

    /**
     * The view is set GONE and cleared only when the slide-out ends, so showError's GONE check
     * stays false until the animation finishes.
     */
    private void hideError() {
        if (errorText.getVisibility() == View.VISIBLE) {
            SlideAnimator animator = new SlideAnimator();
            animator.hideAnimation(errorText);
            animator.setAnimationEndListener(new SlideAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    errorText.setVisibility(View.GONE);
                    errorText.setText("");
                }
            });
        }
    }
    /**
     * Builds a hands-free voice-search intent with a free-form model and the calling package. Any
     * exception is caught and shown as a toast. The ripple and status prompt follow the recognizer
     * call inside the try, so they change only if listening actually started.
     */
    private void startListening(){
        try {
            LogUtil.info("已启动语音");
            Intent intent = new Intent(RecognizerIntent.ACTION_VOICE_SEARCH_HANDS_FREE);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,"free_form");
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getPackageName());
            // Requesting partial results is what makes onPartialResults deliver interim text to
            // the status line.
            intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,true);
            speechRecognizer.startListening(intent);
            rippleBackground.startRippleAnimation();
            statusText.setText(getResources().getString(R.string.prompt_start_voice));
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show("找不到语音设备");
        }
    }
    /**
     * Each listed code stops listening and the ripple. Network timeout and speech timeout get
     * their own strings, and the other view errors use error_not_hear. Codes with no case, such as
     * ERROR_CLIENT or ERROR_SERVER, change nothing on screen.
     */
    public   void handleError(int errorCode) {
        switch (errorCode) {

            case SpeechRecognizer.ERROR_AUDIO:
                //录音错误
                LogUtil.info("录音错误");
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                showError(getResources().getString(R.string.error_not_hear));
                break;

            case SpeechRecognizer.ERROR_NETWORK:
                // 其他与网络相关的错误
                LogUtil.info("其他与网络相关的错误");
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                showError(getResources().getString(R.string.error_not_hear));
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            LogUtil.info("网络超时");
                // 网络超时
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                showError(getResources().getString(R.string.error_network_timeout));
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                // 没有匹配的识别结果
                LogUtil.info("没有匹配的识别结果");
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                showError(getResources().getString(R.string.error_not_hear));
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                // 服务忙
                LogUtil.info("服务忙");
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                showError(getResources().getString(R.string.error_not_hear));

                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                // 没有语音输入
                LogUtil.info("无语音输入");
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                showError(getResources().getString(R.string.error_not_voice));

                break;

            // Shows a toast instead of showError, so the status text and the error view stay as
            // they were.
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                // 权限不足
                LogUtil.info("权限不足");
                speechRecognizer.stopListening();
                rippleBackground.stopRippleAnimation();
                ToastUtils.show("权限不足,去申请权限");

                break;

        }
    }

    /**
     * Views are looked up before the recognizer starts because startListening and the listener
     * callbacks write to statusText and rippleBackground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech);
        statusText = (TextView) findViewById(R.id.tv_name);
        final RecognitionProgressView recognitionProgressView = (RecognitionProgressView) findViewById(R.id.recognition_view);
        rippleBackground=(RippleBackground)findViewById(R.id.content);
       centerImageView = findViewById(R.id.centerImage);
        errorText = (TextView) findViewById(R.id.tv_error);
        // The availability result is only logged, and the recognizer is created either way.
        boolean isRecognitionAvailable = SpeechRecognizer.isRecognitionAvailable(this);
        if (isRecognitionAvailable){
            LogUtil.info("有语音服务");
        }else {
            LogUtil.info("没有语音服务");
        }
        speechRecognizer=SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        // Listening begins as soon as the screen opens, with no user action.
        startListening();
        centerImageView.setOnClickListener((View v) -> {
                startListening();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and then destroys the recognizer so its service is released with the activity.
        if (speechRecognizer!=null) {
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        LogUtil.info("状态");
        // Called once the recognizer can take audio, replacing the start prompt with the ready
        // prompt.
        statusText.setText(getResources().getString(R.string.prompt_ready));
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The level is only logged, and nothing on screen follows it.
        LogUtil.info("=====声音级别======"+rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        LogUtil.info("onEndOfSpeech！");

    }

    @Override
    public void onError(int error) {
        LogUtil.info("错误！"+error);
        // Every recognizer error goes through the same switch, so handleError decides all the UI
        // changes.
        handleError(error);
    }


    @Override
    public void onResults(Bundle results) {
        // "results_recognition" is the key under which SpeechRecognizer stores its candidate list,
        // most likely first.
        final ArrayList results_recognition = results.getStringArrayList("results_recognition");
        LogUtil.info("返回onResults："+results_recognition);

        String recognition = "";
        for (int i = 0; i < results_recognition.size(); i++) {
            recognition += results_recognition.get(i) + "  ";
        }

        rippleBackground.stopRippleAnimation();
        // Cancelling here stops the session before the delayed finish, so no further callbacks
        // change the screen.
        speechRecognizer.cancel();
        speechRecognizer.stopListening();
        // The screen stays up for 1500 ms after the result before it returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent();
                // The "result" extra holds only the first candidate, so get(0) needs at least one
                // entry. For example, ["play news", "play new"] gives "play news".
                intent.putExtra("result",""+results_recognition.get(0));
                // The screen answers RECOGNIZE_SPEECH (manifest), whose callers read the list here.
                intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results_recognition);
                setResult(RESULT_OK,intent);
                finish();
            }
        },1500);

    }

    /**
     * Joins the candidates, each followed by two spaces, into the status text. For example, ["he",
     * "hey"] shows "he  hey  ". An empty list leaves the text unchanged.
     */
    @Override
    public void onPartialResults(Bundle partialResults) {
        //语音识别，局部结果
        LogUtil.info("onPartialResults：");
        final ArrayList results_recognition = partialResults.getStringArrayList("results_recognition");
        if (!results_recognition.isEmpty()) {
            long currentTimeMillis = System.currentTimeMillis();
            String recognition = "";
            for (int i = 0; i < results_recognition.size(); i++) {
                recognition += results_recognition.get(i) + "  ";
            }
            if (!recognition.isEmpty()) {
                LogUtil.debug(String.format("onPartialResults: %s", recognition));
                statusText.setText(recognition);
            }
        }

    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        LogUtil.info("什么onEvent："+eventType);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //确定
        if(keyCode == KeyEvent.KEYCODE_ENTER ){
            startListening();
        }
        if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER ){
            startListening();
        }
        // Both confirm keys restart listening, and the event still goes to the superclass for its
        // default handling.
        return super.onKeyUp(keyCode, event);
    }
}
