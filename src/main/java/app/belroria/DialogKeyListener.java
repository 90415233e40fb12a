/*
 * Key handler for the challenge dialog that only reacts to key-down events. Arrow and confirm
 * presses are appended to the shared interactions list with a timestamp and then passed on by
 * returning false, so normal focus movement and clicks still happen. Back dismisses the dialog and
 * is consumed.
 */
package app.belroria;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

// Logs D-pad and confirm presses as interactions, closes the dialog on Back and
// consumes digit keys.
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
  public final AlertDialog dialog;
  public final List interactions;

  public DialogKeyListener(AlertDialog dialog, ArrayList interactions) {
    this.dialog = dialog;
    this.interactions = interactions;
  }

  @Override
  public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
    // Key-up events pass through untouched. A held key still logs once per repeat, because repeats
    // also arrive as ACTION_DOWN.
    if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_DOWN:
        interactions.add(
            new BelroRiaInteraction(
                System.currentTimeMillis(), "dpad_navigation"));
        return false;
      case KeyEvent.KEYCODE_ENTER:
      case KeyEvent.KEYCODE_DPAD_CENTER:
        interactions.add(
            new BelroRiaInteraction(
                System.currentTimeMillis(), "remote_confirm"));
        return false;
      case KeyEvent.KEYCODE_BACK:
        dialog.dismiss();
        return true;
      default:
        // Digit keys, on the main row and on the numpad, are consumed.
        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
            || (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9)) {
          return true;
        }
        // Any other key is left to the dialog's default handling.
        return false;
    }
  }
}
