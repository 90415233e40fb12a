/*
 * Static wrappers that each forward one platform call on their argument. They cover waiting on a
 * process with a fixed timeout amount, setting a configuration's color mode, clipping a canvas
 * outside a rectangle, abandoning audio focus by request, turning off the default focus highlight
 * on five kinds of view, and forcibly destroying a process.
 */
package app.ui.search;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public abstract class AndroidCompat {
    public static boolean waitForProcess(Process process, TimeUnit timeUnit) throws InterruptedException {
        // The amount is always 500 and only the unit varies: MILLISECONDS waits half a second,
        // SECONDS up to 500 seconds. The result is false if the process is still running when the
        // time runs out.
        return process.waitFor(500L, timeUnit);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // Assigns the public field directly, with no check of the value.
        configuration.colorMode = colorMode;
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static void disableViewFocusHighlight(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    public static void disableButtonFocusHighlight(Button button) {
        button.setDefaultFocusHighlightEnabled(false);
    }

    public static void disableEditTextFocusHighlight(EditText editText) {
        editText.setDefaultFocusHighlightEnabled(false);
    }

    public static void disableFrameFocusHighlight(FrameLayout frameLayout) {
        frameLayout.setDefaultFocusHighlightEnabled(false);
    }

    public static void disableTextViewFocusHighlight(TextView textView) {
        textView.setDefaultFocusHighlightEnabled(false);
    }

    public static void destroyProcessForcibly(Process process) {
        // Returns at once and does not wait for the process to end.
        process.destroyForcibly();
    }
}
