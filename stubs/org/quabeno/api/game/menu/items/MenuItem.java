// Stand-in for the host's API: an item of a menu.
package org.quabeno.api.game.menu.items;

/**
 * An item of a menu
 */
public class MenuItem {
	private final String name;

	/** Create an item with the name shown in the menu */
	public MenuItem(String name) {
		this.name = name;
	}

	/** @return the name shown in the menu */
	public String getName() {
		return name;
	}
}
