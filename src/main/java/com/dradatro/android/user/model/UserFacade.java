/*
 * Registers one "sportDevice" path with the content provider base class, maps it to the
 * DradatroDevice table and supplies that table's create and index SQL. When the schema is first
 * created, it also turns a device kept in default shared preferences into one INSERT statement and
 * deletes those preference keys. The constructor sets the static AUTHORITY and
 * CONTENT_URI_SPORT_DEVICE, so they stay null until an instance exists, and each new instance
 * overwrites them.
 */
package com.dradatro.android.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.LinkedList;
import java.util.List;

import app.core.DeviceTables.DeviceTable;
import app.core.DeviceDefinitions.DeviceModel;
import app.core.DeviceDefinitions.DeviceType;

public class UserFacade extends ContentProviderFacade {
	
	/**
	 * Match code that matchesUri returns for the "sportDevice" path; getTable turns it into the
	 * table name.
	 */
	private static final int MATCH_DEVICE = 1;
	
	/**
	 * Static, but assigned from each constructor call rather than once, so the last authority
	 * passed wins.
	 */
	public static String AUTHORITY; 
	public static Uri CONTENT_URI_SPORT_DEVICE;
	
	
	public UserFacade(Context context, String authority) {
		super(context, authority);
		
		AUTHORITY = authority;
		CONTENT_URI_SPORT_DEVICE = Uri.parse("content://" + authority + "/sportDevice"); 
		
		// Without this registration matchesUri would never yield MATCH_DEVICE, and getType would
		// throw even for the device URI.
		addUri("sportDevice", MATCH_DEVICE);
	}

	@Override
	public String getName() {
		return "UserFacade";
	}
	
	@Override
	public int getCurrentVersion() {
		return 1;
	}
	
	@Override
	public String getType(Uri uri) {
		// Any URI other than the registered path falls out of the switch to the exception below.
		switch(matchesUri(uri)) {
			case MATCH_DEVICE:
				return "sportDevice";
		}
		
		throw new IllegalArgumentException("uri does not match");
	}
	
	@Override
	public List<String> getCreateTableStatements() {
		List<String> statements = new LinkedList<String>();
		statements.add(DeviceTable.createTableSql());
		return statements;
	}
	
	@Override
	public List<String> getCreateIndexStatements() {
		List<String> statements = new LinkedList<>();
		statements.addAll(DeviceTable.createIndexSql());
		return statements;
	}
	
	/**
	 * Moves a device stored in default preferences into DradatroDevice. Without a non-empty
	 * orbitDeviceId the list comes back empty.
	 */
	@Override
	public List<String> getCreateInitialDataStatements() {
		List<String> statements = new LinkedList<String>();
		
		String deviceInsertSql = null;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String orbitUdid = prefs.getString("orbitDeviceId", "");
		// An empty or absent "orbitDeviceId" skips the whole migration, so no preference keys are
		// removed and the returned list stays empty.
		if (!TextUtils.isEmpty(orbitUdid)) {
			StringBuilder deviceInsertBuilder = new StringBuilder();
			deviceInsertBuilder.append("INSERT INTO DradatroDevice");
			deviceInsertBuilder.append("(");
			
			deviceInsertBuilder.append("userId,");
			deviceInsertBuilder.append("udid,");
			deviceInsertBuilder.append("name,");
			deviceInsertBuilder.append("family,");
			deviceInsertBuilder.append("type,");
			deviceInsertBuilder.append("vendor,");
			deviceInsertBuilder.append("updatedAt,");
			deviceInsertBuilder.append("isActive,");
			deviceInsertBuilder.append("isOnline,");
			deviceInsertBuilder.append("firmwareVersion,");
			deviceInsertBuilder.append("softwareVersion,");
			deviceInsertBuilder.append("hardwareVersion,");
			deviceInsertBuilder.append("updateMd5,");
			deviceInsertBuilder.append("updateUrl,");
			deviceInsertBuilder.append("updateFirmwareVersion,");
			deviceInsertBuilder.append("updateMandatory");
			
			deviceInsertBuilder.append(")");
			deviceInsertBuilder.append(" VALUES ");
			deviceInsertBuilder.append("(");
			
			// A missing userId is written as -1. Preference strings go through sqlEscapeString,
			// which wraps them in single quotes and doubles inner quotes, so a model of Joe's
			// becomes 'Joe''s'; the family and type constants are quoted by hand instead. The
			// column order above must match this value order one for one.
			deviceInsertBuilder.append(prefs.getLong("userId", -1) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(orbitUdid) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitModel", "")) + ",");
			deviceInsertBuilder.append("'" + DeviceModel.ORBIT.name + "',");
			deviceInsertBuilder.append("'" + DeviceType.WEARABLE.value + "',");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitManufacturer", "")) + ",");
			// updatedAt is fixed at -1 and isActive at 1, while isOnline is 1 only if the synced
			// flag was true.
			deviceInsertBuilder.append("-1" + ",");
			deviceInsertBuilder.append("1" + ",");
			deviceInsertBuilder.append(((prefs.getBoolean("orbitSyncedWithWebservice", false)) ? "1" : "0") + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitFirmwareVersion", "")) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitSoftwareVersion", "")) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitHardwareVersion", "")) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitUpdateMd5", "")) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitUpdateUrl", "")) + ",");
			deviceInsertBuilder.append(DatabaseUtils.sqlEscapeString(prefs.getString("orbitUpdateFirmwareVersion", "")) + ",");
			deviceInsertBuilder.append((prefs.getBoolean("orbitForceUpdate", false)) ? "1" : "0");
			
            deviceInsertBuilder.append(")");
            
            deviceInsertSql = deviceInsertBuilder.toString();
            
            // delete obsolete preference keys
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("orbitDeviceId");
            editor.remove("orbitFirmwareVersion");
            editor.remove("orbitSoftwareVersion");
            editor.remove("orbitHardwareVersion");
            editor.remove("orbitModel");
            editor.remove("orbitManufacturer");
            editor.remove("orbitUpdateMd5");
            editor.remove("orbitUpdateUrl");
            editor.remove("orbitUpdateFirmwareVersion");
            editor.remove("orbitForceUpdate");
            editor.remove("orbitSyncedWithWebservice");
            editor.commit();
		}
		
		if (deviceInsertSql != null) {
			statements.add(deviceInsertSql);
		}
		

		return statements;
	}

	@Override
	public List<String> onUpgrade(int oldVersion, int newVersion) {
		// No upgrade steps exist for version 1, so an empty list is returned for any version pair.
		LinkedList<String> statements = new LinkedList<String>();

		
		return statements;	
	}
	
	@Override
	public String getTable(int uriMatch) {
		// An unknown match code yields null here rather than the exception that getType throws.
		String table = null;
		switch (uriMatch) {
			case MATCH_DEVICE:
				table = "DradatroDevice";
				break;
		}
		return table;
	}

}
