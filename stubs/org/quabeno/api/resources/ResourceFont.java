// Stand-in for the host's API: a font of the host; the default one writes each character as itself.
package org.quabeno.api.resources;

/**
 * A font for canvas text
 */
public class ResourceFont {
	private static final ResourceFont DEFAULT_FONT = new ResourceFont();

	/** @return the host's default font */
	public static ResourceFont getDefaultFont() {
		return DEFAULT_FONT;
	}

	/** @return the text in the characters of this font */
	public String convert(String text) {
		return text;
	}
}
