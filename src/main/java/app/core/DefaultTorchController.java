/*
 * Writes flash-mode as torch or off through Camera.Parameters, and reports success only when the
 * device lists a matching mode; the caller must still apply the parameters.
 */
package app.core;

import android.hardware.Camera;

public final class DefaultTorchController extends TorchController {
	@Override
	public final boolean setTorch(boolean isTorch,
								  Camera.Parameters parameters) {
		if (isTorch) {
			parameters.set("flash-mode", "torch");
		}
		else {
			parameters.set("flash-mode", "off");
		}
		String str;
		if (isTorch) {
			str = findSupportedMode(parameters.getSupportedFlashModes(), "torch", "on");
		} else {
			str = findSupportedMode(parameters.getSupportedFlashModes(), "off");
		}
		return str != null;
	}
}
