/*
 * Mutable holder for registration form values that can be passed as a Parcelable. writeToParcel
 * and the Parcel constructor must handle fields in the same order with matching calls (writeString
 * with readString, writeValue with readValue), and CREATOR sends unparceling through that
 * constructor.
 */
package com.dradatro.android.login.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public final RegistrationData createFromParcel(Parcel parcel) {
            return new RegistrationData(parcel);
        }

        @Override
        public final RegistrationData[] newArray(int i) {
            return new RegistrationData[i];
        }
    };
    public Long birthday;
    public int countryId;
    public String email;
    public String firstName;
    public String gender;
    public String language;
    public String lastName;
    public String locale;
    public String password;
    public Long timestamp;
    public String userName;

    /**
     * Copies only gender and birthday; every other field keeps its default, null or 0 for
     * countryId, and a null userData throws NullPointerException.
     */
    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData registrationData = new RegistrationData();
        registrationData.gender = userData.getGender();
        registrationData.birthday = userData.getBirthday();
        return registrationData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets lastName to null explicitly and leaves timestamp, language and locale at their default
     * null.
     */
    public RegistrationData(String email, String password, String firstName, Long birthday, String gender, int countryId, String userName) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = null;
        this.birthday = birthday;
        this.gender = gender;
        this.countryId = countryId;
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.email);
        parcel.writeString(this.password);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        // writeValue records a type tag, so a null birthday comes back as null.
        parcel.writeValue(this.birthday);
        parcel.writeString(this.gender);
        // countryId is a primitive int, so it uses writeInt with no null marker.
        parcel.writeInt(this.countryId);
        parcel.writeString(this.userName);
        parcel.writeValue(this.timestamp);
        // language and locale are Strings written with writeValue, so they must be read back with
        // readValue rather than readString to consume the type tag.
        parcel.writeValue(this.language);
        parcel.writeValue(this.locale);
    }

    protected RegistrationData(Parcel parcel) {
        // Reads in exactly the order that writeToParcel writes; adding a field on only one side
        // shifts every later read.
        this.email = parcel.readString();
        this.password = parcel.readString();
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.birthday = (Long) parcel.readValue(Long.class.getClassLoader());
        this.gender = parcel.readString();
        this.countryId = parcel.readInt();
        this.userName = parcel.readString();
        this.timestamp = (Long) parcel.readValue(Long.class.getClassLoader());
        this.language = (String) parcel.readValue(String.class.getClassLoader());
        this.locale = (String) parcel.readValue(String.class.getClassLoader());
    }

    public RegistrationData() {
    }
}
