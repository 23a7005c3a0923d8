/*
 * Declares what a registration form fragment must supply: the entered names, email, password,
 * gender, birthday and avatar path, a validate check, the stored Facebook request, and prefilling
 * from such a request, while also receiving date-picker results.
 */
package app.core;

import android.app.DatePickerDialog;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

@Deprecated
public abstract class BaseRegistrationForm extends MonitoredFragment implements DatePickerDialog.OnDateSetListener {
    
    public abstract String getFirstName();
    
    public abstract String getLastName();
    
    public abstract String getEmail();
    
    public abstract String getPassword();
    
    public abstract String getAvatarFilePath();
    
    public abstract String getGender();
    
    public abstract long getBirthdayMillis();

    public abstract boolean validate();

    public abstract RegisterUserRequest getFacebookRequest();

    public abstract void fillFromRequest(RegisterUserRequest request, String avatarUrl);

}
