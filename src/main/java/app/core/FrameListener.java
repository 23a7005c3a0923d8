/*
 * Receives raw preview frames and camera failures from CameraManager.
 */
package app.core;

public interface FrameListener 
{
	void onFrame(byte[] pixels);
	void onError();
}
