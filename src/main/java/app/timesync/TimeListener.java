package app.timesync;

/** Receives the time requested through {@link TimeSource}. */
public interface TimeListener {

  /** Called with the local or server time. */
  void onTime(time.TimeData data);
}
