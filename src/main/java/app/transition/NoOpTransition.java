/*
 * Transition that does nothing and returns false from run, shared through one static instance. Its
 * factory hands out that same instance for every data source.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public class NoOpTransition implements ViewTransition {
  /**
   * A single shared object is enough because it holds no state.
   */
  static final NoOpTransition INSTANCE = new NoOpTransition();

  private static final TransitionFactory FACTORY = new NoOpTransitionFactory();

  public static ViewTransition getInstance() {
    return INSTANCE;
  }

  public static TransitionFactory getFactory() {
    return FACTORY;
  }

  @Override
  public boolean run(Object current, ViewProvider viewProvider) {
    return false;
  }

  public static class NoOpTransitionFactory implements TransitionFactory {
    @Override
    public ViewTransition create(DataSource dataSource, boolean isFirstResource) {
      return INSTANCE;
    }
  }
}
