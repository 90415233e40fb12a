package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.view.base.VoiceView;

/** View binding of the voice dialog's layout (dialog_voice): the VoiceView it holds. */
public final class VoiceBinding {
    private final View root;
    public final VoiceView voiceView;

    private VoiceBinding(View root) {
        this.root = root;
        voiceView = root.findViewById(R.id.voice_input);
    }

    public static VoiceBinding inflate(LayoutInflater inflater) {
        return new VoiceBinding(inflater.inflate(R.layout.dialog_voice, null, false));
    }

    public View getRoot() {
        return root;
    }
}
