import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet start once in MicroEmulator (headless, record store in memory) and drives the
 * PokerGame it creates: keys through keyPressed/keyReleased, frames through onUpdate, and fields
 * and private methods through reflection. Each test holds the game's lock, so the phone's own
 * frame loop waits until the test is done.
 */
public abstract class GameHarness {
	static final int SOFT1 = -6;
	static final int SOFT2 = -7;

	static start midlet;
	static PokerGame game;
	/** The mode the game reached when the first launch had loaded. */
	static int launchMode;

	@Rule
	public final TestRule holdGame = (base, description) -> new Statement() {
		public void evaluate() throws Throwable {
			synchronized (game) {
				set("musicOn", false);
				set("gamePaused", false);
				set("transitionPending", false);
				game.resetKeys();
				base.evaluate();
			}
		}
	};

	@BeforeClass
	public static void launch() throws Exception {
		if (game != null)
			return;
		Headless.main(new String[] { "--propertiesjad", "start.jad", "--appclassloader", "system", "start" });
		midlet = (start) MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 600 && (midlet.handler == null || (Integer) get(midlet.handler, "mode") != 6); i++)
			Thread.sleep(50);
		game = midlet.handler;
		launchMode = (Integer) get(game, "mode");
	}

	static Field field(Class<?> type, String name) throws Exception {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	static Object get(Object target, String name) throws Exception {
		return field(target.getClass(), name).get(target);
	}

	static Object get(String name) throws Exception {
		return get(game, name);
	}

	static int num(String name) throws Exception {
		return ((Number) get(name)).intValue();
	}

	static boolean flag(String name) throws Exception {
		return (Boolean) get(name);
	}

	static void set(String name, Object value) throws Exception {
		field(PokerGame.class, name).set(game, value);
	}

	static Object call(String name, Object... args) throws Exception {
		for (Method m : PokerGame.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				try {
					return m.invoke(game, args);
				} catch (java.lang.reflect.InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	static String message(int id) throws Exception {
		return (String) call("getMessage", id);
	}

	/** Runs n frames of the game. */
	static void frames(int n) {
		for (int i = 0; i < n; i++)
			game.onUpdate();
	}

	/** Runs frames until the game is in mode, at most limit of them. */
	static void framesUntil(int mode, int limit) throws Exception {
		for (int i = 0; i < limit && num("mode") != mode; i++)
			game.onUpdate();
	}

	/** Presses a key code, runs one frame, releases the key. */
	static void press(int keyCode) {
		game.keyPressed(keyCode);
		game.onUpdate();
		game.keyReleased(keyCode);
	}

	static int action(int gameAction) {
		return game.getKeyCode(gameAction);
	}

	static void fire() {
		press(action(Canvas.FIRE));
	}

	/** Opens a screen as the game itself does on a state change. */
	static void open(int mode) throws Exception {
		call("changeState", mode);
	}

	/** Paints the current screen into a 176x208 image. */
	static Image screen() {
		Image image = Image.createImage(176, 208);
		game.paint(image.getGraphics());
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	/** Cards such as "Ac Kd": ranks 2..9, T, J, Q, K, A; suits c, d, h, s (0..3). */
	static int[] hand(String cards) {
		String[] part = cards.split(" ");
		int[] out = new int[part.length];
		for (int i = 0; i < part.length; i++)
			out[i] = "23456789TJQKA".indexOf(part[i].charAt(0)) << 2 | "cdhs".indexOf(part[i].charAt(1));
		return out;
	}

	/** A seed for which the game's next nextRandom(max) returns value. */
	static int seedFor(int max, int value) {
		for (int seed = 0;; seed++) {
			if (((seed * 12345 + 1103515245) & 0xFFFFFFF) % max == value)
				return seed;
		}
	}

	/** Puts the game on the betting screen of a fresh hand with the given hands and chips. */
	static void table(String user, String ai, int userChips, int aiChips) throws Exception {
		set("savedUserChips", userChips);
		set("savedAiChips", aiChips);
		open(13);
		set("userCards", hand(user));
		set("aiCards", hand(ai));
		boolean[] dealt = new boolean[52];
		for (int card : hand(user + " " + ai))
			dealt[card] = true;
		set("deckDealt", dealt);
		set("mode", 13);
		set("tick", 0);
		set("userOpens", true);
	}

	/** Opens the showdown of a hand in which both sides staked stake. */
	static void showdown(String user, String ai, int userChips, int aiChips, int stake) throws Exception {
		table(user, ai, userChips, aiChips);
		set("userStake", stake);
		set("aiStake", stake);
		call("showResult");
	}
}
