package app.transition;

import android.view.View;

public interface ViewTransition {
  /**
   * Every implementation shown here returns false, whether or not anything ran.
   */
  boolean run(Object current, ViewProvider viewProvider);

  /** Provides the View being transitioned. */
  public interface ViewProvider {
    View getView();
  }
}
