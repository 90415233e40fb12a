package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A {@link TransitionFactory} for {@link ConditionalTransition} objects.
 * The given options are not passed on to the transition.
 */
public class ConditionalTransitionFactory implements TransitionFactory {
    private ConditionalTransition transition;

    /**
     * Constructs a factory that will generate {@link ConditionalTransition} instances.
     * @param options unused
     */
    public ConditionalTransitionFactory(ConditionalTransition.ConditionOptions options) {
    }

    @Override
    public ViewTransition create(DataSource dataSource, boolean isFirstResource) {
        // Same gating as the animation factory: memory-cache or non-first loads get the no-op
        // transition.
        if(dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
            return NoOpTransition.getInstance();
        }

        if(transition == null) {
            // Built once with null options and then reused; the constructor argument is never
            // stored.
            transition = new ConditionalTransition(null);
        }

        return transition;
    }
}
