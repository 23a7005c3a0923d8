package app.core;

public final class LogUtil
{

    // Logs the message prefixed with the caller's class and method name
    public static void logWithCaller(ReminderNotificationScheduler reminderNotificationScheduler, String s)
    {
        // Stack frame 1 is the method that called this one. Wrapping this call in another helper
        // would log the wrong name.
        String s1 = reminderNotificationScheduler.getClass().getName() + "::" + (new Exception()).getStackTrace()[1].getMethodName();
        // An empty message logs only the caller's name.
        String s2 = s.length() > 0 ? s1 + ": " + s : s1;
        Logger.tag("ContentValues").e(s2);
    }
}
