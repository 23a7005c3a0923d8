/*
 * Formats a month's average BPM as the summed BPM divided by the owner's session count. It is
 * recalculated when the sum field changes.
 */
package com.dradatro.android.heartrate.viewmodel;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;
import gueei.binding.cursor.IntegerField;

class SessionAverageBpmFormatter extends DependentObservable<String>
{
final HistoryViewModel.SessionSummaryViewModel owner;

SessionAverageBpmFormatter(HistoryViewModel.SessionSummaryViewModel owner, Class arg0, IObservable... arg1)
{
	super(arg0, arg1);
	this.owner = owner;
}

@Override
public String calculateValue(Object... arg0)
{
	// Integer division truncates, for example a sum of 250 over 3 sessions gives "83". A count of
	// 0 throws ArithmeticException.
	return String.valueOf(((Integer) arg0[0]).intValue() / owner.sessionCount.get().intValue());
}
}
