package shared;

/**
 * Marks an Application that configures the new start (AppStartActionService); such an
 * Application also implements LoginConfigProvider.
 */
public interface AppStartConfigProvider {
}
