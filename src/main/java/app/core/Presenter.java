package app.core;

/**
 * What an ActivityHost hands out to run work for its screen; steps that run on it report back
 * through a Callback.
 */
public abstract class Presenter {

    /**
     * Told when a step has ended; finished is true when the step ran to its end or was dismissed.
     */
    public interface Callback {
        void onFinished(boolean finished);
    }
}
