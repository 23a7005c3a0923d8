package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

/**
 * The bindable "value" attribute of a UnitTextView: a bound value is shown as the value text.
 */
final class ValueAttribute extends ViewAttribute<UnitTextView, Object> {
    private final UnitTextView owner;

    ValueAttribute(UnitTextView owner, Class<Object> type, UnitTextView view, String attributeName) {
        super(type, view, attributeName);
        this.owner = owner;
    }

    @Override
    protected void doSetAttributeValue(Object newValue) {
        owner.setValue(newValue == null ? null : newValue.toString());
    }

    @Override
    public Object get() {
        return owner.getValue();
    }
}
