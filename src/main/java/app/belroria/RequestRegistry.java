/*
 * Keeps named requests, the jobs running them, and the keys that have finished, and publishes the
 * finished keys through a StateFlow. enqueue replaces any earlier job and result for a key, stores
 * a new ModeConfig, and launches it at once only while enabled. setEnabled(true) launches every
 * stored request that has no active job; setEnabled(false) cancels all jobs and forgets results
 * but keeps the requests. RequestRunner does the work for each key, and PendingResultSaver writes
 * completions back into completed and keysState.
 */
package app.belroria;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.cache.FetchTrigger;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

// Registry of keyed requests; registered requests only run while the registry is enabled.
public final class RequestRegistry {
  public final CoroutineScope scope;
  public final LinkedHashMap<String, ModeConfig> requests; // ModeConfig keyed by name
  public final LinkedHashMap<String, ModeConfig> completed; // ModeConfig keyed by name
  public final LinkedHashMap<String, Job> jobs;
  public final MutableStateFlow<Integer> countState;
  /**
   * Each *Flow field is the same object as its *State field, so a value set on one is what
   * collectors of the other see.
   */
  public final MutableStateFlow<Integer> countFlow;
  public final MutableStateFlow<Boolean> activeState;
  public final MutableStateFlow<Boolean> activeFlow;
  public final MutableStateFlow<Set<String>> keysState;
  public final MutableStateFlow<Set<String>> keysFlow;
  /**
   * Starts false, so requests enqueued before the first setEnabled(true) are stored but not
   * launched.
   */
  public boolean enabled;

  /** The completed keys, as the screens collect them (keysFlow). */
  public final StateFlow<Set<String>> getState() {
    return keysFlow;
  }

  public RequestRegistry(CoroutineScope scope) {
    this.scope = scope;
    this.requests = new LinkedHashMap<>();
    this.completed = new LinkedHashMap<>();
    this.jobs = new LinkedHashMap<>();
    this.countState = StateFlowKt.MutableStateFlow(0);
    this.countFlow = this.countState;
    this.activeState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    this.activeFlow = this.activeState;
    this.keysState = StateFlowKt.MutableStateFlow(SetsKt.emptySet());
    this.keysFlow = this.keysState;
  }

  public final void observe(androidx.lifecycle.LifecycleOwner owner, Function0 action) {
    // The collector is launched in the registry's scope and receives the owner's Lifecycle, this
    // registry and the action.
    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LifecycleCollector(owner.getLifecycle(), this, action));
  }

  public final void remove(String key) {
    Job job = jobs.remove(key);
    if (job != null) job.cancel((java.util.concurrent.CancellationException) null);
    requests.remove(key);
    // Both the stored request and its finished key are dropped, so a later setEnabled(true) will
    // not run it again.
    removeFromKeys(key);
  }

  public final void enqueue(
      String key,
      FetchTrigger mode,
      Function1 onError) {
    Job job = jobs.remove(key);
    if (job != null) job.cancel((java.util.concurrent.CancellationException) null);
    // Clears any earlier result before the new request is stored, so the key drops out of the
    // published set.
    removeFromKeys(key);
    requests.put(key, new ModeConfig(mode, onError));
    // The old job was already removed from jobs above, so restart finds none and launches a new
    // one.
    if (enabled) restart(key);
  }

  public final void setEnabled(boolean z) {
    enabled = z;
    if (!z) {
      Iterator iterator = jobs.values().iterator();
      while (iterator.hasNext()) {
        ((Job) iterator.next()).cancel((java.util.concurrent.CancellationException) null);
      }
      jobs.clear();
      // Results are dropped but requests is kept intact, so re-enabling runs every stored request
      // again.
      completed.clear();
      Set<String> emptySet = SetsKt.emptySet();
      keysState.setValue(emptySet);
      return;
    }
    Set set = requests.keySet();
    // Iterates a copy of the keys, so the loop is not walking the live map while restart launches
    // jobs.
    Iterator it = CollectionsKt.toList(set).iterator();
    while (it.hasNext()) {
      restart((String) it.next());
    }
  }

  public final void restart(String key) {
    Job job = jobs.get(key);
    // An active job is left alone, so repeated calls do not launch duplicates; a finished or
    // cancelled job is replaced.
    if (job != null && job.isActive()) return;
    ModeConfig config = requests.get(key);
    // Keys with no stored request, for example after remove, are ignored.
    if (config == null) return;
    RequestRunner block = new RequestRunner(this, config, key, null);
    jobs.put(key, BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block));
  }

  public final void removeFromKeys(String key) {
    completed.remove(key);
    Set<String> set = CollectionsKt.toSet(completed.keySet());
    // The flow receives a fresh copy of the remaining completed keys.
    keysState.setValue(set);
  }

  public static void enqueueBackground(
      RequestRegistry registry,
      String key,
      Function1 onError) {
    // Shortcut for enqueue with FetchTrigger.BACKGROUND as the mode.
    registry.enqueue(key, FetchTrigger.BACKGROUND, onError);
  }
}
