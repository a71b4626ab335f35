/*
 * Difficulty menu used as the player's state before a board exists. The constructor shrinks the
 * screen to 30x9 and adds three levels; clicking one writes the board size and bomb count into the
 * game, calls init and removes this state, after which the game's loop draws the board. handle
 * redraws the menu every tick with a blinking marker on the selected item.
 */
package org.quabeno.minesweeper;

import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.game.menu.items.MenuItem;
import org.quabeno.api.game.menu.items.SelectableMenuItem;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.resources.ColorResource;
import org.quabeno.api.resources.ResourceFont;

public class MinesweeperMenu extends Menu {
	/**
	 * Selected item animation
	 */
	private boolean selectedItemState = false;

	/**
	 * Create a new minesweeper menu
	 * 
	 * @param game
	 *            Main game
	 * @param gamePlayer
	 *            Player
	 */
	public MinesweeperMenu(MinesweeperGame game, GamePlayer gamePlayer) {
		super(game, gamePlayer);
		// The menu always uses a 30x9 canvas, whatever board size the game had.
		game.setOption(GameOption.SCREEN_HEIGHT, 9);
		game.setOption(GameOption.SCREEN_WIDTH, 30);
		game.resetMainCanvas();
		addItem(new SelectableMenuItem("Beginner") {
			@Override
			public void onClick(GamePlayer gamePlayer) {
				MinesweeperGame g = (MinesweeperGame) MinesweeperMenu.this.getGame();
				g.FIELD_HEIGHT = 9;
				g.FIELD_WIDTH = 9;
				g.BOMBS = 10;
				g.init();
				// init runs before the state is removed so the field exists when loop next draws
				// it.
				MinesweeperMenu.this.getGame().removePlayerState(gamePlayer);
			}
		});
		addItem(new SelectableMenuItem("Intermediate") {
			@Override
			public void onClick(GamePlayer gamePlayer) {
				MinesweeperGame g = (MinesweeperGame) MinesweeperMenu.this.getGame();
				g.FIELD_HEIGHT = 15;
				g.FIELD_WIDTH = 15;
				g.BOMBS = 30;
				g.init();
				MinesweeperMenu.this.getGame().removePlayerState(gamePlayer);
			}
		});
		addItem(new SelectableMenuItem("Expert") {
			@Override
			public void onClick(GamePlayer gamePlayer) {
				MinesweeperGame g = (MinesweeperGame) MinesweeperMenu.this.getGame();
				g.FIELD_HEIGHT = 15;
				g.FIELD_WIDTH = 31;
				g.BOMBS = 99;
				g.init();
				MinesweeperMenu.this.getGame().removePlayerState(gamePlayer);
			}
		});
	}

	@Override
	public void onForceQuit(GamePlayer gamePlayer) {
		// Quitting the menu stops the whole game, not just the menu.
		getGame().stop();
	}

	@Override
	public void handle(GamePlayer gamePlayer) {
		// Flips every fourth tick, so the selected item's colour blinks.
		if (getGame().getTicks() % 4 == 0) {
			selectedItemState = !selectedItemState;
		}
		CharacterCanvas canvas = (CharacterCanvas) getGame().getCanvas(gamePlayer);
		// Skips drawing on any canvas not 30 wide, such as the board canvas after a level's init
		// has resized it.
		if (canvas.getWidth() != 30) {
			return;
		}
		canvas.setTitle("&lMinesweeper");
		for (int x = 0; x < canvas.getWidth(); x++) {
			for (int y = 0; y < canvas.getHeight(); y++) {
				// Clears every pixel so nothing from a previous frame shows through.
				canvas.drawPixel(x, y, ColorResource.TRANSPARENT);
			}
		}

		int i = 0;
		for (MenuItem item : getItems()) {
			if (item.equals(getSelectedItem())) {
				// The selected item is drawn at x 2 between arrows, the others at x 4, one row
				// each from row 1.
				canvas.writeString(2, 1 + i, (selectedItemState ? "&7" : "") + "> " + item.getName() + " <",
						ResourceFont.getDefaultFont());
			} else {
				canvas.writeString(4, 1 + i, item.getName(), ResourceFont.getDefaultFont());
			}
			i++;
		}

		canvas.writeString(3, 5, "&7Controls: Mouse OR W,A,S,D");
		canvas.writeString(3, 6, "&7Left click or Jump = reveal");
		canvas.writeString(3, 7, "&7Right click or Sneak = flag");
	}
}
