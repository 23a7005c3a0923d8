/*
 * Process-wide registry keeping one provider per provider class, each built from the configuration
 * taken in init. init must run first, or getProvider throws IllegalStateException. The device
 * token is kept statically, pushed into every existing provider's communication, and applied to
 * each new one. clearCaches empties the per-host cookie map of each communication whose jar is an
 * InMemoryCookieJar. The providers map is only touched while holding its own lock.
 */
package app.core;

import android.app.Application;
import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class NetworkManager {

    private static final Map<Class<? extends CommunicationProvider<? extends BaseCommunication>>, CommunicationProvider<? extends BaseCommunication>> providers = new HashMap<>();
    private static NetworkConfiguration configuration;
    private static String deviceToken = null;

    public static void init(@NonNull Application application) {
        // The application context must implement NetworkConfigurationProvider. The configuration
        // is read once here, and a later init affects only providers created afterwards.
        if (!(application.getApplicationContext() instanceof NetworkConfigurationProvider)) {
            throw new IllegalArgumentException("Application MUST be an instance of RtNetworkConfigurationProvider");
        }
        configuration = ((NetworkConfigurationProvider) application.getApplicationContext()).getNetworkConfiguration();
    }

    public static void setDeviceToken(String deviceToken) {
        synchronized (providers) {
            NetworkManager.deviceToken = deviceToken;

            for (Map.Entry<Class<? extends CommunicationProvider<? extends BaseCommunication>>, CommunicationProvider<? extends BaseCommunication>> entry : providers.entrySet()) {
                // getCommunication builds communications lazily, so setting a token can trigger
                // their construction.
                entry.getValue().getCommunication().deviceToken = deviceToken;
            }
        }
    }

    public static void clearCaches() {
        synchronized (providers) {
            for (Map.Entry<Class<? extends CommunicationProvider<? extends BaseCommunication>>, CommunicationProvider<? extends BaseCommunication>> entry : providers.entrySet()) {
                InMemoryCookieJar cookieJar;
                // Every communication shares the ServiceCookieJar singleton, so the same map may
                // be cleared once per provider.
                if (entry.getValue().getCommunication().cookieJar instanceof InMemoryCookieJar) {
                    cookieJar = (InMemoryCookieJar) entry.getValue().getCommunication().cookieJar;
                    synchronized (cookieJar.cookiesByHost) {
                        cookieJar.cookiesByHost.clear();
                    }
                }
            }
        }
    }

    public static <T extends CommunicationProvider<? extends BaseCommunication>> T getProvider(Class<? extends CommunicationProvider<? extends BaseCommunication>> classType) {
        // The class lock is always taken before the providers lock. setDeviceToken and clearCaches
        // take only the latter, so the order never reverses.
        synchronized (NetworkManager.class) {
            if (configuration == null) {
                throw new IllegalStateException("networkConfiguration must not be null! please call RtNetworkManager.init with valid arguments before");
            }
            synchronized (providers) {
                CommunicationProvider<? extends BaseCommunication> provider = providers.get(classType);
                // A missing provider is built reflectively and stored only on success, so a failed
                // class is retried on the next call.
                if (provider == null) {
                    try {
                        final Constructor<? extends CommunicationProvider<? extends BaseCommunication>> declaredConstructor = classType.getDeclaredConstructor(NetworkConfiguration.class);
                        declaredConstructor.setAccessible(true);
                        provider = declaredConstructor.newInstance(configuration);
                        if (deviceToken != null) {
                            // Forces the communication to be built now so the stored token is
                            // applied.
                            provider.getCommunication().deviceToken = deviceToken;
                        }
                    } catch (Exception e) {
                        throw new IllegalArgumentException(classType.getSimpleName() + " does not provide following construct: init(RtNetworkConfiguration)", e);
                    }
                    providers.put(classType, provider);
                }
                //noinspection unchecked
                return (T) provider;
            }
        }
    }
}
