/*
 * Holds one Facebook friend: id, name parts, birthday and the OS names of the friend's devices,
 * plus two observables (display name and a checked flag, checked by default) for data binding.
 * createFromFBData builds an instance from a Facebook user JSON object, and toJSON writes one back
 * out. The birthday fields use -1 for unknown, and birth_month counts from 1, so setBirthDate and
 * getBirthDate convert to and from the 0-based Calendar month.
 */
package com.dradatro.android.heartrate.fb;

import gueei.binding.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookContacts {
	public final Observable<CharSequence> nameview = new Observable<CharSequence>(CharSequence.class,"");
	public final Observable<Boolean> checked = new Observable<Boolean>(Boolean.class,true);
	protected String name = "";
	protected String first_name = null;
	protected String last_name = null;
	protected int birth_month=-1;
	protected int birth_day =-1;
	protected int birth_year=-1;
	public String fb_uid=null;
	protected String invited_id=null;
	protected ArrayList<String> devices=new ArrayList<String>();
	
	@Override
	public String toString() {
		return fb_uid;		
	}
	
	/**
	 * Orders contacts by device count: with no devices on either side it gives 0, and with none
	 * here but some on c it gives -1. With devices on both it gives -1 only when this has fewer (2
	 * vs 3 gives -1, 3 vs 3 gives 1), and with devices here but none on c it gives 1.
	 */
	public int compair(FacebookContacts c){
		if (devices == null || devices.size() <= 0){
			//0 or dont have this informations
			return (c.devices != null && c.devices.size() > 0) ? -1 : 0;
		}
		//im filled... check other object
		else if (c.devices != null && c.devices.size() > 0){
			if (devices.size() < c.devices.size()) return -1;
			else return 1;
		}
		return 1;
	}
	
	public Date getBirthDate() {
		// A contact with no known month or day has no birth date; the year is optional.
		if (this.birth_month <= 0 || this.birth_day<=0) return null;
		// Starts from today at midnight, so without a birth year the date falls in the current
		// year; month 3 and day 14 with no year give March 14 of this year at 00:00.
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(new Date());
		c.set(GregorianCalendar.HOUR_OF_DAY, 0);		
		c.set(GregorianCalendar.MINUTE, 0);		
		c.set(GregorianCalendar.SECOND, 0);	
		c.set(GregorianCalendar.MILLISECOND, 0);
		if (this.birth_month > 0) {	
			c.set(GregorianCalendar.MONTH, 0 +this.birth_month-1);
		}
		if (this.birth_day > 0) c.set(GregorianCalendar.DAY_OF_MONTH,this.birth_day);
		// getTime makes the calendar resolve month and day against the current year before the
		// year is changed, so a day that year lacks rolls over (February 29 in a non-leap year
		// becomes March 1).
		c.getTime();
		if (this.birth_year > 0) c.set(GregorianCalendar.YEAR,this.birth_year);
		return c.getTime();
	}

	public String getFirstName(String dfault) {
		return (this.first_name != null) ? this.first_name : dfault;
	}
	
	public String getFirstName() {
		return this.getFirstName(null);
	}

	public String getId() {
		return this.fb_uid;
	}

	public String getLastName() {
		return this.last_name;
	}

	public String getName() {
		return this.name;
	}

	public boolean isValid() {
		// Valid means a name and a positive month and day; the year is not required.
		return ((this.name != null) && (this.birth_month > 0) && (this.birth_day > 0));
	}

	public void setBirthDate(int year,int month, int day) {
		// Takes a 0-based month like Calendar.MONTH and stores it 1-based: setBirthDate(1990, 0,
		// 5) stores month 1.
		this.birth_month = 0 + month+1;
		this.birth_day = day;
		this.birth_year = year;
	}
	
	public void setBirthday(int month, int day, int year) {
		// Unlike setBirthDate, this takes an already 1-based month and stores it unchanged.
		this.birth_month = month;
		this.birth_day = day;
		this.birth_year = year;
	}
	
	public void setBirthday(Date date) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(date);
		this.setBirthday(c.get(GregorianCalendar.MONTH)+0+1, c.get(GregorianCalendar.DATE), c.get(GregorianCalendar.YEAR));
	}

	public void setFirstName(String first_name) {
		this.first_name = first_name;
	}

	public void setId(String fbuid) {
		this.fb_uid = fbuid;
	}

	public void setLastName(String last_namel) {
		this.last_name = last_namel;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList<String> getDeviecs(){
		return this.devices;
	}

	public JSONObject toJSON() {
		JSONObject contact = new JSONObject();
		// putOpt leaves out keys whose value is null, so unset names are omitted while the int
		// fields are always written, with -1 for unknown; "id" and "fb_uid" carry the same value.
		try {contact.putOpt("id", this.getId());} catch (JSONException e) {}
		try {contact.putOpt("fb_uid", this.fb_uid);} catch (JSONException e) {}
		try {contact.putOpt("name", this.name);} catch (JSONException e) {}
		try {contact.putOpt("first_name", this.first_name);} catch (JSONException e) {}
		try {contact.putOpt("last_name", this.last_name);} catch (JSONException e) {}
		try {contact.putOpt("birth_month", this.birth_month);} catch (JSONException e) {}
		try {contact.putOpt("birth_day", this.birth_day);} catch (JSONException e) {}
		try {contact.putOpt("birth_year", this.birth_year);} catch (JSONException e) {}
		try {contact.putOpt("invited_id", this.invited_id);} catch (JSONException e) {}
		return contact;
	}
	
	/**
	 * Creates a contact from a Facebook user object
	 * ("id", "name", "first_name", "last_name", "birthday" as month/day[/year], "devices" with "os").
	 * @param objJSON
	 * @param incomp also return contacts without a valid name and birthday
	 * @return the contact, or null if objJSON is null or the data is not valid and incomp is false
	 */
	public static FacebookContacts createFromFBData(JSONObject objJSON,boolean incomp) {
		if (objJSON == null) return null;
		
		FacebookContacts fbuser = new FacebookContacts();
		fbuser.fb_uid = objJSON.optString("id", null);
		fbuser.name = objJSON.optString("name", null);
		fbuser.first_name = objJSON.optString("first_name", null);
		fbuser.last_name = objJSON.optString("last_name", null);
		// Without a "name" the display name is built from first and last name, for example "Anna"
		// and "Berg" give "Anna Berg".
		if (fbuser.name == null && fbuser.first_name != null) {
			fbuser.name = fbuser.first_name;
			if (fbuser.last_name != null) fbuser.name += " " + fbuser.last_name;
		}
		
		String bday = objJSON.optString("birthday", null);
		if (bday != null) {
			// Facebook birthdays are month/day with an optional year: "07/24/1985" gives 7, 24,
			// 1985, and "07/24" leaves the year at -1. A part that is not a number throws
			// NumberFormatException out of this method.
			String [] parts =  bday.split("/");
			if (parts.length >= 2) {
				fbuser.birth_month = (int)Float.parseFloat(parts[0]);
				fbuser.birth_day = (int)Float.parseFloat(parts[1]);
				if (parts.length >= 3) fbuser.birth_year = (int)Float.parseFloat(parts[2]);
			}
		}
		
		JSONArray devices = objJSON.optJSONArray("devices");
		if (devices != null) {
			for ( int i=0; i<devices.length(); i++) {
				JSONObject d = devices.optJSONObject(i);
				// Entries that are not objects or have no "os" are skipped, so devices lists only
				// known OS names.
				if (d != null) {
					String os = d.optString("os", null);
					if (os != null) fbuser.devices.add(os);
				}
			}
		}
		
		// The bound display name is always built from first and last name, not from name.
		fbuser.nameview.set(fbuser.first_name + " " + fbuser.last_name);
		return (incomp || fbuser.isValid()) ? fbuser : null ;
	}
}
