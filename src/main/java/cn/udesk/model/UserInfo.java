/*
 * Describes a user held as ArticleInfo's owner: name, enabled, closed and priority are kept raw
 * and converted on read through ObjectUtils, while data is returned exactly as stored.
 */
package cn.udesk.model;

import udesk.core.utils.ObjectUtils;

public class UserInfo {

    public Object closed;
    /**
     * data is the only field with no conversion; getData returns the stored Object, so callers
     * cast it themselves.
     */
    public Object data;
    public Object name;
    public Object priority;
    public Object enabled;

    public String getName() {
        return ObjectUtils.objectToString(name);
    }

    public boolean isEnabled() {
        return ObjectUtils.objectToBoolean(enabled);
    }

    public boolean isClosed() {
        return ObjectUtils.objectToBoolean(closed);
    }

    public int getPriority() {
        return ObjectUtils.objectToInt(priority);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEnabled(Object value) {
        this.enabled = value;
    }

    public void setName(Object value) {
        this.name = value;
    }

    public void setClosed(Object value) {
        this.closed = value;
    }

    public void setPriority(Object value) {
        this.priority = value;
    }
}
