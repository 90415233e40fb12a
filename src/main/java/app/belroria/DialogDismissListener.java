/*
 * On dismissal, closes the dialog stored in the shared holder if it is still showing. It then
 * drops everything queued on the handler and cancels the coroutine scope, unless the context is a
 * LifecycleOwner.
 */
package app.belroria;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;


public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final Ref.ObjectRef dialogHolder;
  public final Handler handler;
  public final Context context;
  public final CoroutineScope scope;

  public DialogDismissListener(
      Ref.ObjectRef dialogHolder,
      Handler handler,
      Context context,
      CoroutineScope scope) {
    this.dialogHolder = dialogHolder;
    this.handler = handler;
    this.context = context;
    this.scope = scope;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    Ref.ObjectRef activeDialog = dialogHolder;
    if (activeDialog != null) {
      // element is cast and used without a null check, so the holder must already contain a Dialog
      // before any dismissal fires.
      Dialog currentDialog = (Dialog) activeDialog.element;
      if (currentDialog.isShowing()) currentDialog.dismiss();
    }
    // A null token removes every pending runnable and message on this handler, including ones not
    // posted by the dialog.
    handler.removeCallbacksAndMessages(null);
    // The scope is only cancelled here when the context is not a lifecycle component.
    if (!(context instanceof androidx.lifecycle.LifecycleOwner)) {
      CoroutineScopeKt.cancel(scope, null);
    }
  }
}
