// Stand-in for the host's API: the icons a game hands to the host, found by name.
package org.quabeno.api.resources;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A game's resource pack
 */
public class ResourcePack {
	private final Map<String, ResourceIcon> icons = new HashMap<>();
	private int version;

	/** Set the pack's version */
	public void setVersion(int version) {
		this.version = version;
	}

	/** @return a new icon of that name, read from a PNG, which is then closed */
	public ResourceIcon addIcon(String name, InputStream png) throws IOException {
		try (png) {
			return addIcon(name, ImageIO.read(png));
		}
	}

	/** @return a new icon of that name and image */
	public ResourceIcon addIcon(String name, BufferedImage image) {
		ResourceIcon icon = new ResourceIcon(name, image);
		icons.put(name, icon);
		return icon;
	}

	/** @return the icon of that name, or null when the pack has none */
	public ResourceIcon getIconByName(String name) {
		return icons.get(name);
	}
}
