/*
 * Runs a single-player Minesweeper board on a character canvas, with a difficulty menu shown
 * first. The constructor fills a static resource pack once, storing each cell sprite both plain
 * and with a highlight layer drawn over it. onGameStart installs the menu as the player's state;
 * choosing a level sets the board size and bomb count and calls init, which builds the board,
 * places bombs and counts neighbours. While the player has no state, loop draws every cell each
 * tick, advances a seconds timer and shows bombs minus flags, and the mouse and key listeners move
 * a fractional cursor and reveal or flag the cell under it. Clearing the playing flag, on a bomb
 * reveal or a completed board, blocks input and makes loop stop the game after six seconds' worth
 * of ticks.
 */
package org.quabeno.minesweeper;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.Logger;
import org.quabeno.api.annotations.GameAuthor;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameDescription;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersion;
import org.quabeno.api.annotations.GameVersionChange;
import org.quabeno.api.annotations.GameVersionChanges;
import org.quabeno.api.game.Game;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.game.events.GameStartEvent;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.KeyUpEvent;
import org.quabeno.api.player.events.MouseClickEvent;
import org.quabeno.api.player.events.MouseMoveEvent;
import org.quabeno.api.resources.ResourceFont;
import org.quabeno.api.resources.ResourceIcon;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.minesweeper.game.Cell;

/**
 * Minesweeper game
 */
@GameName("Minesweeper")
@GameAuthor("SampleDev")
@GameVersion("1.0.2")
@GameDescription("The original minesweeper")
@GameControls("Move with your mouse and click to reveal")
@GameVersionChanges(value = { @GameVersionChange(version = "1.0.2", value = "Bugfix with the menu"),
		@GameVersionChange(version = "1.0.1", value = "State changes in API") })
public class MinesweeperGame extends Game<CharacterCanvas> implements Game.MouseListener, Game.KeyListener {
	// Indexed [x][y]; stays null until init runs, which the menu's items call before removing the
	// player state that keeps loop from drawing.
	private Cell[][] field = null;
	// Kept as floats so mouse deltas scaled by 1/12 build up across events; the selected cell is
	// the truncated value.
	private float cursorX, cursorY;

	// Public and mutable so the menu can set the level before calling init; the constructor sizes
	// the screen from these defaults.
	public int FIELD_WIDTH = 9;
	public int FIELD_HEIGHT = 9;
	// init keeps drawing random cells until this many distinct cells hold a bomb, so it must not
	// exceed FIELD_WIDTH * FIELD_HEIGHT or that loop never ends.
	public int BOMBS = 10;

	// Static, so only the first instance loads the sprites and later instances reuse the same
	// pack.
	private static ResourcePack resourcePack = null;
	/**
	 * Is busy playing
	 */
	private boolean playing = true;

	// Seconds shown in the title, raised once every TPS ticks.
	private int timer = 0;
	// Ticks counted since the game stopped being played; drives the delayed stop in loop.
	private int gameOverTicks = 0;

	/**
	 * Creates a new minesweeper game
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public MinesweeperGame(QuabeNoPlugin plugin) {
		super(plugin);
		if (resourcePack == null) {
			try {
				resourcePack = new ResourcePack();
				resourcePack.setVersion(1);
				// Load layers
				BufferedImage selectedLayer;
				// The highlight layer drawn on top of each cell sprite to build its _SELECTED
				// variant.
				try (InputStream selectedStream = getClass().getResourceAsStream("/sprites/SELECTED.png")) {
					selectedLayer = ImageIO.read(selectedStream);
				}

				// CELL_FLAG
				ResourceIcon cellFlag = resourcePack.addIcon("CELL_FLAG",
						getClass().getResourceAsStream("/sprites/CELL_FLAG.png"));
				// Every sprite below follows this pattern: the plain icon under its name, then the
				// same image with the highlight layer under the name plus _SELECTED.
				resourcePack.addIcon("CELL_FLAG_SELECTED", getLayeredImage(cellFlag.getImage(), selectedLayer));

				// CELL_WRONG_FLAG
				ResourceIcon cellWrongFlag = resourcePack.addIcon("CELL_WRONG_FLAG",
						getClass().getResourceAsStream("/sprites/CELL_WRONG_FLAG.png"));
				resourcePack.addIcon("CELL_WRONG_FLAG_SELECTED", getLayeredImage(cellWrongFlag.getImage(), selectedLayer));

				// CELL_0
				ResourceIcon cellUnrevealed = resourcePack.addIcon("CELL_0",
						getClass().getResourceAsStream("/sprites/CELL_0.png"));
				resourcePack.addIcon("CELL_0_SELECTED", getLayeredImage(cellUnrevealed.getImage(), selectedLayer));

				// CELL_0_BOMB
				ResourceIcon cellUnrevealedBomb = resourcePack.addIcon("CELL_0_BOMB",
						getClass().getResourceAsStream("/sprites/CELL_0_BOMB.png"));
				resourcePack.addIcon("CELL_0_BOMB_SELECTED", getLayeredImage(cellUnrevealedBomb.getImage(), selectedLayer));

				// CELL_1_0
				ResourceIcon cellRevealed0 = resourcePack.addIcon("CELL_1_0",
						getClass().getResourceAsStream("/sprites/CELL_1_0.png"));
				resourcePack.addIcon("CELL_1_0_SELECTED", getLayeredImage(cellRevealed0.getImage(), selectedLayer));

				// CELL_1_1
				ResourceIcon cellRevealed1 = resourcePack.addIcon("CELL_1_1",
						getClass().getResourceAsStream("/sprites/CELL_1_1.png"));
				resourcePack.addIcon("CELL_1_1_SELECTED", getLayeredImage(cellRevealed1.getImage(), selectedLayer));

				// CELL_1_2
				ResourceIcon cellRevealed2 = resourcePack.addIcon("CELL_1_2",
						getClass().getResourceAsStream("/sprites/CELL_1_2.png"));
				resourcePack.addIcon("CELL_1_2_SELECTED", getLayeredImage(cellRevealed2.getImage(), selectedLayer));

				// CELL_1_3
				ResourceIcon cellRevealed3 = resourcePack.addIcon("CELL_1_3",
						getClass().getResourceAsStream("/sprites/CELL_1_3.png"));
				resourcePack.addIcon("CELL_1_3_SELECTED", getLayeredImage(cellRevealed3.getImage(), selectedLayer));

				// CELL_1_4
				ResourceIcon cellRevealed4 = resourcePack.addIcon("CELL_1_4",
						getClass().getResourceAsStream("/sprites/CELL_1_4.png"));
				resourcePack.addIcon("CELL_1_4_SELECTED", getLayeredImage(cellRevealed4.getImage(), selectedLayer));

				// CELL_1_5
				ResourceIcon cellRevealed5 = resourcePack.addIcon("CELL_1_5",
						getClass().getResourceAsStream("/sprites/CELL_1_5.png"));
				resourcePack.addIcon("CELL_1_5_SELECTED", getLayeredImage(cellRevealed5.getImage(), selectedLayer));

				// CELL_1_6
				ResourceIcon cellRevealed6 = resourcePack.addIcon("CELL_1_6",
						getClass().getResourceAsStream("/sprites/CELL_1_6.png"));
				resourcePack.addIcon("CELL_1_6_SELECTED", getLayeredImage(cellRevealed6.getImage(), selectedLayer));

				// CELL_1_7
				ResourceIcon cellRevealed7 = resourcePack.addIcon("CELL_1_7",
						getClass().getResourceAsStream("/sprites/CELL_1_7.png"));
				resourcePack.addIcon("CELL_1_7_SELECTED", getLayeredImage(cellRevealed7.getImage(), selectedLayer));

				// CELL_1_8
				ResourceIcon cellRevealed8 = resourcePack.addIcon("CELL_1_8",
						getClass().getResourceAsStream("/sprites/CELL_1_8.png"));
				resourcePack.addIcon("CELL_1_8_SELECTED", getLayeredImage(cellRevealed8.getImage(), selectedLayer));

				// CELL_1_BOMB
				ResourceIcon cellRevealedBomb = resourcePack.addIcon("CELL_1_BOMB",
						getClass().getResourceAsStream("/sprites/CELL_1_BOMB.png"));
				resourcePack.addIcon("CELL_1_BOMB_SELECTED", getLayeredImage(cellRevealedBomb.getImage(), selectedLayer));
			} catch (Exception ex) {
				// Any read or decode error is logged and construction continues with the icons
				// added so far.
				Logger.severe(ex.getMessage(), ex);
			}
		}
		addOption(GameOption.RESOURCE_PACK, resourcePack);
		setOption(GameOption.BACKGROUND, GameOption.Choice.DISABLED);
		setOption(GameOption.SCREEN_WIDTH, FIELD_WIDTH);
		setOption(GameOption.SCREEN_HEIGHT, FIELD_HEIGHT);
	}

	// Composes onto a fresh 16x16 ARGB image: the base first, then the layer, so the layer's
	// opaque pixels cover the base and anything beyond 16 pixels is clipped.
	private BufferedImage getLayeredImage(BufferedImage baseImage, BufferedImage selectedLayer) {
		BufferedImage newImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		newImage.getGraphics().drawImage(baseImage, 0, 0, null);
		newImage.getGraphics().drawImage(selectedLayer, 0, 0, null);
		return newImage;
	}

	@Override
	public void loop() {
		// A non-null player state, such as the menu, takes over the tick; the board is drawn and
		// timed only when no state is set.
		if (getPlayerState(getGamePlayer(0)) == null) {
			// Increment timer
			if (getTicks() % getOptionInt(GameOption.TPS) == 0) {
				timer++;
			}
			CharacterCanvas canvas = getMainCanvas();
			// Every cell is redrawn each tick; the highlight flag is true only for the cell at the
			// truncated cursor.
			for (int x = 0; x < FIELD_WIDTH; x++) {
				for (int y = 0; y < FIELD_HEIGHT; y++) {
					// Render
					field[x][y].draw(canvas, x == (int) cursorX && y == (int) cursorY);
				}
			}
			// Stop game some seconds after it is over
			if (!isPlaying()) {
				gameOverTicks++;
				// Integer division: with TPS 20, gameOverTicks 100 to 119 gives 5, so stop runs
				// when it reaches 120 (120 / 20 = 6).
				if (gameOverTicks / getOptionInt(GameOption.TPS) > 5) {
					// Stop game
					stop();
				}
				// Returning here skips the title update, so the game-over or completed title set
				// earlier stays visible.
				return;
			}
			// Bombs minus placed flags, which goes negative once more flags than bombs are placed.
			canvas.setTitle("&c" + ResourceFont.getDefaultFont().convert(String.valueOf(BOMBS - getFlags())) + " &8- &c"
					+ ResourceFont.getDefaultFont().convert(String.valueOf(timer)));
		} else {
			getPlayerState(getGamePlayer(0)).handle(getGamePlayer(0));
		}
	}

	/**
	 * Check if the game is finished
	 * 
	 * @return Whether the game is finished
	 */
	public boolean isFinished() {
		// Returns true only when the flagged cells are exactly the bomb cells; revealed cells play
		// no part, so only flagging can complete a board.
		for (int x = 0; x < FIELD_WIDTH; x++) {
			for (int y = 0; y < FIELD_HEIGHT; y++) {
				if (field[x][y].isFlag() && !field[x][y].isBomb()) {
					return false;
				}
				if (field[x][y].isBomb() && !field[x][y].isFlag()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onMouseMove(MouseMoveEvent event) {
		// Twelve units of mouse movement make one cell, and the delta is subtracted, so a deltaX
		// of -24 moves the cursor two cells to the right.
		cursorX -= event.getDeltaX() / 12D;
		cursorY -= event.getDeltaY() / 12D;

		// Clamps to 0..size-1 so the truncated value is always a valid index; the upper bound is
		// set to size-1 exactly, not just below size.
		if (cursorX < 0) {
			cursorX = 0;
		} else if (cursorX >= FIELD_WIDTH) {
			cursorX = FIELD_WIDTH - 1;
		}
		if (cursorY < 0) {
			cursorY = 0;
		} else if (cursorY >= FIELD_HEIGHT) {
			cursorY = FIELD_HEIGHT - 1;
		}
	}

	/**
	 * Reveal a cell
	 */
	private void revealCell() {
		Cell cell = field[(int) cursorX][(int) cursorY];
		// A bomb ends play and sets the game-over title; the bomb cell is still revealed so it is
		// drawn.
		if (cell.isBomb()) {
			setPlaying(false);
			getMainCanvas().setTitle("&c&l-GAME OVER-");
			cell.setRevealed(field, true);
		} else {
			cell.setRevealed(field, true);
		}
	}

	/**
	 * Flag a cell
	 */
	private void flagCell() {
		Cell cell = field[(int) cursorX][(int) cursorY];
		// Revealed cells cannot be flagged; unrevealed ones toggle between flagged and not.
		if (!cell.isRevealed()) {
			cell.setFlag(!cell.isFlag());
		}
		// Completion is checked after every flag action, even when the cell was already revealed
		// and nothing changed.
		if (isFinished()) {
			setPlaying(false);
			getMainCanvas().setTitle("&a&lGame completed!");
		}
	}

	@Override
	public void onMouseClick(MouseClickEvent event) {
		// Once play ends, clicks are ignored while loop counts down to stop.
		if (!isPlaying()) {
			return;
		}
		if (event.getMouseKey() == MouseClickEvent.MouseKey.LEFT) {
			revealCell();
		} else if (event.getMouseKey() == MouseClickEvent.MouseKey.RIGHT) {
			// Toggle flag
			flagCell();
		}
	}

	@Override
	public void onKeyDown(KeyDownEvent event) {
		if (!isPlaying()) {
			return;
		}
		switch (event.getKey()) {
		// Keys move one whole cell and keep any fraction left by mouse movement.
		case UP:
			cursorY--;
			break;
		case DOWN:
			cursorY++;
			break;
		case LEFT:
			cursorX--;
			break;
		case RIGHT:
			cursorX++;
			break;
		case JUMP:
			// reveal
			revealCell();
			break;
		case SNEAK:
			// flag
			flagCell();
			break;
		default:
			break;
		}

		// Same clamping as onMouseMove, applied after both moves and reveal or flag actions.
		if (cursorX < 0) {
			cursorX = 0;
		} else if (cursorX >= FIELD_WIDTH) {
			cursorX = FIELD_WIDTH - 1;
		}
		if (cursorY < 0) {
			cursorY = 0;
		} else if (cursorY >= FIELD_HEIGHT) {
			cursorY = FIELD_HEIGHT - 1;
		}
	}

	@Override
	public void onKeyUp(KeyUpEvent event) {

	}

	@Override
	public void onGameStart(GameStartEvent event) {
		// While the menu is the player state, loop hands each tick to its handle method instead of
		// drawing the board.
		setPlayerState(getGamePlayer(0), new MinesweeperMenu(this, getGamePlayer(0)));
	}

	@Override
	public void init() {
		// The screen takes the board's size, so that the whole board fits the new canvas.
		setOption(GameOption.SCREEN_WIDTH, FIELD_WIDTH);
		setOption(GameOption.SCREEN_HEIGHT, FIELD_HEIGHT);
		// Recreates the canvas at the sizes just set, replacing the menu's 30x9 canvas.
		resetMainCanvas();
		addMouseListener(this);
		addKeyListener(this);
		Random random = new Random();
		field = new Cell[FIELD_WIDTH][FIELD_HEIGHT];
		for (int x = 0; x < FIELD_WIDTH; x++) {
			for (int y = 0; y < FIELD_HEIGHT; y++) {
				field[x][y] = new Cell(this, x, y);
			}
		}

		// Picks random cells and skips ones already holding a bomb, so exactly BOMBS distinct
		// cells end up with bombs.
		int placed = 0;
		while (placed < BOMBS) {
			int x = random.nextInt(FIELD_WIDTH);
			int y = random.nextInt(FIELD_HEIGHT);
			if (!field[x][y].isBomb()) {
				field[x][y].setBomb(true);
				placed++;
			}
		}
		// Count neighbouring bombs
		for (int x = 0; x < FIELD_WIDTH; x++) {
			for (int y = 0; y < FIELD_HEIGHT; y++) {
				// Runs only after every bomb is placed, so each count sees all of them.
				field[x][y].setNeighbours(field[x][y].countBombs(field));
			}
		}
	}

	/**
	 * Get the number of flags
	 * 
	 * @return Number of flags
	 */
	public int getFlags() {
		// Scans the whole board each call; loop calls it every tick for the title.
		int flags = 0;
		for (int x = 0; x < FIELD_WIDTH; x++) {
			for (int y = 0; y < FIELD_HEIGHT; y++) {
				if (field[x][y].isFlag()) {
					flags++;
				}
			}
		}
		return flags;
	}

	/**
	 * Get the cursor X location
	 * 
	 * @return Cursor X
	 */
	public int getCursorX() {
		// Truncation of a value clamped to at least 0, so it matches the cell used by reveal and
		// flag.
		return (int) cursorX;
	}

	/**
	 * Get the cursor Y location
	 * 
	 * @return Cursor Y
	 */
	public int getCursorY() {
		return (int) cursorY;
	}

	/**
	 * Get the field
	 * 
	 * @return Field
	 */
	public Cell[][] getField() {
		// Returns the live array, not a copy.
		return field;
	}

	/**
	 * Get the resource pack
	 * 
	 * @return Resource pack
	 */
	public static ResourcePack getResourcePack() {
		return resourcePack;
	}

	/**
	 * Is the player still busy playing
	 * 
	 * @return Busy playing
	 */
	public boolean isPlaying() {
		return playing;
	}

	/**
	 * Mark the game as playing state
	 * 
	 * @param playing
	 *            Busy playing
	 */
	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
