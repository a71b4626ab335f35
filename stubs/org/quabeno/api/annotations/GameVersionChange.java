// Stand-in for the host's API: one change of a game's version, listed by the host.
package org.quabeno.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One version change of the game
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameVersionChange {
	/** @return the version */
	String version();

	/** @return what changed */
	String value();
}
