/*
 * Holds the registration fields and carries them between Android components as a Parcelable. The
 * parcel constructor reads the fields in the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor. fromUserData fills in only gender and birthday from existing
 * user data.
 */
package com.dradatro.android.common.logincomponent.registration;

import android.os.Parcel;
import android.os.Parcelable;

import at.dradatro.server.comm.resources.data.user.UserData;

public class RegistrationData implements Parcelable {
    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator<RegistrationData> CREATOR = new RegistrationDataCreator();
    public Long birthday;
    /**
     * A primitive int, so it defaults to 0 with the no-argument constructor and in fromUserData,
     * unlike the nullable boxed birthday.
     */
    public int countryId;
    public String email;
    public String firstName;
    public String gender;
    public String lastName;
    public String nickname;
    public String password;

    static class RegistrationDataCreator implements Creator<RegistrationData> {
        RegistrationDataCreator() {
        }

        @Override
        public final RegistrationData createFromParcel(Parcel source) {
            return new RegistrationData(source);
        }

        @Override
        public final RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This constructor leaves the password null. It gets a value only by assigning the public
     * field or by reading it from a parcel.
     */
    public RegistrationData(String firstName, String lastName, String email, Long birthday, String gender, int countryId, String nickname) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = null;
        this.birthday = birthday;
        this.gender = gender;
        this.countryId = countryId;
        this.nickname = nickname;
    }

    public RegistrationData() {
    }

    public static RegistrationData fromUserData(UserData userData) {
        RegistrationData data = new RegistrationData();
        data.gender = userData.getGender();
        data.birthday = userData.getBirthday();
        return data;
    }

    /**
     * Reads must follow the writeToParcel order field for field. Since both are plain strings,
     * swapping the first two reads would silently put the last name into firstName.
     */
    protected RegistrationData(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.birthday = (Long) in.readValue(Long.class.getClassLoader());
        this.gender = in.readString();
        this.countryId = in.readInt();
        this.nickname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.password);
        // writeValue records a type tag, so a null birthday comes back as null.
        dest.writeValue(this.birthday);
        dest.writeString(this.gender);
        dest.writeInt(this.countryId);
        dest.writeString(this.nickname);
    }
}
