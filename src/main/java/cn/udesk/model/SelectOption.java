/*
 * Represents one selectable option with a type, a label and a value, held as plain Strings and
 * returned unchanged.
 */
package cn.udesk.model;

public class SelectOption {

    public String type;
    public String label;
    public String value;

    public void onDismiss(String reason) {

    }

    public void onSelect(String value) {

    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment write the field rather than the argument.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
