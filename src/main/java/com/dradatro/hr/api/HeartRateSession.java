package com.dradatro.hr.api;

import android.graphics.Point;

/**
 * One heart rate measurement: the measured value and how it was taken.
 */
public class HeartRateSession
{
	/**
	 * The situation a measurement was taken in.
	 */
	public enum SessionType
	{
		CUSTOM, REST, BEFORE_SPORT, AFTER_SPORT, MAX
	}

	private int bpm;
	private long timestamp;
	private int frameRate;
	private boolean flashLightUsed;
	private Point cameraResolution;
	private boolean frontCameraUsed;
	private long measurementTime;
	private SessionType type = SessionType.REST;

	public int getBpm()
	{
		return bpm;
	}

	public void setBpm(int bpm)
	{
		this.bpm = bpm;
	}

	/**
	 * @return when the measurement was taken, in milliseconds
	 */
	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public int getFrameRate()
	{
		return frameRate;
	}

	public void setFrameRate(int frameRate)
	{
		this.frameRate = frameRate;
	}

	public boolean isFlashLightUsed()
	{
		return flashLightUsed;
	}

	public void setFlashLightUsed(boolean flashLightUsed)
	{
		this.flashLightUsed = flashLightUsed;
	}

	public Point getCameraResolution()
	{
		return cameraResolution;
	}

	public void setCameraResolution(Point cameraResolution)
	{
		this.cameraResolution = cameraResolution;
	}

	public boolean isFrontCameraUsed()
	{
		return frontCameraUsed;
	}

	public void setFrontCameraUsed(boolean frontCameraUsed)
	{
		this.frontCameraUsed = frontCameraUsed;
	}

	/**
	 * @return how long the measurement took, in milliseconds
	 */
	public long getMeasurementTime()
	{
		return measurementTime;
	}

	public void setMeasurementTime(long measurementTime)
	{
		this.measurementTime = measurementTime;
	}

	public SessionType getType()
	{
		return type;
	}

	public void setType(SessionType type)
	{
		this.type = type;
	}
}
