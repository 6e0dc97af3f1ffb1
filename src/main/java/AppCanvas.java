/*
 * Runs a MIDP game on a full-screen Nokia canvas. initialize parses the packed b.vth index
 * (palettes, image, sound and effect tables, screen and timing settings), loads high scores and
 * saved integers from a record store, then calls the subclass's onStart. startLoop must follow: it
 * shows the canvas and drives run, which paces frames to frameDelay, calls onUpdate, repaints and
 * reschedules itself through Display.callSerially. Images are rebuilt as PNG byte arrays from
 * d*.vth pixel data and c.vth palettes and cached by image and palette name. Input events set
 * shared key flags that subclasses poll, and hideNotify pauses audio and updates until the next
 * paint resumes them.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// Engine
// J2ME canvas application base class, animation, sound and input handling.

public abstract class AppCanvas extends FullCanvas implements Runnable {

	/**
	 * Number of filled slots in the two parallel cache arrays; entries are only appended, never
	 * removed, up to 256.
	 */
	private int cacheCount;
	private Image[] imageCache;
	private String[] imageCacheKeys;

	// CRC32
	private int[] crcTable;

	// Configuration variables from b.vth
	private int randomSeed;
	private int imageEntryCount;
	/**
	 * Offset of each image's header inside the d<N>.vth file chosen by imageFileIndex; all image
	 * arrays share one index.
	 */
	private int[] imageOffsets;
	private String[] imageNames;
	private byte[] imageFileIndex;
	private int paletteCount;
	/**
	 * Offsets into c.vth, read back as unsigned 16-bit values when used.
	 */
	private short[] paletteOffsets;
	private String[] paletteNames;
	public int soundCount;
	/**
	 * After initialize these are relative to the first sound's offset, so the first entry is 0.
	 */
	public int[] soundOffsets;
	public String[] soundNames;
	private int effectCount;
	private int[] effectSizes;
	private String[] effectNames;
	/**
	 * Filled lazily by findEffect; each slot stays null until that effect is first requested.
	 */
	private ResourceReader[] effects;
	private byte[] effectIds;
	private int highScoreSlots;
	private int nameLength;
	private String recordStoreName;
	private int highScoreTables;
	private int savedIntCount;
	/**
	 * Persisted after all high-score entries in the same record.
	 */
	private int[] savedInts;

	// State flags
	public int mode;
	public boolean running;
	private boolean paused;

	// Screen dimensions
	public int width;
	public int height;

	public int layoutWidth;
	public int layoutHeight;
	private Thread gameThread;
	/**
	 * Milliseconds per frame: 1000 divided by the frames-per-second byte in b.vth.
	 */
	private int frameDelay;
	private long lastFrameTime;

	private Display display;

	private start midlet;

	public boolean anyKeyDown;
	public boolean softKey1Down;
	public boolean softKey2Down;
	public boolean leftDown;
	public boolean rightDown;
	public boolean upDown;
	public boolean downDown;
	public boolean fireDown;
	public boolean fiveDown;

	public MusicPlayer musicPlayer;
	public SoundEffect effectPlayer;

	/**
	 * When false, a press is ignored while anyKeyDown is still set.
	 */
	public boolean repeatKeys = true;
	public String appVersion;

	/**
	 * Flattened, indexed as table * highScoreSlots + slot, with the matching name at the same
	 * index in highScoreNames.
	 */
	private static int[] highScores;	
	private static String[] highScoreNames;

	// ---- Main constructor ----
	public AppCanvas() {
		mode = 0;
		running = true;
		paused = false;

		cacheCount = 0;
		imageCache = new Image[256];
		imageCacheKeys = new String[256];

		// Seeds nextRandom from the clock, so sequences differ between runs.
		randomSeed = (int) System.currentTimeMillis();

		// Build CRC32 lookup table
		crcTable = new int[256];
		// Builds the reflected CRC-32 table for polynomial 0xEDB88320, the CRC that PNG chunks
		// require; crc32 below uses it.
		for (int i = 0; i < 256; i++) {
			int crc = i;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 1) == 1) {
					crc = (crc >>> 1) ^ 0xEDB88320;
				} else {
					crc = crc >>> 1;
				}
			}
			crcTable[i] = crc;
		}

		effectPlayer = null;
		musicPlayer = null;

		resetKeys();
	}

	// ---- Helper readers ----

	private static short readShort(InputStream in) throws Exception {
		// Little-endian: bytes 0x34 then 0x12 give 0x1234; results above 0x7FFF come back negative
		// after the cast to short.
		int lo = in.read() & 0xFF;
		int hi = in.read() & 0xFF;
		return (short) ((hi << 8) | lo);
	}

	/**
	 * Little-endian unsigned 24-bit value from 0 to 16777215; bytes 0x10, 0x00, 0x01 give 0x010010
	 * = 65552.
	 */
	private static int readInt24(InputStream in) throws Exception {
		int b0 = in.read() & 0xFF;
		int b1 = in.read() & 0xFF;
		int b2 = in.read() & 0xFF;
		return (b2 << 16) | (b1 << 8) | b0;
	}

	private static String readString(InputStream in) throws Exception {
		String str = "";
		char c;
		do {
			c = (char) in.read();
			if (c != 0) {
				// Each stored byte is inverted (255 minus the byte); the terminating zero byte is
				// consumed but not appended.
				c = (char) (255 - (c & 0xFF));
				str = str + c;
			}
		} while (c != 0);
		return str;
	}

	// ---- Random number generator ----

	public final int nextRandom(int max) {
		// A max of 0 returns 0 without advancing the seed.
		if (max == 0)
			return 0;
		randomSeed *= 12345;
		randomSeed += 1103515245;
		// Masking to 28 bits keeps the value non-negative, so a positive max yields a result in
		// 0..max-1.
		return (randomSeed & 0xFFFFFFF) % max;
	}

	// ---- App lifecycle ----

	public final void exitApp() {
		midlet.notifyDestroyed();
	}

	/**
	 * Initializes the game engine from resource file b.vth. Parses all binary
	 * metadata: palettes, image tables, sound tables, effect tables, config
	 * values.
	 */
	public final void initialize(start midlet) {
		// The midlet is kept for exitApp and startLoop, so initialize must run before either.
		this.midlet = midlet;
		this.appVersion = midlet.getAppProperty("MIDlet-Version");
		try {
			// Parse b.vth
			InputStream in = getClass().getResourceAsStream("/b." + "vth");

			// Palettes
			this.paletteCount = readShort(in);
			// Each b.vth section is a 16-bit count followed by entries of an encoded name and an
			// offset, read in this fixed order.
			this.paletteOffsets = new short[this.paletteCount];
			this.paletteNames = new String[this.paletteCount];
			for (int i = 0; i < this.paletteCount; i++) {
				this.paletteNames[i] = readString(in);
				this.paletteOffsets[i] = readShort(in);
			}

			// Image table
			this.imageEntryCount = readShort(in);
			this.imageOffsets = new int[this.imageEntryCount];
			this.imageNames = new String[this.imageEntryCount];
			this.imageFileIndex = new byte[this.imageEntryCount];
			for (int i = 0; i < this.imageEntryCount; i++) {
				this.imageNames[i] = readString(in);
				this.imageOffsets[i] = readInt24(in);
				// One byte selects which d<N>.vth file holds this image.
				this.imageFileIndex[i] = (byte) (in.read() & 0xFF);
			}

			// Sound table
			this.soundCount = readShort(in);
			this.soundOffsets = new int[this.soundCount];
			this.soundNames = new String[this.soundCount];
			for (int i = 0; i < this.soundCount; i++) {
				this.soundNames[i] = readString(in);
				this.soundOffsets[i] = readInt24(in);
			}

			// Effect table
			this.effectCount = readShort(in);
			this.effectSizes = new int[this.effectCount];
			this.effectNames = new String[this.effectCount];
			this.effectIds = new byte[this.effectCount];
			this.effects = new ResourceReader[this.effectCount];
			for (int i = 0; i < this.effectCount; i++) {
				this.effectNames[i] = readString(in);
				this.effectSizes[i] = readInt24(in);
				// The id selects the e<id> resource that findEffect loads on first use.
				this.effectIds[i] = (byte) (in.read() & 0xFF);
				this.effects[i] = null;
			}

			// Config
			int scaleMode = in.read() & 0xFF;
			// Any other value leaves layoutWidth and layoutHeight at 0.
			switch (scaleMode) {
			case 0:
				this.layoutWidth = 96;
				this.layoutHeight = 65;
				break;
			case 1:
				this.layoutWidth = 128;
				this.layoutHeight = 128;
				break;
			case 2:
				this.layoutWidth = 176;
				this.layoutHeight = 208;
				break;
			}
			this.highScoreSlots = in.read() & 0xFF;
			this.nameLength = in.read() & 0xFF;
			this.recordStoreName = readString(in);
			this.highScoreTables = (byte) (in.read() & 0xFF);
			this.savedIntCount = readShort(in);
			this.savedInts = new int[this.savedIntCount];
			this.width = readShort(in);
			this.height = readShort(in);
			// For example, a byte of 25 gives 40 ms per frame.
			this.frameDelay = 1000 / (in.read() & 0xFF);

			// Three trailing strings are read and discarded
			readString(in);
			readString(in);
			readString(in);

			in.close();

			// Attach sound resource
			if (this.soundCount > 0) {
				// Each a.vth entry is a 3-byte size followed by that many bytes. With sizes 100
				// and 50 and a first offset of 500, the offsets 500 and 603 become 0 and 103,
				// totalSize becomes 156, and the reader is created with ("a", 503, 156).
				int dataStart = this.soundOffsets[0];
				in = getClass().getResourceAsStream("/a." + "vth");
				in.skip(dataStart);
				int totalSize = 0;
				for (int i = 0; i < this.soundCount; i++) {
					int size = readInt24(in);
					totalSize += size + 3;
					this.soundOffsets[i] -= dataStart;
					in.skip(size);
				}
				in.close();
				new ResourceReader("a", dataStart + 3, totalSize);
			}

			// Load high scores from RMS
			highScores = new int[highScoreSlots * highScoreTables];
			highScoreNames = new String[highScoreSlots * highScoreTables];
			RecordStore recordStore = RecordStore.openRecordStore(recordStoreName, true);
			int dataLen;
			if (recordStore.getNumRecords() == 0) {
				// First run: create empty store
				dataLen = highScoreSlots * highScoreTables * (4 + nameLength) + savedIntCount * 4;
				byte[] record = new byte[dataLen];
				for (int i = 0; i < dataLen; i++) {
					record[i] = 0;
				}
				recordStore.addRecord(record, 0, dataLen);
				for (int i = 0; i < highScoreSlots * highScoreTables; i++) {
					highScores[i] = 0;
					highScoreNames[i] = "";
				}
				for (int i = 0; i < savedIntCount; i++) {
					savedInts[i] = 0;
				}
			} else {
				// Read existing record
				int offset = 0;
				// Only record 1 is read; saveRecords rewrites the store so all data sits in that
				// single record.
				byte[] record = recordStore.getRecord(1);
				in = new ByteArrayInputStream(record);
				for (int i = 0; i < highScoreSlots * highScoreTables; i++) {
					int b0 = record[offset++] & 0xFF;
					int b1 = record[offset++] & 0xFF;
					int b2 = record[offset++] & 0xFF;
					int b3 = record[offset++] & 0xFF;
					// Scores are stored as 4-byte little-endian integers.
					highScores[i] = (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
					String name = "";
					for (int j = 0; j < nameLength; j++) {
						char ch = (char) record[offset++];
						// Zero padding bytes at the end of a short name are skipped.
						if (ch != 0) {
							name = name + ch;
						}
					}
					highScoreNames[i] = name;
				}
				for (int i = 0; i < savedIntCount; i++) {
					int b0 = record[offset++] & 0xFF;
					int b1 = record[offset++] & 0xFF;
					int b2 = record[offset++] & 0xFF;
					int b3 = record[offset++] & 0xFF;
					savedInts[i] = (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
				}
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}

		// onStart runs even when parsing or record-store access failed, because every exception
		// above is swallowed.
		onStart();
		// Frame pacing starts from the end of loading, so the first run does not count load time
		// as elapsed.
		lastFrameTime = System.currentTimeMillis();
	}

	public final void resetKeys() {
		anyKeyDown = false;
		softKey1Down = false;
		softKey2Down = false;
		leftDown = false;
		rightDown = false;
		upDown = false;
		downDown = false;
		fireDown = false;
		fiveDown = false;
	}

	// ---- Sound ----

	public final MusicPlayer createMusicPlayer(String name) {
		return new MusicPlayer(this, name);
	}

	public final SoundEffect createEffectPlayer(String name, int priority) {
		return new SoundEffect(this, name);
	}

	/**
	 * Get a ResourceReader for an effect/sound by name. Lazily loads from its
	 * .vth file.
	 */
	public final ResourceReader findEffect(String name) {
		// Linear search for an exact name match; null is returned when none matches.
		int idx = 0;
		for (idx = 0; idx < effectCount; idx++) {
			if (name.compareTo(effectNames[idx]) == 0)
				break;
		}
		if (idx == effectCount)
			return null;

		// Later requests get a new ResourceReader built from the cached one, while the first
		// request returns the cached instance itself.
		if (effects[idx] != null) {
			return new ResourceReader(effects[idx]);
		}

		// Lazy-load the data from its file
		effects[idx] = new ResourceReader("e" + effectIds[idx], effectSizes[idx], 0);
		return effects[idx];
	}

	// ---- Image loading ----

	public final Image loadImage(String name) {
		return buildImage(name, name, 0, null);
	}

	public final Image loadImageWithPalette(String name, String paletteName) {
		return buildImage(name, paletteName, 0, null);
	}

	/**
	 * Builds or retrieves a cached Image. Constructs a valid PNG in memory from
	 * compressed .vth data, injecting the palette and handling transparency.
	 */
	private Image buildImage(String name, String paletteName, int givenPaletteLength, byte[] givenPalette) {
		Image img = null;
		int imgIdx = 0;
		int palIdx = 0;
		// The key combines the image and palette names, so one image loaded with two palettes
		// occupies two cache entries.
		String cacheKey = name + "_" + paletteName;

		// Check cache
		for (int i = 0; i < cacheCount; i++) {
			// A hit returns the stored entry even when it is null from an earlier failed build, so
			// failures are not retried.
			if (cacheKey.compareTo(imageCacheKeys[i]) == 0) {
				return imageCache[i];
			}
		}

		// Find image by name
		for (imgIdx = 0; imgIdx < imageEntryCount; imgIdx++) {
			if (name.compareTo(imageNames[imgIdx]) == 0)
				break;
		}
		// Unknown image or palette names return null without adding a cache entry.
		if (imgIdx == imageEntryCount)
			return null;

		// Find palette by name (unless palette data is passed in)
		if (givenPaletteLength == 0) {
			for (palIdx = 0; palIdx < paletteCount; palIdx++) {
				if (paletteName.compareTo(paletteNames[palIdx]) == 0)
					break;
			}
			if (palIdx == paletteCount)
				return null;
		}

		try {
			InputStream in = getClass().getResourceAsStream("/d" + imageFileIndex[imgIdx] + ".vth");
			in.skip(imageOffsets[imgIdx]);

			// image header
			short imgWidth = readShort(in);
			short imgHeight = readShort(in);
			int bitDepth = in.read();
			int maxColorIndex = in.read();
			int hasTransparency = in.read();
			int dataSize = readInt24(in);
			// The header byte holds the highest colour index, the count minus one, e.g. 15 gives 16
			// entries and a 48-byte PLTE.
			int paletteSize = maxColorIndex + 1;
			in.close();

			// Build palette (3 bytes per color)
			byte[] palette = new byte[paletteSize * 3];
			if (givenPaletteLength == 0) {
				in = getClass().getResourceAsStream("/c." + "vth");
				// The mask undoes the sign extension of the stored short.
				in.skip(paletteOffsets[palIdx] & 0xFFFF);
				for (int i = 0; i < paletteSize * 3;) {
					// Each entry is a 15-bit value. Bits 10–14, 5–9 and 0–4 are each scaled by 8
					// and written lowest field first, so 0x7C00 yields bytes 0, 0, 248 and 0x7FFF
					// yields 248, 248, 248.
					short color = readShort(in);
					byte red = (byte) ((color >> 10 & 0x1F) << 3);
					byte green = (byte) ((color >> 5 & 0x1F) << 3);
					byte blue = (byte) ((color & 0x1F) << 3);
					palette[i++] = blue;
					palette[i++] = green;
					palette[i++] = red;
				}
				in.close();
			} else {
				// Palette taken from the passed-in data
				for (int i = 0; i < paletteSize * 3;) {
					byte red = 0;
					byte green = 0;
					byte blue = 0;
					if (i < givenPaletteLength) {
						int idx = i * 3;
						blue = givenPalette[idx];
						green = givenPalette[idx + 1];
						red = givenPalette[idx + 2];
					}
					palette[i++] = blue;
					palette[i++] = green;
					palette[i++] = red;
				}
			}

			// Calculate total output PNG byte length
			int paletteBytes = paletteSize * 3;
			// 65 = 8 signature bytes, 25 for IHDR, 12 for the PLTE length, type and CRC, 8 for the
			// IDAT length and type, and 12 for IEND. For example, 16 colours and 500 data bytes
			// need 65 + 48 + 500 = 613 bytes.
			int bufferSize = 65 + paletteBytes + dataSize;
			if (hasTransparency != 0) {
				// tRNS adds 4 length bytes, 4 type bytes, 1 data byte and 4 CRC bytes.
				bufferSize += 13;
			}
			InputStream dataStream = getClass().getResourceAsStream("/d" + imageFileIndex[imgIdx] + ".vth");
			// Skips the 10-byte header read above (2 width, 2 height, 1 bitDepth, 1 maxColorIndex, 1
			// hasTransparency, 3 dataSize).
			dataStream.skip(imageOffsets[imgIdx] + 10);

			// Assemble PNG file manually
			int pos = 0;
			byte[] pngData = new byte[bufferSize];
			// PNG magic
			pngData[pos++] = (byte) 137;
			pngData[pos++] = (byte) 80;
			pngData[pos++] = (byte) 78;
			pngData[pos++] = (byte) 71;
			pngData[pos++] = (byte) 13;
			pngData[pos++] = (byte) 10;
			pngData[pos++] = (byte) 26;
			pngData[pos++] = (byte) 10;
			// IHDR chunk
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			pngData[pos++] = (byte) 13;
			pngData[pos++] = (byte) 73;
			pngData[pos++] = (byte) 72;
			pngData[pos++] = (byte) 68;
			pngData[pos++] = (byte) 82;
			pngData[pos++] = (byte) (imgWidth >> 24 & 0xFF);
			pngData[pos++] = (byte) (imgWidth >> 16 & 0xFF);
			pngData[pos++] = (byte) (imgWidth >> 8 & 0xFF);
			pngData[pos++] = (byte) (imgWidth & 0xFF);
			pngData[pos++] = (byte) (imgHeight >> 24 & 0xFF);
			pngData[pos++] = (byte) (imgHeight >> 16 & 0xFF);
			pngData[pos++] = (byte) (imgHeight >> 8 & 0xFF);
			pngData[pos++] = (byte) (imgHeight & 0xFF);
			pngData[pos++] = (byte) bitDepth;
			// Colour type 3 is indexed colour; the next three zeros set compression, filter and
			// interlace.
			pngData[pos++] = 3;
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			// The CRC covers the chunk type plus its data. Offset 12 skips the 8-byte signature
			// and the 4-byte length, and 17 is 4 type bytes plus 13 data bytes.
			int ihdrCrc = crc32(pngData, 12, 17);
			pngData[pos++] = (byte) (ihdrCrc >> 24 & 0xFF);
			pngData[pos++] = (byte) (ihdrCrc >> 16 & 0xFF);
			pngData[pos++] = (byte) (ihdrCrc >> 8 & 0xFF);
			pngData[pos++] = (byte) (ihdrCrc & 0xFF);
			// PLTE chunk
			pngData[pos++] = (byte) (paletteBytes >> 24 & 0xFF);
			pngData[pos++] = (byte) (paletteBytes >> 16 & 0xFF);
			pngData[pos++] = (byte) (paletteBytes >> 8 & 0xFF);
			pngData[pos++] = (byte) (paletteBytes & 0xFF);
			pngData[pos++] = (byte) 80;
			pngData[pos++] = (byte) 76;
			pngData[pos++] = (byte) 84;
			pngData[pos++] = (byte) 69;
			for (int i = 0; i < paletteSize * 3; i++) {
				pngData[pos++] = palette[i];
			}
			// CRC
			int paletteCrc = crc32(pngData, 37, paletteBytes + 4);
			pngData[pos++] = (byte) (paletteCrc >> 24 & 0xFF);
			pngData[pos++] = (byte) (paletteCrc >> 16 & 0xFF);
			pngData[pos++] = (byte) (paletteCrc >> 8 & 0xFF);
			pngData[pos++] = (byte) (paletteCrc & 0xFF);
			// tRNS chunk (transparency)
			if (hasTransparency == 1) {
				pngData[pos++] = 0;
				pngData[pos++] = 0;
				pngData[pos++] = 0;
				pngData[pos++] = 1;
				pngData[pos++] = (byte) 116;
				pngData[pos++] = (byte) 82;
				pngData[pos++] = (byte) 78;
				pngData[pos++] = (byte) 83;
				pngData[pos++] = 0;
				pngData[pos++] = (byte) 64;
				pngData[pos++] = (byte) 230;
				pngData[pos++] = (byte) 216;
				pngData[pos++] = (byte) 102;
			}
			// IDAT chunk
			pngData[pos++] = (byte) (dataSize - 4 >> 24 & 0xFF);
			pngData[pos++] = (byte) (dataSize - 4 >> 16 & 0xFF);
			pngData[pos++] = (byte) (dataSize - 4 >> 8 & 0xFF);
			pngData[pos++] = (byte) ((dataSize - 4) & 0xFF);
			pngData[pos++] = (byte) 73;
			pngData[pos++] = (byte) 68;
			pngData[pos++] = (byte) 65;
			pngData[pos++] = (byte) 84;
			for (int i = 0; i < dataSize; i++) {
				pngData[pos++] = (byte) (dataStream.read() & 0xFF);
			}
			dataStream.close();
			// IEND chunk
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			pngData[pos++] = 0;
			pngData[pos++] = (byte) 73;
			pngData[pos++] = (byte) 69;
			pngData[pos++] = (byte) 78;
			pngData[pos++] = (byte) 68;
			pngData[pos++] = (byte) 174;
			pngData[pos++] = (byte) 66;
			pngData[pos++] = (byte) 96;
			pngData[pos++] = (byte) 130;

			// Create the Image from PNG bytes
			img = Image.createImage(pngData, 0, pos);
		} catch (Exception e) {
		}

		// Cache the result (max 256 entries)
		if (cacheCount < 256) {
			imageCacheKeys[cacheCount] = cacheKey;
			imageCache[cacheCount] = img;
			cacheCount++;
		}
		return img;
	}

	// ---- Abstract lifecycle methods (implemented by subclass) ----

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onUpdate();

	public abstract void render(Graphics g);

	// ---- Input handling ----

	public synchronized void keyPressed(int key) {
		// A press is dropped while a key is already recorded down, unless repeatKeys is set.
		if (!anyKeyDown || repeatKeys) {
			setKeyState(key, true);
		}
	}

	public synchronized void keyReleased(int key) {
		setKeyState(key, false);
	}

	private void setKeyState(int key, boolean down) {
		int gameAction = 0;
		try {
			// getGameAction may throw for codes with no mapping; gameAction then stays 0, which
			// matches none of the action constants.
			gameAction = getGameAction(key);
		} catch (Exception e) {
		}
		// One shared flag, set or cleared by the latest event, so any release clears it even while
		// another key is held.
		anyKeyDown = down;
		// Raw codes -6 and -7 drive the soft-key flags. One key can set both a raw-code flag and a
		// game-action flag, such as 5 mapped to FIRE setting fiveDown and fireDown.
		if (key == -6) {
			softKey1Down = down;
		}
		if (key == -7) {
			softKey2Down = down;
		}
		if (gameAction == UP) {
			upDown = down;
		}
		if (gameAction == LEFT) {
			leftDown = down;
		}
		if (gameAction == DOWN) {
			downDown = down;
		}
		if (gameAction == RIGHT) {
			rightDown = down;
		}
		if (gameAction == FIRE) {
			fireDown = down;
		}
		if (key == KEY_NUM5) {
			fiveDown = down;
		}
	}

	// ---- App lifecycle ----

	public final void stopAudio() {
		if (musicPlayer != null) {
			musicPlayer.release();
		}
		if (effectPlayer != null) {
			effectPlayer.stop();
		}
		// Only the reference is dropped; run keeps being rescheduled through callSerially.
		gameThread = null;
	}

	public final void startLoop() {
		display = Display.getDisplay(midlet);
		display.setCurrent(this);
		// The thread performs one run call, and callSerially queues run on the event thread; each
		// run then requeues itself, so frames continue there.
		gameThread = new Thread(this);
		gameThread.start();
		display.callSerially(this);
	}

	public void hideNotify() {
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		if (effectPlayer != null) {
			effectPlayer.stop();
		}
		// Cleared by the next paint, which restarts music and calls onResume.
		paused = true;
	}

	// ---- Rendering loop ----

	public synchronized void run() {
		long now = System.currentTimeMillis();
		long elapsed = now - lastFrameTime;
		// For example, with frameDelay 40 an elapsed 25 sleeps 15 ms, an elapsed 37 sleeps the 5
		// ms minimum, and 40 or more does not sleep.
		if (elapsed < frameDelay) {
			long sleep = frameDelay - elapsed;
			if (sleep < 5L) {
				sleep = 5L;
			}
			try {
				Thread.sleep(sleep);
			} catch (InterruptedException e) {
			}
		}
		lastFrameTime = System.currentTimeMillis();
		Thread.yield();
		// While paused or not running, onUpdate is skipped but repainting and rescheduling
		// continue, so paint can detect the resume.
		if (running && !paused) {
			onUpdate();
		}
		repaint();
		display.callSerially(this);
	}

	public synchronized void paint(Graphics g) {
		if (running) {
			// Clips to the width and height read from b.vth, not to the canvas's reported size.
			g.setClip(0, 0, width, height);
			render(g);
		}
		// Resume happens on the first paint after hideNotify. MusicPlayer.stop leaves musicPlayer
		// set, so restart can rebuild its player here.
		if (paused) {
			paused = false;
			if (musicPlayer != null) {
				musicPlayer.restart();
			}
			onResume();
		}
	}

	// ---- High score / save data API ----

	public final int addHighScore(int score, String name, int table) {
		int idx = 0;
		// Each table occupies highScoreSlots consecutive entries.
		int offset = table * highScoreSlots;
		for (; idx < highScoreSlots; idx++) {
			// Stops at the first score not above the new one, so a tie is inserted above the
			// existing equal score.
			if (highScores[offset + idx] <= score)
				break;
		}
		if (idx == highScoreSlots)
			return -1;
		// Shifts lower entries down and drops the last one. With scores 100, 80, 50, a new 80
		// lands at index 1, the table becomes 100, 80 (new), 80, and 1 is returned. Changes stay
		// in memory until saveRecords.
		for (int i = highScoreSlots - 1; i > idx; i--) {
			highScores[offset + i] = highScores[(offset + i) - 1];
			highScoreNames[offset + i] = highScoreNames[(offset + i) - 1];
		}
		highScores[offset + idx] = score;
		// Names longer than nameLength are cut to fit the fixed record field.
		if (name.length() > nameLength) {
			highScoreNames[offset + idx] = name.substring(0, nameLength);
		} else {
			highScoreNames[offset + idx] = name;
		}
		return idx;
	}

	public final int getSavedInt(int idx) {
		return savedInts[idx];
	}

	public final void setSavedInt(int idx, int value) {
		savedInts[idx] = value;
	}

	/** Save all high scores and saved ints to persistent RMS storage. */
	public final void saveRecords() {
		try {
			int pos = 0;
			// Uses the same layout that initialize reads back.
			int dataLen = highScoreSlots * highScoreTables * (4 + nameLength) + savedIntCount * 4;
			byte[] record = new byte[dataLen];
			for (int i = 0; i < highScoreSlots * highScoreTables; i++) {
				record[pos++] = (byte) (highScores[i] & 0xFF);
				record[pos++] = (byte) (highScores[i] >> 8 & 0xFF);
				record[pos++] = (byte) (highScores[i] >> 16 & 0xFF);
				record[pos++] = (byte) (highScores[i] >> 24 & 0xFF);
				for (int j = 0; j < nameLength; j++) {
					if (j < highScoreNames[i].length()) {
						// Each char keeps only its low 8 bits; shorter names are zero-padded.
						record[pos++] = (byte) highScoreNames[i].charAt(j);
					} else {
						record[pos++] = 0;
					}
				}
			}
			for (int i = 0; i < savedIntCount; i++) {
				record[pos++] = (byte) (savedInts[i] & 0xFF);
				record[pos++] = (byte) (savedInts[i] >> 8 & 0xFF);
				record[pos++] = (byte) (savedInts[i] >> 16 & 0xFF);
				record[pos++] = (byte) (savedInts[i] >> 24 & 0xFF);
			}
			// Deleting and recreating the store leaves a single record, which receives ID 1, the
			// record initialize reads.
			RecordStore.deleteRecordStore(recordStoreName);
			RecordStore recordStore = RecordStore.openRecordStore(recordStoreName, true);
			recordStore.addRecord(record, 0, dataLen);
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private int crc32(byte[] data, int offset, int length) {
		int crc = -1;
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			// Table-driven step of the reflected CRC-32, starting from all ones.
			crc = (crc >>> 8) ^ crcTable[(crc ^ data[i]) & 0xFF];
		}
		// -(crc + 1) equals ~crc, the final inversion that CRC-32 requires.
		return -(crc + 1);
	}

}
