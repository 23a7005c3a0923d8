/*
 * Wraps the Android camera for a measurement and passes each preview frame to a FrameListener.
 * open picks a camera, binds the preview display, works out the preview size once and applies the
 * camera parameters. startPreview2 then allocates the callback buffers and starts the preview with
 * this object as the buffered preview callback. onPreviewFrame hands each frame to the listener
 * and requeues its buffer. close releases the hardware. The synchronized methods share one
 * monitor, so opening, closing and starting the preview never overlap, and open and parameter
 * failures are reported through the listener's onError.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	/**
	 * Guards computing the preview size so it happens only once per manager, even when the camera
	 * is later closed and reopened.
	 */
	private boolean initialized;
	private boolean previewing;
	/**
	 * Set by open: true only when no back camera was found and a front camera is used instead.
	 */
	public boolean usingFrontCamera;
	public Camera camera;
	private SurfaceHolder surfaceHolder;
	public CameraSettings configManager = new CameraSettings();
	private FrameListener callback;
	private boolean hasFlash;
	/**
	 * Preview size cached from the first open and returned by every later open.
	 */
	private Point previewSize;
	private Context context;

	public CameraManager(FragmentActivity ctx, HeartRateMonitor interrupt, boolean hasFlash)
	{
		callback = interrupt;
        this.hasFlash = hasFlash;
        context = ctx;
    }

	@SuppressLint("NewApi")
    public synchronized Point open(SurfaceHolder holder) throws Exception
	{
		surfaceHolder = holder;
		surfaceHolder.addCallback(this);

        // An already open camera is reused; a new one is opened only while the field is null, as
        // it is after close.
        Camera theCamera = camera;
		if (theCamera == null)
		{
			try
			{
                boolean gt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
				if (gt)
				{
					// Integer.MIN_VALUE marks that no camera with that facing was found; if
					// several match, the last id in the loop wins.
					int frontId = Integer.MIN_VALUE;
					int backId = Integer.MIN_VALUE;
					Camera.CameraInfo info = new Camera.CameraInfo();
					int numberOfCameras = Camera.getNumberOfCameras();
					for (int id = 0; id < numberOfCameras; id++)
					{
						Camera.getCameraInfo(id, info);
						if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
						{
							frontId = id;
						}
						else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
						{
							backId = id;
						}
					}

					// prefer the back camera, fall back to the front camera
					ApiLevel9Holder.Options options = new ApiLevel9Holder.Options();
					if (backId != Integer.MIN_VALUE)
					{
						options.size = backId;
						options.enabled = false;
					}
					else if (backId == Integer.MIN_VALUE && frontId != Integer.MIN_VALUE)
					{
						options.size = frontId;
						options.enabled = true;
					}

					usingFrontCamera = options.enabled;
					Logger.tag("DEBUG").debug("Camera open called:" + options.size);
					theCamera = Camera.open(options.size);
				}
				else
				{
					usingFrontCamera = false;
					theCamera = Camera.open();
				}

			}
			catch (Exception e)
			{
				// Notifies the listener first, then rethrows so the caller also sees the failure.
				callback.onError();
				throw e;
			}

			if (theCamera == null)
			{
				callback.onError();
                throw new Exception("Camera is null");
			}
			camera = theCamera;
		}

        // Rebinds the display on every open, including when an existing camera is reused.
        theCamera.setPreviewDisplay(holder);

        // Reading camera setting only once at the beginning and hope it will
        // not change until the app is closed
		if (!initialized)
		{
			initialized = true;
			previewSize = configManager.computePreviewSize(theCamera);
		}

		// A false result from applyParameters only reports the error; open still returns the
		// cached preview size.
		if (!configManager.applyParameters(theCamera, this.hasFlash)) {
			callback.onError();
		}
        return previewSize;

    }

    /**
     * closing the preview and release camera hardware
     */
	public void close()
	{
		synchronized (this)
		{
			Logger.tag("CAMERA").debug("CameraManager::Close Driver");
			if (camera != null)
			{
				// Stops the preview before detaching the callback and display, then releases the
				// hardware; nulling the field makes the other methods skip camera work afterwards.
				camera.stopPreview();
				camera.setPreviewCallback(null);
				surfaceHolder.removeCallback(this);
				try
				{
					camera.setPreviewDisplay(null);
				}
				catch (IOException e)
				{
					Logger.tag("CAMERA").error(e, "closeDriver");
				}
				camera.release();
				camera = null;
			}
		}
	}

    /**
     * Creates the callback buffers and starts the preview.
     * @return true when the preview was started successfully; else false
     */
    public boolean startPreview2()
    {
        synchronized (this)
        {
            // While the surface is still being created, a helper thread polls every 50 ms and then
            // calls this method again, but this call returns false at once.
            if (surfaceHolder.isCreating())
            {
                Logger.tag("CAMERA").info("CameraManager::surface creating. do not start preview now..");

                // Start new Thread and check for surfaceholder is created

                new Thread()
                {
                    @Override
                    public void run()
                    {
                        while(surfaceHolder.isCreating())
                        {
                            try
                            {
                                Thread.sleep(50);
                            }
                            catch (InterruptedException e)
                            {

                            }
                        }
                        startPreview2();
                    }
                }.start();

                return false;
            }

            if (camera == null)
            {
                Logger.tag("CAMERA").info("CameraManager::Cannot start startPreview() becaue camera is null or already previewing");
                return false;
            }

            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // Buffer size assumes 12 bits per pixel, e.g. 640x480 gives 3,686,400 bits, so 460,800
            // bytes per buffer.
            int bits = previewSize.height * previewSize.width * 12;
            int bytes = bits / 8;

            int noOfBuffers = 16;
            if (bytes != 0)
            {
                // With 460,800-byte frames, 4000000 / 460800 = 8 buffers; 320x240 frames would
                // give 34, capped at 16, and very large frames still get at least 1.
                noOfBuffers = Math.max(Math.min(4000000 / bytes, 16), 1); // at most about 4 MB of buffers
            }

            for (int p = 0; p < noOfBuffers; p++)
            {
                byte[] cbBuffer = new byte[bytes];
                camera.addCallbackBuffer(cbBuffer);
            }
            camera.setPreviewCallbackWithBuffer(this);

            try
            {
                camera.startPreview();
                // Set only when startPreview does not throw; stopPreview relies on this flag
                // before stopping.
                previewing = true;
                return true;
            }
            catch (Exception e)
            {
                Logger.tag("CAMERA").error(e, "startPreview");
            }
        }

        return false;
	}


	public synchronized void stopPreview()
	{
		if ((camera != null) && (previewing))
		{
			camera.stopPreview();
			previewing = false;
		}
	}

	public synchronized boolean setTorch(boolean newSetting)
	{
		// Turns on the torch only when the device reported a flash and a camera is open; otherwise
		// returns false without touching the hardware.
		if (!hasFlash || camera == null) {
      return false;
    } else {
      return CameraSettings.setTorch(camera, newSetting);
    }
	}


	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		callback.onFrame(data);
		// Returns the buffer to the open camera's queue so it can be filled again; without this
		// the preallocated buffers run out and frames stop.
		this.camera.addCallbackBuffer(data);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

		// Captured before stopPreview clears the flag, so the preview is restarted only if it was
		// running.
		boolean fIsPreviewing = previewing;

		stopPreview();

		try
		{
			if (camera != null)
			{
				camera.setPreviewDisplay(holder);
				camera.setPreviewCallback(this);
			}
		}
		catch (Exception e)
		{
			Logger.tag("CAMERA").error(e, "CameraManager::Exception caused by setPreviewDisplay()");
			callback.onError();

		}

		if (fIsPreviewing) { // restart a preview that was running before
			// The torch is switched on both before and after the preview restarts.
			setTorch(true);
			startPreview2();
			setTorch(true);
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
    }
}
