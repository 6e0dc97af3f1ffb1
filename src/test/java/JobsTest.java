/*
 * Checks each feature of the game end to end on the MIDlet that GameHarness launches once and
 * shares between tests. Each test opens a screen with changeState or places chips and cards by
 * reflection, then drives keys and frames and reads fields, messages and saved ints. Because the
 * same game object carries over from test to test, each test first sets the fields it relies on.
 * Name-ascending order runs job17, which exits the MIDlet, before job18 and job19, although it is
 * written last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job, each through the MIDlet as the phone runs it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest extends GameHarness {

	/** Opens the main menu with the cursor on item and presses fire. */
	static void choose(int item) throws Exception {
		// Setting the cursor by reflection skips the key steps, so an item can be chosen even
		// though down steps past item three.
		open(8);
		set("cursor", item);
		fire();
	}

	@Test
	public void job01LaunchLoadsEverythingThenAsksForSound() throws Exception {
		// Mode 6 is the sound prompt that the one-time launch waits for.
		assertEquals(6, launchMode);
		assertSame(game, midlet.handler);
		assertSame(game, Display.getDisplay(midlet).getCurrent());
		open(1);
		Image loading = screen();
		assertEquals(15918551, pixel(loading, 0, 207));
		// Reopening mode 1 loads everything again; up to 300 frames are allowed to get back to the
		// prompt.
		framesUntil(6, 300);
		assertEquals(6, num("mode"));
		assertEquals("1.0.0", game.appVersion);
		assertEquals("Ja", message(1));
		assertNotNull(get("cardBack"));
		assertNotNull(get("bigFontSheet2"));
		assertEquals(16, num("betRowHeight"));
		assertEquals(3, ((Object[]) get("tracks")).length);
		assertNotNull(get("cashSound"));
		// Each frame of the loop waits the whole frame time, also the one after a frame that slept
		long begin = System.currentTimeMillis();
		for (int i = 0; i < 10; i++)
			game.run();
		// Ten calls must take at least nine frame delays, allowing one frame of slack in the
		// timing.
		assertTrue(System.currentTimeMillis() - begin >= 9 * num("frameDelay"));
	}

	@Test
	public void job02SoundPromptTurnsSoundOnOrOff() throws Exception {
		open(6);
		// Soft key 2 declines sound and fire accepts it; either way the menu follows within 10
		// frames.
		press(SOFT2);
		assertFalse(flag("musicOn"));
		framesUntil(8, 10);
		assertEquals(8, num("mode"));
		open(6);
		fire();
		assertTrue(flag("musicOn"));
		framesUntil(8, 10);
		assertEquals(8, num("mode"));
	}

	@Test
	public void job03MenuStepsOverItemThree() throws Exception {
		open(8);
		int down = action(Canvas.DOWN);
		// Three downs from 0 end on 4, so item 3 is stepped over, and up from 4 comes back to 2.
		press(down);
		press(down);
		press(down);
		assertEquals(4, num("cursor"));
		press(action(Canvas.UP));
		assertEquals(2, num("cursor"));
		for (int i = 0; i < 9; i++)
			press(down);
		// Nine more downs from 2 stop at 7 instead of wrapping, which would have ended on 5.
		assertEquals(7, num("cursor"));
		// Painting is what fills statusLine1 for the current item.
		screen();
		assertEquals(message(4), get("statusLine1"));
	}

	@Test
	public void job04NewGameStartsAtOnceOrAsksFirst() throws Exception {
		set("savedUserChips", 0);
		// With no saved chips, a new game deals at once with 200 each.
		choose(0);
		framesUntil(35, 10);
		assertEquals(35, num("mode"));
		assertEquals(200, num("userChips"));
		assertEquals(200, num("aiChips"));

		set("savedUserChips", 50);
		set("tablesUnlocked", 3);
		choose(0);
		// With saved chips, mode 9 asks first; soft key 2 backs out to the menu, while fire then
		// soft key 1 confirm, clearing unlocked tables and saving 200 to slot 6.
		assertEquals(9, num("mode"));
		press(SOFT2);
		assertEquals(8, num("mode"));
		fire();
		press(SOFT1);
		framesUntil(35, 10);
		assertEquals(0, num("tablesUnlocked"));
		assertEquals(200, num("userChips"));
		assertEquals(200, game.getSavedInt(6));
	}

	@Test
	public void job05ContinueResumesSavedChips() throws Exception {
		set("savedUserChips", 0);
		// Continue with no saved chips leaves the menu open; with saved chips it resumes exactly
		// 120 against 280.
		choose(1);
		assertEquals(8, num("mode"));
		set("savedUserChips", 120);
		set("savedAiChips", 280);
		choose(1);
		framesUntil(35, 10);
		assertEquals(120, num("userChips"));
		assertEquals(280, num("aiChips"));
	}

	@Test
	public void job06DealPostsBlindsAndDealsFiveEach() throws Exception {
		set("savedUserChips", 200);
		set("savedAiChips", 200);
		open(13);
		assertEquals(35, num("mode"));
		// Both blinds of 10 are posted before any card appears.
		assertEquals(10, num("userStake"));
		assertEquals(10, num("aiStake"));
		fire();
		frames(50);
		assertEquals(35, num("mode"));
		framesUntil(13, 60);
		assertEquals(13, num("mode"));
		boolean[] seen = new boolean[52];
		for (int card : (int[]) get("userCards"))
			seen[card] = true;
		for (int card : (int[]) get("aiCards"))
			seen[card] = true;
		int distinct = 0;
		for (boolean s : seen)
			distinct += s ? 1 : 0;
		// Ten distinct cards show that neither hand shares a card with the other.
		assertEquals(10, distinct);
	}

	@Test
	public void job07BetThenTheAiAnswers() throws Exception {
		// The AI holds the pair of fives; the user's hand has no pair.
		table("2c 7d 9h Jd Ks", "5c 5d 8h Td Qs", 200, 200);
		set("betIndex", 0);
		fire();
		assertTrue(flag("betting"));
		press(action(Canvas.RIGHT));
		fire();
		// Betting from index 0 and stepping right once stakes 30 in total.
		assertEquals(30, num("userStake"));
		assertEquals(20, num("mode"));
		assertEquals(192, num("messageId"));
		set("randomSeed", seedFor(256, 100));
		frames(92);
		// A pair never folds; roll 100 calls, and the user side then draws
		assertEquals(30, num("aiStake"));
		assertTrue(flag("drawPhase"));
		assertEquals(13, num("mode"));
	}

	@Test
	public void job08DrawReplacesMarkedCards() throws Exception {
		// cursor -5 and cardsDrawn from chooseDiscards put the game in its second draw step.
		table("2c 3d 9h Jd Ks", "5c 5d 8h Td Qs", 200, 200);
		set("drawPhase", true);
		set("firstDrawDone", true);
		set("cursor", -5);
		set("cardsDrawn", call("chooseDiscards"));
		fire();
		press(action(Canvas.RIGHT));
		// Fire marks cards, right moves to the next one, up returns to cursor 0, and the last fire
		// draws, replacing only cards 0 and 1.
		fire();
		press(action(Canvas.UP));
		assertEquals(0, num("cursor"));
		fire();
		int[] cards = (int[]) get("userCards");
		int[] old = hand("2c 3d 9h Jd Ks");
		assertNotEquals(old[0], cards[0]);
		assertNotEquals(old[1], cards[1]);
		assertArrayEquals(new int[] { old[2], old[3], old[4] }, new int[] { cards[2], cards[3], cards[4] });
		assertFalse(flag("drawPhase"));
		assertEquals(177, num("messageId"));
		assertEquals(2, num("cardsDrawn"));
		assertEquals(message(177) + " 2", joined());
	}

	@Test
	public void job09ShowdownNamesHandsAndMovesThePot() throws Exception {
		showdown("Ac Ad 9h Jd Ks", "2c 5d 8h Td Qs", 200, 200, 40);
		frames(90);
		// Each result line appears 90 frames after the previous one.
		assertEquals(message(182) + " " + message(161), joined());
		frames(90);
		assertEquals(message(181) + " " + message(160), joined());
		frames(90);
		// The winner takes the loser's stake of 40: 200 becomes 240 and 160.
		assertEquals(240, num("userChips"));
		assertEquals(160, num("aiChips"));
		assertEquals(70, num("messageId"));
		frames(91);
		assertEquals(35, num("mode"));
	}

	static String joined() throws Exception {
		String text = "";
		// Joins with single spaces and no leading space; an empty array gives "".
		for (String line : (String[]) get("lines"))
			text += (text.length() > 0 ? " " : "") + line;
		return text;
	}

	@Test
	public void job10FoldLosesTheStake() throws Exception {
		table("2c 7d 9h Jd Ks", "5c 5d 8h Td Qs", 200, 200);
		set("cursor", 3);
		fire();
		// Folding at the blind costs 10: 200 becomes 190 and the AI's 200 becomes 210.
		assertEquals(33, num("mode"));
		assertEquals(190, num("userChips"));
		assertEquals(210, num("aiChips"));
		frames(91);
		assertEquals(35, num("mode"));
	}

	@Test
	public void job11SessionEndsAtZeroChips() throws Exception {
		// The user side goes broke: loss screen, then the menu
		showdown("2c 7d 9h Jd Ks", "5c 5d 8h Td Qs", 50, 350, 50);
		frames(361);
		assertEquals(30, num("mode"));
		framesUntil(8, 200);
		assertEquals(8, num("mode"));

		// The AI goes broke: win screen, the next table unlocked and shown, then a new session
		set("tablesUnlocked", 0);
		// Clearing slot 8 first keeps the next table from being picked at random.
		game.setSavedInt(8, 0);
		showdown("Ac Ad 9h Jd Ks", "2c 5d 8h Td Qs", 350, 50, 50);
		frames(361);
		assertEquals(29, num("mode"));
		framesUntil(31, 200);
		assertEquals(1, num("tablesUnlocked"));
		// Slot 5 keeps the unlocked-table count across sessions.
		assertEquals(1, game.getSavedInt(5));
		fire();
		framesUntil(35, 10);
		assertEquals(35, num("mode"));
		assertEquals(200, num("userChips"));

		// Past the last table: the popup, and tables at random from then on (slot 8)
		set("tablesUnlocked", 4);
		set("mode", 29);
		set("tick", 181);
		frames(1);
		framesUntil(32, 10);
		assertEquals(32, num("mode"));
		assertEquals(5, num("tablesUnlocked"));
		assertEquals(1, game.getSavedInt(8));
		fire();
		framesUntil(8, 10);
		assertEquals(8, num("mode"));
		assertEquals(600, num("savedUserChips"));
	}

	@Test
	public void job12PauseSavesOrResumes() throws Exception {
		table("2c 7d 9h Jd Ks", "5c 5d 8h Td Qs", 200, 200);
		game.keyPressed(SOFT1);
		Image held = screen();
		// While soft key 1 is held the two probe pixels match; after release they differ.
		assertEquals(pixel(held, 172, 60), pixel(held, 10, 130));
		game.keyReleased(SOFT1);
		Image shown = screen();
		assertNotEquals(pixel(shown, 172, 60), pixel(shown, 10, 130));
		press(SOFT2);
		assertTrue(flag("gamePaused"));
		press(SOFT2);
		assertFalse(flag("gamePaused"));
		// Soft key 2 toggles the pause twice, then pauses again, and soft key 1 from the pause
		// saves 170 and 200 to slots 6 and 7 and opens the menu.
		press(SOFT2);
		set("userChips", 170);
		press(SOFT1);
		assertEquals(8, num("mode"));
		assertEquals(170, game.getSavedInt(6));
		assertEquals(200, game.getSavedInt(7));
	}

	@Test
	public void job13GalleryCyclesUnlockedTables() throws Exception {
		set("tablesUnlocked", 0);
		choose(2);
		framesUntil(16, 10);
		assertEquals(message(190), ((String[]) get("lines"))[0]);
		set("tablesUnlocked", 3);
		choose(2);
		framesUntil(16, 10);
		assertEquals("1/3", get("statusTitle"));
		// Right moves forward one table, and two lefts from 2 wrap round to 3.
		press(action(Canvas.RIGHT));
		framesUntil(16, 10);
		assertEquals("2/3", get("statusTitle"));
		press(action(Canvas.LEFT));
		framesUntil(16, 10);
		press(action(Canvas.LEFT));
		framesUntil(16, 10);
		assertEquals("3/3", get("statusTitle"));
		assertEquals(message(202), ((String[]) get("lines"))[0]);
		screen();
	}

	@Test
	public void job14SoundSettingCyclesAndIsSaved() throws Exception {
		open(8);
		set("cursor", 4);
		// Three presses cycle the setting: music on with track 0, then mode 2 with no track and
		// slot 3 at 2, then off with slot 3 at 1.
		fire();
		assertTrue(flag("musicOn"));
		assertEquals(0, num("playingTrack"));
		fire();
		assertEquals(2, num("musicMode"));
		assertEquals(-1, num("playingTrack"));
		assertSame(get("selectSound"), game.effectPlayer);
		assertEquals(2, game.getSavedInt(3));
		fire();
		assertFalse(flag("musicOn"));
		assertEquals(1, game.getSavedInt(3));
	}

	@Test
	public void job15AboutShowsTheVersion() throws Exception {
		choose(5);
		framesUntil(15, 10);
		assertTrue(joined().contains("Version 1.0.0"));
	}

	@Test
	public void job16HelpScrolls() throws Exception {
		choose(6);
		framesUntil(14, 10);
		assertTrue(((String[]) get("lines")).length > 15);
		int down = action(Canvas.DOWN);
		game.keyPressed(down);
		// While down is held the help text scrolls as screens are painted, so a hundred paints
		// move the cursor past 0.
		for (int i = 0; i < 100; i++)
			screen();
		game.keyReleased(down);
		int last = num("cursor");
		assertTrue(last > 0);
		game.keyPressed(action(Canvas.UP));
		screen();
		// A single paint with up held moves back exactly one line.
		assertEquals(last - 1, num("cursor"));
	}

	@Test
	public void job18ProgressIsReadAtTheNextStart() throws Exception {
		game.setSavedInt(5, 2);
		game.setSavedInt(6, 150);
		game.setSavedInt(7, 250);
		game.setSavedInt(3, 2);
		game.saveRecords();
		PokerGame next = new PokerGame();
		// A fresh game on the same MIDlet reads the record store, so slots 5, 6, 7 and 3 reappear
		// as tablesUnlocked, the two saved chip counts and musicMode.
		next.initialize(midlet);
		for (int i = 0; i < 300 && (Integer) get(next, "mode") != 6; i++)
			next.onUpdate();
		assertEquals(2, get(next, "tablesUnlocked"));
		assertEquals(150, get(next, "savedUserChips"));
		assertEquals(250, get(next, "savedAiChips"));
		assertEquals(2, get(next, "musicMode"));
	}

	@Test
	public void job19HiddenGamePausesAndResumesPaused() throws Exception {
		table("2c 7d 9h Jd Ks", "5c 5d 8h Td Qs", 200, 200);
		set("musicOn", true);
		set("musicMode", 1);
		call("playTrack", 0);
		SoundEffect select = (SoundEffect) get("selectSound");
		select.play();
		// Hiding stops the sound effect and marks the game paused.
		game.hideNotify();
		assertNull(game.effectPlayer);
		assertTrue(flag("paused"));
		// A track asked for while the stopped one is still the owner's replaces it
		call("playTrack", 1);
		assertSame(((Object[]) get("tracks"))[1], game.musicPlayer);
		// The next paint turns the hidden pause into the game's own pause screen.
		screen();
		assertFalse(flag("paused"));
		assertTrue(flag("gamePaused"));
		assertEquals(message(1), get("statusLine1"));
		select.play();
		midlet.destroyApp(true);
		assertNull(game.effectPlayer);
	}

	@Test
	public void job17ExitSavesAndClosesTheMidlet() throws Exception {
		game.setSavedInt(6, 90);
		// Item 7 exits, so the MIDlet is no longer current.
		choose(7);
		assertNotEquals(midlet, MIDletBridge.getCurrentMIDlet());
		RecordStore store = RecordStore.openRecordStore("poker", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		// Two tables of eight high scores (4 bytes and a 5-letter name each), then the saved ints
		assertEquals(90, record[2 * 8 * 9 + 6 * 4]);
	}
}
