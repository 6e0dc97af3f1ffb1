/*
 * Builds the four resource files the game reads from texts.txt and from art, font and sound data
 * held in this class. main registers every image, palette and byte block into three static
 * insertion-ordered maps, then write serialises them. c.vth gets the palettes as 15-bit colours,
 * d0.vth the images as a small header plus compressed scanlines, e0.vth each byte block behind its
 * length, and b.vth an index of every name with its byte offset, followed by fixed settings.
 * Because the maps keep insertion order, the order of the calls in main fixes the order of entries
 * and offsets in every file, so all registration must finish before write runs.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes the resource files the game reads (b.vth, c.vth, d0.vth, e0.vth) from the plain
 * sources here: texts.txt and the placeholder art, pixel font and sounds below. Run by the
 * Maven build: java ResourceBuilder.java SOURCE_DIR OUTPUT_DIR
 */
public class ResourceBuilder {

	// A plain pixel font: each glyph its character and up to eight rows, '#' for a pixel.
	// '{' and '}' are the up and down arrows the game uses as scroll marks.
	static final String[] GLYPHS = {
		"A .###. #...# #...# ##### #...# #...# #...#",
		"B ####. #...# #...# ####. #...# #...# ####.",
		"C .###. #...# #.... #.... #.... #...# .###.",
		"D ####. #...# #...# #...# #...# #...# ####.",
		"E ##### #.... #.... ####. #.... #.... #####",
		"F ##### #.... #.... ####. #.... #.... #....",
		"G .###. #...# #.... #.### #...# #...# .####",
		"H #...# #...# #...# ##### #...# #...# #...#",
		"I ### .#. .#. .#. .#. .#. ###",
		"J ..### ...#. ...#. ...#. #..#. #..#. .##..",
		"K #...# #..#. #.#.. ##... #.#.. #..#. #...#",
		"L #.... #.... #.... #.... #.... #.... #####",
		"M #...# ##.## #.#.# #.#.# #...# #...# #...#",
		"N #...# ##..# #.#.# #..## #...# #...# #...#",
		"O .###. #...# #...# #...# #...# #...# .###.",
		"P ####. #...# #...# ####. #.... #.... #....",
		"Q .###. #...# #...# #...# #.#.# #..#. .##.#",
		"R ####. #...# #...# ####. #.#.. #..#. #...#",
		"S .#### #.... #.... .###. ....# ....# ####.",
		"T ##### ..#.. ..#.. ..#.. ..#.. ..#.. ..#..",
		"U #...# #...# #...# #...# #...# #...# .###.",
		"V #...# #...# #...# #...# #...# .#.#. ..#..",
		"W #...# #...# #...# #.#.# #.#.# #.#.# .#.#.",
		"X #...# #...# .#.#. ..#.. .#.#. #...# #...#",
		"Y #...# #...# .#.#. ..#.. ..#.. ..#.. ..#..",
		"Z ##### ....# ...#. ..#.. .#... #.... #####",
		"a ..... ..... .###. ....# .#### #...# .####",
		"b #.... #.... ####. #...# #...# #...# ####.",
		"c ..... ..... .###. #.... #.... #.... .###.",
		"d ....# ....# .#### #...# #...# #...# .####",
		"e ..... ..... .###. #...# ##### #.... .###.",
		"f ..## .#.. ###. .#.. .#.. .#.. .#..",
		"g ..... ..... .#### #...# #...# .#### ....# .###.",
		"h #.... #.... ####. #...# #...# #...# #...#",
		"i # . # # # # #",
		"j ..# ... .## ..# ..# ..# ..# ##.",
		"k #... #... #..# #.#. ##.. #.#. #..#",
		"l #. #. #. #. #. #. .#",
		"m ..... ..... ##.#. #.#.# #.#.# #.#.# #.#.#",
		"n ..... ..... ####. #...# #...# #...# #...#",
		"o ..... ..... .###. #...# #...# #...# .###.",
		"p ..... ..... ####. #...# #...# ####. #.... #....",
		"q ..... ..... .#### #...# #...# .#### ....# ....#",
		"r .... .... #.## ##.. #... #... #...",
		"s ..... ..... .#### #.... .###. ....# ####.",
		"t .#.. .#.. ###. .#.. .#.. .#.. ..##",
		"u ..... ..... #...# #...# #...# #...# .####",
		"v ..... ..... #...# #...# #...# .#.#. ..#..",
		"w ..... ..... #...# #...# #.#.# #.#.# .#.#.",
		"x ..... ..... #...# .#.#. ..#.. .#.#. #...#",
		"y ..... ..... #...# #...# #...# .#### ....# .###.",
		"z ..... ..... ##### ...#. ..#.. .#... #####",
		"\u00c4 .#.#. .###. #...# #...# ##### #...# #...#",
		"\u00d6 .#.#. .###. #...# #...# #...# #...# .###.",
		"\u00dc .#.#. #...# #...# #...# #...# #...# .###.",
		"\u00e4 ..... .#.#. ..... .###. #...# #...# .####",
		"\u00f6 ..... .#.#. ..... .###. #...# #...# .###.",
		"\u00fc ..... .#.#. ..... #...# #...# #...# .####",
		"\u00df .##.. #..#. #..#. ###.. #..#. #..#. #.##.",
		"0 .###. #...# #..## #.#.# ##..# #...# .###.",
		"1 .#. ##. .#. .#. .#. .#. ###",
		"2 .###. #...# ....# ...#. ..#.. .#... #####",
		"3 ####. ....# ....# .###. ....# ....# ####.",
		"4 ...#. ..##. .#.#. #..#. ##### ...#. ...#.",
		"5 ##### #.... ####. ....# ....# #...# .###.",
		"6 .###. #.... #.... ####. #...# #...# .###.",
		"7 ##### ....# ...#. ..#.. .#... .#... .#...",
		"8 .###. #...# #...# .###. #...# #...# .###.",
		"9 .###. #...# #...# .#### ....# ....# .###.",
		"$ ..#.. .#### #.#.. .###. ..#.# ####. ..#..",
		"/ ....# ...#. ...#. ..#.. .#... .#... #....",
		"! # # # # # . #",
		": . . # . . # .",
		"; .. .. .# .. .. .# .# #.",
		". . . . . . . #",
		", .. .. .. .. .. .# .# #.",
		"- .... .... .... #### .... .... ....",
		"+ ..... ..#.. ..#.. ##### ..#.. ..#.. .....",
		"= ..... ..... ##### ..... ##### ..... .....",
		"% ##..# ##..# ...#. ..#.. .#... #..## #..##",
		"? .###. #...# ....# ...#. ..#.. ..... ..#..",
		"( ..# .#. #.. #.. #.. .#. ..#",
		") #.. .#. ..# ..# ..# .#. #..",
		"' # # . . . . .",
		"\" #.# #.# ... ... ... ... ...",
		"{ ..#.. .###. #.#.# ..#.. ..#.. ..#.. ..#..",
		"} ..#.. ..#.. ..#.. ..#.. #.#.# .###. ..#..",
	};

	// Suit marks, 7 by 7: clubs, diamonds, hearts, spades.
	static final String[] SUITS = {
		"..###.. ..###.. ##.#.## ####### ##.#.## ...#... ..###..",
		"...#... ..###.. .#####. ####### .#####. ..###.. ...#...",
		".##.##. ####### ####### .#####. ..###.. ...#... .......",
		"...#... ..###.. .#####. ####### ##.#.## ...#... ..###..",
	};

	// The card face frames in sheet order: A, J, Q, K, 0, 1, then 2 to 9.
	static final String FACES = "AJQK0123456789";

	/**
	 * Rows per glyph slot in the small and big font sheets; the tallest glyphs use eight rows, and
	 * the big sheet also draws each glyph two rows lower, so 8 fits in 9 and 2 + 8 fits in 14.
	 */
	static final int SMALL_LINE = 9;
	static final int BIG_LINE = 14;

	/** An indexed image with its own palette of 0xRRGGBB colours. */
	static class Img {
		int w, h;
		/**
		 * The palette; its length decides the bit depth in write, and every pixel index must stay
		 * below it.
		 */
		int[] colours;
		boolean transparent;
		/**
		 * One palette index per pixel, row-major at y * w + x, all 0 until filled.
		 */
		byte[] pix;

		Img(int w, int h, boolean transparent, int... colours) {
			this.w = w;
			this.h = h;
			this.transparent = transparent;
			this.colours = colours;
			this.pix = new byte[w * h];
		}

		/**
		 * No bounds check: the rectangle must lie inside the image, or writes spill into the next
		 * row or throw.
		 */
		void fill(int x, int y, int fw, int fh, int index) {
			for (int j = y; j < y + fh; j++)
				for (int i = x; i < x + fw; i++)
					pix[j * w + i] = (byte) index;
		}

		/** Sets the pixels of a '#' pattern (rows split by spaces) at x, y. */
		void pattern(String rows, int x, int y, int index, boolean bold) {
			// Splitting on single spaces makes each token one row, and the token length is that
			// row's width.
			String[] r = rows.split(" ");
			for (int j = 0; j < r.length; j++)
				for (int i = 0; i < r[j].length(); i++)
					if (r[j].charAt(i) == '#') {
						pix[(y + j) * w + x + i] = (byte) index;
						// Bold sets a second pixel one column right, so the sheet needs a free
						// column to the right of the widest row.
						if (bold)
							pix[(y + j) * w + x + i + 1] = (byte) index;
					}
		}
	}

	/**
	 * Static state shared by main and write; a repeated name replaces the earlier value but keeps
	 * its first position.
	 */
	static Map<String, Img> images = new LinkedHashMap<>();
	static Map<String, int[]> palettes = new LinkedHashMap<>();
	static Map<String, byte[]> effects = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		// args[0] is the folder holding texts.txt and args[1] the output folder.
		File src = new File(args[0]);
		File out = new File(args[1]);
		// Creates the folder and missing parents so save can open files there; the result is
		// ignored, so a failure surfaces as an IOException in save.
		out.mkdirs();

		// Single-colour images get a one-entry palette, so write gives them depth 1 and every
		// pixel is index 0.
		flat("LG", 120, 40, 0xC8A040);
		flat("MI", 176, 188, 0x184828);
		flat("ML1", 120, 20, 0xC8A040);
		flat("ML2", 160, 120, 0x283878);
		flat("EMPTY", 64, 64, 0x808080);
		flat("AR", 24, 20, 0xE0E0E0);
		int[] tables = { 0x206030, 0x204870, 0x703020, 0x502060, 0x606020 };
		for (int t = 0; t < tables.length; t++)
			flat("G0" + (t + 1), 176, 208, tables[t]);
		flat("PB", 176, 26, 0x102018);
		flat("PP", 48, 30, 0x102018);
		flat("BSL", 3, 16, 0x902020);
		flat("BSC", 4, 16, 0x902020);
		flat("BSR", 3, 16, 0x902020);
		flat("BNL", 3, 16, 0x404040);
		flat("BNC", 4, 16, 0x404040);
		flat("BNR", 3, 16, 0x404040);

		// Card back (left) and face (right), side by side
		Img card = add("CA", new Img(44, 30, false, 0x2040A0, 0xF8F8F8));
		// Pixels start at 0, so the left 22 columns keep the back colour while the right 22 become
		// index 1.
		card.fill(22, 0, 22, 30, 1);
		// Suits: transparent ground, black or red mark
		Img suits = add("CC", new Img(7, 28, true, 0, 0x000000, 0xB02020));
		// Diamonds and hearts (s 1 and 2) get the red index 2, clubs and spades the black index 1,
		// each mark 7 rows down from the last.
		for (int s = 0; s < 4; s++)
			suits.pattern(SUITS[s], 0, s * 7, s == 1 || s == 2 ? 2 : 1, false);
		// Faces: white frames whose glyph pixels are transparent, so the fill behind shows
		Img faces = add("CF", new Img(7, 14 * 9, true, 0, 0xF8F8F8));
		// The whole sheet is made white first; drawing with index 0 then cuts the glyphs out as
		// transparent.
		faces.fill(0, 0, 7, 14 * 9, 1);
		// Each glyph sits at the right of its frame, so the 1 and the 0 of a ten stand close
		for (int n = 0; n < FACES.length(); n++) {
			String rows = glyph(FACES.charAt(n));
			// x = 6 - width puts each glyph's last column at 5: "1" (width 3) gets x 3, "0" (width
			// 5) gets x 1; y = n * 9 + 1 leaves the frame's top row white.
			faces.pattern(rows, 6 - rows.indexOf(' '), n * 9 + 1, 0, false);
		}
		// Menu icons: seven square frames
		Img iconSheet = add("ICONS", new Img(10, 70, false, 0x40C040, 0x4080E0, 0xE0C040, 0xE08040, 0xC060E0, 0x40C0C0, 0xE04040));
		// Frame n takes palette index n; with seven colours write picks depth 4.
		for (int n = 0; n < 7; n++)
			iconSheet.fill(0, n * 10, 10, 10, n);

		// The small font is plain with a space of 3; the big one is bold with a space of 4.
		font("FS", "FS1", 0xF8F8F8, "FS2", 0xF8E040, SMALL_LINE, 3, false);
		font("FB", "FB1", 0xF8F8F8, "FB2", 0xF8E040, BIG_LINE, 4, true);

		effects.put("T_DE", texts(new File(src, "texts.txt")));
		// Background, panel, (unused), accent, menu, header, border: 0x00GGBB, or 0xFFGGBB from 0x8000
		effects.put("C", shorts(0x3018, 0x2040, 0, 0x4060, 0x0050, 0x2048, 0xFF00));
		// Each value is a MIDI note number, so the menu and win lists rise and the loss list
		// falls.
		effects.put("MMENU", midi(60, 64, 67, 72));
		effects.put("MLOSE", midi(67, 64, 60, 55));
		effects.put("MWIN", midi(60, 64, 67, 72, 76, 79));
		// At 8000 samples a second, 400 samples last 50 ms and 800 last 100 ms.
		effects.put("WSEL", wav(1000, 400));
		effects.put("WCASH", wav(1500, 800));

		write(out);
	}

	/**
	 * Registers the palette under the image's own name, so every image name is also a palette
	 * name; font adds one more palette with no image.
	 */
	static Img add(String name, Img img) {
		images.put(name, img);
		palettes.put(name, img.colours);
		return img;
	}

	static void flat(String name, int w, int h, int colour) {
		add(name, new Img(w, h, false, colour));
	}

	/**
	 * Linear search by first character; a character with no glyph throws, so every FACES character
	 * must appear in GLYPHS.
	 */
	static String glyph(char c) {
		for (String g : GLYPHS)
			if (g.charAt(0) == c)
				return g.substring(2);
		throw new IllegalArgumentException("no glyph for " + c);
	}

	/**
	 * A font: its metrics effect (space width, line height, then code and width pairs ended by
	 * 0xFF), its sheet with one glyph a line height down from the last, and a second palette.
	 */
	static void font(String name, String sheet, int colour, String palette2, int colour2, int line, int space, boolean bold) {
		// Seven columns wide with one slot of line rows per glyph; index 0 is transparent and
		// index 1 the colour.
		Img img = add(sheet, new Img(7, GLYPHS.length * line, true, 0, colour));
		// Uses the same two-index layout, so swapping this palette in draws the same sheet in
		// colour2.
		palettes.put(palette2, new int[] { 0, colour2 });
		ByteArrayOutputStream metrics = new ByteArrayOutputStream();
		metrics.write(space);
		metrics.write(line);
		for (int n = 0; n < GLYPHS.length; n++) {
			String rows = GLYPHS[n].substring(2);
			// Width is the first row's length plus a one-column gap, plus one more for bold: "A"
			// (5 columns) gives 6 in the small font and 7 in the big one.
			int width = rows.indexOf(' ') + (bold ? 2 : 1);
			img.pattern(rows, 0, n * line + (bold ? 2 : 0), 1, bold);
			// Only the low byte of the character code is written; the umlauts and sharp s still
			// fit in one byte.
			metrics.write(GLYPHS[n].charAt(0));
			metrics.write(width);
		}
		// 0xFF ends the pair list, which stays unambiguous because no glyph character has code
		// 255.
		metrics.write(0xFF);
		effects.put(name, metrics.toByteArray());
	}

	/**
	 * Text table: count, then per text its style low byte, id, style high byte and string. Lines
	 * of texts.txt: id, a tab, the style as hex, a tab, the text.
	 */
	static byte[] texts(File file) throws IOException {
		ByteArrayOutputStream outText = new ByteArrayOutputStream();
		int count = 0;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			// A limit of 3 keeps any further tabs inside the text; a line with fewer fields
			// throws, as does a style that is not hex.
			String[] part = line.split("\t", 3);
			int style = Integer.parseInt(part[1], 16);
			// Example: "3", "1A0", "OK" gives bytes 0xA0, 3, 0x01, then 176, 180, 0 from string.
			outText.write(style & 0xFF);
			outText.write(Integer.parseInt(part[0]));
			outText.write(style >> 8);
			string(outText, part[2]);
			count++;
		}
		byte[] body = outText.toByteArray();
		byte[] all = new byte[body.length + 1];
		// The count is a single byte, so more than 255 texts would wrap.
		all[0] = (byte) count;
		System.arraycopy(body, 0, all, 1, body.length);
		return all;
	}

	static byte[] shorts(int... values) {
		ByteArrayOutputStream outShorts = new ByteArrayOutputStream();
		for (int v : values)
			short16(outShorts, v);
		return outShorts.toByteArray();
	}

	/** A format 0 MIDI file playing the notes one after another. */
	static byte[] midi(int... notes) {
		ByteArrayOutputStream track = new ByteArrayOutputStream();
		for (int note : notes) {
			// Each note is a delta of 0 and a note-on at velocity 100, then a delta of 48 and a
			// note-off; at 96 ticks per quarter note, 48 is half a beat, and both deltas fit the
			// one-byte variable-length form.
			track.write(new byte[] { 0, (byte) 0x90, (byte) note, 100, 48, (byte) 0x80, (byte) note, 0 }, 0, 8);
		}
		// The end-of-track meta event every MIDI track must close with.
		track.write(new byte[] { 0, (byte) 0xFF, 0x2F, 0 }, 0, 4);
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// MThd with length 6, format 0, one track and a division of 96 ticks per quarter note.
		file.write(new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k' }, 0, 18);
		int32be(file, track.size());
		file.write(track.toByteArray(), 0, track.size());
		return file.toByteArray();
	}

	/** A short 8-bit mono square-wave tone at 8000 Hz. */
	static byte[] wav(int hz, int samples) {
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write(new byte[] { 'R', 'I', 'F', 'F' }, 0, 4);
		// The RIFF size is 4 bytes of "WAVE", 24 of fmt chunk and 8 of data header, that is 36,
		// plus the samples.
		int32le(file, 36 + samples);
		// fmt chunk of 16 bytes, PCM format 1, one channel.
		file.write(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0 }, 0, 16);
		int32le(file, 8000);
		// Byte rate equals the sample rate because each sample is one byte; block align 1 and 8
		// bits follow.
		int32le(file, 8000);
		file.write(new byte[] { 1, 0, 8, 0, 'd', 'a', 't', 'a' }, 0, 8);
		int32le(file, samples);
		for (int i = 0; i < samples; i++)
			file.write((i * hz * 2 / 8000) % 2 == 0 ? 0xA0 : 0x60);
		return file.toByteArray();
	}

	/** The scanlines of an image, zlib-compressed, followed by the CRC of "IDAT" and them. */
	static byte[] idat(Img img, int depth) {
		// Bytes per row rounded up: width 7 at depth 1 needs 1 byte, width 176 at depth 1 needs
		// 22.
		int rowBytes = (img.w * depth + 7) / 8;
		// Each row has one extra leading byte, left 0, the PNG filter type "none".
		byte[] raw = new byte[(rowBytes + 1) * img.h];
		for (int y = 0; y < img.h; y++)
			for (int x = 0; x < img.w; x++) {
				int bit = x * depth;
				int shift = 8 - depth - bit % 8;
				// Pixels pack from the high bit down: at depth 2, x = 1 lands at bit 2 with shift
				// 4; an index wider than depth bits would spill into its neighbour.
				raw[y * (rowBytes + 1) + 1 + bit / 8] |= (img.pix[y * img.w + x] & 0xFF) << shift;
			}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Each deflate call returns how many bytes it put in the buffer.
		while (!deflater.finished())
			data.write(buffer, 0, deflater.deflate(buffer));
		CRC32 crc = new CRC32();
		crc.update(new byte[] { 'I', 'D', 'A', 'T' });
		crc.update(data.toByteArray());
		// The CRC runs over the chunk type and data, as PNG requires, and is appended big-endian,
		// so the length write stores includes these 4 bytes.
		int32be(data, (int) crc.getValue());
		return data.toByteArray();
	}

	static void write(File out) throws IOException {
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		Map<String, Integer> paletteOffsets = new LinkedHashMap<>();
		for (Map.Entry<String, int[]> p : palettes.entrySet()) {
			// Offsets are stored as 16 bits in b.vth, so c.vth must stay under 64 KiB.
			paletteOffsets.put(p.getKey(), c.size());
			for (int rgb : p.getValue())
				short16(c, (rgb >> 3 & 0x1F) << 10 | (rgb >> 11 & 0x1F) << 5 | (rgb >> 19 & 0x1F));
		}
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		Map<String, Integer> imageOffsets = new LinkedHashMap<>();
		for (Map.Entry<String, Img> e : images.entrySet()) {
			Img img = e.getValue();
			int n = img.colours.length;
			// The smallest depth that holds every index: 1 colour gives 1 bit, 3 give 2 bits, 7
			// give 4 bits.
			int depth = n <= 2 ? 1 : n <= 4 ? 2 : n <= 16 ? 4 : 8;
			byte[] data = idat(img, depth);
			// Taken before the header is written, so the offset points at the header.
			imageOffsets.put(e.getKey(), d.size());
			short16(d, img.w);
			short16(d, img.h);
			d.write(depth);
			d.write(n - 1);
			d.write(img.transparent ? 1 : 0);
			int24(d, data.length);
			d.write(data, 0, data.length);
		}
		ByteArrayOutputStream e0 = new ByteArrayOutputStream();
		Map<String, Integer> effectOffsets = new LinkedHashMap<>();
		for (Map.Entry<String, byte[]> e : effects.entrySet()) {
			effectOffsets.put(e.getKey(), e0.size());
			int24(e0, e.getValue().length);
			e0.write(e.getValue(), 0, e.getValue().length);
		}

		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The index lists are written in the order of their maps, each name through string so it
		// is stored the same way as the texts.
		short16(b, paletteOffsets.size());
		for (Map.Entry<String, Integer> p : paletteOffsets.entrySet()) {
			string(b, p.getKey());
			short16(b, p.getValue());
		}
		short16(b, imageOffsets.size());
		for (Map.Entry<String, Integer> p : imageOffsets.entrySet()) {
			string(b, p.getKey());
			int24(b, p.getValue());
			b.write(0);
		}
		short16(b, 0);
		short16(b, effectOffsets.size());
		for (Map.Entry<String, Integer> p : effectOffsets.entrySet()) {
			string(b, p.getKey());
			int24(b, p.getValue());
			b.write(0);
		}
		b.write(2); // layout 176x208
		b.write(8); // high-score slots
		b.write(5); // name length
		string(b, "poker");
		b.write(2); // high-score tables
		short16(b, 9); // saved ints
		short16(b, 176);
		short16(b, 208);
		b.write(20); // frames per second
		string(b, "");
		string(b, "");
		string(b, "");

		// Saved only after every stream is complete, since b.vth holds offsets into the other
		// three.
		save(new File(out, "b.vth"), b);
		save(new File(out, "c.vth"), c);
		save(new File(out, "d0.vth"), d);
		save(new File(out, "e0.vth"), e0);
	}

	static void save(File file, ByteArrayOutputStream data) throws IOException {
		try (FileOutputStream fileOut = new FileOutputStream(file)) {
			data.writeTo(fileOut);
		}
	}

	/** Each character as 255 minus its code, ended by 0. */
	static void string(ByteArrayOutputStream o, String s) {
		for (int i = 0; i < s.length(); i++)
			o.write(255 - s.charAt(i));
		o.write(0);
	}

	static void short16(ByteArrayOutputStream o, int v) {
		// write(int) keeps the low 8 bits, so this stores v little-endian and drops anything above
		// 65535.
		o.write(v);
		o.write(v >> 8);
	}

	/**
	 * Little-endian; offsets and lengths must stay under 16 MiB.
	 */
	static void int24(ByteArrayOutputStream o, int v) {
		o.write(v);
		o.write(v >> 8);
		o.write(v >> 16);
	}

	static void int32le(ByteArrayOutputStream o, int v) {
		int24(o, v);
		o.write(v >> 24);
	}

	/**
	 * Big-endian, as the MIDI chunk length and the PNG CRC require.
	 */
	static void int32be(ByteArrayOutputStream o, int v) {
		o.write(v >> 24);
		o.write(v >> 16);
		o.write(v >> 8);
		o.write(v);
	}
}
