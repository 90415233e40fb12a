/*
 * Coroutine body that records a finished request in the registry. It stores the request under its
 * key in completed, publishes the updated set of completed keys, and sets the active flag to
 * false. This only happens while the registry is enabled, the key still maps to this exact request
 * object, and the given job is still active.
 */
package app.belroria;

public final class PendingResultSaver extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final kotlinx.coroutines.Job scope;
  public final RequestRegistry holder;
  public final ModeConfig request;
  public final String key;

  public PendingResultSaver(
      RequestRegistry holder,
      String key,
      ModeConfig request,
      kotlinx.coroutines.Job scope,
      kotlin.coroutines.Continuation completion) {
    super(2, completion);
    this.holder = holder;
    this.key = key;
    this.request = request;
    this.scope = scope;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    var session = (kotlinx.coroutines.CoroutineScope) p1;
    PendingResultSaver saver =
        (PendingResultSaver) create(session, (kotlin.coroutines.Continuation) p2);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    saver.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object p2, kotlin.coroutines.Continuation continuation) {
    return new PendingResultSaver(
        holder,
        key,
        request,
        scope,
        continuation);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    kotlin.ResultKt.throwOnFailure(result);
    // The identity comparison drops stale results. If the key was enqueued again, a new ModeConfig
    // replaced this one, and this older result is ignored.
    if (!holder.enabled
        || holder.requests.get(key) != request
        || !scope.isActive()) {
      return kotlin.Unit.INSTANCE;
    }
    holder.completed.put(key, request);
    // A copy of the key set is published, so the value held by the flow does not change when
    // completed is edited later.
    holder.keysState.setValue(kotlin.collections.CollectionsKt.toSet(holder.completed.keySet()));
    holder.activeState.setValue(false);
    return kotlin.Unit.INSTANCE;
  }
}
