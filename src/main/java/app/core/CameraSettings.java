/*
 * Chooses a camera preview size and applies preview, exposure, frame-rate and flash settings to an
 * android.hardware.Camera. computePreviewSize must run before applyParameters, because it fills
 * the previewSize field that applyParameters writes into the parameters. Both consult the shared
 * DeviceModel.instance, creating it on demand, and its isAndroid result decides between the
 * camera's own settings and the custom choices. setTorch is separate: it asks a TorchController,
 * falls back to DefaultTorchController, then commits the parameters.
 */
package app.core;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

import java.util.Iterator;

public final class CameraSettings {

	/**
	 * Null until computePreviewSize runs, and read by applyParameters.
	 */
	public Point previewSize;

	public final Point computePreviewSize(final Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		int safeWidth = 0;
		int safeHeight = 0;
		if (parameters.getSupportedPreviewSizes() != null) {
			Iterator<Camera.Size> sizeIterator = parameters.getSupportedPreviewSizes().iterator();
			while (sizeIterator.hasNext()) {
				Camera.Size size = sizeIterator.next();
				// A later size replaces the current pick only when both dimensions are smaller,
				// except 176x144, which always replaces it; 640x480, 320x240, 176x144, 800x600
				// ends at 176x144, and a null list ends at 0x0.
				if ((size.width != 176) || (size.height != 144)) {
					if ((safeWidth != 0) && (safeHeight != 0)) {
						if ((size.width < safeWidth) && (size.height < safeHeight)) {
							safeWidth = size.width;
							safeHeight = size.height;
						}
					}
					else {
						safeWidth = size.width;
						safeHeight = size.height;
					}
				}
				else {
					safeWidth = size.width;
					safeHeight = size.height;
				}
			}
		}
		if (DeviceModel.instance == null) {
			DeviceModel.instance = new DeviceModel();
		}
		// When isAndroid is false, the scanned size is used, except on models containing "desire
		// hd", which get 176x144.
		if(!DeviceModel.instance.isAndroid()) {
			if (DeviceModel.instance == null) {
				DeviceModel.instance = new DeviceModel();
			}
			DeviceModel deviceModel = DeviceModel.instance;
			// Lazily caches whether the device model is a Desire HD
			if (deviceModel.isDesireHd == null) {
				deviceModel.isDesireHd = deviceModel.model.contains("desire hd");
			}
			boolean safeSizeFlag = deviceModel.isDesireHd;
			if (!safeSizeFlag) {
				previewSize = new Point(safeWidth, safeHeight);
			} else {
				previewSize = new Point(176, 144);
			}
			return previewSize;
		}
		// Otherwise the camera's currently configured preview size is kept.
		previewSize = new Point(parameters.getPreviewSize().width, parameters.getPreviewSize().height);
		return previewSize;
	}

	public final boolean applyParameters(Camera camera, boolean isTorch) {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			Logger.tag("CAMERA").warn("Device error: no camera parameters are available.");
			return false;
		}
		parameters.setPreviewFormat(ImageFormat.NV21);
		parameters.setPreviewSize(previewSize.x, previewSize.y);
		boolean apiFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
		// With SDK 8 or later and the torch on, compensation is reset to 0 unless the minimum is
		// 0; before SDK 8 with the torch on, exposure is left alone.
		if ((apiFlag) && (isTorch)) {
			new ApiLevel8Marker();
			if (parameters.getMinExposureCompensation() != 0) {
				parameters.setExposureCompensation(0);
			}
		}
		else {
			if (!isTorch) {
				int minCompensation = parameters.getMinExposureCompensation();
				int maxCompensation = parameters.getMaxExposureCompensation();
				if ((minCompensation == 0) && (maxCompensation == 0)) {
					Logger.tag("CAMERA").debug("Camera does not support exposure compensation");
				} else {
					float step = parameters.getExposureCompensationStep();
					int compensation;
					if (isTorch) {
						compensation = Math.max((int) (0.0F / step), minCompensation);
					} else {
						// Aims for +2 EV in step units, capped at the maximum: step 0.5 and max 12
						// give 4, logged as "4 / 2.0".
						compensation = Math.min((int) (2.0F / step), maxCompensation);
					}
					Logger.tag("CAMERA").debug("Setting exposure compensation to " + compensation + " / " + compensation * step);
					parameters.setExposureCompensation(compensation);
				}
			}
		}
		if (DeviceModel.instance == null) {
			DeviceModel.instance = new DeviceModel();
		}
		// A frame-rate failure is only logged, so the other parameters are still applied.
		if(DeviceModel.instance.isAndroid()) {
			try {
				parameters.setPreviewFrameRate(20);
			}
			catch (Exception frameRateException) {
				Logger.tag("CAMERA").error(frameRateException, "Device error: camera preview frameRate cant be set");
			}
		}
		// Returns false instead of throwing when the driver rejects the combined parameters.
		try {
			camera.setParameters(parameters);
			return true;
		}
		catch (Exception parametersException) {
			Logger.tag("CAMERA").error(parametersException, "Device error: camera parameters cant be set");
			return false;
		}
	}

	public static boolean setTorch(Camera camera, boolean enabled) {
		try {
			Camera.Parameters parameters = camera.getParameters();
			TorchController lLight = TorchController.getController();
			// A false result, not only an exception, triggers the default controller on the same
			// parameters object.
			boolean doSetTorch = lLight.setTorch(enabled, parameters);
			if (!doSetTorch) {
				Logger.tag("ILight").info("Manufacturer specific didnt work, use default");
				DefaultTorchController nullLight = new DefaultTorchController();
				doSetTorch = nullLight.setTorch(enabled, parameters);
			}

			String str = "doSetTorch:" + doSetTorch;
			Logger.tag("CAMERA").warn(str);
			// Committed even when both controllers report false, so any flash-mode they wrote is
			// still sent.
			camera.setParameters(parameters);

			return doSetTorch;
		}
		catch (Exception e) {
			Logger.tag("CAMERA").error(e, "setTorch");
			return false;
		}
	}
}
