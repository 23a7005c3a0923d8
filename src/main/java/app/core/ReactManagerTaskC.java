package app.core;

public final class ReactManagerTaskC implements Runnable {
    private final ReactNativeManager manager;
    private final String text;
    private final String subText;
    private final String extraText;

    /**
     * Captures a manager and three strings at construction time.
     */
    public ReactManagerTaskC(ReactNativeManager reactNativeManager, String str, String str2, String str3) {
        this.manager = reactNativeManager;
        this.text = str;
        this.subText = str2;
        this.extraText = str3;
    }

    @Override // java.lang.Runnable
    public final void run() {
    }
}
