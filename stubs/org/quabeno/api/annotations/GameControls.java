// Stand-in for the host's API: an annotation by which the host lists a game.
package org.quabeno.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The game's controls
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameControls {
	/** @return the game's controls */
	String value();
}
