// Stand-in for the host's API: a named icon of a resource pack.
package org.quabeno.api.resources;

import java.awt.image.BufferedImage;

/**
 * A named icon of a resource pack
 */
public class ResourceIcon {
	private final String name;
	private final BufferedImage image;

	/** Create an icon of that name and image */
	public ResourceIcon(String name, BufferedImage image) {
		this.name = name;
		this.image = image;
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @return the image */
	public BufferedImage getImage() {
		return image;
	}
}
