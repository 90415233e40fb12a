/*
 * Supplies view transitions that play an animation resource, but only for the first resource of a
 * load that did not come from the memory cache. Every other case gets the shared no-op transition.
 * The animation transition is created once per factory and reused, and it loads the animation from
 * the resource id again on every run.
 */
package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

/** Creates an animation for displaying the given data. */
public class AnimationTransitionFactory implements TransitionFactory {
  private final AnimationTransition.AnimationProvider animationProvider;
  private ViewTransition transition;

  public AnimationTransitionFactory(int resourceId) {
    this(new ResourceAnimationProvider(resourceId));
  }

  AnimationTransitionFactory(AnimationTransition.AnimationProvider animationProvider) {
    this.animationProvider = animationProvider;
  }

  @Override
  public ViewTransition create(DataSource dataSource, boolean isFirstResource) {
    // Example: an image served from memory, or a later resource of the same request, is shown
    // without animation.
    if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
      return NoOpTransition.getInstance();
    }

    if (transition == null) {
      // Created lazily on the first qualifying call and shared by all later ones.
      transition = new AnimationTransition(animationProvider);
    }

    return transition;
  }

  private static class ResourceAnimationProvider implements AnimationTransition.AnimationProvider {
    private final int resourceId;

    ResourceAnimationProvider(int resourceId) {
      this.resourceId = resourceId;
    }

    @Override
    public Animation loadAnimation(Context context) {
      return AnimationUtils.loadAnimation(context, resourceId);
    }
  }
}
