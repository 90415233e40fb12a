package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * A concrete implementation of the {@link ViewTransition} class that will start a provided
 * {@link Animation} on the view being transitioned.
 */
public class AnimationTransition implements ViewTransition {
  private final AnimationProvider animationProvider;

  AnimationTransition(AnimationProvider provider) {
    animationProvider = provider;
  }

  @Override
  public boolean run(Object current, ViewProvider viewProvider) {
    View view = viewProvider.getView();
    // A null view means there is nothing to animate, so the call does nothing.
    if (view != null) {
      // Clearing first stops any running animation so the new one starts from its beginning.
      view.clearAnimation();
      Animation animation = animationProvider.loadAnimation(view.getContext());
      view.startAnimation(animation);
    }
    // Reports false whether or not an animation was started.
    return false;
  }

  interface AnimationProvider {
    Animation loadAnimation(Context context);
  }
}
