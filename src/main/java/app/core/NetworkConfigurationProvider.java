package app.core;

/**
 * Implemented by the Application: the configuration NetworkManager builds its communications with.
 */
public interface NetworkConfigurationProvider {
    NetworkConfiguration getNetworkConfiguration();
}
