/*
 * Holds a start and an end as Strings; the setters store each value as given, without parsing
 * either one or comparing the two.
 */
package cn.udesk.model;

public class TimeRange {

    public String end;
    public String start;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String value) {
        this.end = value;
    }

    public void setStart(String value) {
        this.start = value;
    }

    public void onStartChanged(String value) {

    }

    public void onEndChanged(String value) {

    }
}
