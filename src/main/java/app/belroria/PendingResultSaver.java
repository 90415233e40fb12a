package app.belroria;

import java.util.Set;

/**
 * Coroutine block that marks a request as completed in the registry.
 */
public final class PendingResultSaver extends O3.j_2 implements V3.p_2 {
  public final f4.f0_2 scope;
  public final RequestRegistry holder;
  public final ModeConfig request;
  public final String key;

  public PendingResultSaver(
      RequestRegistry holder,
      String key,
      ModeConfig request,
      f4.f0_2 scope,
      M3.e_2 completion) {
    super(2, completion);
    this.holder = holder;
    this.key = key;
    this.request = request;
    this.scope = scope;
  }

  @Override
  public final Object l(Object p1, Object p2) {
    var session = (f4.z_2) p1;
    PendingResultSaver saver =
        (PendingResultSaver) o((M3.e_2) p2, session);
    I3.l_2 unit = I3.l_2.a;
    saver.q(unit);
    return unit;
  }

  @Override
  public final M3.e_2 o(M3.e_2 continuation, Object p2) {
    return new PendingResultSaver(
        holder,
        key,
        request,
        scope,
        continuation);
  }

  @Override
  public final Object q(Object result) {
    W3.h_2.q(result);
    // Stores nothing when the registry is disabled or the scope check fails. It also stores
    // nothing if the key now maps to a different request: the identity comparison keeps a run for
    // a replaced request from being recorded.
    if (!holder.enabled
        || holder.requests.get(key) != request
        || !scope.a()) {
      return I3.l_2.a;
    }
    holder.completed.put(key, request);
    // Publishes the updated completed keys, then clears the active flag.
    Set set = J3.l_2.U(holder.completed.keySet());
    holder.keysState.f(set);
    Boolean bool = false;
    holder.activeState.f(bool);
    return I3.l_2.a;
  }
}
