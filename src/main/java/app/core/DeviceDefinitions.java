package app.core;

/**
 * The kinds of sport device a DradatroDevice row describes: the model family (stored by name) and
 * the device type (stored by value).
 */
public final class DeviceDefinitions {

    private DeviceDefinitions() {
    }

    /**
     * Device model family; name is what the family column holds.
     */
    public enum DeviceModel {
        ORBIT("orbit");

        public final String name;

        DeviceModel(String name) {
            this.name = name;
        }
    }

    /**
     * Device type; value is what the type column holds.
     */
    public enum DeviceType {
        WEARABLE(1);

        public final int value;

        DeviceType(int value) {
            this.value = value;
        }

        /**
         * The type of a model family: the Orbit is a wearable. Null for no family.
         */
        public static DeviceType fromModel(DeviceModel model) {
            if (model == DeviceModel.ORBIT) {
                return WEARABLE;
            }
            return null;
        }
    }
}
