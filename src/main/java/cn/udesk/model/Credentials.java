/*
 * Declares a type constructed from an identifier, a key and a value.
 */
package cn.udesk.model;

public class Credentials {

    public Credentials(String identifier, String key, String value) {

    }
}
