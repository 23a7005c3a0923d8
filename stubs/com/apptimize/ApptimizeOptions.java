// Stand-in for the Apptimize A/B-test SDK, which no registry serves: only the members this app calls.
package com.apptimize;

public class ApptimizeOptions {
    public enum LogLevel { DEBUG, OFF }

    private LogLevel logLevel = LogLevel.OFF;
    /**
     * Here these flags are only stored and nothing reads them, whereas Apptimize applies them when
     * setup runs.
     */
    private boolean developerModeDisabled;
    private boolean multiprocessMode;
    private boolean visualChangesAndThirdPartyEventImportDisabled;

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setDeveloperModeDisabled(boolean disabled) {
        this.developerModeDisabled = disabled;
    }

    public void setMultiprocessMode(boolean multiprocessMode) {
        this.multiprocessMode = multiprocessMode;
    }

    public void disableVisualChangesAndThirdPartyEventImport() {
        this.visualChangesAndThirdPartyEventImportDisabled = true;
    }
}
