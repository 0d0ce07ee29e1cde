/*
 * Carries three untyped values with setters only, so readers use the public fields;
 * InitResponse.handle takes one as its argument.
 */
package cn.udesk.model;

public class Triple {

    public Object first;
    public Object second;
    public Object third;

    public void setSecond(Object value) {
        this.second = value;
    }

    public void setThird(Object value) {
        this.third = value;
    }

    public void setFirst(Object value) {
        this.first = value;
    }
}
