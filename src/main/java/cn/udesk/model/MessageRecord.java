/*
 * Holds one message record: raw identity and metadata values, a list of SectionInfo, and a
 * primitive ready flag. Key, alias and type are read as Strings and sequence as an int through
 * ObjectUtils. Status, owner, created and description have setters only and are read from the
 * public fields. Because the class is Serializable, every non-null field value must itself be
 * serializable when the object is written.
 */
package cn.udesk.model;

import java.io.Serializable;
import java.util.List;

import udesk.core.utils.ObjectUtils;

public class MessageRecord implements Serializable {

    /**
     * A fixed stream version; changing it makes records serialized under the old number fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = 1;

    public Object status;
    public Object alias;
    public Object type;
    public List<SectionInfo> sections;
    public boolean ready;
    public Object owner;
    public Object created;
    public Object key;
    public Object description;
    public Object sequence;

    public int getSequence() {
        return ObjectUtils.objectToInt(sequence);
    }

    public List<SectionInfo> getSections() {
        return sections;
    }

    public String getKey() {
        return ObjectUtils.objectToString(key);
    }

    public String getAlias() {
        return ObjectUtils.objectToString(alias);
    }

    public boolean isReady() {
        return ready;
    }

    public void setSequence(Object value) {
        this.sequence = value;
    }

    public void setStatus(Object value) {
        this.status = value;
    }

    public String getType() {
        return ObjectUtils.objectToString(type);
    }

    public void setOwner(Object value) {
        this.owner = value;
    }

    public void setCreated(Object value) {
        this.created = value;
    }

    public void setSections(List<SectionInfo> value) {
        this.sections = value;
    }

    public void setKey(Object value) {
        this.key = value;
    }

    public void setDescription(Object value) {
        this.description = value;
    }

    public void setReady(boolean value) {
        this.ready = value;
    }

    public void setAlias(Object value) {
        this.alias = value;
    }

    public void setType(Object value) {
        this.type = value;
    }
}
