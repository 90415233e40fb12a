package app.timesync;

/** Callback that is handed an object, such as the presenter. */
public interface ResultCallback {

  /** Called with the object handed over. */
  void onResult(Object result);
}
