// Stand-in for the host's API: the grid of cells the host shows, each an icon, a colour or a character.
package org.quabeno.api.graphics;

import org.quabeno.api.resources.ColorResource;
import org.quabeno.api.resources.ResourceFont;
import org.quabeno.api.resources.ResourceIcon;

/**
 * A canvas of character cells with a title
 */
public class CharacterCanvas {
	private final Object[][] pixels;
	private String title = "";

	/** Create a blank canvas, its size in cells */
	public CharacterCanvas(int width, int height) {
		pixels = new Object[width][height];
	}

	/** @return the width in cells */
	public int getWidth() {
		return pixels.length;
	}

	/** @return the height in cells */
	public int getHeight() {
		return pixels.length == 0 ? 0 : pixels[0].length;
	}

	/** @return the title, with its colour codes */
	public String getTitle() {
		return title;
	}

	/** Set the title, with its colour codes */
	public void setTitle(String title) {
		this.title = title;
	}

	/** Draw an icon in the cell of column x and row y */
	public void drawPixel(int x, int y, ResourceIcon icon) {
		pixels[x][y] = icon;
	}

	/** Fill the cell of column x and row y with a colour */
	public void drawPixel(int x, int y, ColorResource color) {
		pixels[x][y] = color;
	}

	/** @return what the cell holds: an icon, a colour, a character, or null when nothing was drawn */
	public Object getPixel(int x, int y) {
		return pixels[x][y];
	}

	/** Write text in the default font */
	public void writeString(int x, int y, String text) {
		writeString(x, y, text, ResourceFont.getDefaultFont());
	}

	/** Write text from column x of row y, one character a cell; &amp; and the character after it are a colour code and take no cell */
	public void writeString(int x, int y, String text, ResourceFont font) {
		String converted = font.convert(text);
		for (int i = 0; i < converted.length(); i++) {
			if (converted.charAt(i) == '&') {
				i++;
			} else {
				pixels[x++][y] = converted.charAt(i);
			}
		}
	}
}
