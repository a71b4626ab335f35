// Stand-in for the host program: loads the game, ticks it in real time and plays it from a terminal.
package org.quabeno.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.annotations.GameAuthor;
import org.quabeno.api.annotations.GameControls;
import org.quabeno.api.annotations.GameDescription;
import org.quabeno.api.annotations.GameName;
import org.quabeno.api.annotations.GameVersion;
import org.quabeno.api.annotations.GameVersionChange;
import org.quabeno.api.annotations.GameVersionChanges;
import org.quabeno.api.game.GameOption;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.KeyDownEvent.Key;
import org.quabeno.api.player.events.MouseClickEvent;
import org.quabeno.api.player.events.MouseClickEvent.MouseKey;
import org.quabeno.api.player.events.MouseMoveEvent;
import org.quabeno.api.resources.ResourceIcon;
import org.quabeno.minesweeper.MinesweeperGame;

/**
 * A console host: each line of standard input is the player's input
 */
public class ConsoleHost {
	private static final String END_OF_INPUT = "\0";
	private static final String USAGE = "Input: up, down, left, right (or w, s, a, d), jump, sneak, click left, click right, move DX DY, quit";

	/**
	 * List the game, start it and play it
	 * 
	 * @param args
	 *            Unused
	 * @throws InterruptedException
	 *             When the tick loop is interrupted
	 */
	public static void main(String[] args) throws InterruptedException {
		Class<MinesweeperGame> type = MinesweeperGame.class;
		System.out.println(type.getAnnotation(GameName.class).value() + " " + type.getAnnotation(GameVersion.class).value()
				+ " by " + type.getAnnotation(GameAuthor.class).value());
		System.out.println(type.getAnnotation(GameDescription.class).value());
		System.out.println("Controls: " + type.getAnnotation(GameControls.class).value());
		for (GameVersionChange change : type.getAnnotation(GameVersionChanges.class).value()) {
			System.out.println("  " + change.version() + ": " + change.value());
		}
		System.out.println(USAGE);

		MinesweeperGame game = new MinesweeperGame(new QuabeNoPlugin());
		BlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					input.add(line);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			input.add(END_OF_INPUT);
		});
		reader.setDaemon(true);
		reader.start();

		// Ticks and input take turns on this thread, one line a tick; the tick after a line draws it.
		game.start();
		boolean show = true;
		while (!game.isStopped()) {
			game.tick();
			if (show) {
				print(game.getMainCanvas());
			}
			Thread.sleep(1000 / game.getOptionInt(GameOption.TPS));
			String line = input.poll();
			show = line != null;
			if (END_OF_INPUT.equals(line)) {
				game.stop();
			} else if (show && !play(game, line.trim().toLowerCase().split("\\s+"))) {
				System.out.println(USAGE);
			}
		}
		System.out.println("Game stopped");
		System.exit(0);
	}

	private static boolean play(MinesweeperGame game, String[] words) {
		GamePlayer player = game.getGamePlayer(0);
		String command = String.join(" ", words);
		Key key = switch (command) {
		case "up", "w" -> Key.UP;
		case "down", "s" -> Key.DOWN;
		case "left", "a" -> Key.LEFT;
		case "right", "d" -> Key.RIGHT;
		case "jump" -> Key.JUMP;
		case "sneak" -> Key.SNEAK;
		default -> null;
		};
		if (key != null) {
			game.keyDown(player, new KeyDownEvent(key));
		} else if (command.equals("click left") || command.equals("click right")) {
			game.mouseClick(player, new MouseClickEvent(MouseKey.valueOf(words[1].toUpperCase())));
		} else if (words.length == 3 && words[0].equals("move") && words[1].matches("-?\\d+") && words[2].matches("-?\\d+")) {
			game.mouseMove(player, new MouseMoveEvent(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
		} else if (command.equals("quit")) {
			game.forceQuit(player);
		} else {
			return false;
		}
		return true;
	}

	private static void print(CharacterCanvas canvas) {
		String[][] cells = new String[canvas.getWidth()][canvas.getHeight()];
		int width = 1;
		for (int x = 0; x < canvas.getWidth(); x++) {
			for (int y = 0; y < canvas.getHeight(); y++) {
				Object pixel = canvas.getPixel(x, y);
				cells[x][y] = pixel instanceof ResourceIcon ? ((ResourceIcon) pixel).getName()
						: pixel instanceof Character ? pixel.toString() : "";
				width = Math.max(width, cells[x][y].length());
			}
		}
		// Icon names are padded to the longest with a blank between them; characters stand side by side.
		String column = "%-" + (width == 1 ? 1 : width + 1) + "s";
		StringBuilder out = new StringBuilder("Title: " + canvas.getTitle() + "\n");
		for (int y = 0; y < canvas.getHeight(); y++) {
			StringBuilder row = new StringBuilder();
			for (int x = 0; x < canvas.getWidth(); x++) {
				row.append(String.format(column, cells[x][y]));
			}
			out.append(row.toString().stripTrailing()).append("\n");
		}
		System.out.print(out);
	}
}
