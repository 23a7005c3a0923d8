package com.dradatro.android.common.view;

import gueei.binding.ViewAttribute;

/**
 * The bindable "description" attribute of a UnitTextView: a bound value is shown as the description text.
 */
final class DescriptionAttribute extends ViewAttribute<UnitTextView, Object> {
    private final UnitTextView owner;

    DescriptionAttribute(UnitTextView owner, Class<Object> type, UnitTextView view, String attributeName) {
        super(type, view, attributeName);
        this.owner = owner;
    }

    @Override
    protected void doSetAttributeValue(Object newValue) {
        owner.setDescription(newValue == null ? null : newValue.toString());
    }

    @Override
    public Object get() {
        return owner.getDescription();
    }
}
