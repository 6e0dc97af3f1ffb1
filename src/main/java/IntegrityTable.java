/**
 * The values PokerGame's integrityGuardN fields are checked against, entry N for guard N.
 */
public final class IntegrityTable {
	public static final int[] entries = { 11333, 27585, 6973, 50960, 3256, 49805, 20166, 26299 };
}
