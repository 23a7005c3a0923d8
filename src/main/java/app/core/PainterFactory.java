/*
 * Chooses a painter by type code: 1 gives BlendingPainter, 2 BitmapGradientPainter, 3
 * LinearGradientPainter, and any other value SolidColorPainter.
 */
package app.core;

import android.content.Context;

public final class PainterFactory {
    public static SliderPainter create(final Context context, final int type, final GradientSpec spec) {
        switch (type) {
            case 2:
                return new BitmapGradientPainter(context, spec);

            case 3:
                return new LinearGradientPainter(context, spec);

            case 1:
                return new BlendingPainter(context, spec);
        }

        return new SolidColorPainter(context, spec);
    }
}
