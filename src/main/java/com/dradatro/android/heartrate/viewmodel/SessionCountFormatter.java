/*
 * Formats a month's session count in parentheses and recalculates when the count field changes, so
 * 4 becomes "(4)".
 */
package com.dradatro.android.heartrate.viewmodel;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

class SessionCountFormatter extends DependentObservable<String>
{
final HistoryViewModel.SessionSummaryViewModel owner;

SessionCountFormatter(HistoryViewModel.SessionSummaryViewModel owner, Class arg0, IObservable... arg1)
{
	super(arg0, arg1);
	this.owner = owner;
}

@Override
public String calculateValue(Object... arg0)
{
	return "(" + arg0[0].toString() + ")";
}
}
