/*
 * A dialog that hosts a VoiceView at the bottom of the screen at full width. onCreateView binds
 * the view, installs a results listener and calls initVoice, and onStart places the dialog window.
 * A result, and later the destruction of the view, each detach the listener and call onDestroy on
 * the VoiceView.
 */
package app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.binding.VoiceBinding;
import util.Logger;
import app.res2.DrawableIds;

import com.pelsatro.goddess.publics.view.base.VoiceView;

public class VoiceDialogFragment extends DialogFragment {
    private VoiceView voiceView;

    private VoiceBinding binding;

    public interface VoiceListener {
    }

    /**
     * Returns null in every case, and VoiceListener declares no methods.
     */
    static VoiceListener getListener(){
        return null;
    }

    private void setupVoiceListener(){
        // The listener is set before onCreateView calls startVoice.
        voiceView.setResultsListener(new VoiceView.ResultsListener() {
            @Override
            public void onClose() {
                Logger.e("onClose");
                getListener();
            }
            @Override
            public void onResult(String text) {
                Logger.e("result"+text);
                // After a result, the listener is detached and the view destroyed; onDestroyView
                // does the same again when the view goes.
                if (voiceView != null) {
                    Logger.e("voiceView111");
                    voiceView.setResultsListener(null);
                    voiceView.onDestroy();
                }
                getListener();
            }
        });
    }

    private void startVoice(){
        voiceView.initVoice();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // 用 ViewBinding 加载布局
        binding = VoiceBinding.inflate(getLayoutInflater());
        voiceView = binding.voiceView;
        setupVoiceListener();
        startVoice();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        Logger.e("onDestroyView");
        if (voiceView != null) {
            Logger.e("销毁voiceView");
            voiceView.setResultsListener(null);
            voiceView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, when the dialog and its window exist. A null window skips the layout
        // changes.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(DrawableIds.A);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;          // 贴底
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;  // 满宽
            // The edited attributes apply only once they are written back with setAttributes.
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e("onViewCreated");
    }
}
