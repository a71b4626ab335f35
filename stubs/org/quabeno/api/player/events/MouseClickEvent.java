// Stand-in for the host's API: a mouse click of the player.
package org.quabeno.api.player.events;

/**
 * A mouse click of the player
 */
public class MouseClickEvent {
	/** The mouse's buttons */
	public enum MouseKey {
		LEFT, RIGHT
	}

	private final MouseKey mouseKey;

	/** Create a click of the button */
	public MouseClickEvent(MouseKey mouseKey) {
		this.mouseKey = mouseKey;
	}

	/** @return the button clicked */
	public MouseKey getMouseKey() {
		return mouseKey;
	}
}
