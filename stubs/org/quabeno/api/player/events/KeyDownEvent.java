// Stand-in for the host's API: a key the player pressed.
package org.quabeno.api.player.events;

/**
 * A key the player pressed
 */
public class KeyDownEvent {
	/** The player's keys */
	public enum Key {
		UP, DOWN, LEFT, RIGHT, JUMP, SNEAK
	}

	private final Key key;

	/** Create a press of the key */
	public KeyDownEvent(Key key) {
		this.key = key;
	}

	/** @return the key pressed */
	public Key getKey() {
		return key;
	}
}
