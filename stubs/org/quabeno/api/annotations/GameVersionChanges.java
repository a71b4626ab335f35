// Stand-in for the host's API: the changes of a game's versions, listed by the host.
package org.quabeno.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The version changes of the game
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface GameVersionChanges {
	/** @return the version changes, newest first */
	GameVersionChange[] value();
}
