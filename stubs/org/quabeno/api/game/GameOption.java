// Stand-in for the host's API: the options a game sets for the host.
package org.quabeno.api.game;

/**
 * An option of a game
 */
public enum GameOption {
	RESOURCE_PACK, BACKGROUND, SCREEN_WIDTH, SCREEN_HEIGHT, TPS;

	/**
	 * Values of an option that is switched on or off
	 */
	public enum Choice {
		DISABLED
	}
}
