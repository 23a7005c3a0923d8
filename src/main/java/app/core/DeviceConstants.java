/*
 * Defines the two device enums and two float arrays that the rest of the app shares. Each enum
 * fills a static lookup map once at class load, so that a raw integer or a model string can be
 * turned back into its constant. Any unknown input gives null.
 */
package app.core;

import android.text.TextUtils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public interface DeviceConstants {
	public static enum DeviceType {
		SCALE(1), WEARABLE(2);

		private static final Map<Integer, DeviceType> byValue = new HashMap<Integer, DeviceType>();
		public final int value;

		static {
			// The map is filled here and not in the constructor because an enum constructor may
			// not touch the enum's own non-constant static fields. After this runs, 1 maps to
			// SCALE and 2 to WEARABLE.
			for (DeviceType dev : EnumSet.allOf(DeviceType.class)) {
				byValue.put(dev.value, dev);
			}
		}

		private DeviceType(int value) {
			this.value = value;
		}

		/**
		 * Returns null for any value without a matching constant, for example 0 or 3.
		 */
		public static DeviceType fromValue(int deviceType) {
			return byValue.get(deviceType);
		}

		public static DeviceType fromModel(DeviceModel model) {
			if (model == null) {
				return null;
			}
			// ORBIT and MOMENT both give WEARABLE, and LIBRA gives SCALE.
			switch (model) {
			case MOMENT:
			case ORBIT:
				return WEARABLE;
			case LIBRA:
				return SCALE;
			}
			return null;
		}
	}

	public static enum DeviceModel {
		ORBIT("orbit"), LIBRA("libra"), MOMENT("moment");

		private static final Map<String, DeviceModel> byName = new HashMap<String, DeviceModel>();
		public final String name;

		static {
			for (DeviceModel model : EnumSet.allOf(DeviceModel.class)) {
				// Keys are lower-cased with Locale.US so that the lookup in fromName can match
				// them regardless of case.
				byName.put(model.name.toLowerCase(Locale.US), model);
			}
		}

		private DeviceModel(String name) {
			this.name = name;
		}

		/**
		 * Returns DeviceModel based on string representation. For unknown strings return null.
		 * 
		 * @param modelName
		 *            Textual representation of device model. Not localized.
		 * @return Enum representation of device model.
		 */
		public static DeviceModel fromName(String modelName) {
			if (TextUtils.isEmpty(modelName)) {
				return null;
			}
			// Both sides are lowered with Locale.US, so "LIBRA" and "Libra" both yield LIBRA, and
			// a string that matches no model yields null.
			return byName.get(modelName.toLowerCase(Locale.US));
		}

	}

	public static final float[] scaleCoefficients = new float[] { 66.473f, 13.751f, 5.0033f, 6.755f };

	public static final float[] wearableCoefficients = new float[] { 655.0955f, 9.463f, 1.8496f, 4.6756f };
}
