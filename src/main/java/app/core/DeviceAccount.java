/*
 * Holds one device login's profile and credentials in package-visible fields, and instances are
 * made only through the nested builder: callers set its public fields and call setLoginType, then
 * call build(). The private constructor copies every value and derives accountName once. That name
 * is the e-mail if there is one, otherwise first and last name, otherwise a fixed label, and any
 * environment other than "production" is appended in parentheses. The nested enum turns a login
 * type name back into the numeric id that setLoginType accepts. toString gives a debug view with
 * both tokens masked.
 */
package app.core;

/**
 * Simple data structure for the device login. Use the
 * {@link DeviceAccountBuilder} to create instances of this class.
 */
public final class DeviceAccount {

    String accessToken;
    LoginType loginType;
    String uidt;
    String firstName;
    String lastName;
    Long birthday;
    String gender;
    Float height;
    Float weight;
    Boolean isDefaultHeight;
    Boolean isDefaultWeight;
    String email;
    String avatarUrl;
    String docomoId;
    String docomoRefreshToken;
    Boolean isPremiumUser;
    Long userId;
    private String environment;

    /**
     * Computed only in the constructor; DeviceAccountHandler.addAccount2 uses it as the
     * AccountManager account name, so two accounts with equal names collide there.
     */
    String accountName;

    /**
     * Profile values are stored as given, with no checks, so every later read must allow for
     * nulls.
     */
    private DeviceAccount(Long userId, String accessToken, LoginType loginType, String uidt, String firstName, String lastName, Long birthday, String gender, Float height, Float weight, Boolean isDefaultHeight, Boolean isDefaultWeight, String email, String avatarUrl, String docomoId, String docomoRefreshToken, boolean isPremiumUser, String environment) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.loginType = loginType;
        this.uidt = uidt;
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.isDefaultHeight = isDefaultHeight;
        this.isDefaultWeight = isDefaultWeight;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.docomoId = docomoId;
        this.docomoRefreshToken = docomoRefreshToken;
        this.isPremiumUser = isPremiumUser;
        this.environment = environment;

        StringBuilder accountName = new StringBuilder();
        // An empty e-mail counts the same as a null one, so it falls through to the name branches.
        if (email == null || email.length() == 0) {
            // The fixed label is used only when the e-mail, first name and last name are all null
            // or empty.
            if ((firstName == null || firstName.length() == 0)
                    && (lastName == null || lastName.length() == 0)) {
                accountName.append("Facebook");
            } else {
                accountName.append(firstName).append(" ").append(lastName);
            }
        } else {
            accountName.append(email);
        }

        if (environment != null && !"production".equals(environment)) {
            accountName.append(" (").append(environment).append(")");
        }
        this.accountName = accountName.toString();
    }

    /**
     * Only used for debugging purpose.
     * @return The additional information of this account as a String
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("DeviceAccount");
        stringBuilder.append(" [ ");
        stringBuilder.append("userId: ").append(userId).append(", ");
        // Only whether the token is set shows in the output: a set token prints as "***" and a
        // missing one as "null".
        stringBuilder.append("accessToken: ").append(accessToken == null ? "null" : "***").append(", ");
        stringBuilder.append("environment: ").append(environment).append(", ");
        stringBuilder.append("accountName: ").append(accountName).append(", ");
        stringBuilder.append("loginType: ").append(loginType).append(", ");
        stringBuilder.append("uidt: ").append(uidt).append(", ");
        stringBuilder.append("firstName: ").append(firstName).append(", ");
        stringBuilder.append("lastName: ").append(lastName).append(", ");
        stringBuilder.append("birthday: ").append((birthday == null ? "null" : birthday.toString())).append(", ");
        stringBuilder.append("gender: ").append(gender).append(", ");
        stringBuilder.append("height: ").append(height).append(", ");
        stringBuilder.append("weight: ").append(weight).append(", ");
        stringBuilder.append("email: ").append(email).append(", ");
        stringBuilder.append("avatarUrl: ").append(avatarUrl).append(", ");
        stringBuilder.append("docomoId: ").append(docomoId).append(", ");
        stringBuilder.append("docomoRefreshToken: ").append(docomoRefreshToken == null ? "null" : "***").append(", ");
        stringBuilder.append("isPremiumUser: ").append(isPremiumUser);
        stringBuilder.append(" ] ");

        return stringBuilder.toString();
    }

    /**
     * userId and accessToken are fixed by the constructor and loginType can only be set through
     * setLoginType. All other values are written straight into the public fields before build().
     */
    public static final class DeviceAccountBuilder {
        private String accessToken;
        private LoginType loginType;

        public String uidt;
        public String firstName;
        public String lastName;
        public Long birthday;
        public String gender;
        public Float height;
        /**
         * This is a primitive, so it is false unless a caller assigns it; DeviceAccountHandler
         * turns a null session flag into false before assigning.
         */
        public boolean isDefaultHeight;
        public Float weight;
        public boolean isDefaultWeight;
        public String email;
        public String docomoId;
        private String docomoRefreshToken;
        public Boolean isPremiumUser;


        private Long userId;
        public String avatarUrl;
        public String environment;

        /**
         * @param userId      The userId for the account
         * @param accessToken The access token for the account
         */
        public DeviceAccountBuilder(Long userId, String accessToken) {
            this.userId = userId;
            this.accessToken = accessToken;
        }

        /**
         * Sets the {@link LoginType} for this DeviceAccount
         * @param loginTypeId The Id of the LoginType Enum
         */
        public DeviceAccountBuilder setLoginType(int loginTypeId) {
            // The ids are not contiguous: 6 maps to google and 4 has no case. An unsupported id
            // only logs an error and leaves loginType as it was, which is null if it was never
            // set. The method returns this so it can be chained off the constructor.
            switch (loginTypeId) {
                case 1:
                    loginType = LoginType.email;
                    break;
                case 2:
                    loginType = LoginType.facebook;
                    break;
                case 3:
                    loginType = LoginType.googleplus;
                    break;
                case 6:
                    loginType = LoginType.google;
                    break;
                case 5:
                    loginType = LoginType.docomo;
                    break;
                default:
                    Logger.forTag("SSO DeviceAccount").error("Login type not supported for id: " + loginTypeId);
                    break;
            }
            return this;
        }

        /**
         * Builds the {@link DeviceAccount}.
         * Does not validate that the combination of fields is valid
         * @return The constructed {@link DeviceAccount}
         */
        public DeviceAccount build() {
            // Unset object fields go through as null and the two boolean flags as false.
            return new DeviceAccount(userId, accessToken, loginType, uidt, firstName, lastName, birthday, gender, height, weight, isDefaultHeight, isDefaultWeight, email, avatarUrl, docomoId, docomoRefreshToken, isPremiumUser, environment);
        }
    }

    /**
     * enumeration class for matching login types
     */
    public enum LoginType {
        /**
         * Declaration order does not match the ids: google has ordinal 3 but id 6. The id mapping
         * is written out in setLoginType and getLoginTypeId, so reordering these constants changes
         * neither.
         */
        email, facebook, googleplus, google, docomo;

        /**
         * get LoginType id from LoginType string representation
         *
         * @param loginType string representation of LoginType
         * @return integer representation of LoginType, -1 if unknown
         */
        public static int getLoginTypeId(String loginType) {
            // Matching is exact and case-sensitive on the constant name: "google" gives 6, while
            // "Google" or an empty string gives -1.
            if (loginType == null) {
                return -1;
            } else if (loginType.equals(email.name())) {
                return 1;
            } else if (loginType.equals(facebook.name())) {
                return 2;
            } else if (loginType.equals(googleplus.name())) {
                return 3;
            } else if (loginType.equals(google.name())) {
                return 6;
            } else if (loginType.equals(docomo.name())) {
                return 5;
            }
            return -1;
        }
    }
}
