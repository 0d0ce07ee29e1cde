/*
 * Holds a label and a value as raw Objects, converting on read.
 */
package cn.udesk.model;

import udesk.core.utils.ObjectUtils;

public class FilterItem {

    public Object label;
    public Object value;

    /**
     * The answer comes from ObjectUtils.objectToBoolean applied to value, not from a null check.
     */
    public boolean hasValue() {
        return ObjectUtils.objectToBoolean(value);
    }

    public String getLabel() {
        return ObjectUtils.objectToString(label);
    }

    public void setLabel(Object value) {
        this.label = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
