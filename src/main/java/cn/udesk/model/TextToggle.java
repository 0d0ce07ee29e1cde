/*
 * A MessageInfo carrying an enabled flag and a text. The no-argument constructor leaves enabled
 * false and text null, and afterwards only text has a setter.
 */
package cn.udesk.model;

import udesk.core.model.MessageInfo;

public class TextToggle extends MessageInfo {

    public boolean enabled;
    public String text;

    public TextToggle() {

    }

    public TextToggle(boolean value, String helpText) {
        this.enabled = value;
        this.text = helpText;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setText(String value) {
        this.text = value;
    }
}
