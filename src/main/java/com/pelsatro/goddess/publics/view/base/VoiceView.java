package com.pelsatro.goddess.publics.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The voice input of the bottom voice dialog (VoiceDialogFragment): {@link #initVoice} starts the
 * SpeechRecognizer, partial words show in the view, the first final result goes to
 * {@link ResultsListener#onResult}, an error to {@link ResultsListener#onClose}.
 */
public class VoiceView extends FrameLayout implements RecognitionListener {

    public interface ResultsListener {
        void onClose();

        void onResult(String text);
    }

    private final TextView textView;
    private SpeechRecognizer recognizer;
    private ResultsListener resultsListener;

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    public void setResultsListener(ResultsListener listener) {
        resultsListener = listener;
    }

    public void initVoice() {
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void onDestroy() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> words = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words != null && !words.isEmpty()) {
            textView.setText(words.get(0));
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (resultsListener != null && words != null && !words.isEmpty()) {
            textView.setText(words.get(0));
            resultsListener.onResult(words.get(0));
        }
    }

    @Override
    public void onError(int error) {
        if (resultsListener != null) {
            resultsListener.onClose();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
