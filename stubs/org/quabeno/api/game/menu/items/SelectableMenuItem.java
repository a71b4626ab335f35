// Stand-in for the host's API: a menu item the player can choose.
package org.quabeno.api.game.menu.items;

import org.quabeno.api.player.GamePlayer;

/**
 * A menu item the player can choose
 */
public abstract class SelectableMenuItem extends MenuItem {
	/** Create an item with the name shown in the menu */
	public SelectableMenuItem(String name) {
		super(name);
	}

	/** Called when the player chooses this item */
	public abstract void onClick(GamePlayer gamePlayer);
}
