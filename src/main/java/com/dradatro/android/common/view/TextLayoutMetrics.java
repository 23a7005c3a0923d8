package com.dradatro.android.common.view;

/**
 * Size and position of one of the texts a UnitTextView draws: measured width and height, the text
 * size, and the x and baseline y it is drawn at.
 */
final class TextLayoutMetrics {
    float width;
    float height;
    float textSize;
    float x;
    float y;
}
