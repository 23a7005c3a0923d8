/*
 * Checked on the application instance to obtain its login configuration.
 */
package app.core;

public interface LoginConfigProvider {
    AppConfig getLoginConfig();
}
