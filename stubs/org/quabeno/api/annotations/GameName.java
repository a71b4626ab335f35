// Stand-in for the host's API: an annotation by which the host lists a game.
package org.quabeno.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The game's name
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameName {
	/** @return the game's name */
	String value();
}
