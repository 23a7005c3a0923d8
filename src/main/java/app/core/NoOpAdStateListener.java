/*
 * Implements ProducerCallbacks with four empty methods; the class is not final, so subclasses can
 * override only some of them.
 */
package app.core;

public class NoOpAdStateListener implements ProducerCallbacks {

	@Override
	public void onFailure() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess() {
		
	}

	@Override
	public void onCancel() {
		
	}

}
