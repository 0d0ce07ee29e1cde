/*
 * Stand-in for the Udesk SDK's repackaged XMPP packet-extension type (an outside SDK that no
 * registry serves): an element that writes itself as XML through c().
 */
package udesk.org.jivesoftware.smack.packet;

public interface f {
    CharSequence c();
}
