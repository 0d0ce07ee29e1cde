/*
 * Models a menu with a code, title and subtitle and a list of child entries, all held as plain
 * Strings and returned unchanged, with no ObjectUtils conversion step. Each child is a MenuItem
 * with a type, a name and a value.
 */
package cn.udesk.model;

import java.util.List;

public class Menu {

    public String code;
    public String title;
    public String subtitle;
    /**
     * getChildren returns this same list, so adding to it changes the menu's children.
     */
    public List<MenuItem> children;

    public List<MenuItem> getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCode() {
        return code;
    }

    public void setChildren(List<MenuItem> value) {
        this.children = value;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Static, so a MenuItem keeps no reference to an enclosing Menu and can be built on its own.
     */
    public static class MenuItem {

        public String type;
        public String value;
        public String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setType(String value) {
            this.type = value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
