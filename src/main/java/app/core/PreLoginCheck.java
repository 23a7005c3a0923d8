/*
 * Singleton action that copies the server-side user data, held as a sticky UserHolder on the
 * EventBus, into UserSession and uploads it. When the user is logged out it calls onLoginFinished,
 * and with no holder or no data it calls onLoginStarted. After an upload,
 * ExistingUserResultListener passes the outcome on. A null listener is allowed in every case.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

final class PreLoginCheck implements LoginCallbackRegistrar {
    private static final PreLoginCheck instance = new PreLoginCheck();

    private PreLoginCheck() {
    }

    public static PreLoginCheck getInstance() {
        return instance;
    }

    @Override
    public final void addLoginListener(LoginListener loginListener) {
        if (!UserSession.getInstance().isLoggedIn()) {
            if (loginListener != null) {
                loginListener.onLoginFinished();
            }
            return;
        }
        UserHolder userHolder = EventBus.getDefault().getStickyEvent(UserHolder.class);
        if (userHolder != null) {
            UserData userData = userHolder.userData;
            if (userData != null) {
                UserSession instance = UserSession.getInstance();
                Calendar gregorianCalendar = new GregorianCalendar();
                // The birthday value is read as epoch milliseconds.
                gregorianCalendar.setTimeInMillis(userData.getBirthday());
                instance.gender.set(userData.getGender());
                instance.birthday.set(gregorianCalendar);
                instance.height.set(userData.getHeight());
                instance.weight.set(userData.getWeight());
                if (userData.getUnit() != null) {
                    // A stored unit of 0 maps to heightUnit 1; any other byte maps to 2.
                    instance.heightUnit.set(Integer.valueOf(userData.getUnit().byteValue() == 0 ? 1 : 2), true);
                }
                if (userData.getWeightUnit() != null) {
                    int intValue = userData.getWeightUnit().intValue();
                    // Weight unit 2 becomes 1; other values, such as 0 or 1, are kept as they are.
                    instance.weightUnit.set(Integer.valueOf(intValue == 2 ? 1 : intValue), true);
                }
                UserHelper.uploadUserData(new ExistingUserResultListener(loginListener));
            } else if (loginListener != null) {
                loginListener.onLoginStarted();
            }
        } else if (loginListener != null) {
            loginListener.onLoginStarted();
        }
    }
}
