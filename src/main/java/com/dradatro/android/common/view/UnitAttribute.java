package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

/**
 * The bindable "unit" attribute of a UnitTextView: a bound value is shown as the unit text.
 */
final class UnitAttribute extends ViewAttribute<UnitTextView, Object> {
    private final UnitTextView owner;

    UnitAttribute(UnitTextView owner, Class<Object> type, UnitTextView view, String attributeName) {
        super(type, view, attributeName);
        this.owner = owner;
    }

    @Override
    protected void doSetAttributeValue(Object newValue) {
        owner.setUnit(newValue == null ? null : newValue.toString());
    }

    @Override
    public Object get() {
        return owner.getUnit();
    }
}
