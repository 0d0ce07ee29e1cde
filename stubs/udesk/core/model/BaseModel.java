/*
 * Stand-in for the Udesk customer-service SDK's base model type (udesk.core, an outside SDK that
 * no registry serves).
 */
package udesk.core.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
