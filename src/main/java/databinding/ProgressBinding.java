package databinding;

import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.global.mobile.R;

/** The update download progress of the Corex home (bar and percentage text). */
public class ProgressBinding {
    public final RoundCornerProgressBar bar;
    public final TextView text;

    ProgressBinding(View root) {
        bar = root.findViewById(R.id.corex_progress_bar);
        text = root.findViewById(R.id.corex_progress_text);
    }
}
