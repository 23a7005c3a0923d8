package com.dradatro.android.heartrate;

/**
 * Defaults of the heart rate measurement.
 */
public final class HeartRateDefaults
{
	/** Temperature in °C offered when a measurement has none yet. */
	public static final float DEFAULT_TEMPERATURE = 20f;

	private HeartRateDefaults()
	{
	}
}
