/*
 * Caches the last weather report with the position and time it was fetched for, stored as keyed
 * observable properties. updateCache writes every field at once, and updateTimestamp renews only
 * the age. isCacheValid lets a caller reuse the report while it is newer than the configured
 * timeout and the new location is within MAX_DIFFERENCE of the cached one.
 */
package com.dradatro.android.common.viewmodel;

import android.location.Location;

import com.dradatro.android.common.util.binding.ObservableProperty;
import com.dradatro.android.common.util.logging.AnalyticsTracker;
import com.dradatro.android.common.util.WindDirection;

public class WeatherCache {
	
	private static final String TAG = WeatherCache.class.getSimpleName();
	
	/**
	 * In meters, matching Location.distanceTo: 25,000 m, or 25 km.
	 */
	private static final int MAX_DIFFERENCE = 25 * 1000;

	private static final String KEY_LONGITUDE = "weather_lon";
	private static final String KEY_LATITUDE = "weather_lat";
	private static final String KEY_CONDITION = "weather_condition";
	private static final String KEY_TIMESTAMP = "weather_timestamp";
	private static final String KEY_TEMPERATURE = "weather_temperature";
	private static final String KEY_WIND_SPEED = "weather_wind_speed";
	private static final String KEY_WIND_DIRECTION = "weather_wind_direciton";
	private static final String KEY_RELATIVE_HUMIDITY = "weather_relative_humitidy";

	private final ObservableProperty<Double> longitude = new ObservableProperty<Double>(
			Double.class, KEY_LONGITUDE, 0.0, ObservableProperty.mapperDouble);
	private final ObservableProperty<Double> latitude = new ObservableProperty<Double>(
			Double.class, KEY_LATITUDE, 0.0, ObservableProperty.mapperDouble);
	/**
	 * The defaults of -1, -300 and 0 mark a cache that has never been filled. Timestamp -1 makes
	 * the age about the current epoch time, so an empty cache fails the age check for any normal
	 * timeout.
	 */
	private final ObservableProperty<Integer> condition = new ObservableProperty<Integer>(
			Integer.class, KEY_CONDITION, -1);
	private final ObservableProperty<Float> temperature = new ObservableProperty<Float>(
			Float.class, KEY_TEMPERATURE, -300.0f);
	private final ObservableProperty<Long> timestamp = new ObservableProperty<Long>(
			Long.class, KEY_TIMESTAMP, -1l);
	private final ObservableProperty<Float> windSpeed = new ObservableProperty<Float>(
			Float.class, KEY_WIND_SPEED, -1.0f);
	private final ObservableProperty<String> windDirection = new ObservableProperty<String>(
			String.class, KEY_WIND_DIRECTION, WindDirection.North.name());
	private final ObservableProperty<Float> relativeHumidity = new ObservableProperty<Float>(
			Float.class, KEY_RELATIVE_HUMIDITY, -1.0f);

	public WeatherCache() {
		
	}
	
	/**
	 * A null location always gives false.
	 */
	public boolean isCacheValid(Location location){
		boolean valid = false;
		if (location != null){
			long currentTime = System.currentTimeMillis();
			Location lastLocation = new Location("tmp");
			lastLocation.setLongitude(longitude.get());
			lastLocation.setLatitude(latitude.get());
			
			// Both values are epoch milliseconds, so the difference is the cache age in
			// milliseconds.
			long currentTimeStampDiff = currentTime - timestamp.get();
			float distance = lastLocation.distanceTo(location);
			
			// The timeout setting is in seconds and is scaled to milliseconds. For example, a
			// timeout of 1800 gives 1,800,000 ms, so a report that is 20 minutes old (1,200,000
			// ms) is valid and one that is 40 minutes old is not.
			valid = currentTimeStampDiff <= ViewModel.getInstance()
					.getSettingsViewModel().getAppSettings().weatherTimeOut.get() * 1000;
			// A distance of exactly 25,000 m still passes; only a larger distance invalidates the
			// cache.
			valid = valid && !(distance > MAX_DIFFERENCE);
			
			AnalyticsTracker.e();
		}
		
		
		return valid;
	}
	
	public float getTemerature(){
		return temperature.get();
	}
	
	public int getCondition(){
		return condition.get();
	}
	
	public double getLatitude(){
		return latitude.get();
	}
	
	public double getLongitude(){
		return longitude.get();
	}
	
	public float getWindSpeed(){
		return windSpeed.get();
	}
	
	/**
	 * The direction is stored as an enum name. Any stored value that valueOf rejects, including
	 * null, falls back to North.
	 */
	public WindDirection getWindDirection(){
		WindDirection value = WindDirection.North;
		try{
			value =  WindDirection.valueOf(windDirection.get());
		}
		catch(Exception e){
			
		}
		return value;
		
	}
	
	public float getRelativeHumidity(){
		return relativeHumidity.get();
	}
	
	/**
	 * windDirection must be non-null, because its name() is what gets stored.
	 */
	public void updateCache(double lat, double lon, int condition, float temperature, float windSpeed, WindDirection windDirection, long timestamp, float relativeHumidity){
		AnalyticsTracker.e();
		this.latitude.set(lat);
		this.longitude.set(lon);
		this.condition.set(condition);
		this.temperature.set(temperature);
		this.windSpeed.set(windSpeed);
		this.windDirection.set(windDirection.name());
		this.timestamp.set(timestamp);
		this.relativeHumidity.set(relativeHumidity);
	}
	
	/**
	 * Renews the age only. The cached coordinates and readings stay as they were, so the same
	 * report stays valid for another timeout period at the same place.
	 */
	public void updateTimestamp(long timestamp){
		this.timestamp.set(timestamp);
	}
	
	
}
