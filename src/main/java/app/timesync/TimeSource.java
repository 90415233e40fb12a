package app.timesync;

/** Source of the current time. */
public interface TimeSource {

  /**
   * Requests the current time and passes it to the listener, taken from the
   * local clock or from the server.
   */
  void requestTime(TimeListener listener);
}
