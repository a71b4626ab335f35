// Stand-in for the host's API: a mouse move of the player.
package org.quabeno.api.player.events;

/**
 * A mouse move of the player
 */
public class MouseMoveEvent {
	private final int deltaX, deltaY;

	/** Create a move by those deltas */
	public MouseMoveEvent(int deltaX, int deltaY) {
		this.deltaX = deltaX;
		this.deltaY = deltaY;
	}

	/** @return the horizontal move */
	public int getDeltaX() {
		return deltaX;
	}

	/** @return the vertical move */
	public int getDeltaY() {
		return deltaY;
	}
}
