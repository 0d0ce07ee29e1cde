/*
 * Holds one entry of a MessageRecord's sections list: a title, subtitle, label, count and active
 * flag stored raw, plus a list of Choice items. Reads convert on demand through ObjectUtils, count
 * to an int, active to a boolean and the text fields to Strings. The serialVersionUID is fixed at
 * 1, so any field change must stay compatible with already stored forms.
 */
package cn.udesk.model;

import java.io.Serializable;
import java.util.List;

import udesk.core.utils.ObjectUtils;

public class SectionInfo implements Serializable {

    private static final long serialVersionUID = 1;

    public Object subtitle;
    public Object title;
    public Object label;
    public Object count;
    public Object active;
    public List<Choice> items;

    public SectionInfo() {

    }

    /**
     * Arguments come in the order count, active, label, title, subtitle, the reverse of the field
     * declaration order; items stays null until setItems runs.
     */
    public SectionInfo(Object count, Object active, Object label, Object title, Object subtitle) {
        this.count = count;
        this.active = active;
        this.label = label;
        this.title = title;
        this.subtitle = subtitle;
    }

    public boolean isActive() {
        return ObjectUtils.objectToBoolean(active);
    }

    public int getCount() {
        return ObjectUtils.objectToInt(count);
    }

    public String getSubtitle() {
        return ObjectUtils.objectToString(subtitle);
    }

    public List<Choice> getItems() {
        return items;
    }

    public String getLabel() {
        return ObjectUtils.objectToString(label);
    }

    public String getTitle() {
        return ObjectUtils.objectToString(title);
    }

    public void setSubtitle(Object value) {
        this.subtitle = value;
    }

    public void setItems(List<Choice> value) {
        this.items = value;
    }

    public void setCount(Object value) {
        this.count = value;
    }

    public void setActive(Object value) {
        this.active = value;
    }

    public void setTitle(Object value) {
        this.title = value;
    }

    public void setLabel(Object value) {
        this.label = value;
    }
}
