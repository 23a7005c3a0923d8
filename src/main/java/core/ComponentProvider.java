package core;

/**
 * Implemented by the Application: hands out the app's component.
 */
public interface ComponentProvider {
    AppComponent getComponent();
}
