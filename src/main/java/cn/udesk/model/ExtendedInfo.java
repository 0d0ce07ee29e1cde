package cn.udesk.model;

import udesk.core.model.MessageInfo;

// Accessors have no implementation; each call throws a NullPointerException.
public class ExtendedInfo extends MessageInfo {

    public String getTitle() {
        throw null;
    }

    public String getDescription() {
        throw null;
    }

    public String getUrl() {
        throw null;
    }

    public String getIcon() {
        throw null;
    }
}
