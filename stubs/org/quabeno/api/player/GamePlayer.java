// Stand-in for the host's API: a player of a game.
package org.quabeno.api.player;

/**
 * A player of a game
 */
public class GamePlayer {
}
