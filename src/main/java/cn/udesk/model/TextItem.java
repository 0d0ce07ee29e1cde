/*
 * Wraps one String, set through the public field and read through getText.
 */
package cn.udesk.model;

public class TextItem {

    public String text;

    public String getText() {
        return text;
    }
}
