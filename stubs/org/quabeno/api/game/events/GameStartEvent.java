// Stand-in for the host's API: fired when the host starts a game.
package org.quabeno.api.game.events;

/**
 * The game has started
 */
public class GameStartEvent {
}
