/*
 * Stand-in for the Udesk customer-service SDK's message base type (udesk.core, an outside SDK
 * that no registry serves).
 */
package udesk.core.model;

public class MessageInfo extends BaseModel {

    public MessageInfo() {
    }
}
