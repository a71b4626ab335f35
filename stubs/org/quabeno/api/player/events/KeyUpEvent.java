// Stand-in for the host's API: a key the player let go; the console host sends none.
package org.quabeno.api.player.events;

/**
 * A key the player let go
 */
public class KeyUpEvent {
}
