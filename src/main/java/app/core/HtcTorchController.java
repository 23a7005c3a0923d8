/*
 * Switches the flash LED directly and never touches the Camera.Parameters it receives. setTorch
 * first writes a brightness value to a sysfs file when that file is readable and writable.
 * Otherwise it reaches a hardware service by reflection, through ServiceManager and the stub's
 * asInterface, and calls setFlashlightBrightness. Both routes use 127 for on and 0 for off.
 */
package app.core;

import android.hardware.Camera;
import android.os.IBinder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class HtcTorchController extends TorchController {
	/**
	 * Both fields are resolved again on each reflective call, and must be set before setBrightness
	 * runs.
	 */
	private Method setBrightnessMethod;
	private Object hardwareService;

	@Override
	public final boolean setTorch(boolean value, Camera.Parameters parameters) {
		File file = new File("/sys/devices/platform/flashlight.0/leds/flashlight/brightness");
		if ((file.exists()) && (file.canRead()) && (file.canWrite())) {
			if (value) {
				return writeBrightnessFile(127, file);
			}
			return writeBrightnessFile(0, file);
		}
		// Also reached when the file exists but lacks read or write permission.
		try {
			Method getServiceMethod = Class.forName("android.os.ServiceManager").getMethod("getService", new Class[] { String.class });
			Object serviceBinder = getServiceMethod.invoke(null, new Object[] { "htchardware" });

			Class stub = Class.forName("android.os.IHtcHardwareService$Stub");
			Method asInterfaceMethod = stub.getMethod("asInterface", new Class[] { IBinder.class });
			hardwareService = asInterfaceMethod.invoke(null, new Object[] { serviceBinder });
			Class hardwareServiceClass = hardwareService.getClass();
			setBrightnessMethod = hardwareServiceClass.getMethod("setFlashlightBrightness", new Class[] { Integer.TYPE });
			if (value) {
				return setBrightness(127);
			}
			return setBrightness(0);
		} catch (Throwable th) {
			return false;
		}
	}

	private boolean setBrightness(int initialBrightness) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		setBrightnessMethod.invoke(hardwareService, new Object[] { Integer.valueOf(initialBrightness) });
		return true;
	}

	private static boolean writeBrightnessFile(int initialBrightness, File file) {
		try {
			FileWriter writer = new FileWriter(file);
			try {
				writer.write(Integer.toString(initialBrightness));
				writer.flush();
			} finally {
				// Closed in finally even when the write fails; an IOException from open, write or
				// close returns false.
				writer.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
