/*
 * Paints the slider with one solid color that blends between neighbouring palette colors according
 * to progress, instead of using a shader. setRange narrows the palette to the colors whose bands
 * overlap the chosen range and spreads them evenly across it. setProgress then looks up the
 * current color in that narrowed palette.
 */
package app.core;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class BlendingPainter extends MultiColorPainter {
    /**
     * Field initializers run after the MultiColorPainter constructor, so these start as the
     * default arrays it built; setColors does not change them, and only filterColors replaces
     * them.
     */
    protected int[] activeColors = colors;
    private float[] activePositions = positions;

    public BlendingPainter(Context context, GradientSpec spec) {
        super(context, spec);
    }

    @Override
    public final void setProgress(float progress) {
        if (activePositions != null) {
            // Binary search needs activePositions in ascending order, which both createPositions
            // and linearPositions produce.
            int foundIndex = Arrays.binarySearch(activePositions, progress);
            if (foundIndex >= 0) {
                paint.setColor(activeColors[foundIndex]);
            } else {
                // With positions {0, 1/3, 2/3} and progress 0.5 the insertion point is 2, so
                // colors 1 and 2 are blended halfway.
                int insertionPoint = (-foundIndex) - 1;
                int startIndex = Math.max(0, insertionPoint - 1);
                int endIndex = insertionPoint;

                // Progress past the last position gives an insertion point equal to the length,
                // which keeps the last color. Progress below the first gives start and end both 0,
                // which keeps the first color.
                if (endIndex >= activePositions.length || startIndex == endIndex){
                    // Out of bounds, just repeat the end colors.
                    paint.setColor(activeColors[startIndex]);
                    return;
                }

                float span = activePositions[endIndex] - activePositions[startIndex];
                float segment = progress - activePositions[startIndex];
                float relativeProgress = segment / span;

                int result = ColorUtils.blendARGB(activeColors[startIndex], activeColors[endIndex], relativeProgress);
                paint.setColor(result);
            }
        }
    }

    // do nothing
    @Override public final void setColor2(int color) {}
    @Override public final void updateShader() {}

    @Override
    public final void setRange(@FloatRange(from = 0, to = 1) float leftProg, @FloatRange(from = 0, to = 1)float rightProg) {
        // Arguments are put in ascending order so filterColors always gets a start no greater than
        // its end.
        if (leftProg < rightProg)
            filterColors(leftProg, rightProg);
        else
            filterColors(rightProg, leftProg);
    }

    @Override
    protected final void createPositions(int size) {
        if (size < 2)
            throw new IllegalArgumentException("needs >= 2 number of colors, otherwise call setColor(int color)");

        positions = new float[size];

        // Steps are 1/size starting at 0, so the last color sits below 1: size 3 gives 0, 1/3 and
        // 2/3.
        float amount = 1.f / size;
        for (int i = 0; i < size; i++) {
            positions[i] = amount * i;
        }
    }

    @Nullable
    private static float[] linearPositions(int size, @FloatRange(from = 0, to = 1) float start, @FloatRange(from = 0, to = 1) float end) {
        if (size<=0)
            return null;
        else if (size == 1)
            return new float[]{1};

        float range = Math.abs(start - end);
        float[] positions = new float[size];
        positions[0] = start;
        positions[positions.length - 1] = end;

        float partial = range / (size - 1);
        for (int i = 1; i < size - 1; i++) {
            positions[i] = (partial * i) + start;
        }

        return positions;
    }

    /**
     * Always filters the full colors and positions arrays, so successive ranges do not narrow each
     * other.
     */
    private void filterColors(@FloatRange(from = 0, to = 1) float start, @FloatRange(from = 0, to = 1) float end) {
        List<Integer> outColors = new ArrayList<>();
        int size = positions.length;
        for (int i = 0; i < size; i++) {
            float currentPos = positions[i];
            float nextPos;

            if (size - 1 > i)
                nextPos = positions[i+1];
            else
                nextPos = 1;

            // Keeps a color when its band overlaps the range; a band runs from its position to the
            // next one, or to 1 for the last. With positions {0, 1/3, 2/3} and range 0.4..0.6 only
            // the middle color survives.
            if (currentPos <= end && nextPos > start)
                outColors.add(colors[i]);
        }

        activeColors = new int[outColors.size()];
        for (int i = 0; i < outColors.size(); i++) {
            activeColors[i] = outColors.get(i);
        }

        activePositions = linearPositions(outColors.size(), start, end);
    }
}
