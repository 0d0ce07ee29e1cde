/*
 * Holds one article's text fields and state flags as raw Objects, keeping whatever a caller or
 * parser stored and converting only on read. Text getters pass the stored value through
 * ObjectUtils.objectToString, and flag getters pass it through ObjectUtils.objectToBoolean, so a
 * field can hold a String, a Boolean or another type and still read as the declared return type.
 * Nothing is cached, so a setter's change shows on the next read. Setters write the fields with no
 * checks, and the public fields can also be assigned directly.
 */
package cn.udesk.model;

import udesk.core.utils.ObjectUtils;

public class ArticleInfo {

    public Object author;
    public Object title;
    public Object content;
    public Object note;
    public Object subtitle;
    public Object summary;
    /**
     * remark has a setter but no getter here, so it is read through the public field exactly as
     * stored, with no conversion.
     */
    public Object remark;
    public Object footer;
    /**
     * Unlike the other fields, owner is typed, so getOwner hands back the same UserInfo instance
     * that was stored, and changes made to it through either reference are shared.
     */
    public UserInfo owner;
    public Object pinned;
    public Object selected;
    public Object hidden;
    public Object locked;
    public Object deleted;
    public Object enabled;
    public Object visible;

    public String getAuthor() {
        return ObjectUtils.objectToString(author);
    }

    public String getTitle() {
        return ObjectUtils.objectToString(title);
    }

    public String getContent() {
        return ObjectUtils.objectToString(content);
    }

    public String getNote() {
        return ObjectUtils.objectToString(note);
    }

    public String getSubtitle() {
        return ObjectUtils.objectToString(subtitle);
    }

    public String getSummary() {
        return ObjectUtils.objectToString(summary);
    }

    public String getFooter() {
        return ObjectUtils.objectToString(footer);
    }

    public UserInfo getOwner() {
        return owner;
    }

    public boolean isLocked() {
        return ObjectUtils.objectToBoolean(locked);
    }

    public boolean isDeleted() {
        return ObjectUtils.objectToBoolean(deleted);
    }

    public boolean isEnabled() {
        return ObjectUtils.objectToBoolean(enabled);
    }

    public boolean isVisible() {
        return ObjectUtils.objectToBoolean(visible);
    }

    public boolean isPinned() {
        return ObjectUtils.objectToBoolean(pinned);
    }

    public boolean isSelected() {
        return ObjectUtils.objectToBoolean(selected);
    }

    public boolean isHidden() {
        return ObjectUtils.objectToBoolean(hidden);
    }

    public void setTitle(Object value) {
        this.title = value;
    }

    public void setDeleted(Object value) {
        this.deleted = value;
    }

    public void setSubtitle(Object value) {
        this.subtitle = value;
    }

    public void setSelected(Object value) {
        this.selected = value;
    }

    public void setVisible(Object value) {
        this.visible = value;
    }

    public void setFooter(Object value) {
        this.footer = value;
    }

    public void setLocked(Object value) {
        this.locked = value;
    }

    public void setHidden(Object value) {
        this.hidden = value;
    }

    public void setSummary(Object value) {
        this.summary = value;
    }

    public void setEnabled(Object value) {
        this.enabled = value;
    }

    public void setRemark(Object value) {
        this.remark = value;
    }

    public void setPinned(Object value) {
        this.pinned = value;
    }

    public void setAuthor(Object value) {
        this.author = value;
    }

    public void setContent(Object value) {
        this.content = value;
    }

    public void setOwner(UserInfo value) {
        this.owner = value;
    }

    public void setNote(Object value) {
        this.note = value;
    }
}
