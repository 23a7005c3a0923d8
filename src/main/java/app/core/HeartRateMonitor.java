/*
 * Runs one camera-based heart-rate measurement. start opens the camera through CameraManager,
 * turns on the torch and starts the preview. Each frame then reaches onFrame, which reduces it to
 * a negated brightness sum and a periodic chroma value and queues these on an AnalyzerThread. That
 * thread feeds the SignalProcessor, which reports back through the HeartRateListener methods.
 * onReading only stores the latest reading, and onFrame passes it to the view at most about every
 * 16 ms. stopMeasurement, onError, onResult and onFinished all stop the torch and preview and
 * release the camera and analyzer.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceView;

import com.dradatro.android.heartrate.fragments.MainFragment;

import java.util.Vector;

import app.core.HeartRateView.ViewState;
import app.core.SignalProcessor.SignalQuality;

@SuppressLint("UseSparseArrays")
public final class HeartRateMonitor implements FrameListener, HeartRateListener
{
	public enum MeasurementMode
	{
		ENDLESS, AUTOMATIC_STOP
	}

	private ViewState viewState;
	private SignalQuality quality;
	private boolean torchStatus;
	private CameraManager cm;
	private Point previewSize;
	private Activity activity;
	private SurfaceView surfaceView;
	SignalProcessor signalProcessor;
	/**
	 * Pool of FrameSample objects shared by onFrame and the analyzer thread; Vector makes each add
	 * and remove synchronized.
	 */
	Vector<FrameSample> storage;
	/**
	 * Number of frames counted in the last window of more than one second.
	 */
	int FPS;
	private long lastSecondTime;
	private int numberOfFrames;
	private long lastTick;
	private int currentHeartRate;
	/**
	 * Latest reading from the signal processor, pushed to the view and then cleared, so each
	 * reading is shown once.
	 */
	private Reading updatedReading;
	private boolean pauseRequest;
	private int newHeartRate;
	public boolean running;
	private AnalyzerThread analyzer;
	private MeasurementMode currentMode;
	HeartRateView view;
	MeasurementResult result;

	final class FrameSample
    {
        int[] values;
        long timestamp;
    }

	final class AnalyzerThread extends Thread
    {
		/**
		 * count mirrors the queue length; both change only inside the synchronized enqueue and
		 * dequeue.
		 */
		private Vector<FrameSample> queue = new Vector<FrameSample>();
		private int count = 0;
		private boolean stopPending = false;

		public AnalyzerThread()
		{
			super();
			setName("Analyzing Thread");
		}
		
		public synchronized void requestStop()
		{
			stopPending = true;
		}
		
		public synchronized void enqueue(FrameSample sample)
		{
			queue.add(sample);
			count++;
		}
		
		private synchronized FrameSample dequeue()
		{
			if (count <= 0)
				return null;
			count--;
			return queue.remove(0);
		}
		
		private synchronized int pendingSize()
		{
			return count;
		}

		@Override
		public void run()
		{
			// Each pass takes at most one sample, then sleeps only when nothing is pending, so
			// queued samples drain one per pass.
			while(!stopPending) {
				FrameSample sample = dequeue();
				if(sample != null) {
					int[] values = sample.values;
					long time = sample.timestamp;
					if (signalProcessor.measuring) {
						// Measurement time comes from frame timestamps, so it ends with the first
						// sample later than maxDuration after startTime.
						signalProcessor.elapsed = time - signalProcessor.startTime;
						if (signalProcessor.elapsed > signalProcessor.maxDuration && signalProcessor.measuring) {
							signalProcessor.listener.onFinished();
							signalProcessor.measuring = false;
						}

						int brightness = values[0];
						// a finger on the lens gives a high chroma value
						signalProcessor.fingerOn = values[1] > 1500.0F && brightness != 0;
						if (!signalProcessor.fingerOn) {
							signalProcessor.beatCount = 0;
							signalProcessor.rateEstimate = 0;
							signalProcessor.clearHistory();
						}

						if (brightness != 0 && signalProcessor.fingerOn) {
							double smoothed = signalProcessor.smoother.filter(brightness);
							int filtered = (int) signalProcessor.bandFilter.filter(smoothed);
							signalProcessor.addSample(-filtered, time);

							// buffers are full: drop the oldest 150 samples
							if (signalProcessor.sampleCount == 500) {
								signalProcessor.sampleCount -= 150;
								signalProcessor.markerIndex -= 150;
								signalProcessor.markerIndex = signalProcessor.markerIndex < 0 ? 0 : signalProcessor.markerIndex;
								System.arraycopy(signalProcessor.values, 150, signalProcessor.values, 0, 350);
								System.arraycopy(signalProcessor.timestamps, 150, signalProcessor.timestamps, 0, 350);
							}

							int index = signalProcessor.sampleCount;
							signalProcessor.sampleCount++;
							signalProcessor.values[index] = filtered;
							signalProcessor.timestamps[index] = time;

							// A turning point is recorded at the previous index when the slope
							// reverses, e.g. values 5, 8, 6 while rising turn DOWN and mark index
							// of 8; with no direction yet, the first pair only sets the direction.
							if (signalProcessor.sampleCount >= 2) {
								if (signalProcessor.direction == SignalProcessor.Direction.UP) {
									if (signalProcessor.values[index] < signalProcessor.values[index - 1]) {
										signalProcessor.direction = SignalProcessor.Direction.DOWN;
										signalProcessor.onTurningPoint(index - 1);
									}
								} else if (signalProcessor.direction == SignalProcessor.Direction.DOWN) {
									if (signalProcessor.values[index] > signalProcessor.values[index - 1]) {
										signalProcessor.direction = SignalProcessor.Direction.UP;
										signalProcessor.onTurningPoint(index - 1);
									}
								} else if (signalProcessor.values[index] < signalProcessor.values[index - 1]) {
									signalProcessor.direction = SignalProcessor.Direction.DOWN;
								} else {
									signalProcessor.direction = SignalProcessor.Direction.UP;
								}
								// The peak and valley flags are cleared after each update, so they
								// only describe the current sample.
								signalProcessor.update(signalProcessor.evaluationWindow);
								signalProcessor.peakDetected = false;
								signalProcessor.valleyDetected = false;
							}
						} else {
							// Without a finger or with zero brightness, the signal is marked
							// invalid and a zero sample is added so the timeline keeps advancing.
							signalProcessor.signalValid = false;
							signalProcessor.update(signalProcessor.evaluationWindow);
							signalProcessor.addSample(0.0, time);
						}
					}
					// The sample is emptied and returned to the pool for onFrame to reuse.
					sample.timestamp = -1;
					sample.values = null;
					storage.add(sample);
				}
				
				// The check and the wait happen under the same lock that enqueue uses, so a sample
				// queued before the check is seen, and one queued later is followed by the notify
				// from onFrame.
				synchronized (this) {
					if (pendingSize() <= 0 && !stopPending) {
						try {
							this.wait();
						} catch (InterruptedException ex) {}
					}
				}
			}
		}
	}

	public HeartRateMonitor(FragmentActivity ctx, MainFragment v, SurfaceView sv) throws Exception
	{
        activity = ctx;
        view = v;
        surfaceView = sv;

		if (activity == null || view == null || surfaceView == null)
			throw new Exception("some of the parameters are null");

		// The flash feature flag is passed to both the signal processor and the camera manager.
		boolean hasTorch = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        signalProcessor = new SignalProcessor(this, hasTorch);
		cm = new CameraManager(ctx, this, hasTorch);
		postViewState(ViewState.COMPLETED);
	}

	public final void release()
	{
		running = false;

		if (cm != null) {
			cm.close();
        }

		if (analyzer != null) {
			// The stop flag is set before notify so that a waiting analyzer wakes, sees it and
			// exits; nulling the field lets the next frame start a fresh thread.
			analyzer.requestStop();
			synchronized (analyzer) {
				analyzer.notify();
			}
			analyzer = null;
		}
		
	}

    /**
     * Starts a measurement in the given mode.
     *
     * @param mode
     */
	public final void start(MeasurementMode mode)
	{
		if (!view.canMeasure()) {
			return;
        }

		// Rebuilds the sample pool and clears the state and mode left by an earlier measurement.
		reset();
		currentMode = mode;
		view.onMeasurementStarted();
		notifyViewOfStateChange(ViewState.INIT);

        try {
            previewSize = cm.open(surfaceView.getHolder());
            torchStatus = cm.setTorch(true);

            // A false return, including while the surface is still being created, reports
            // CAMERA_PREVIEW and ends the measurement.
            if (!cm.startPreview2()) {
                StatusMessage msg = new StatusMessage();
            	msg.type = StatusMessage.StatusType.CAMERA_PREVIEW;
            	view.onStatusMessage(msg);
            	stopMeasurement();
            	return;
            }

            // The torch is switched on again once the preview runs, and this result is what the
            // view is told.
            torchStatus = cm.setTorch(true);
            running = true;
            signalProcessor.setPreviewSize(previewSize);
            signalProcessor.mode = currentMode;
            signalProcessor.prepare();
            signalProcessor.startTime = System.currentTimeMillis();
            // measuring is set last, after startTime, so the analyzer never computes elapsed time
            // from an old start.
            signalProcessor.measuring = true;
            view.onTorchStatus(torchStatus);

        } catch (Exception e) {
            StatusMessage msg = new StatusMessage();
        	msg.type = StatusMessage.StatusType.CAMERA_HARDWARE;
        	msg.message = e.getMessage();
            view.onStatusMessage(msg);
            stopMeasurement();
        }
    }

    /**
     * Stops the measurement.
     */
	public final void stopMeasurement()
	{
		running = false;
		// Torch and preview are stopped before release closes the camera, because both calls need
		// the open camera.
		cm.setTorch(false);
		cm.stopPreview();
		release();
		view.onMeasurementStopped();
		postViewState(ViewState.COMPLETED);
	}

	private void reset()
	{
		quality = null;
		viewState = null;
		currentMode = null;		
		torchStatus = false;
        storage = new Vector<FrameSample>();
        // Ten preallocated samples; onFrame creates more only when the pool is empty.
        for (int i = 0; i < 10; i++) {
            storage.add(new FrameSample());
        }

    }


	/**
	 * implements the FrameListener-Interface
	 */
	@Override
	public final void onFrame(byte[] data)
	{
		if (data == null) {
			return;
		}

        long time = System.currentTimeMillis();
        // Example: 30 frames counted in a window give FPS 30, and the history size becomes
        // min(220, 30 * 10) = 220; at 15 FPS it would be 150.
        if (time - lastSecondTime > 1000)
        {
            // No expensive operations in this method!
            lastSecondTime = time;
            FPS = numberOfFrames;
            numberOfFrames = 0;
            signalProcessor.fps = FPS;
            signalProcessor.historySize = Math.min(220, signalProcessor.fps * 60 / 6);
        }
        numberOfFrames++;

        // Sum up the sampled luminance values
        int luminance = 0;
        // Sums every sampleStep-th byte of the luma part of the frame; the sum is stored negated.
        for (int i = 0; i < signalProcessor.lumaSize; i += signalProcessor.sampleStep) {
            luminance += data[i] & 0xff;
        }
        signalProcessor.brightness = -luminance;

        // Every tenth frame, measure the chroma part of the frame
        if (signalProcessor.chromaCountdown <= 0) {
            signalProcessor.chromaCountdown = 10;
            int chromaSum = 0;
            int rows = 0;
            for (int row = 0; row < signalProcessor.frameHeight; row += 3) {
                // Reads three bytes from the chroma data after the luma part, for every third row:
                // left edge, quarter width and last column pair; only positive deviations from 128
                // are added.
                int left = (data[(row >>> 1) * (signalProcessor.frameWidth >>> 1) + 0 + signalProcessor.lumaSize] & 0xff) - 128;
                if (left > 0) {
                    chromaSum += left;
                }
                int middle = (data[(row >>> 1) * (signalProcessor.frameWidth >>> 1) + (signalProcessor.frameWidth >>> 2) + signalProcessor.lumaSize] & 0xff) - 128;
                if (middle > 0) {
                    chromaSum += middle;
                }
                int right = (data[(row >>> 1) * (signalProcessor.frameWidth >>> 1) + (signalProcessor.frameWidth - 1 >>> 1) + signalProcessor.lumaSize] & 0xff) - 128;
                if (right > 0) {
                    chromaSum += right;
                }
                rows++;
            }
            // Example: a positive sum of 45 over 3 rows gives 45 * 100 / 3 = 1500.
            signalProcessor.chroma = chromaSum * 100 / rows;
        }
        signalProcessor.chromaCountdown--;

        // Make an array containing all the interesting values
        int[] values = new int[2];
        values[0] = signalProcessor.brightness;
        values[1] = signalProcessor.chroma;

        cm.camera.addCallbackBuffer(data);

        if (cm.usingFrontCamera)
        {
            // With the front camera, force the value above the finger detection threshold
            values[1] = (int) (1500f + 1);
        }

        FrameSample sample;
        if (storage.size() > 0)
        {
            sample = storage.remove(0);
        }
        else
        {
            sample = new FrameSample();
        }
        sample.values = values;
        sample.timestamp = time;

        // The analyzer is created lazily on the first frame after a release.
        AnalyzerThread currentAnalyzer = analyzer;
        if (currentAnalyzer == null)
        {
            currentAnalyzer = new AnalyzerThread();
            analyzer = currentAnalyzer;
            currentAnalyzer.start();
        }
        currentAnalyzer.enqueue(sample);
        synchronized (currentAnalyzer)
        {
            currentAnalyzer.notify();
        }

        // update the view about every 16 ms
        if ((time - lastTick) > (1000 / 60))
        {
            if (updatedReading != null)
            {
                Reading reading = updatedReading;

                if (running)
                {
                    // The view is redrawn only when the state changes: FINGER_OFF without a
                    // finger, VALID_HEART_RATE for a valid rate, otherwise FINGER_ON.
                    boolean drawUi = false;
                    if (reading.fingerOn == false)
                    {
                        ViewState newViewState = ViewState.FINGER_OFF;
                        if (!ViewState.FINGER_OFF.equals(viewState))
                        {
                            drawUi = true;
                            viewState = newViewState;
                        }
                    }
                    else if (reading.validRate)
                    {
                        ViewState newViewState = ViewState.VALID_HEART_RATE;
                        if (!ViewState.VALID_HEART_RATE.equals(viewState))
                        {
                            drawUi = true;
                            viewState = newViewState;
                        }
                    }
                    else
                    {
                        ViewState newViewState = ViewState.FINGER_ON;
                        if (!ViewState.FINGER_ON.equals(viewState))
                        {
                            drawUi = true;
                            viewState = newViewState;
                        }
                    }

                    if (drawUi)
                    {
                        view.drawState(viewState);
                    }

                    if (quality != reading.quality)
                    {
                        quality = reading.quality;
                    }
                }

                // newHeartRate is set in onReading; the view only hears about a changed rate.
                if (currentHeartRate != newHeartRate)
                {
                    currentHeartRate = newHeartRate;
                    view.onHeartRate(newHeartRate);
                }

                if (pauseRequest)
                {
                    pauseRequest = false;
                    view.onResetRequested();
                }

                // Confidence is given as 0 to 100 and scaled to 0 to 1, e.g. 85 becomes 0.85.
                float confidence = (float) (reading.confidence / 100.0);
                view.onConfidence(confidence);
                view.onChartData(reading.chartX, reading.chartY);
                updatedReading = null;
            }

            // Refreshes on every tick, even without a new reading, except after completion or an
            // error.
            if (viewState != ViewState.COMPLETED && viewState != ViewState.ERROR) {
                view.refresh();
            }
            lastTick = time;
        }

    }

	/**
	 * implements the FrameListener-Interface
	 */
	@Override
	public final void onError()
	{
		running = false;
		stopMeasurement();
		release();

        final ViewState newViewState = ViewState.ERROR;
		// The ERROR state is posted to the UI thread only once, however many errors arrive.
		if (!ViewState.ERROR.equals(viewState))
		{
			viewState = newViewState;

			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					view.onStateChanged(newViewState);
				}
			});
		}
    }

	/**
	 * implements the HeartRateListener-Interface
	 */
	@Override
	public final void onReading(Reading reading)
	{
        updatedReading = reading;

		// Integer.MIN_VALUE marks a reading without a rate, so only valid, changed rates are
		// recorded for the next view update.
		if (reading.heartRate != Integer.MIN_VALUE && reading.validRate && currentHeartRate != reading.heartRate) {
			newHeartRate = reading.heartRate;
        }

        if (reading.resetRequested) {
			pauseRequest = reading.resetRequested;
        }

    }

	/**
	 * implements the HeartRateListener-Interface
	 */
	@Override
	public final void onResult(final int bpm, final long startTime, final long endTime, final Vector<IntLongPair> beats, final float[] chartValues, final int numberOfFrames, final int measuredFPS)
	{
		// Preview size, camera choice and torch status are captured into finals before
		// stopMeasurement tears down the camera.
		Point previewSize = null;
		if (cm.configManager != null) {
			previewSize = cm.configManager.previewSize;
        }

        final Point p = previewSize;
        final boolean useFrontCamera = cm.usingFrontCamera;
        final boolean useFlash = torchStatus;
		stopMeasurement();

		activity.runOnUiThread(new Runnable()
		{
            public void run()
            {
                // The result object is built and passed to the view on the UI thread.
                result = new MeasurementResult(bpm, numberOfFrames, measuredFPS, beats, chartValues, FPS, startTime, endTime, useFrontCamera, useFlash, p);
                view.onResult(result);
            }
        });
        // Called directly on the current thread, not through runOnUiThread.
        view.onResultDelivered();
	}

	@Override
	public final void onFinished()
	{
		stopMeasurement();
		activity.runOnUiThread(new Runnable()
		{
            public void run()
            {
                view.onMeasurementFinished();

            }
        });

	}

	/**
	 * Always posts the state, unlike notifyViewOfStateChange, and does not record it in viewState.
	 */
	private void postViewState(final ViewState state)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				view.onStateChanged(state);
			}
		});
	}

	private void notifyViewOfStateChange(final ViewState newState)
	{
		// Posts only a real change and records it, so repeated states are not sent to the view.
		if (!newState.equals(viewState))
		{
			viewState = newState;

			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					view.onStateChanged(newState);
				}
			});
		}
	}


}
