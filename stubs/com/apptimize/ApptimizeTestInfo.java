// Stand-in for the Apptimize A/B-test SDK, which no registry serves: only the members this app calls.
package com.apptimize;

/**
 * One test this device is enrolled in and the variant it got.
 */
public class ApptimizeTestInfo {
    private final String testName;
    private final String enrolledVariantName;

    public ApptimizeTestInfo(String testName, String enrolledVariantName) {
        this.testName = testName;
        this.enrolledVariantName = enrolledVariantName;
    }

    public String getTestName() {
        return testName;
    }

    public String getEnrolledVariantName() {
        return enrolledVariantName;
    }
}
