package app.transition;

/**
 * A {@link ViewTransition} that throws a {@link NullPointerException} when the
 * transitioned view exists and otherwise does nothing.
 */

public class ConditionalTransition implements ViewTransition {
    /**
     * Options are ignored; the factory always passes null.
     */
    public ConditionalTransition(ConditionOptions options) {
    }

    @Override
    public boolean run(Object current, ViewProvider viewProvider) {
        if(viewProvider.getView() != null){
            viewProvider.getView();
            throw new NullPointerException();
        }
        // Only reached when the provider yields no view.
        return false;
    }

    public interface ConditionOptions {
    }
}
