package app.core;

/**
 * An ad placed in an activity, driven by the activity's lifecycle.
 */
public interface AdHelper {
    void start();

    void load();

    void resume();

    void pause();

    void destroy();
}
