/*
 * Tests the poker game's rules through GameHarness helpers that write the game's fields, call its
 * methods by name and read the results back. Most tests set up hands, chips or stakes first, then
 * make one call or run some frames, and then check the fields that call changed. They cover hand
 * kinds and comparison, the AI's discards and betting answers, bet-button limits, chip moves at
 * showdown, session start chips, text wrapping and images built from the resource files.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules the jobs rest on: hand ranking and comparison, the AI's play, bet limits, chip
 * moves, session tiers, text wrapping and the images built from the resource files.
 */
public class RulesTest extends GameHarness {

	/**
	 * Returns the kind index for five cards. The first test shows the order, from 0 for high card
	 * up to 9 for royal flush.
	 */
	static int kind(String cards) throws Exception {
		return (Integer) call("rankHand", (Object) hand(cards));
	}

	/**
	 * Both hands must be written to the fields before compareHands reads them. The tests show it
	 * returns 1 when the user wins, 2 when the AI wins and 3 for a tie.
	 */
	static int compare(String user, String ai) throws Exception {
		set("userCards", hand(user));
		set("aiCards", hand(ai));
		return (Integer) call("compareHands");
	}

	@Test
	public void handsRankFromHighCardToRoyalFlush() throws Exception {
		// The hands are listed in kind order, so index k is the expected kind: high card, pair,
		// two pair, set, straight, flush, full house, quads, straight flush, royal flush.
		String[] hands = { "2c 5d 8h Td Qs", "5c 5d 8h Td Qs", "5c 5d 8h 8d Qs", "5c 5d 5h Td Qs",
				"6c 7d 8h 9d Ts", "2c 5c 8c Tc Qc", "5c 5d 5h Td Ts", "5c 5d 5h 5s Qs", "6c 7c 8c 9c Tc",
				"Tc Jc Qc Kc Ac" };
		for (int k = 0; k < hands.length; k++)
			assertEquals(hands[k], k, kind(hands[k]));
		// An ace can play low, so A-2-3-4-5 counts as a straight.
		assertEquals(4, kind("Ac 2d 3h 4d 5s"));
		assertEquals(8, kind("Ac 2c 3c 4c 5c"));
		// A straight does not wrap around the ace, so Q-K-A-2-3 is only high card.
		assertEquals(0, kind("Qc Kd Ah 2d 3s"));
		// Group size decides the kind, not rank: a set of twos with a pair of kings is a full
		// house.
		assertEquals(6, kind("Kc Kd 2h 2d 2s"));
	}

	@Test
	public void differentKindsAreDecidedByKind() throws Exception {
		assertEquals(1, compare("2c 2d 8h Td Qs", "3c 5d 8d Tc As"));
		assertEquals(2, compare("Ac Ad Ah Kd Ks", "2c 3c 4c 5c 6c"));
	}

	@Test
	public void equalHighCardsAndPairsGoDownTheKickers() throws Exception {
		// The top four cards match, so the lowest card decides: 3 beats 2.
		assertEquals(2, compare("2c 5d 8h Td Ks", "3c 5h 8d Tc Kd"));
		// The same ranks in different suits tie; suits break no high-card tie.
		assertEquals(3, compare("2c 5d 8h Td Ks", "2d 5h 8d Tc Kd"));
		assertEquals(2, compare("5c 5d 8h Td Qs", "6c 6d 2h 3d 4s"));
		assertEquals(2, compare("2c 8d Kh Kd As", "3c 8h Kc Ks Ad"));
		// The pairs are equal, so the kickers are compared from the top down: Q and T match, then
		// 4 beats 3.
		assertEquals(1, compare("9c 9d 4h Td Qs", "9h 9s 3c Tc Qd"));
		assertEquals(3, compare("9c 9d 4h Td Qs", "9h 9s 4c Tc Qd"));
	}

	@Test
	public void twoPairsCompareHighPairLowPairThenKicker() throws Exception {
		// The higher top pair wins (9s over 8s) even against an ace kicker.
		assertEquals(1, compare("3c 3d 9h 9d 2s", "8c 8d 7c 7s As"));
		// The top pairs are both 9s, so the low pair decides: 8s beat 3s.
		assertEquals(2, compare("3c 3d 9h 9d As", "8c 8d 9c 9s 2s"));
		assertEquals(2, compare("3c 3d 7h 7d Qs", "3h 3s 7c 7s Ks"));
		// Both pairs match, so the kicker decides, and 5 beats 2 even though it is not the highest
		// card.
		assertEquals(2, compare("2c 3c 3d 7h 7d", "3h 3s 5c 7c 7s"));
	}

	@Test
	public void setsFullHousesAndQuadsCompareTheirGroup() throws Exception {
		// Only the group's rank counts; the kickers are never reached.
		assertEquals(1, compare("5c 5d 5h 2d Ks", "4c 4d 4h Ad Ks"));
		assertEquals(1, compare("5c 5d 5h 2d 2s", "4c 4d 4h Ad As"));
		// The set decides a full house: 6s beat 5s even though the pair is aces.
		assertEquals(2, compare("2c 2d 5h 5d 5s", "Ac Ad 6h 6d 6s"));
		assertEquals(1, compare("5c 5d 5h 5s 2s", "4c 4d 4h 4s As"));
	}

	@Test
	public void straightsAndFlushesCompareTheirTopCard() throws Exception {
		assertEquals(1, compare("6c 7d 8h 9d Ts", "5c 6d 7h 8d 9s"));
		assertEquals(3, compare("6c 7d 8h 9d Ts", "6d 7c 8d 9s Tc"));
		assertEquals(1, compare("Tc Jd Qh Kd As", "9c Td Jh Qd Ks"));
		// In the wheel the ace plays low, so its top card is 5.
		assertEquals(1, compare("Tc Jd Qh Kd As", "Ac 2d 3h 4d 5s"));
		assertEquals(2, compare("Ac 2d 3h 4d 5s", "2c 3d 4h 5d 6s"));
		assertEquals(2, compare("2c 5c 8c Tc Qc", "3d 5d 8d Td Kd"));
		// Equal tops in different suits: clubs, then diamonds, hearts and spades
		assertEquals(2, compare("2d 5d 8d Td Kd", "3c 6c 8c Tc Kc"));
		// Hearts rank above spades.
		assertEquals(1, compare("2h 5h 8h Th Kh", "3s 6s 8s Ts Ks"));
		assertEquals(1, compare("7c 8c 9c Tc Jc", "6d 7d 8d 9d Td"));
		assertEquals(2, compare("Ac 2c 3c 4c 5c", "2d 3d 4d 5d 6d"));
		// Equal royal flushes tie even though clubs rank above diamonds.
		assertEquals(3, compare("Tc Jc Qc Kc Ac", "Td Jd Qd Kd Ad"));
	}

	/** The aiDiscards marks chooseDiscards sets for a sorted AI hand, with the next roll of max. */
	static boolean[] holds(String ai, int max, int roll) throws Exception {
		set("aiCards", hand(ai));
		set("aiDiscards", new boolean[5]);
		set("randomSeed", seedFor(max, roll));
		// chooseDiscards reads aiCards and randomSeed. A true mark means that card of the sorted
		// hand is replaced.
		call("chooseDiscards");
		return (boolean[]) get("aiDiscards");
	}

	@Test
	public void aiReplacesItsWeakCards() throws Exception {
		// With high card, roll 0 keeps the top two cards, while roll 1 keeps only the king.
		assertArrayEquals(new boolean[] { true, true, true, false, false }, holds("2c 5d 8h Td Ks", 2, 0));
		assertArrayEquals(new boolean[] { true, true, true, true, false }, holds("2c 5d 8h Td Ks", 2, 1));
		// With a pair, the hand keeps the pair and its highest kicker and replaces the other two.
		assertArrayEquals(new boolean[] { false, false, true, true, false }, holds("5c 5d 8h Td Qs", 1, 0));
		assertArrayEquals(new boolean[] { true, true, false, false, false }, holds("2c 5d 8h Qd Qs", 1, 0));
		// With two pair and roll 100 the kicker is replaced wherever it sits; roll 10 keeps all
		// five cards.
		assertArrayEquals(new boolean[] { false, false, false, false, true }, holds("3c 3d 7h 7d Qs", 255, 100));
		assertArrayEquals(new boolean[] { false, false, true, false, false }, holds("3c 3d 5h 7d 7s", 255, 100));
		assertArrayEquals(new boolean[5], holds("3c 3d 7h 7d Qs", 255, 10));
		// With a set, the queen at index 4 is replaced and the ten is kept.
		assertArrayEquals(new boolean[] { false, false, false, false, true }, holds("5c 5d 5h Td Qs", 1, 0));
		// With quads, the odd card goes, whether it sits at index 0 or index 4.
		assertArrayEquals(new boolean[] { true, false, false, false, false }, holds("2c 9c 9d 9h 9s", 255, 100));
		assertArrayEquals(new boolean[] { false, false, false, false, true }, holds("9c 9d 9h 9s Ks", 255, 100));
		assertArrayEquals(new boolean[5], holds("6c 7d 8h 9d Ts", 1, 0));
	}

	/** The AI's answer with the next roll of 256; returns the mode it leaves. */
	static int answer(String ai, int roll) throws Exception {
		// The user hand and 200 chips a side are fixed, so only the AI hand and the roll vary.
		table("2c 5d 8h Td Ks", ai, 200, 200);
		set("randomSeed", seedFor(256, roll));
		call("applyAction", 2);
		return num("mode");
	}

	@Test
	public void aiFoldsCallsOrRaisesByHandStrength() throws Exception {
		// The weak hand folds at roll 95: the AI loses its 10 to the user, which gives 190 and
		// 210.
		assertEquals(33, answer("3c 6d 9h Jd Qs", 95));
		assertEquals(171, num("messageId"));
		assertEquals(190, num("aiChips"));
		assertEquals(210, num("userChips"));

		// At roll 96 the same hand calls, so 95 and 96 are its fold boundary.
		assertEquals(13, answer("3c 6d 9h Jd Qs", 96));
		assertEquals(0, num("raiseAmount"));
		assertTrue(num("messageId") == 212);

		// A high roll raises, and the AI's stake becomes 10 plus the raise.
		assertEquals(19, answer("3c 6d 9h Jd Qs", 210));
		assertTrue(num("raiseAmount") >= 10);
		assertEquals(189, num("messageId"));
		assertEquals(10 + num("raiseAmount"), num("aiStake"));

		// Quads call at roll 15 and raise from 16.
		assertEquals(13, answer("3c 3d 3h 3s Qs", 15));
		assertEquals(19, answer("3c 3d 3h 3s Qs", 16));

		// Past the raise cap the AI only calls
		table("2c 5d 8h Td Ks", "3c 3d 3h 3s Qs", 200, 200);
		set("raiseCount", 3);
		set("randomSeed", seedFor(256, 255));
		// With raiseCount 3, even the top roll of 255 gives no raise.
		call("applyAction", 2);
		assertEquals(0, num("raiseAmount"));
	}

	@Test
	public void betButtonsFollowTheChipsLeft() throws Exception {
		table("2c 5d 8h Td Ks", "3c 6d 9h Jd Qs", 225, 200);
		set("userStake", 200);
		set("betIndex", 0);
		fire();
		// action maps the RIGHT game action to the key code that press sends.
		int right = action(Canvas.RIGHT);
		press(right);
		press(right);
		press(right);
		// Three right presses stop at index 1, where the bet is 20 with 25 chips left.
		assertEquals(1, num("betIndex"));
		fire();
		assertEquals(20, num("betAmount"));

		table("2c 5d 8h Td Ks", "3c 6d 9h Jd Qs", 200, 215);
		set("aiStake", 200);
		fire();
		press(right);
		// With only 15 left to the AI, the cursor cannot move off index 0.
		assertEquals(0, num("betIndex"));

		// The AI cannot cover 10 more: the bet button is skipped
		table("2c 5d 8h Td Ks", "3c 6d 9h Jd Qs", 200, 205);
		set("aiStake", 200);
		// One frame lets the game move the cursor past the bet button to index 2.
		frames(1);
		assertEquals(2, num("cursor"));

		// The user side cannot put in 10 more beyond the AI's raise: the bet button is skipped too
		table("2c 5d 8h Td Ks", "3c 6d 9h Jd Qs", 200, 200);
		set("userStake", 185);
		set("raiseAmount", 10);
		frames(1);
		assertEquals(2, num("cursor"));
	}

	@Test
	public void showdownMovesTheStakesToTheWinnerOnly() throws Exception {
		// With a stake of 30 a side, the loser pays 30 to the winner.
		showdown("2c 5d 8h Td Ks", "3c 3d 9h Jd Qs", 200, 200, 30);
		// 270 frames let the showdown run to its end.
		frames(270);
		assertEquals(170, num("userChips"));
		assertEquals(230, num("aiChips"));
		assertEquals(60, num("messageId"));

		// Equal hands leave both sides' chips unchanged and clear the stakes.
		showdown("2c 5d 8h Td Ks", "2d 5h 8d Tc Kd", 200, 200, 30);
		frames(270);
		assertEquals(200, num("userChips"));
		assertEquals(111, num("messageId"));
		assertEquals(0, num("userStake"));
	}

	@Test
	public void sessionsStartWithChipsByTablesWon() throws Exception {
		set("tablesUnlocked", 0);
		// With no tables won the session starts with 0 chips; with 2 it starts with 400.
		call("endSession", false);
		assertEquals(0, num("savedUserChips"));
		set("tablesUnlocked", 2);
		call("endSession", false);
		assertEquals(400, num("savedUserChips"));
		set("tablesUnlocked", 5);
		// Passing true sets savedAiChips, which is 600 for 5 tables, and leaves mode 29.
		call("endSession", true);
		assertEquals(600, num("savedAiChips"));
		assertEquals(29, num("mode"));
	}

	static String[] wrap(String text, int width) throws Exception {
		// The last three arguments are the same for every call in these tests.
		return (String[]) call("wrapText", text, width, 16, 0, 1);
	}

	@Test
	public void textWrapsAtSpacesAndLineMarks() throws Exception {
		// Each \N mark ends a line, so two marks in a row give an empty line.
		assertArrayEquals(new String[] { "Eins", "", "Zwei drei" }, wrap("Eins\\N\\NZwei drei", 170));
		String[] lines = wrap("aaaa bbbb cccc dddd eeee ffff gggg", 60);
		assertTrue(lines.length > 2);
		for (String line : lines)
			assertTrue(line, (Integer) call("measureText", line, 1, false) <= 60 && !line.startsWith(" "));
		// A word wider than the limit stays whole, on a line of its own.
		assertArrayEquals(new String[] { "x", "Donaudampfschifffahrt", "y" }, wrap("x Donaudampfschifffahrt y", 30));
		// The <VER> tag is replaced by the version text, while a < that starts no tag stays as it
		// is.
		assertArrayEquals(new String[] { "Version 1.0.0 <b" }, wrap("Version <VER> <b", 170));
	}

	@Test
	public void imagesAreBuiltFromTheResourceFiles() throws Exception {
		Image card = game.loadImage("CA");
		// The card image is 44 by 30; getRGB is masked to drop the alpha byte.
		assertEquals(44, card.getWidth());
		assertEquals(30, card.getHeight());
		int[] rgb = new int[2];
		card.getRGB(rgb, 0, 2, 0, 0, 2, 1);
		assertEquals(0x2040A0, rgb[0] & 0xFFFFFF);
		card.getRGB(rgb, 0, 2, 30, 10, 2, 1);
		assertEquals(0xF8F8F8, rgb[0] & 0xFFFFFF);
		// The ace's glyph pixels are transparent; its ground is opaque white
		Image faces = game.loadImage("CF");
		faces.getRGB(rgb, 0, 2, 0, 0, 2, 1);
		// The pixel at 0,0 is fully opaque (alpha 0xFF).
		assertEquals(0xFFF8F8F8, rgb[0]);
		faces.getRGB(rgb, 0, 2, 2, 1, 2, 1);
		// An alpha of 0 marks a transparent glyph pixel.
		assertEquals(0, rgb[0] >>> 24);
		// The same font sheet in its second palette
		Image highlight = game.loadImageWithPalette("FS1", "FS2");
		highlight.getRGB(rgb, 0, 2, 1, 0, 2, 1);
		assertEquals(0xF8E040, rgb[0] & 0xFFFFFF);
		// There is no resource for G06, so loadImage returns null.
		assertNull(game.loadImage("G06"));
	}
}
