package app.transition;

import com.bumptech.glide.load.DataSource;

/** Chooses the transition that shows a resource, from where it came and whether it is the first load. */
public interface TransitionFactory {
  ViewTransition create(DataSource dataSource, boolean isFirstResource);
}
