/*
 * Describes one resource by code, name, url and content, all plain Strings; content has a setter
 * but no getter, so it is read through the public field or tested with hasContent.
 */
package cn.udesk.model;

import java.io.Serializable;

import udesk.core.utils.ObjectUtils;

public class ResourceInfo implements Serializable {

    public String code;
    public String name;
    public String url;
    public String content;

    public void ignore(String reason) {

    }

    /**
     * Although content is a String, the answer comes from ObjectUtils.objectToBoolean rather than
     * a null or empty check, so it follows that helper's rule.
     */
    public boolean hasContent() {
        return ObjectUtils.objectToBoolean(content);
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }

    public void setName(String value) {
        this.name = value;
    }
}
