/*
 * Pairs a label, stored raw and converted to a String on each read, with a primitive selected flag
 * that defaults to false and needs no conversion.
 */
package cn.udesk.model;

import java.io.Serializable;

import udesk.core.utils.ObjectUtils;

public class Choice implements Serializable {

    public Object label;
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return ObjectUtils.objectToString(label);
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public void setLabel(Object value) {
        this.label = value;
    }
}
