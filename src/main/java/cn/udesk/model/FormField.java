/*
 * Describes one form field: its name and hint read as Strings and its editable and required flags
 * read as booleans, each converted from the raw stored Object by ObjectUtils on every call.
 * Nothing is cached, so a setter's change shows on the next read.
 */
package cn.udesk.model;

import udesk.core.utils.ObjectUtils;

public class FormField {

    public Object editable;
    public Object hint;
    public Object required;
    public Object name;

    public boolean isEditable() {
        return ObjectUtils.objectToBoolean(editable);
    }

    public String getHint() {
        return ObjectUtils.objectToString(hint);
    }

    public boolean isRequired() {
        return ObjectUtils.objectToBoolean(required);
    }

    public String getName() {
        return ObjectUtils.objectToString(name);
    }

    public void setEditable(Object value) {
        this.editable = value;
    }

    public void setHint(Object value) {
        this.hint = value;
    }

    public void setName(Object value) {
        this.name = value;
    }

    public void setRequired(Object value) {
        this.required = value;
    }
}
