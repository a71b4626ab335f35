// Stand-in for the host's API: a menu, a player state that takes the player's input while it is set.
package org.quabeno.api.game.menu;

import java.util.ArrayList;
import java.util.List;

import org.quabeno.api.game.Game;
import org.quabeno.api.game.menu.items.MenuItem;
import org.quabeno.api.game.menu.items.SelectableMenuItem;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.MouseClickEvent;

/**
 * A menu shown to a player
 */
public abstract class Menu {
	private final Game<?> game;
	private final List<MenuItem> items = new ArrayList<>();
	private int selected = 0;

	/** Create a menu of the game for the player */
	public Menu(Game<?> game, GamePlayer gamePlayer) {
		this.game = game;
	}

	/** Draw the menu on a tick */
	public abstract void handle(GamePlayer gamePlayer);

	/** The player quits while the menu is open */
	public abstract void onForceQuit(GamePlayer gamePlayer);

	/** Add an item below the others */
	public void addItem(MenuItem item) {
		items.add(item);
	}

	/** @return the items, top first */
	public List<MenuItem> getItems() {
		return items;
	}

	/** @return the selected item */
	public MenuItem getSelectedItem() {
		return items.get(selected);
	}

	/** @return the game */
	public Game<?> getGame() {
		return game;
	}

	/** A key press: up and down move the selection, jump chooses the selected item */
	public void onKeyDown(GamePlayer gamePlayer, KeyDownEvent event) {
		switch (event.getKey()) {
		case UP:
			selected = Math.max(0, selected - 1);
			break;
		case DOWN:
			selected = Math.min(items.size() - 1, selected + 1);
			break;
		case JUMP:
			choose(gamePlayer);
			break;
		default:
			break;
		}
	}

	/** A mouse click: the left button chooses the selected item */
	public void onMouseClick(GamePlayer gamePlayer, MouseClickEvent event) {
		if (event.getMouseKey() == MouseClickEvent.MouseKey.LEFT) {
			choose(gamePlayer);
		}
	}

	private void choose(GamePlayer gamePlayer) {
		if (getSelectedItem() instanceof SelectableMenuItem) {
			((SelectableMenuItem) getSelectedItem()).onClick(gamePlayer);
		}
	}
}
