/*
 * Drives MinesweeperGame through the host API's classes: each test starts the game, feeds key,
 * click and mouse-move events for player 0, runs ticks, and then checks the field, the cursor, the
 * title or the canvas. Tests that read icons run a tick after their input first. Tests that read
 * the field, the cursor or the title read them straight after the input. The beginner helper
 * replaces the random bombs with a fixed layout, so every reveal, flag and cascade below has a
 * known outcome.
 */
package org.quabeno.minesweeper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersionChanges;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.KeyDownEvent.Key;
import org.quabeno.api.player.events.MouseClickEvent;
import org.quabeno.api.player.events.MouseClickEvent.MouseKey;
import org.quabeno.api.player.events.MouseMoveEvent;
import org.quabeno.api.resources.ResourceIcon;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.minesweeper.game.Cell;

/**
 * The game played through the host's stand-in, as the console host plays it
 */
class MinesweeperGameTest {
	/**
	 * Ticks a second, the same as the TPS option the Game base sets; the end tests use it to count
	 * the ticks before the game stops itself.
	 */
	private static final int TPS = 20;

	/**
	 * After one tick the difficulty menu is drawn and is the player's state, so it takes the
	 * player's input.
	 */
	private static MinesweeperGame start() {
		MinesweeperGame game = new MinesweeperGame(new QuabeNoPlugin());
		game.start();
		game.tick();
		return game;
	}

	/** Beginner, with its bombs moved to the given x, y pairs */
	private static MinesweeperGame beginner(int... bombs) {
		// Jump chooses the first menu item, Beginner, which gives a 9 by 9 field indexed [x][y].
		MinesweeperGame game = start();
		key(game, Key.JUMP);
		Cell[][] field = game.getField();
		for (Cell[] column : field) {
			for (Cell cell : column) {
				cell.setBomb(false);
			}
		}
		// Bombs come as x, y pairs, so beginner(8, 8) puts one bomb in the bottom right corner; an
		// odd count throws at bombs[i + 1], and no arguments leave the field empty.
		for (int i = 0; i < bombs.length; i += 2) {
			field[bombs[i]][bombs[i + 1]].setBomb(true);
		}
		// Every neighbour count is recomputed, because the counts set for the random layout would
		// otherwise stay.
		for (Cell[] column : field) {
			for (Cell cell : column) {
				cell.setNeighbours(cell.countBombs(field));
			}
		}
		// Keeps the game's bomb total equal to the number of bombs placed here.
		game.BOMBS = bombs.length / 2;
		return game;
	}

	private static void key(MinesweeperGame game, Key key) {
		game.keyDown(game.getGamePlayer(0), new KeyDownEvent(key));
	}

	private static void click(MinesweeperGame game, MouseKey mouseKey) {
		game.mouseClick(game.getGamePlayer(0), new MouseClickEvent(mouseKey));
	}

	/**
	 * The assertions below read mouse deltas this way: 12 units move the cursor one cell, and
	 * negative deltas move it right or down, so move(game, -24, 0) goes two cells right.
	 */
	private static void move(MinesweeperGame game, int deltaX, int deltaY) {
		game.mouseMove(game.getGamePlayer(0), new MouseMoveEvent(deltaX, deltaY));
	}

	private static void ticks(MinesweeperGame game, int ticks) {
		for (int i = 0; i < ticks; i++) {
			game.tick();
		}
	}

	private static String icon(MinesweeperGame game, int x, int y) {
		// Works only for cells that hold an icon; a character fails the cast, and an empty cell
		// fails the getName call.
		return ((ResourceIcon) game.getMainCanvas().getPixel(x, y)).getName();
	}

	private static String row(CharacterCanvas canvas, int y) {
		StringBuilder row = new StringBuilder();
		for (int x = 0; x < canvas.getWidth(); x++) {
			Object pixel = canvas.getPixel(x, y);
			// Icons, colours and empty cells read as blanks, and trailing blanks are stripped, so
			// a menu line compares without padding out to the canvas's 30 columns.
			row.append(pixel instanceof Character ? pixel : ' ');
		}
		return row.toString().stripTrailing();
	}

	@Test
	void loadsWithItsListingAndResourcePack() {
		MinesweeperGame game = new MinesweeperGame(new QuabeNoPlugin());
		assertEquals("Minesweeper", MinesweeperGame.class.getAnnotation(GameName.class).value());
		assertEquals(2, MinesweeperGame.class.getAnnotation(GameVersionChanges.class).value().length);
		ResourcePack pack = (ResourcePack) game.getOption(GameOption.RESOURCE_PACK);
		assertSame(MinesweeperGame.getResourcePack(), pack);
		// Each cell icon must exist both plain and with the _SELECTED suffix, and the selected one
		// must be 16 pixels wide.
		for (String name : new String[] { "FLAG", "WRONG_FLAG", "0", "0_BOMB", "1_0", "1_1", "1_2", "1_3", "1_4", "1_5",
				"1_6", "1_7", "1_8", "1_BOMB" }) {
			assertNotNull(pack.getIconByName("CELL_" + name));
			assertEquals(16, pack.getIconByName("CELL_" + name + "_SELECTED").getImage().getWidth());
		}
		assertEquals(GameOption.Choice.DISABLED, game.getOption(GameOption.BACKGROUND));
		assertEquals(9, game.getOptionInt(GameOption.SCREEN_WIDTH));
		assertEquals(9, game.getOptionInt(GameOption.SCREEN_HEIGHT));
	}

	@Test
	void startShowsTheDifficultyMenu() {
		MinesweeperGame game = start();
		CharacterCanvas canvas = game.getMainCanvas();
		// The menu canvas is 30 by 9, wider than the 9 by 9 screen options that the beginner board
		// uses.
		assertEquals(30, canvas.getWidth());
		assertEquals(9, canvas.getHeight());
		assertEquals("&lMinesweeper", canvas.getTitle());
		assertEquals("  > Beginner <", row(canvas, 1));
		assertEquals("    Intermediate", row(canvas, 2));
		assertEquals("    Expert", row(canvas, 3));
		assertEquals("   Controls: Mouse OR W,A,S,D", row(canvas, 5));
		assertEquals("   Right click or Sneak = flag", row(canvas, 7));
	}

	@ParameterizedTest
	@CsvSource({ "0, false, 9, 9, 10", "1, false, 15, 15, 30", "2, true, 31, 15, 99" })
	void choosingADifficultyShowsItsWholeBoard(int downs, boolean leftClick, int width, int height, int bombs) {
		MinesweeperGame game = start();
		// Each DOWN moves the menu selection one item, so 0, 1 and 2 pick Beginner, Intermediate
		// and Expert; the choice is then made by jump or by left click, which the menu treats
		// alike.
		for (int i = 0; i < downs; i++) {
			key(game, Key.DOWN);
		}
		if (leftClick) {
			click(game, MouseKey.LEFT);
		} else {
			key(game, Key.JUMP);
		}
		game.tick();
		// With the menu gone, the player has no state, so later input goes to the game's
		// listeners.
		assertNull(game.getPlayerState(game.getGamePlayer(0)));
		assertEquals(width, game.getMainCanvas().getWidth());
		assertEquals(height, game.getMainCanvas().getHeight());
		int placed = 0;
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				placed += game.getField()[x][y].isBomb() ? 1 : 0;
				// A fresh board is all hidden cells, and only the cursor's start at 0, 0 is drawn
				// selected.
				assertEquals(x == 0 && y == 0 ? "CELL_0_SELECTED" : "CELL_0", icon(game, x, y));
			}
		}
		assertEquals(bombs, placed);
	}

	@Test
	void quittingTheMenuStopsTheGame() {
		MinesweeperGame game = start();
		// While the menu is the player's state, the quit goes to the menu, and the test expects
		// that to stop the game.
		game.forceQuit(game.getGamePlayer(0));
		assertTrue(game.isStopped());
	}

	@Test
	void cursorFollowsMouseAndKeysWithinTheBoard() {
		MinesweeperGame game = beginner();
		// A half-cell move of 6 units leaves the cursor on column 0.
		move(game, -6, 0);
		assertEquals(0, game.getCursorX());
		// The x moves now add up to -12, which is one column, and RIGHT adds one more for 2; the
		// -24 moves two rows down.
		move(game, -6, -24);
		key(game, Key.RIGHT);
		assertEquals(2, game.getCursorX());
		assertEquals(2, game.getCursorY());
		// Large moves clamp to the edges: these positive deltas give 0, 0, and the -1000 below
		// gives 8, 8.
		move(game, 100, 100);
		assertEquals(0, game.getCursorX());
		assertEquals(0, game.getCursorY());
		move(game, -1000, -1000);
		// At 8, 8, RIGHT and DOWN stay put, then UP and LEFT land on 7, 7.
		key(game, Key.RIGHT);
		key(game, Key.DOWN);
		key(game, Key.UP);
		key(game, Key.LEFT);
		game.tick();
		assertEquals("CELL_0_SELECTED", icon(game, 7, 7));
		assertEquals("CELL_0", icon(game, 8, 8));
	}

	@Test
	void revealShowsCountsAndOpensEmptyCells() {
		// With one bomb at 8, 8, jump at 0, 0 cascades through all the zero cells, so 7, 7 shows
		// its count of one while the bomb stays hidden; these assertions expect revealed cells to
		// be named CELL_1_<count> and hidden ones CELL_0.
		MinesweeperGame game = beginner(8, 8);
		key(game, Key.JUMP);
		game.tick();
		assertEquals("CELL_1_0_SELECTED", icon(game, 0, 0));
		assertEquals("CELL_1_1", icon(game, 7, 7));
		assertEquals("CELL_0", icon(game, 8, 8));
	}

	@Test
	void cascadeStopsAtNumberedAndFlaggedCells() {
		// A wall of bombs fills column 4 and flags fill column 2, so the click at 0, 0 spreads
		// through columns 0 and 1 and no further.
		MinesweeperGame game = beginner(4, 0, 4, 1, 4, 2, 4, 3, 4, 4, 4, 5, 4, 6, 4, 7, 4, 8);
		Cell[][] field = game.getField();
		for (int y = 0; y < 9; y++) {
			field[2][y].setFlag(true);
		}
		click(game, MouseKey.LEFT);
		// Moving 96 units goes eight columns, and the click at 8, 0 spreads back as far as the
		// numbered column 5; column 3 is numbered too but can only be reached past the flags, so
		// it stays hidden.
		move(game, -96, 0);
		click(game, MouseKey.LEFT);
		for (int y = 0; y < 9; y++) {
			assertTrue(field[1][y].isRevealed());
			assertFalse(field[2][y].isRevealed());
			assertFalse(field[3][y].isRevealed());
			assertFalse(field[4][y].isRevealed());
			assertTrue(field[5][y].isRevealed());
		}
	}

	@Test
	void revealingABombEndsTheGame() {
		MinesweeperGame game = beginner(0, 0, 4, 4, 8, 8);
		// The -96 moves put the cursor on the bomb at 8, 8, which gets a correct flag; moving back
		// up to 8, 0 flags a safe cell, and then moving to 0, 0 and clicking hits a bomb.
		move(game, -96, -96);
		key(game, Key.SNEAK);
		move(game, 0, 96);
		click(game, MouseKey.RIGHT);
		move(game, 96, 0);
		click(game, MouseKey.LEFT);
		assertEquals("&c&l-GAME OVER-", game.getMainCanvas().getTitle());
		// Once the game has ended, keys are ignored: the cursor stays on 0, 0 and 1, 0 is not
		// revealed.
		key(game, Key.RIGHT);
		key(game, Key.JUMP);
		game.tick();
		// The end screen shows the bomb that was hit as revealed, the other bombs, the correct
		// flag, and the wrong flag on the safe cell.
		assertEquals("CELL_1_BOMB_SELECTED", icon(game, 0, 0));
		assertEquals("CELL_0_BOMB", icon(game, 4, 4));
		assertEquals("CELL_FLAG", icon(game, 8, 8));
		assertEquals("CELL_WRONG_FLAG", icon(game, 8, 0));
		assertEquals("CELL_0", icon(game, 1, 0));
		assertEquals("&c&l-GAME OVER-", game.getMainCanvas().getTitle());
		// Counting the tick above, the game stops on the 120th tick, which is 6 * TPS, after it
		// ended.
		ticks(game, 6 * TPS - 2);
		assertFalse(game.isStopped());
		game.tick();
		assertTrue(game.isStopped());
	}

	@Test
	void flaggingEveryBombCompletesTheGame() {
		MinesweeperGame game = beginner(0, 0, 1, 0);
		// The second SNEAK takes the flag off again, and the third puts it back.
		key(game, Key.SNEAK);
		key(game, Key.SNEAK);
		assertFalse(game.getField()[0][0].isFlag());
		key(game, Key.SNEAK);
		// The cursor moves two cells right to 2, 0 and reveals it, and SNEAK on a revealed cell
		// places no flag.
		move(game, -24, 0);
		key(game, Key.JUMP);
		key(game, Key.SNEAK);
		assertFalse(game.getField()[2][0].isFlag());
		key(game, Key.LEFT);
		// A right click flags 1, 0 just as SNEAK does; with both bombs flagged and no other flag,
		// the game is completed at once and stops 120 ticks later.
		click(game, MouseKey.RIGHT);
		assertEquals("&a&lGame completed!", game.getMainCanvas().getTitle());
		ticks(game, 6 * TPS - 1);
		assertFalse(game.isStopped());
		game.tick();
		assertTrue(game.isStopped());
	}

	@Test
	void aFlagOnASafeCellBlocksTheWin() {
		MinesweeperGame game = beginner(0, 0, 1, 0);
		// This flags 0, 0, then the safe cell 0, 1, then 1, 0; every bomb is flagged, but the
		// extra flag keeps the game going until it is taken off at 0, 1.
		key(game, Key.SNEAK);
		key(game, Key.DOWN);
		key(game, Key.SNEAK);
		key(game, Key.UP);
		key(game, Key.RIGHT);
		key(game, Key.SNEAK);
		assertTrue(game.isPlaying());
		key(game, Key.DOWN);
		key(game, Key.LEFT);
		key(game, Key.SNEAK);
		assertFalse(game.isPlaying());
	}

	@Test
	void titleShowsBombsLeftAndSeconds() {
		// Ten bombs sit on rows 7 and 8, away from the flags placed below.
		MinesweeperGame game = beginner(0, 8, 1, 8, 2, 8, 3, 8, 4, 8, 5, 8, 6, 8, 7, 8, 8, 8, 0, 7);
		game.tick();
		assertEquals("&c10 &8- &c0", game.getMainCanvas().getTitle());
		// Twelve flags go along row 0 from x 0 to 8, then back along row 1 at 8, 7 and 6; the bomb
		// count shown is the total minus the flags, 10 - 12 = -2, so it can go negative.
		for (int i = 0; i < 12; i++) {
			key(game, Key.SNEAK);
			key(game, i < 8 ? Key.RIGHT : i == 8 ? Key.DOWN : Key.LEFT);
		}
		// Forty ticks at 20 a second make the seconds read 2.
		ticks(game, 2 * TPS);
		assertEquals("&c-2 &8- &c2", game.getMainCanvas().getTitle());
	}
}
