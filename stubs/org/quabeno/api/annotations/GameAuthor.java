// Stand-in for the host's API: an annotation by which the host lists a game.
package org.quabeno.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The game's author
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameAuthor {
	/** @return the game's author */
	String value();
}
