package app.core;

/**
 * The base URL, logging flag and headers object are read once per communication. The access token
 * is read on every request.
 */
public interface NetworkConfiguration {

	/**
	 * baseurl for network communication using :http://example.com/api
	 * 
	 * @return the baseurl as string
	 */
	String getBaseUrl();

	/**
	 * access token used for authorization
	 * 
	 * @return the access token as string
	 */
	String getAccessToken();

	/**
	 * flag for detailed logging in debug mode
	 * 
	 * @return a boolean indicating if logging should be enabled
	 */
	boolean isLoggingEnabled();

	/**
	 * headers added to every request
	 * 
	 * @return the headers, or null if none should be added
	 */
	KeyValueStore getHeaders();
}
