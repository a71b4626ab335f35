// Stand-in for the host's API: the base of a game the host loads, ticks and hands its player's input.
package org.quabeno.api.game;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quabeno.api.QuabeNoPlugin;
import org.quabeno.api.game.events.GameStartEvent;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.KeyDownEvent;
import org.quabeno.api.player.events.KeyUpEvent;
import org.quabeno.api.player.events.MouseClickEvent;
import org.quabeno.api.player.events.MouseMoveEvent;

/**
 * A game with one player, ticked by the host; {@code T} is the type of its canvas
 */
public abstract class Game<T> {
	/** Takes the player's mouse while the player has no state */
	public interface MouseListener {
		/** @param event the mouse move */
		void onMouseMove(MouseMoveEvent event);

		/** @param event the mouse click */
		void onMouseClick(MouseClickEvent event);
	}

	/** Takes the player's keys while the player has no state */
	public interface KeyListener {
		/** @param event the key press */
		void onKeyDown(KeyDownEvent event);

		/** @param event the key release */
		void onKeyUp(KeyUpEvent event);
	}

	private final Map<GameOption, Object> options = new EnumMap<>(GameOption.class);
	private final List<GamePlayer> players = List.of(new GamePlayer());
	private final Map<GamePlayer, Menu> playerStates = new HashMap<>();
	private final List<MouseListener> mouseListeners = new ArrayList<>();
	private final List<KeyListener> keyListeners = new ArrayList<>();
	private T mainCanvas;
	private int ticks = 0;
	private boolean stopped = false;

	/** @param plugin the host's plugin */
	public Game(QuabeNoPlugin plugin) {
		options.put(GameOption.TPS, 20);
	}

	/** Called on every tick */
	public abstract void loop();

	/** Set the game up */
	public abstract void init();

	/** @param event the host has started the game */
	public abstract void onGameStart(GameStartEvent event);

	/** Add an option's value */
	public void addOption(GameOption option, Object value) {
		options.put(option, value);
	}

	/** Set an option's value */
	public void setOption(GameOption option, Object value) {
		options.put(option, value);
	}

	/** @return the option's value, or null when unset */
	public Object getOption(GameOption option) {
		return options.get(option);
	}

	/** @return the value of an option that holds a whole number */
	public int getOptionInt(GameOption option) {
		return (Integer) options.get(option);
	}

	/** @return the player of that index */
	public GamePlayer getGamePlayer(int index) {
		return players.get(index);
	}

	/** @return the player's state, or null when the player has none */
	public Menu getPlayerState(GamePlayer gamePlayer) {
		return playerStates.get(gamePlayer);
	}

	/** Give the player a state, which takes the player's input */
	public void setPlayerState(GamePlayer gamePlayer, Menu state) {
		playerStates.put(gamePlayer, state);
	}

	/** Hand the player's input back to the listeners */
	public void removePlayerState(GamePlayer gamePlayer) {
		playerStates.remove(gamePlayer);
	}

	/** @return the ticks since the start */
	public int getTicks() {
		return ticks;
	}

	/** @return the main canvas */
	public T getMainCanvas() {
		return mainCanvas;
	}

	/** Make a new blank main canvas of the screen options' size */
	@SuppressWarnings("unchecked")
	public void resetMainCanvas() {
		mainCanvas = (T) new CharacterCanvas(getOptionInt(GameOption.SCREEN_WIDTH),
				getOptionInt(GameOption.SCREEN_HEIGHT));
	}

	/** @return the canvas the player sees */
	public T getCanvas(GamePlayer gamePlayer) {
		return mainCanvas;
	}

	/** Stop the game */
	public void stop() {
		stopped = true;
	}

	/** @return whether the game has stopped */
	public boolean isStopped() {
		return stopped;
	}

	/** Add a listener for the player's mouse */
	public void addMouseListener(MouseListener listener) {
		mouseListeners.add(listener);
	}

	/** Add a listener for the player's keys */
	public void addKeyListener(KeyListener listener) {
		keyListeners.add(listener);
	}

	/** Start the game, as the host does once it is loaded */
	public void start() {
		onGameStart(new GameStartEvent());
	}

	/** Count a tick and run the loop, unless the game has stopped */
	public void tick() {
		if (!stopped) {
			ticks++;
			loop();
		}
	}

	/** Hand a key press of the player to its state, else to the listeners */
	public void keyDown(GamePlayer gamePlayer, KeyDownEvent event) {
		if (getPlayerState(gamePlayer) != null) {
			getPlayerState(gamePlayer).onKeyDown(gamePlayer, event);
		} else {
			keyListeners.forEach(listener -> listener.onKeyDown(event));
		}
	}

	/** Hand a mouse click of the player to its state, else to the listeners */
	public void mouseClick(GamePlayer gamePlayer, MouseClickEvent event) {
		if (getPlayerState(gamePlayer) != null) {
			getPlayerState(gamePlayer).onMouseClick(gamePlayer, event);
		} else {
			mouseListeners.forEach(listener -> listener.onMouseClick(event));
		}
	}

	/** Hand a mouse move of the player to the listeners, unless the player has a state */
	public void mouseMove(GamePlayer gamePlayer, MouseMoveEvent event) {
		if (getPlayerState(gamePlayer) == null) {
			mouseListeners.forEach(listener -> listener.onMouseMove(event));
		}
	}

	/** The player quits: its state handles it, else the game stops */
	public void forceQuit(GamePlayer gamePlayer) {
		if (getPlayerState(gamePlayer) != null) {
			getPlayerState(gamePlayer).onForceQuit(gamePlayer);
		} else {
			stop();
		}
	}
}
