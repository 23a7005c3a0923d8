/*
 * Empty class marked for API level 8; CameraSettings creates it only on its path gated on SDK 8 or
 * later.
 */
package app.core;

import android.annotation.TargetApi;

@TargetApi(8)
public final class ApiLevel8Marker {
}
