/*
 * One square of a minesweeper field: it holds its grid position, bomb, flag and revealed state and
 * its neighbour count, and draws itself from the shared resource pack. The icon name is built as
 * "CELL_" plus state suffixes, so the pack needs an icon for each combination. Revealing a cell
 * whose neighbour count is zero spreads through the field array passed in.
 */
package org.quabeno.minesweeper.game;

import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.resources.ResourceIcon;
import org.quabeno.api.resources.ResourcePack;
import org.quabeno.minesweeper.MinesweeperGame;

public class Cell {
	private int x;
	private int y = 0;
	private boolean bomb = false;
	private boolean revealed = false;
	private MinesweeperGame game = null;
	private int neighbours = 0;
	private boolean flag = false;
	
	public Cell(MinesweeperGame game, int x, int y){
		this.game = game;
		setX(x);
		setY(y);
	}
	
	/**
	 * Flags are checked first, so a flag hides every other state; after play ends, a flag on a
	 * non-bomb shows WRONG_FLAG and an unrevealed bomb shows 0_BOMB.
	 */
	public void draw(CharacterCanvas canvas, boolean mouseHover) {
		ResourcePack resourcePack = MinesweeperGame.getResourcePack();
		String name = "CELL_";
		ResourceIcon resourceIcon;
		
		if (isFlag() && (game.isPlaying() || isBomb())) {
			name += "FLAG";
			if (mouseHover) {
				name += "_SELECTED";
			}
			resourceIcon = resourcePack.getIconByName(name);
			canvas.drawPixel(getX(), getY(), resourceIcon);
		}
		else if (isFlag() && !game.isPlaying()) {
			name += "WRONG_FLAG";
			if (mouseHover) {
				name += "_SELECTED";
			}
			resourceIcon = resourcePack.getIconByName(name);
			canvas.drawPixel(getX(), getY(), resourceIcon);
		}
		else if (!game.isPlaying() && isBomb() && !isRevealed()) {
			name += "0_BOMB";
			if (mouseHover) {
				name += "_SELECTED";
			}
			resourceIcon = resourcePack.getIconByName(name);
			canvas.drawPixel(getX(), getY(), resourceIcon);
		}
		else {
			// "0" marks a covered cell and "1" a revealed one; for example, a revealed non-bomb
			// with 3 neighbours, hovered, becomes "CELL_1_3_SELECTED".
			name += revealed ? "1" : "0";
			
			if (isBomb()) {
				if (revealed) {
					name += "_BOMB";
				}
				if (mouseHover) {
					name += "_SELECTED";
				}
				resourceIcon = resourcePack.getIconByName(name);
				canvas.drawPixel(getX(), getY(), resourceIcon);
			}
			else {
				if (revealed) {
					name += "_" + neighbours;
				}
				if (mouseHover) {
					name += "_SELECTED";
				}
				resourceIcon = resourcePack.getIconByName(name);
				canvas.drawPixel(getX(), getY(), resourceIcon);
			}
		}
	}
	
	/**
	 * The 3x3 scan includes this cell itself, so a bomb counts toward its own total; the result is
	 * returned, not stored in neighbours.
	 */
	public int countBombs(Cell[][] field) {
		int count = 0;
		for (int i = -1; i <= 1; i++) {
			for (int j = -1; j <= 1; j++) {
				int x = getX() - i;
				int y = getY() - j;
				if (x >= 0 && y >= 0 && y < game.FIELD_HEIGHT && x < game.FIELD_WIDTH) {
					if (field[x][y].isBomb()) {
						count++;
					}
				}
			}
		}
		return count;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public boolean isBomb() {
		return bomb;
	}

	public void setBomb(boolean bomb) {
		this.bomb = bomb;
	}

	public boolean isRevealed() {
		return revealed;
	}

	public void setRevealed(Cell[][] field, boolean revealed) {
		// The flag is set before the neighbour loop, so the recursive calls see this cell as
		// revealed and do not come back to it.
		this.revealed = revealed;
		
		// A cell without neighbouring bombs also reveals its unflagged neighbours
		if (neighbours == 0) {
			for (int i = -1; i <= 1; i++) {
				for (int j = -1; j <= 1; j++) {
					int x = getX() - i;
					int y = getY() - j;
					if (x >= 0 && y >= 0 && y < game.FIELD_HEIGHT && x < game.FIELD_WIDTH) {
						if (field[x][y].isRevealed() == false && field[x][y].isFlag() == false) {
							field[x][y].setRevealed(field, true);
						}
					}
				}
			}
		}
	}

	public int getNeighbours() {
		return neighbours;
	}

	public void setNeighbours(int neighbours) {
		this.neighbours = neighbours;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

}
