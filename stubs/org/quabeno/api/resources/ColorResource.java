// Stand-in for the host's API: a colour a canvas pixel can take.
package org.quabeno.api.resources;

/**
 * A colour of a canvas pixel
 */
public enum ColorResource {
	TRANSPARENT
}
