package com.dradatro.android.common.util;

/**
 * Stores a Calendar setting as its time in milliseconds; see CalendarMapper.
 */
public class CalendarConverter extends CalendarMapper {
}
