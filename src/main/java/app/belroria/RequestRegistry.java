package app.belroria;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.cache.FetchTrigger;

// Registry of keyed requests; registered requests only run while the registry is enabled.
public final class RequestRegistry {
  public final f4.z_2 scope;
  public final LinkedHashMap requests; // ModeConfig keyed by name
  public final LinkedHashMap completed; // ModeConfig keyed by name
  public final LinkedHashMap jobs;
  public final i4.p_2 countState;
  public final i4.p_2 countFlow;
  public final i4.p_2 activeState;
  public final i4.p_2 activeFlow;
  public final i4.p_2 keysState;
  public final i4.p_2 keysFlow;
  public boolean enabled;

  public RequestRegistry(f4.z_2 scope) {
    this.scope = scope;
    this.requests = new LinkedHashMap();
    this.completed = new LinkedHashMap();
    this.jobs = new LinkedHashMap();
    // Each flow field refers to the same object as its state field.
    this.countState = i4.l_2.a(0);
    this.countFlow = this.countState;
    this.activeState = i4.l_2.a(Boolean.FALSE);
    this.activeFlow = this.activeState;
    this.keysState = i4.l_2.a(J3.w_2.b);
    this.keysFlow = this.keysState;
  }

  public final void observe(androidx.lifecycle.o_2 owner, V3.a_2 action) {
    f4.C_2.u(scope, null, null, new LifecycleCollector(owner, this, action, null), 3);
  }

  /**
   * Cancels any job for the key, forgets the request and its completion mark, and republishes the
   * completed keys.
   */
  public final void remove(String key) {
    f4.f0_2 job = (f4.f0_2) jobs.remove(key);
    if (job != null) f4.C_2.g(job);
    requests.remove(key);
    removeFromKeys(key);
  }

  /**
   * Replaces any request under the same key. The old job is cancelled and its completion mark
   * cleared before the new config is stored. The new request starts only while enabled; otherwise
   * it waits for setEnabled(true).
   */
  public final void enqueue(
      String key,
      FetchTrigger mode,
      V3.l_2 onError) {
    f4.f0_2 job = (f4.f0_2) jobs.remove(key);
    if (job != null) f4.C_2.g(job);
    removeFromKeys(key);
    requests.put(key, new ModeConfig(mode, onError));
    if (enabled) restart(key);
  }

  public final void setEnabled(boolean z) {
    enabled = z;
    // Disabling cancels all jobs and clears completions but keeps the requests, so re-enabling
    // restarts every one of them.
    if (!z) {
      Iterator iterator = jobs.values().iterator();
      while (iterator.hasNext()) {
        f4.C_2.g((f4.f0_2) iterator.next());
      }
      jobs.clear();
      completed.clear();
      J3.w_2 emptySet = J3.w_2.b;
      keysState.f(emptySet);
      return;
    }
    Set set = requests.keySet();
    Iterator it = J3.l_2.Q(set).iterator();
    while (it.hasNext()) {
      restart((String) it.next());
    }
  }

  public final void restart(String key) {
    f4.f0_2 job = (f4.f0_2) jobs.get(key);
    // An existing job for the key is kept when its a() check passes, so no second job is started
    // for the same key.
    if (job != null && job.a()) return;
    ModeConfig config = (ModeConfig) requests.get(key);
    // A key with no registered request is a no-op.
    if (config == null) return;
    RequestRunner block = new RequestRunner(this, config, key, null);
    jobs.put(key, f4.C_2.u(scope, null, null, block, 3));
  }

  /**
   * Publishes the completed keys on every call, even when the key was not marked.
   */
  public final void removeFromKeys(String key) {
    completed.remove(key);
    Set set = J3.l_2.U(completed.keySet());
    keysState.f(set);
  }

  public static void enqueueBackground(
      RequestRegistry registry,
      String key,
      V3.l_2 onError) {
    registry.enqueue(key, FetchTrigger.BACKGROUND, onError);
  }
}
