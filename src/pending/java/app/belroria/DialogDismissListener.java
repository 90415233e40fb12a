package app.belroria;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import app.player.callback.PlayerActivityHandler;

/**
 * Cleanup run when the challenge dialog is dismissed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final PlayerActivityHandler dialogHolder;
  public final Handler handler;
  public final Context context;
  public final f4.z_2 scope;

  public DialogDismissListener(
      PlayerActivityHandler dialogHolder,
      Handler handler,
      Context context,
      f4.z_2 scope) {
    this.dialogHolder = dialogHolder;
    this.handler = handler;
    this.context = context;
    this.scope = scope;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    PlayerActivityHandler activeDialog = dialogHolder;
    if (activeDialog != null) {
      Dialog currentDialog = (Dialog) activeDialog.value;
      // Also closes the dialog held by dialogHolder if it is still showing.
      if (currentDialog.isShowing()) currentDialog.dismiss();
    }
    // A null token removes every queued callback and message on this handler, so no pending timer
    // fires after dismissal.
    handler.removeCallbacksAndMessages(null);
    // The scope is only cancelled here when the context is not a lifecycle component.
    if (!(context instanceof androidx.lifecycle.v_2)) {
      f4.C_2.f(scope);
    }
  }
}
