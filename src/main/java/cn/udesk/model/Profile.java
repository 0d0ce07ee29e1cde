/*
 * Holds a profile's nickname, display name and avatar as raw Objects; only the display name has a
 * getter, which converts it to a String, so the other two are read from the public fields.
 */
package cn.udesk.model;

import udesk.core.utils.ObjectUtils;

public class Profile {

    public Object nickname;
    public Object displayName;
    public Object avatar;

    public String getDisplayName() {
        return ObjectUtils.objectToString(displayName);
    }

    public void setAvatar(Object value) {
        this.avatar = value;
    }

    public void onUpdate(ContactDetails contactDetails) {

    }

    public void setNickname(Object value) {
        this.nickname = value;
    }

    public void setDisplayName(Object value) {
        this.displayName = value;
    }
}
