/*
 * Holds connection settings: address, domain and account are read as Strings and port as an int,
 * each converted from a raw Object through ObjectUtils on every call.
 */
package cn.udesk.model;

import udesk.core.utils.ObjectUtils;

public class ServerConfig {

    public Object address;
    /**
     * Starts as a boxed Integer 5222 until setPort replaces it; setPort may store any Object, and
     * getPort converts whatever is stored each time it is called.
     */
    public Object port = 5222;
    public Object domain;
    public Object account;

    public String getAddress() {
        return ObjectUtils.objectToString(address);
    }

    public int getPort() {
        return ObjectUtils.objectToInt(port);
    }

    public String getDomain() {
        return ObjectUtils.objectToString(domain);
    }

    public String getAccount() {
        return ObjectUtils.objectToString(account);
    }

    public void setAddress(Object value) {
        this.address = value;
    }

    public void setPort(Object value) {
        this.port = value;
    }

    public void setDomain(Object value) {
        this.domain = value;
    }

    public void setAccount(Object value) {
        this.account = value;
    }
}
