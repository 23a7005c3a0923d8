/*
 * Lazily builds and caches one communication of the given class, using its constructor that takes
 * a NetworkConfiguration.
 */
package app.core;

import java.lang.reflect.Constructor;

public abstract class CommunicationProvider<T extends BaseCommunication> {
	private final Class<T> communicationClass;
	private final NetworkConfiguration configuration;
	private T communication;

	protected CommunicationProvider(Class<T> communicationClass, NetworkConfiguration configuration) {
		this.communicationClass = communicationClass;
		this.configuration = configuration;
	}

	/**
	 * The first call builds the instance. Any failure, such as a missing constructor or one that
	 * throws, becomes IllegalArgumentException. The field stays null after a failure, so later
	 * calls try again.
	 */
	protected final T getCommunication() {
		if (communication == null) {
			try {
				final Constructor<T> declaredConstructor = communicationClass.getDeclaredConstructor(NetworkConfiguration.class);
				// Lets a private or protected constructor be used.
				declaredConstructor.setAccessible(true);
				communication = declaredConstructor.newInstance(configuration);
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot create passed communication, need construct init(RtNetworkConfiguration configuration)", e);
			}
		}
		return communication;
	}
}
