package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

/** The views of layout activity_server (ServerActivity): about text, advert and the three buttons. */
public class ActivityServerBinding {
    private final View root;
    public final ImageView backgroundView, adImage;
    public final TextView aboutText;
    public final Button playSettingButton, languageButton, deviceButton;

    private ActivityServerBinding(View root) {
        this.root = root;
        backgroundView = root.findViewById(R.id.server_background);
        adImage = root.findViewById(R.id.server_ad_image);
        aboutText = root.findViewById(R.id.server_about_text);
        playSettingButton = root.findViewById(R.id.server_play_setting);
        languageButton = root.findViewById(R.id.server_language);
        deviceButton = root.findViewById(R.id.server_device);
    }

    public static ActivityServerBinding inflate(LayoutInflater inflater) {
        return new ActivityServerBinding(inflater.inflate(R.layout.activity_server, null, false));
    }

    public View getRoot() {
        return root;
    }
}
