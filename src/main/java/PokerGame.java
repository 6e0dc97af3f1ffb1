/*
 * Runs a two-sided five-card draw poker game on an AppCanvas. onStart allocates the hands and
 * enters the loading mode, onUpdate advances a state machine keyed by mode on each call, and
 * render paints whatever the current mode needs. Loading reads saved progress, bitmap fonts, a
 * message table, colors, images and sounds in numbered steps, and changeState then swaps screens
 * by freeing images and loading those the new mode uses. A hand runs from dealHand through the
 * blind screen, betting rounds driven by the user's buttons and by applyAction(2) for the AI, one
 * draw, and a showdown scored by rankHand and compareHands. Chips, stakes, the round flags
 * (noBetYet, firstDrawDone, userOpens, drawPhase) and tick are shared fields that onUpdate,
 * applyAction, setMessage and paintTable all read and change.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Relies on members inherited from AppCanvas and not declared here: mode, running, width, height,
 * the key flags such as fireDown and softKey2Down, resetKeys, the resource and image loaders, the
 * saved-int slots with saveRecords, and nextRandom.
 */
public final class PokerGame extends AppCanvas{
	private boolean musicOn;//audio音乐是否打开
	/**
	 * 1 lets playTrack start background music; 2 keeps the tracks silent and plays selectSound and
	 * cashSound instead. Kept in saved slot 3, where 0 means it was never set.
	 */
	private int musicMode;//音乐播放类型
	/**
	 * Index into tracks of the track now playing, or -1 when none is.
	 */
	private int playingTrack;//当前播放的音乐序号
	private MusicPlayer[] tracks;//背景音乐数组
	private SoundEffect selectSound;//选择音效
	private SoundEffect cashSound;//筹码声音
	/**
	 * Mode that the transition screen (mode 7) enters once its few ticks have passed.
	 */
	private int pendingState;
	/**
	 * Set just before a changeState call to make that call show mode 7 first; changeState clears
	 * it and parks the requested mode in pendingState.
	 */
	private boolean transitionPending;
	
	private Image smallFontSheet1;//小字图片1
	private Image smallFontSheet2;//小字图片2
	/**
	 * Both small-font tables are indexed by the low 8 bits of a character: the width is the pen
	 * advance, and the offset is how far down the sheet that glyph's strip sits.
	 */
	private byte[] smallFontWidths;//字符宽度
	private byte smallFontSpace;//空格宽度
	private byte smallFontLineHeight;//行高
	private short[] smallFontOffsets;//y位置
	
	private Image bigFontSheet1;//大字图片1
	private Image bigFontSheet2;//大字图片2
	private byte[] bigFontWidths;//字符宽度
	private byte bigFontSpace;//空格宽度
	private byte bigFontLineHeight;//行高
	private short[] bigFontOffsets;//y位置
	
	/**
	 * Indexed by message id, not by read order; ids absent from the resource stay null.
	 */
	private String[] messages;//加载的字符串
	/**
	 * Bits 0-1 hold the alignment, bits 2-7 (mask 0xfc) the font style passed to drawText, and the
	 * high byte the letter spacing.
	 */
	private int[] messageStyles;//字符串风格
	
	private ResourceReader messageReader;//字符流
	
	private Image backgroundImage;
	private Image overlayImage;
	private Image hintImage;
	private Image iconSheet;
	
	private int backgroundColor;
	private int panelColor;
	private int accentColor;
	private int menuColor;
	private int headerColor;
	private int borderColor;
	
	/**
	 * Meaning depends on mode: the menu row in modes 8 and 10, the first shown line in the
	 * scrolling text screens, the action button 1 to 3 at the table, and in the draw phase -5 to
	 * -1 for cards 0 to 4 with 0 for the draw button.
	 */
	private int cursor;
	
	/**
	 * 0, 1 or 2 for the $10, $20 and $30 buttons; it is kept between bets and clamped to the
	 * buttons actually shown.
	 */
	private int betIndex;//bet索引
	
	/**
	 * Counts onUpdate calls since the last reset; each mode times its steps with it, and the
	 * paused branches decrement it on every call so it stands still.
	 */
	private int tick;//刷新时间计数器
	/**
	 * Step of the loading sequence in mode 1, from 0 to 17; render turns it into the progress bar.
	 */
	private int loadStep;
	private int bottomBarHeight;//底部菜单高度
	
	private String statusLine1;//左侧状态栏
	private String statusLine2;//右侧状态栏
	private String statusTitle;//标题
	private boolean showStatus;//是否显示状态栏
	
	private StringBuffer initialsBuffer;//存储玩家名字的临时缓存器
	private String[] lines;//每一行内容
	
	/**
	 * Kept in saved slot 5; it sets the chip tier and which table images are used.
	 */
	private int tablesUnlocked;//已解锁的桌面数量
	private int selectedTable;//选择的桌面序号
	
	private Image cardBack;//卡背面
	private Image suitSheet;//花色图
	private Image cardFaceSheet;//点数图
	private int cardWidth;
	private int cardHeight;
	
	private Image panelBackground;//顶部背景
	private Image panelImage;//基本布局
	
	private int buttonWidth;
	private int betRowHeight;
	
	private Image selectedBetLeft;
	private Image selectedBetCenter;
	private Image selectedBetRight;
	
	private Image betLeft;
	private Image betCenter;
	private Image betRight;
	
	private boolean gamePaused;
	
	/**
	 * Indexed by card value 0 to 51: value >> 2 is the rank 0 to 12, where 12 is the ace, and
	 * value & 3 is the suit. Cleared at every deal.
	 */
	private boolean[] deckDealt;//牌是否已发出
	private int[] userCards;//玩家手牌
	/**
	 * Which userCards are marked for replacement at the draw; marked cards are painted face down.
	 */
	private boolean[] userSelected;//玩家要换的牌
	private int[] aiCards;//庄家手牌
	private boolean[] aiDiscards;//庄家要换的牌
	
	/**
	 * Set from chooseDiscards and shown as a number in messages 177, 178 and 214.
	 */
	private int cardsDrawn;//庄家换牌数量
	/**
	 * True while the $10/$20/$30 buttons replace the action buttons.
	 */
	private boolean betting;//下注开始
	/**
	 * aiChips and aiStake belong to the side that applyAction(2) plays. userChips and
	 * userStake belong to the side moved by the user's buttons. Chips are totals that include the
	 * stake; stakes change hands only at a fold or a showdown.
	 */
	private int aiChips;
	private int userChips;
	private int aiStake;
	private int userStake;
	/**
	 * Size of the AI's latest raise that the user side still has to match; added to userStake when
	 * the user calls or bets, then cleared.
	 */
	private int raiseAmount;//加注金额
	/**
	 * Size of the user's latest bet that the AI still has to match; applyAction(2) adds it to
	 * aiStake and clears it.
	 */
	private int betAmount;//下注金额
	
	/**
	 * Chips carried between sessions, stored in saved slots 6 and 7. savedUserChips at 0 means
	 * there is no game to resume.
	 */
	private int savedUserChips;
	private int savedAiChips;
	
	/**
	 * 0 after a deal; 1 when the other side folded; 2 once this side has called while noBetYet was
	 * true; 3 after betting, raising or the draw. The call routing in onUpdate and applyAction
	 * branches on these values.
	 */
	private int userAction;
	private int aiAction;
	
	/**
	 * Id of the status message whose wrapped lines paintTable draws; -1 hides it.
	 */
	private int messageId;//显示内容索引
	private int popupX;
	private int popupY;//弹出窗口位置
	/**
	 * Number of AI raises in the current betting round; applyAction(2) stops raising beyond a
	 * small limit, and the draw resets it.
	 */
	private int raiseCount;//加注次数
	
	/**
	 * True while the user picks cards to replace; the button row then shows only the draw button.
	 */
	private boolean drawPhase;//是否处于换牌阶段
	/**
	 * Set whenever the draw phase opens, and every opening of it checks this flag first, so a hand
	 * has a single draw and the next round leads to the showdown.
	 */
	private boolean firstDrawDone;//第一次是否抽牌了
	/**
	 * false means the AI side opens the hand. dealHand flips it every hand.
	 */
	private boolean userOpens;//本局先行动的一方
	/**
	 * Set true at the deal and again after the draw; the first bet or raise of the round clears
	 * it, and both setMessage and the call routing read it.
	 */
	private boolean noBetYet;//本轮是否还未下注
	/**
	 * Set by any bet or raise after the first one in a round; it switches the slot 1 label from
	 * message 35 to 40.
	 */
	private boolean hasRaised;//是否加注过
	/**
	 * When true, dealHand keeps the current stakes instead of posting 10 from each side, and
	 * clears the flag.
	 */
	private boolean keepStakes;//是否保留赌注
	
	/**
	 * Each method compares one of these fields with the entry of IntegrityTable.entries that has
	 * the same number, and returns at once (with 0 or null where a value is due) when they differ.
	 */
	public static int integrityGuard0 = 11333;
	public static int integrityGuard1 = 27585;
	public static int integrityGuard2 = 6973;
	public static int integrityGuard3 = 50960;
	public static int integrityGuard4 = 3256;
	public static int integrityGuard5 = 49805;
	public static int integrityGuard6 = 20166;
	public static int integrityGuard7 = 26299;
	
	/**
	 * Allocates the deck flags and both hands, then enters mode 1, whose numbered loading steps in
	 * onUpdate load everything else.
	 */
	public final void onStart(){
	    if (integrityGuard4 != IntegrityTable.entries[4])
	        return;
	    deckDealt = new boolean[52];
	    userSelected = new boolean[5];
	    aiDiscards = new boolean[5];
	    userCards = new int[5];
	    aiCards = new int[5];
	    // tracks is only created at loading step 14, so -1 keeps releaseTrack from indexing it
	    // before then.
	    playingTrack = -1;
	    betIndex = 0;
	    changeState(1);
	}
	
	/**
	 * Sets the status bar that render draws while showStatus is true. Each argument is a message
	 * id or -1 for blank, and a title replaces both side lines; for example setHintText(-1, -1,
	 * 11) shows message 11 centered and nothing at the sides.
	 */
	private void setHintText(int first, int second, int third){
	    if (integrityGuard6 != IntegrityTable.entries[6])
	        return;
	    if (third == -1) {//不显示标题
	        // Blanks must be the literal "" because render and onUpdate test these fields with ==
	        // "", which only matches that same interned string.
	        statusTitle = "";
	        if (first == -1)
	            statusLine1 = "";
	        else
	            statusLine1 = getMessage(first);
	        if (second == -1)
	            statusLine2 = "";
	        else
	            statusLine2 = getMessage(second);
	    } else {//显示标题
	        statusTitle = getMessage(third);
	        statusLine1 = "";
	        statusLine2 = "";
	    }
	}
	
	/**
	 * Builds the small and the big bitmap font the same way. Each resource starts with the space
	 * width and the line height, then lists (code, width) byte pairs; glyphs sit as strips one
	 * line tall stacked down the sheet in list order.
	 */
	private void loadFonts(){
	    if (integrityGuard6 != IntegrityTable.entries[6])
	        return;
	    smallFontSheet1 = loadImage("FS1");
	    smallFontSheet2 = loadImageWithPalette("FS1", "FS2");
	    ResourceReader smallReader = findEffect("FS");
	    smallFontSpace = smallReader.readByte();
	    smallFontLineHeight = smallReader.readByte();
	    // 256 entries cover any char & 0xff. Codes that are not listed keep width 0, so drawText
	    // gives them no advance.
	    smallFontWidths = new byte[256];
	    smallFontOffsets = new short[256];
	    for (int j = 0; j < 256; j++)
	        smallFontWidths[j] = 0;
	    int code = 0;
	    int offset = 0;
	    byte glyph;
	    // A code byte of -1 (0xFF) ends the list, so code 255 can never get a glyph; code itself
	    // is masked to 0..255 and never equals -1.
	    while (code != -1 && (glyph = smallReader.readByte()) != -1) {
	        code = glyph & 0xff;//获取字符编码
	        smallFontWidths[code] = smallReader.readByte();//获取字符宽度
	        // Example: with line height 10, the third listed glyph gets offset 20, and drawText
	        // shifts the sheet up by 20 so that strip lands inside its one-line clip.
	        smallFontOffsets[code] = (short) offset;//图片碎片偏移距离
	        offset += smallFontLineHeight;//向下取下一个碎片图片
	    }
	    // The space always gets the stored space width, whether or not it was listed.
	    smallFontWidths[32] = smallFontSpace;//空格宽度
	    smallFontOffsets[32] = 8000;//超出图片范围，空格不显示
	    // The big font repeats the same steps with the FB resources.
	    bigFontSheet1 = loadImage("FB1");
	    bigFontSheet2 = loadImageWithPalette("FB1", "FB2");
	    ResourceReader bigReader = findEffect("FB");
	    bigFontSpace = bigReader.readByte();
	    bigFontLineHeight = bigReader.readByte();
	    bigFontWidths = new byte[256];
	    bigFontOffsets = new short[256];
	    for (int j = 0; j < 256; j++)
	        bigFontWidths[j] = 0;
	    int code2 = 0;
	    int offset2 = 0;
	    byte glyph2;
	    while (code2 != -1 && (glyph2 = bigReader.readByte()) != -1) {
	        code2 = glyph2 & 0xff;
	        bigFontWidths[code2] = bigReader.readByte();
	        bigFontOffsets[code2] = (short) offset2;
	        offset2 += bigFontLineHeight;
	    }
	    bigFontWidths[32] = bigFontSpace;
	    bigFontOffsets[32] = 8000;
	}
	
	/**
	 * Reads message table T_DE: a count byte, then per entry a style low byte, the id, a style
	 * high byte and the string. reset true allocates fresh arrays; false overwrites only the ids
	 * present and keeps the others.
	 */
	private void loadMessages(boolean reset){
	    if (integrityGuard3 != IntegrityTable.entries[3])
	        return;
	    if (reset) {
	        messages = new String[256];//最多256字符串
	        messageStyles = new int[256];
	    } else { messageReader = null; }//释放内存
	    messageReader = findEffect("T_DE");
	    int count = messageReader.readByte() & 0xff;//获取字符串数量
	    for (int n = 0; n < count; n++) {//获取字符串信息
	        int low = messageReader.readByte() & 0xff;//低8位
	        int id = messageReader.readByte() & 0xff;//获取ID
	        int high = messageReader.readByte() & 0xff;//高8位
	        // Example: low 0x05 and high 0x01 give style 0x0105, which means alignment 1, font
	        // style 4 and spacing 1.
	        messageStyles[id] = (high << 8) | low;//整合成16位，存入风格数组
	        messages[id] = messageReader.readString();//获取字符串
	        // Only message 203 has its <VER> placeholder expanded at load time; wrapText expands
	        // it in any text it wraps.
	        if (id == 203) {//替换版本号
	            String raw = messages[id];
	            String result = "";
	            for (int p = 0; p < raw.length(); p++) {
	                char ch;
	                if ((ch = raw.charAt(p)) == '<') {
	                    // Only the four characters after '<' are compared; any other '<' is copied
	                    // through unchanged.
	                    if (raw.charAt(p + 1) == 'V' && raw.charAt(p + 2) == 'E' && raw.charAt(p + 3) == 'R' && raw.charAt(p + 4) == '>') {
	                        result += appVersion;
	                        p += 4;
	                    } else
	                        result += ch;
	                } else
	                    result += ch;
	            }
	            messages[id] = result;
	        }
	    }
	}
	
	/**
	 * Returns a card value not yet in deckDealt and marks it dealt. It walks a random number of
	 * steps around the 52-card ring from index 0, tries up to four times to land on a free card
	 * with further walks of nextRandom(50), then scans forward to the next free card.
	 */
	private int drawCard(){
	    if (integrityGuard0 != IntegrityTable.entries[0])
	        return 0;
	    // Walks longer than 52 wrap around the ring, so only the length modulo 52 matters.
	    // Example: 130 steps from 0 end on index 26.
	    int steps = nextRandom(120 + nextRandom(100));
	    int index = 0;
	    for (int round = 0; round < 4; round++) {
	        while (steps-- > 0)
	            if (++index >= 52)
	                index = 0;
	        if (!deckDealt[index])
	            break;
	        steps = nextRandom(50);
	    }
	    // A hand uses at most 20 of the 52 cards (five dealt to each side, at most five replaced
	    // on each side), so this scan always finds a free card.
	    while (deckDealt[index]) {
	        if (++index >= 52)
	            index = 0;
	    }
	    deckDealt[index] = true;
	    return index;
	}
	
	/**
	 * Builds the status message for messageId. It adds a prefix chosen by noBetYet and
	 * userOpens and numbers such as raiseAmount, betAmount, cardsDrawn or a hand name, then wraps
	 * it to width - 20 in the big font. id -1 only clears messageId, so paintTable stops drawing
	 * lines.
	 */
	private void setMessage(int id) {
	    if (integrityGuard5 != IntegrityTable.entries[5])
	        return;
	    // messageId is stored first so that id -1 takes effect and returns before any text is
	    // built.
	    messageId = id;
	    if (id == -1) return;
	    // Once a bet has been made this round, 210 is swapped for 211, and the same noBetYet test
	    // picks every prefix below.
	    if (!noBetYet) {
	        if (id == 210)id = 211;
	        messageId = id;
	    }
	    String text = getMessage(messageId);
	    // 212, 213 and 214 get message 210 or 211 in front, chosen by noBetYet; 216 and 217 are
	    // replaced by that prefix followed by 213 or 212.
	    if (messageId == 212 || messageId == 213 || messageId == 214) {
	        if (!noBetYet) {
	            text = getMessage(211) + " " + text;
	        } else {
	            text = getMessage(210) + " " + text;
	        }
	    } else if (messageId == 216) {
	        if (!noBetYet) {
	            text = getMessage(211) + " " + getMessage(213);
	        } else {
	            text = getMessage(210) + " " + getMessage(213);
	        }
	    } else if (messageId == 217) {
	        if (!noBetYet) {
	            text = getMessage(211) + " " + getMessage(212);
	        } else {
	            text = getMessage(210) + " " + getMessage(212);
	        }
	    }
	    // 178 gets prefix 218 or 219 when the user opened; when the AI opened, the text becomes
	    // that prefix, a \N line break, message 214 and cardsDrawn, so the AI's draw count appears
	    // on its own line.
	    if (messageId == 178) {
	        if (userOpens) {
	            if (!noBetYet) {
	                text = getMessage(219) + " " + text;
	            } else {
	                text = getMessage(218) + " " + text;
	            }
	        } else {
	            String head;
	            if (!noBetYet) {
	                head = getMessage(219) + "\\N" + getMessage(214);
	            } else {
	                head = getMessage(218) + "\\N" + getMessage(214);
	            }
	            text = head + " " + cardsDrawn;
	        }
	    }
	    if (messageId == 187) {
	        if (!noBetYet) {
	            text = getMessage(219) + " " + text;
	        } else {
	            text = getMessage(218) + " " + text;
	        }
	    }
	    if (messageId == 220) {
	        if (!noBetYet) {
	            text = getMessage(219) + " " + getMessage(213);
	        } else {
	            text = getMessage(218) + " " + getMessage(213);
	        }
	    }
	    // Example: raiseAmount 20 turns message 176 into its text followed by " $20!".
	    if (messageId == 176 || messageId == 189) {//加上加注金额
	        text = text + " $" + raiseAmount + "!";
	    }
	    if (messageId == 192 || messageId == 193) {//加上下注金额
	        text = text + " $" + betAmount;
	    }
	    if (messageId == 177 || messageId == 214) {//加上换牌张数
	        text = text + " " + cardsDrawn;
	    }
	    // Hand names sit at message 160 plus the rankHand kind; a user's two pair (kind 2) appends
	    // message 162.
	    if (messageId == 182) {//加上牌型名称
	        text = text + " " + getMessage(160 + rankHand(userCards));
	    }
	    if (messageId == 181) {//加上牌型名称
	        text = text + " " + getMessage(160 + rankHand(aiCards));
	    }
	    // Wrapped with the big-font widths (style 0 is below 8) and no spacing, to width - 20;
	    // paintTable centers each line.
	    lines = wrapText(text, width - 20, 0, 0, 0);
	}
	
	/**
	 * Classifies a five-card hand: 0 high card, 1 pair, 2 two pair, 3 three of a kind, 4 straight,
	 * 5 flush, 6 full house, 7 four of a kind, 8 straight flush, 9 royal flush. The values index
	 * the hand names at message 160 + kind and are compared directly in compareHands, so their
	 * order is the ranking. cards is only read.
	 */
	private static int rankHand(int[] cards) {//返回牌型
	    if (integrityGuard2 != IntegrityTable.entries[2])return 0;
	    // Insertion sort into slots preset to 208, above any card value (at most 51), so unfilled
	    // slots stay at the end. Sorting by full value orders ranks and, within one rank, suits.
	    int[] sorted = new int[5];
	    for (int k = 0; k < 5; k++) {
	        sorted[k] = 208;//哨兵值，大于所有牌
	    }
	    for (int k = 0; k < 5; k++) {
	        int card = cards[k];
	        int pos;
	        for (pos = 0; pos < 5 && sorted[pos] <= card; pos++){}
	        for (int shift = 4; shift > pos; shift--) {
	            sorted[shift] = sorted[shift - 1];
	        }
	        sorted[pos] = card;
	    }//从小到大排列，低2位是花色
	    int suitRun;
	    // Counts neighbors with equal suit bits; 4 means all five share one suit.
	    for (suitRun = 0; suitRun < 4 && (sorted[suitRun + 1] & 3) - (sorted[suitRun] & 3) == 0; suitRun++){}
	    int isFlush = 0;
	    if (suitRun == 4) {//同花
	        isFlush = 1;
	    }
	    int rankStart = 0;
	    int rankEnd = 4;
	    // Ace-low straight: the top card is an ace (rank 12) and the next a five (rank 3).
	    // Ending the run check at index 3 tests 2-3-4-5, and the ace counts as the lowest card.
	    if (sorted[4] >> 2 == 12 && sorted[3] >> 2 == 3) {//A当作最小牌的顺子
	        rankEnd = 3;
	    }
	    // Counts steps of exactly +1 in rank between neighbors. Example: ranks 0,1,2,3,12
	    // (2-3-4-5-A) stop the check at index 3, so rankStart reaches rankEnd and the hand is a
	    // straight.
	    for (;rankStart < rankEnd && (sorted[rankStart + 1] >> 2) - (sorted[rankStart] >> 2) == 1;rankStart++){}//判定是否是顺子
	    if (rankStart == rankEnd) {//顺子
	        if (isFlush == 0) {//不是同花，判定是顺子
	            return 4;
	        } else {//继续判定，皇家同花和同花顺
	            // Rank + 2 is the face value, so a lowest rank of 8 (a ten) makes a straight flush
	            // royal; an ace-low straight flush has lowest rank 0 and stays kind 8.
	            if ((sorted[0] >> 2) + 2 == 10)
	                return 9;
	            return 8;
	        }
	    }
	    if (isFlush == 1) {
	        return 5;
	    }
	    // In the sorted hand four of a kind must fill indices 0-3 or 1-4.
	    for (int w = 0; w <= 1; w++) {//判定四条
	        int groupEnd = w + 3;
	        int scan;
	        for (scan = w;scan < groupEnd && (sorted[scan + 1] >> 2) - (sorted[scan] >> 2) == 0; scan++){}
	        if (scan == groupEnd) {
	            return 7;
	        }
	    }
	    // Checks windows of three at 0, 1 and 2. Trips at 1-3 leave kickers at 0 and 4 that cannot
	    // pair, so that is three of a kind; trips at 0-2 or 2-4 make a full house when the other
	    // two cards (3-4 or 0-1) match.
	    for (int w = 0; w <= 2; w++) {//判定三条和葫芦
	        int groupEnd = w + 2;
	        int scan;
	        for (scan = w; scan < groupEnd && (sorted[scan + 1] >> 2) - (sorted[scan] >> 2) == 0; scan++){}
	        if (scan == groupEnd) {
	            if (w == 1)
	                return 3;
	            int kickerIdx;
	            if (w == 0)
	                kickerIdx = 3;
	            else
	                kickerIdx = 0;
	            if ((sorted[kickerIdx + 1] >> 2) - (sorted[kickerIdx] >> 2) == 0)
	                return 6;
	            else
	                return 3;
	        }
	    }
	    // With trips and quads excluded, every equal neighbor pair is a separate pair, so the
	    // count is 0, 1 or 2.
	    int pairs = 0;
	    for (int g = 0; g < 4; g++) {//统计对子数
	        int groupEnd = g + 1;
	        int scan;
	        for (scan = g; scan < groupEnd && (sorted[scan + 1] >> 2) - (sorted[scan] >> 2) == 0; scan++){}
	        if (scan == groupEnd) pairs++;
	    }
	    if (pairs == 1)
	        return 1;
	    if (pairs == 2)
	        return 2;
	    return 0;//杂牌
	}
	
	/**
	 * Returns 1 when the userCards hand wins, 2 when the aiCards hand wins, and 3 for a tie.
	 * Different kinds are decided by kind alone. Equal kinds go to the tie-breaks below, which
	 * read rank arrays sorted ascending with suits dropped.
	 */
	private int compareHands(){//对比胜利者
	    if (integrityGuard5 != IntegrityTable.entries[5]) return 0;
	    int result = 3;//默认是3
	    int[] userRanks = new int[5];//玩家
	    int[] aiRanks = new int[5];//庄家
	    // Builds rank-only copies of both hands (suit bits dropped), ascending, with the same
	    // insertion sort as rankHand.
	    for (int k = 0; k < 5; k++) {
	        userRanks[k] = 208;
	        aiRanks[k] = 208;
	    }
	    for (int k = 0; k < 5; k++) {
	        int userRank = userCards[k] >> 2;
	        int userPos;
	        for (userPos = 0; userPos < 5 && userRanks[userPos] <= userRank; userPos++){}
	        for (int shift = 4; shift > userPos; shift--) {
	            userRanks[shift] = userRanks[shift - 1];
	        }
	        userRanks[userPos] = userRank;
	        int aiRank = aiCards[k] >> 2;
	        int aiPos;
	        for (aiPos = 0; aiPos < 5 && aiRanks[aiPos] <= aiRank; aiPos++){}
	        for (int shift = 4; shift > aiPos; shift--) {
	            aiRanks[shift] = aiRanks[shift - 1];
	        }
	        aiRanks[aiPos] = aiRank;
	    }//点数排列
	    int userKind = rankHand(userCards);//判断庄家和玩家的手牌类型
	    int aiKind;
	    if ((aiKind = rankHand(aiCards)) == userKind) {//如果两个一样大的手牌
	        int pa = 0;
	        int pb = 0;
	        int pc = 0;
	        int pd = 0;
	        // High card: ranks are compared from the top down; the first difference decides, and
	        // five equal ranks tie.
	        if (aiKind == 0) {//高牌
	            for (int k = 4; k >= 0; k--) {
	                if (userRanks[k] > aiRanks[k]) {
	                    return 1;
	                } else if (userRanks[k] < aiRanks[k]) {
	                    return 2;
	                }
	            }
	            return 3;
	        }
	        // pa and pc end on the upper index of the pair, which sits at pa - 1 and pa. Example:
	        // ranks 2,5,5,9,11 give pa 2.
	        if (aiKind == 1) {//对子判定
	            pa = 4;
	            pc = 4;
	            if (userRanks[4] != userRanks[3]) {
	                pa--;
	                if (userRanks[3] != userRanks[2]) {
	                    pa--;
	                    if (userRanks[2] != userRanks[1])
	                        pa--;
	                }
	            }
	            if (aiRanks[4] != aiRanks[3]) {
	                pc--;
	                if (aiRanks[3] != aiRanks[2]) {
	                    pc--;
	                    if (aiRanks[2] != aiRanks[1])
	                        pc--;
	                }
	            }
	            if (userRanks[pa] > aiRanks[pc]) {
	                return 1;
	            } else if (userRanks[pa] < aiRanks[pc]) {
	                return 2;
	            }
	            // Kickers are read from index 4 downward, jumping over the pair: for 2,5,5,9,11
	            // the order is 11, 9, then 2. When the pair is on top (pa 4), reading starts at
	            // index 2.
	            pb = 4;
	            pd = 4;
	            if (4 == pa) {
	                pb = pa - 2;
	            }
	            if (4 == pc) {
	                pd = pc - 2;
	            }
	            for (int k = 0; k < 3; k++) {
	                if (userRanks[pb] > aiRanks[pd]) {
	                    return 1;
	                } else if (userRanks[pb] < aiRanks[pd]) {
	                    return 2;
	                }
	                pb--;
	                pd--;
	                if (pb == pa)
	                    pb = pa - 2;
	                if (pd == pc)
	                    pd = pc - 2;
	            }
	        }
	        // pb and pd start at 0, which is the kicker's index when it is the lowest card.
	        // Example 3,3,7,7,10: the top card is single, so the kicker is index 4 and the high
	        // pair ends at 3.
	        if (aiKind == 2) {//两对子
	            pa = 4;
	            pc = 4;
	            if (userRanks[4] != userRanks[3]) {//最大的是单张
	                pb = 4;
	                pa--;//大对子被指向
	            }
	            if (aiRanks[4] != aiRanks[3]) {
	                pd = 4;
	                pc--;
	            }
	            if (userRanks[pa] > aiRanks[pc]) {//大对子对比
	                return 1;
	            } else if (userRanks[pa] < aiRanks[pc]) {
	                return 2;
	            }
	            // Moves to the low pair. Example 3,3,5,7,7: index 2 holds 5, which differs from
	            // index 1, so the kicker is index 2 and the low pair ends at 1.
	            pa -= 2;
	            pc -= 2;
	            if (userRanks[pa] != userRanks[pa - 1]) {//判定小对子旁是否有单卡
	                pb = pa;
	                pa--;
	            }
	            if (aiRanks[pc] != aiRanks[pc - 1]) {
	                pd = pc;
	                pc--;
	            }
	            if (userRanks[pa] > aiRanks[pc])//小对子对比
	                return 1;
	            else if (userRanks[pa] < aiRanks[pc])
	                return 2;
	            if (userRanks[pb] > aiRanks[pd])//单卡对比
	                return 1;
	            else if (userRanks[pb] < aiRanks[pd])
	                return 2;
	        }
	        // pa and pc start at 0 and move up to the first card of the trips. Example 2,9,9,9,12:
	        // pa becomes 1.
	        if (aiKind == 3) {//三条
	            if (userRanks[pa] != userRanks[pa + 1]) {//找出三条的位置
	                pa++;
	                if (userRanks[pa] != userRanks[pa + 1])
	                    pa++;
	            }
	            if (aiRanks[pc] != aiRanks[pc + 1]) {
	                pc++;
	                if (aiRanks[pc] != aiRanks[pc + 1])
	                    pc++;
	            }
	            if (userRanks[pa] > aiRanks[pc]) {
	                return 1;
	            } else if (userRanks[pa] < aiRanks[pc]) {
	                return 2;
	            }
	            // Kickers are read from index 4 downward, skipping the trip indices pa to pa + 2;
	            // when the trips cover index 4 (pa 2), reading starts at pa - 1. For 2,9,9,9,12
	            // the order is 12, then 2.
	            pb = 4;//跳过三条
	            pd = 4;
	            if (4 < pa + 3 && 4 >= pa) {
	                pb = pa - 1;
	            }
	            if (4 < pc + 3 && 4 >= pc) {
	                pd = pc - 1;
	            }
	            while (pb >= 0 && pd >= 0) {//单牌对比
	                if (userRanks[pb] > aiRanks[pd]) {
	                    return 1;
	                } else if (userRanks[pb] < aiRanks[pd]) {
	                    return 2;
	                }
	                pb--;
	                pd--;
	                if (pb < pa + 3 && pb >= pa) {
	                    pb = pa - 1;
	                }
	                if (pd < pc + 3 && pd >= pc) {
	                    pd = pc - 1;
	                }
	            }
	        }
	        if (aiKind == 4 || aiKind == 8) {//顺子
	            // The top card ranks a straight; in an ace-low straight (ace and two at both ends)
	            // it is the five.
	            pa = 4;
	            pc = 4;
	            // Example: ranks 0,1,2,3,12 are compared by index 3 (rank 3, the five), so they
	            // lose to ranks 1 to 5.
	            if (userRanks[4] == 12 && userRanks[0] == 0) {
	                pa = 3;
	            }
	            if (aiRanks[4] == 12 && aiRanks[0] == 0) {
	                pc = 3;
	            }
	            if (userRanks[pa] == aiRanks[pc]) {
	                return 3;
	            }
	            if (userRanks[pa] > aiRanks[pc]) {
	                return 1;
	            }
	            return 2;
	        }
	        // When the flushes are in different suits, only the top ranks are compared, and if
	        // those match the lower suit number wins, suit 0 first. In the same suit the top rank
	        // decides, and equal tops fall through to the tie result.
	        if (aiKind == 5) {//同花对比
	            if ((userCards[0] & 3) != (aiCards[0] & 3)) {
	                if (userRanks[4] > aiRanks[4])
	                    return 1;
	                if (userRanks[4] < aiRanks[4])
	                    return 2;
	                int userSuit = userCards[0] & 3;
	                int aiSuit = aiCards[0] & 3;
	                if (userSuit == 0)
	                    return 1;
	                if (aiSuit == 0)
	                    return 2;
	                if (userSuit == 1)
	                    return 1;
	                if (aiSuit == 1)
	                    return 2;
	                if (userSuit == 2)
	                    return 1;
	                if (aiSuit == 2)
	                    return 2;
	                if (userSuit == 3)
	                    return 1;
	                if (aiSuit == 3)
	                    return 2;
	                return 3;
	            }
	            if (userRanks[4] > aiRanks[4]) {
	                return 1;
	            }
	            if (userRanks[4] < aiRanks[4]) {
	                return 2;
	            }
	        }
	        // The trips sit at 0-2 or at 2-4. pa/pc are set to a trip card and pb/pd to a pair
	        // card; the index left unset keeps its start value 0, which is right because the card
	        // at 0 then belongs to that group.
	        if (aiKind == 6) {//葫芦
	            if (userRanks[0] == userRanks[1] && userRanks[1] == userRanks[2]) {
	                pb = 4;
	            } else {
	                pa = 4;
	            }
	            if (aiRanks[0] == aiRanks[1] && aiRanks[1] == aiRanks[2]) {
	                pd = 4;
	            } else {
	                pc = 4;
	            }
	            if (userRanks[pa] > aiRanks[pc]) {
	                return 1;
	            } else if (userRanks[pa] < aiRanks[pc]) {
	                return 2;
	            }
	            if (userRanks[pb] > aiRanks[pd]) {
	                return 1;
	            } else if (userRanks[pb] < aiRanks[pd]) {
	                return 2;
	            }
	            return 3;
	        }
	        // Same layout for four of a kind: quads at 0-3 leave the kicker at 4, otherwise the
	        // quads end at 4 and the kicker is at 0.
	        if (aiKind == 7) {//四条
	            if (userRanks[0] == userRanks[1]) {
	                pb = 4;
	            }
	            else {
	                pa = 4;
	            }
	            if (aiRanks[0] == aiRanks[1]) {
	                pd = 4;
	            }
	            else {
	                pc = 4;
	            }
	            if (userRanks[pa] > aiRanks[pc]) {
	                return 1;
	            } else if (userRanks[pa] < aiRanks[pc]) {
	                return 2;
	            }
	            if (userRanks[pb] > aiRanks[pd]) {
	                return 1;
	            } else if (userRanks[pb] < aiRanks[pd]) {
	                return 2;
	            }
	            return 3;
	        }
	        // Two royal flushes always tie.
	        if (aiKind == 9) {//皇家同花顺
	            return 3;
	        }
	    } else if (userKind > aiKind) {
	        result = 1;
	    } else {
	        result = 2;
	    }
	    return result;
	}
	
	/**
	 * Starts a new hand. It alternates which side opens (userOpens), returns all 52 cards to the
	 * deck, deals five each and sorts both hands. It posts 10 from each side unless keepStakes
	 * carries the stakes over, then ends in the blind screen, mode 35.
	 */
	private void dealHand() {//发牌
	    if (integrityGuard3 != IntegrityTable.entries[3])
	        return;
	    if (userOpens) {
	        userOpens = false;
	    } else {
	        userOpens = true;
	    }
	    // noBetYet true means nothing has been bet yet in this betting round.
	    noBetYet = true; hasRaised = false;
	    // Every card returns to the deck before dealing, so one hand never sees cards from the
	    // previous hand.
	    for (int k = 0; k < 52; k++)
	        deckDealt[k] = false;
	    // Cards are dealt alternately, the user side first.
	    for (int k = 0; k < 5; k++) {//每人发5张牌
	        userCards[k] = drawCard();
	        aiCards[k] = drawCard();
	        userSelected[k] = false;
	        aiDiscards[k] = false;
	    }
	    // Sorting must come before the first chooseDiscards call, whose indices assume sorted
	    // order.
	    sortHands();//发牌排列
	    if (keepStakes) {//是否保留赌金
	        keepStakes = false;
	    } else {
	        // Blinds only enter the stakes; chip totals change only when a fold or the showdown
	        // moves a stake.
	        userStake = 10;//默认赌金10
	        aiStake = userStake;
	    }
	    betAmount = 0;
	    raiseAmount = 0;
	    userAction = 0;
	    aiAction = 0;
	    // The cursor starts on slot 1, the bet button; onUpdate moves it to 2 when that button is
	    // not available.
	    cursor = 1;
	    betting = false;
	    drawPhase = false;
	    firstDrawDone = false;
	    raiseCount = 0;
	    cardsDrawn = 0;
	    mode = 35;//每次发完牌都，提示盲注
	    tick = 0;
	    // Message 183 shows on the blind screen, with messages 4 and 6 in the status bar.
	    setMessage(183);
	    setHintText(4, 6, -1);
	}
	
	/**
	 * Sorts both hands ascending by card value, rank then suit. rankHand, chooseDiscards and the
	 * left-to-right drawing rely on this. Cards replaced at the draw are not re-sorted.
	 */
	private void sortHands() {
	    if (integrityGuard1 != IntegrityTable.entries[1])
	        return;
	    int[] sorted = new int[5];
	    for (int k = 0; k < 5; k++)
	        sorted[k] = 208;
	    // Same insertion sort as rankHand over full card values, so equal ranks end up ordered by
	    // suit.
	    for (int k = 0; k < 5; k++) {//玩家牌排列
	        int card = userCards[k];
	        int pos;
	        for (pos = 0; pos < 5 && sorted[pos] <= card; pos++){}
	        for (int shift = 4; shift > pos; shift--) {
	            sorted[shift] = sorted[shift - 1];
	        }
	        sorted[pos] = card;
	    }
	    for (int k = 0; k < 5; k++) {
	        userCards[k] = sorted[k];
	    }
	    for (int k = 0; k < 5; k++) {
	        sorted[k] = 208;
	    }
	    for (int k = 0; k < 5; k++) {//庄家牌排列
	        int card = aiCards[k];
	        int pos;
	        for (pos = 0; pos < 5 && sorted[pos] <= card; pos++){}
	        for (int shift = 4; shift > pos; shift--) {
	            sorted[shift] = sorted[shift - 1];
	        }
	        sorted[pos] = card;
	    }
	    for (int k = 0; k < 5; k++) {
	        aiCards[k] = sorted[k];
	    }
	}
	
	/**
	 * Draws the table. cardCount caps how many cards per side are drawn (at most 5); AI cards show
	 * faces only when showDealer is true and their index is below revealLimit; showBetRow draws
	 * the action buttons when betting is false. From the bottom up it stacks the button row, the
	 * AI panel and the user panel, with the header across the top.
	 */
	private void paintTable(Graphics graphics, boolean showBetRow, boolean showDealer, int cardCount, int revealLimit) {//绘制桌牌
	    if (integrityGuard5 != IntegrityTable.entries[5])
	        return;
	    if (cardCount > 5)
	        cardCount = 5;
	    graphics.setClip(0, 0, width, height);
	    graphics.setColor(0);
	    int skyStart = height - 99;
	    int lineX = 1;
	    int y;
	    // Draws diagonal lines two pixels apart over the lowest 99 rows and then across the full
	    // width; yBase, the top of that band, anchors the message lines drawn last.
	    for (y = height - 1; y > skyStart; y -= 2) {
	        graphics.drawLine(0, y, lineX, height);
	        lineX += 2;
	    }
	    int yBase = y;
	    for (int px = 0; px < width; px += 2) {
	        graphics.drawLine(px, yBase, lineX, height);
	        lineX += 2;
	    }//绘制扇形
	    graphics.setClip(0, 0, width, height);
	    // A width of exactly 96 gets the narrow layout: no header image, tighter spacing, and
	    // other offsets further down.
	    if (width != 96)
	        graphics.drawImage(panelBackground, width - panelBackground.getWidth() >> 1, 2, Graphics.TOP | Graphics.LEFT);
	    int spacing = 0;
	    if (width == 96)
	        spacing = -1;
	    // Three header columns offset from the center by -50, +4 and +51: message 32 over the
	    // total of both stakes, 29 over userStake and 30 over aiStake.
	    String text = getMessage(32);
	    drawText(graphics, text, (width - measureText(text, spacing, true) >> 1) - 50, 2, spacing, 0, 0, 0);
	    String text1 = "$" + Integer.toString(userStake + aiStake);//赌金
	    drawText(graphics, text1, (width - measureText(text1, spacing, true) >> 1) - 50, 15, spacing, 0, 0, 0);
	    String text2 = getMessage(29);
	    drawText(graphics, text2, (width - measureText(text2, spacing, true) >> 1) + 4, 2, spacing, 0, 0, 0);
	    String text3 = "$" + Integer.toString(userStake);
	    drawText(graphics, text3, (width - measureText(text3, spacing, true) >> 1) + 4, 15, spacing, 0, 0, 0);
	    String text4 = getMessage(30);
	    drawText(graphics, text4, (width - measureText(text4, spacing, true) >> 1) + 51, 2, spacing, 0, 0, 0);
	    String text5 = "$" + Integer.toString(aiStake);
	    drawText(graphics, text5, (width - measureText(text5, spacing, true) >> 1) + 51, 15, spacing, 0, 0, 0);
	    int barTop;
	    // The button row sits one big-font line plus one pixel above the bottom bar of height
	    // betRowHeight.
	    int rowTop = (barTop = height - betRowHeight - 1) - (bigFontLineHeight + 1);//下注按钮行的y位置
	    if (width == 96)
	        rowTop += betRowHeight - 3;
	    if (betting) {
	        // This count must match betLimit in onUpdate: each side needs 30 free beyond its stake
	        // for three buttons and 20 for two. Example: aiChips 150 and aiStake 135 leave 15, so
	        // one button shows whatever the user holds.
	        int betCountValue = 3;//下注按钮个数
	        if (userChips - userStake < 30)
	            betCountValue = 2;
	        if (userChips - userStake < 20)
	            betCountValue = 1;
	        if (aiChips - aiStake < 30 && betCountValue > 2)
	            betCountValue = 2;
	        if (aiChips - aiStake < 20 && betCountValue > 1)
	            betCountValue = 1;
	        // On the narrow layout an overflowing row is shifted so the selected end button stays
	        // inside a 2-pixel margin.
	        int startX = width - (buttonWidth * betCountValue) >> 1;//宽度居中
	        if (width == 96) {
	            if (startX < 2 && betIndex == 0)
	                startX = 2;
	            if (startX + (buttonWidth * betCountValue) > width - 2 && betIndex == 2)
	                startX = width - 2 - (buttonWidth * betCountValue);
	        }
	        // Each button is a left cap, center tiles repeated up to buttonWidth, and a right cap.
	        // The first clip stops the tiles short of the right cap, and the second clip shows
	        // only the cap.
	        for (int slot = 0; slot < betCountValue; slot++) {//绘制按钮
	            int fill = betLeft.getWidth();
	            graphics.setClip(startX, rowTop, buttonWidth - selectedBetRight.getWidth(), betRowHeight);
	            if (slot == betIndex) {//左边那半
	                graphics.drawImage(selectedBetLeft, startX, rowTop, Graphics.TOP | Graphics.LEFT);
	            } else
	                graphics.drawImage(betLeft, startX, rowTop, Graphics.TOP | Graphics.LEFT);
	            for (; fill < buttonWidth; fill += betCenter.getWidth()) {//绘制中间
	                if (slot == betIndex) {
	                    graphics.drawImage(selectedBetCenter, startX + fill, rowTop, Graphics.TOP | Graphics.LEFT);
	                } else
	                    graphics.drawImage(betCenter, startX + fill, rowTop, Graphics.TOP | Graphics.LEFT);
	            }
	            int rightX = buttonWidth - selectedBetRight.getWidth();
	            graphics.setClip(startX + rightX, rowTop, selectedBetRight.getWidth(), betRowHeight);//绘制右半部分
	            String label = "$";
	            if (slot == 0)
	                label = "10";
	            if (slot == 1)
	                label = "20";
	            if (slot == 2)
	                label = "30";
	            int labelStyle;
	            if (slot == betIndex) {
	                graphics.drawImage(selectedBetRight, startX + rightX, rowTop, Graphics.TOP | Graphics.LEFT);
	                // Style 4 makes drawText use the second big-font sheet for the selected
	                // button.
	                labelStyle = 4;
	            } else {
	                graphics.drawImage(betRight, startX + rightX, rowTop, Graphics.TOP | Graphics.LEFT);
	                labelStyle = 0;
	            }
	            drawText(graphics, label, (startX + (buttonWidth >> 1)) - (measureText(label, 0, true) >> 1), rowTop + 3, 0, labelStyle, 0, 0);
	            startX += buttonWidth;
	        }//绘制完毕
	    } else if (showBetRow) {//绘制非可下注状态下的按钮
	        // Outside the draw, slots 1 to 3 show, or only 2 and 3 when the user cannot add 10
	        // beyond raiseAmount or the AI has under 10 free. In the draw phase only slot 0, the
	        // draw button, shows.
	        int firstSlot = 0;
	        int slotEnd = 4;//先设置范围
	        if (!drawPhase) {//换牌阶段之外
	            firstSlot = 1;
	            if ((userChips - userStake) - raiseAmount < 10 || aiChips - aiStake < 10)
	                firstSlot = 2;
	        } else//换牌阶段
	            slotEnd = 1;
	        int startX = width - (buttonWidth * (slotEnd - firstSlot)) >> 1;//x轴居中
	        if (width == 96) {
	            // Same narrow-screen shift as the bet row, keyed to the cursor being on the first
	            // or last slot.
	            if (startX < 2 && cursor == firstSlot) {//给小屏幕边框留点空余空间
	                startX = 2;
	            }
	            if (startX + (buttonWidth * (slotEnd - firstSlot)) > width - 2 && cursor == slotEnd - 1) {
	                startX = width - 2 - (buttonWidth * (slotEnd - firstSlot));
	            }
	        }
	        for (;firstSlot < slotEnd; firstSlot++) {//绘制按钮
	            int fill = betLeft.getWidth();
	            graphics.setClip(startX, rowTop, buttonWidth - selectedBetRight.getWidth(), betRowHeight);
	            if (firstSlot == cursor) {
	                graphics.drawImage(selectedBetLeft, startX, rowTop, Graphics.TOP | Graphics.LEFT);//被选中
	            } else
	                graphics.drawImage(betLeft, startX, rowTop, Graphics.TOP | Graphics.LEFT);
	            for (;fill < buttonWidth; fill += betCenter.getWidth()) {
	                if (firstSlot == cursor) {
	                    graphics.drawImage(selectedBetCenter, startX + fill, rowTop, Graphics.TOP | Graphics.LEFT);
	                } else
	                    graphics.drawImage(betCenter, startX + fill, rowTop, Graphics.TOP | Graphics.LEFT);
	            }
	            int rightX = buttonWidth - selectedBetRight.getWidth();
	            graphics.setClip(startX + rightX, rowTop, selectedBetRight.getWidth(), betRowHeight);//开始绘制右半按钮
	            // Labels: slot 0 message 34; slot 1 message 38 before any bet, 35 after one, 40
	            // after a later bet or raise; slot 2 message 36 or 39, or 41 when the user has
	            // nothing free; slot 3 message 37. text5 is reused to hold the label.
	            if (firstSlot == 0)//绘制不同种类的按钮文字
	                text5 = getMessage(34);
	            if (firstSlot == 1)
	                if (noBetYet)
	                    text5 = getMessage(38);
	                else if (!hasRaised)
	                    text5 = getMessage(35);
	                else
	                    text5 = getMessage(40);
	            if (firstSlot == 2) {
	                if (noBetYet)
	                    text5 = getMessage(36);
	                else
	                    text5 = getMessage(39);
	                if (userChips - userStake <= 0)
	                    text5 = getMessage(41);
	            }
	            if (firstSlot == 3)
	                text5 = getMessage(37);
	            int labelStyle;
	            if (firstSlot == cursor) {
	                graphics.drawImage(selectedBetRight, startX + rightX, rowTop, Graphics.TOP | Graphics.LEFT);
	                labelStyle = 4;
	            } else {
	                graphics.drawImage(betRight, startX + rightX, rowTop, Graphics.TOP | Graphics.LEFT);
	                labelStyle = 0;
	            }
	            drawText(graphics, text5, startX + (buttonWidth >> 1) - (measureText(text5, 0, true) >> 1), rowTop + 3, 0, labelStyle, 0, 0);
	            startX += buttonWidth;
	        }//绘制完毕
	    }
	    int panelHeight;
	    // Panel height is the larger of the panel image and the card height, each plus 2, or only
	    // the card height on the narrow layout.
	    if ((panelHeight = panelImage.getHeight() + 2) < (cardHeight + 2))
	        panelHeight = cardHeight + 2;
	    if (width == 96)
	        panelHeight = cardHeight;
	    int aiPanelY = rowTop - panelHeight;//庄家牌面板的y轴
	    graphics.setClip(0, 0, width, height);//第一个面板图
	    graphics.drawImage(panelImage, 0, aiPanelY, Graphics.TOP | Graphics.LEFT);
	    String label = getMessage(30);
	    drawText(graphics, label, (panelImage.getWidth() - 2 - measureText(label, 0, true)), aiPanelY, 0, 0, 0, 0);
	    int aiCardX = panelImage.getWidth() + 2;//x
	    int aiCardStep = cardWidth + 2;
	    boolean aiCompact = false;//是否紧凑显示
	    // If five cards at full spacing would pass width - 2, cards overlap at 10-pixel steps and
	    // paintCard moves the suit mark to the left edge so it stays visible.
	    if (aiCardX + (5 * aiCardStep) > width - 2) {//展示不下了
	        aiCardStep = 10;
	        aiCompact = true;
	    }
	    for (int c = 0; c < cardCount; c++) {//绘制庄家卡牌
	        // faceIndex is rank + 2, the face value 2 to 14; -1 draws the back.
	        int faceIndex = (aiCards[c] >> 2) + 2;
	        if (!showDealer)
	            faceIndex = -1;
	        if (c >= revealLimit)
	            faceIndex = -1;
	        paintCard(graphics, aiCardX, aiPanelY - 1, faceIndex, aiCards[c] & 3, aiCompact, false);
	        aiCardX += aiCardStep;
	    }
	    int aiFree;
	    String aiFreeText;
	    // Free chips are chips minus stake; zero shows message 41 instead of $0.
	    if ((aiFree = (aiChips - aiStake)) == 0) {
	        aiFreeText = getMessage(41);
	    } else
	        aiFreeText = "$" + Integer.toString(aiFree);
	    // In mode 19 the AI's amount shows on 8 of every 16 ticks, so it blinks during the AI
	    // turn; in other modes it always shows.
	    if (((mode != 19) || (tick & 0x0f) < 8) || (mode != 19)) {//金额闪动
	        drawText(graphics, aiFreeText, (panelImage.getWidth() - 2 - measureText(aiFreeText, 0, true)), aiPanelY + 12, 0, 0, 0, 0);
	    }
	    int userPanelY = aiPanelY - panelHeight;//第二个面板
	    graphics.setClip(0, 0, width, height);
	    graphics.drawImage(panelImage, 0, userPanelY, Graphics.TOP | Graphics.LEFT);
	    String label2 = getMessage(29);
	    drawText(graphics, label2, (panelImage.getWidth() - 2 - measureText(label2, 0, true)), userPanelY, 0, 0, 0, 0);
	    int userCardX = panelImage.getWidth() + 2;
	    int userCardStep = cardWidth + 2;
	    boolean userCompact = false;//是否紧凑显示
	    if (userCardX + (5 * userCardStep) > width - 2) {//超屏
	        userCardStep = 10;
	        userCompact = true;
	    }
	    if (!drawPhase) {//绘制玩家手牌
	        for (int c = 0; c < cardCount; c++) {
	            paintCard(graphics, userCardX, userPanelY - 1, (userCards[c] >> 2) + 2, userCards[c] & 3, userCompact, false);
	            userCardX += userCardStep;
	        }
	    } else {//换牌阶段
	        // cursor -5 to -1 gives cards 0 to 4; cursor 0, the draw button, gives 5 and
	        // highlights no card. The highlight frame blinks on 8 of every 16 ticks.
	        int highlight = cursor + 5;//当前被选中的卡牌
	        for (int c = 0; c < cardCount; c++) {
	            int faceIndex = (userCards[c] >> 2) + 2;
	            if (userSelected[c]) {//要换的牌显示背面
	                faceIndex = -1;
	            }
	            if ((highlight == c) && (tick & 0x0f) < 8) {
	                paintCard(graphics, userCardX, userPanelY - 1, faceIndex, userCards[c] & 3, userCompact, true);//绘制选中卡框
	            } else
	                paintCard(graphics, userCardX, userPanelY - 1, faceIndex, userCards[c] & 3, userCompact, false);
	            userCardX += userCardStep;
	        }
	    }
	    int userFree;
	    String userFreeText;
	    if ((userFree = userChips - userStake) == 0) {
	        userFreeText = getMessage(41);
	    } else {
	        userFreeText = "$" + Integer.toString(userFree);
	    }
	    // The user's free amount blinks the same way in mode 13.
	    if (((mode == 13) && (tick & 0x0f) < 8) || mode != 13) {//下注文字动态
	        drawText(graphics, userFreeText, (panelImage.getWidth() - 2 - measureText(userFreeText, 0, true)), userPanelY + 12, 0, 0, 0, 0);
	    }
	    if (messageId != -1) {//存在显示内容
	        // Lines stack upward from yBase so the last ends about half a small-font line above
	        // the band. Example: two lines with big line height 10 start 24 pixels plus that half
	        // line above yBase.
	        int lineY = (yBase - ((bigFontLineHeight + 2) * lines.length)) - (smallFontLineHeight >> 1);
	        for (int li = 0; li < lines.length; li++) {//绘制提示每一行文字
	            String line = lines[li];
	            drawText(graphics, line, (width - measureText(line, 0, true)) >> 1, lineY, 0, 0, 0, 0);
	            lineY += bigFontLineHeight + 2;
	        }
	    }
	}
	
	/**
	 * Draws one card at (x, y). cardBack holds two card-sized halves, the back on the left and a
	 * blank face on the right, which is why cardWidth is half its width. faceIndex 2 to 14 picks
	 * the rank glyph and -1 the back; suit picks one of four stacked frames in suitSheet;
	 * highlight adds a frame.
	 */
	private void paintCard(Graphics graphics, int x, int y, int faceIndex, int suit, boolean compact, boolean highlight) {//绘制每张牌
	    if (integrityGuard2 != IntegrityTable.entries[2])
	        return;
	    int startX = x;
	    int startY = y;
	    graphics.setClip(x, y, cardWidth, cardHeight);
	    if (faceIndex == -1) {//绘制牌背
	        graphics.drawImage(cardBack, x, y, Graphics.TOP | Graphics.LEFT);
	    } else {//绘制牌正面
	        // Drawing the sheet cardWidth to the left, inside the card clip, shows its right half.
	        graphics.drawImage(cardBack, x - cardWidth, y, Graphics.TOP | Graphics.LEFT);
	        int suitWidth = suitSheet.getWidth();
	        int suitFrame = suitSheet.getHeight() >> 2;//4个花色中一个的高度
	        // The suit mark sits 2 pixels in from the bottom-right corner, or at the left edge
	        // when compact.
	        int suitX = ((x - suitWidth) + cardWidth);
	        int suitY = ((y - suitFrame) + cardHeight);
	        suitX -= 2;
	        suitY -= 2;
	        x += 2;
	        y += 2;
	        if (compact)
	            suitX = x;
	        graphics.setClip(suitX, suitY, suitWidth, suitFrame);
	        // Frames are stacked, so shifting the sheet up by suit times the frame height puts
	        // that suit's frame in the clip.
	        graphics.drawImage(suitSheet, suitX, suitY - (suit * suitFrame), Graphics.TOP | Graphics.LEFT);
	        int faceWidth = cardFaceSheet.getWidth();
	        // cardFaceSheet stacks 14 glyph frames: 0 for the ace, 1 to 3 for jack, queen and
	        // king, 4 and 5 for the two halves of 10, and 6 to 13 for 2 to 9.
	        int faceFrame = cardFaceSheet.getHeight() / 14;
	        graphics.setClip(x, y, faceWidth, faceFrame);
	        // Suits 1 and 2 get fill 0xa52929 behind the rank glyph, the others black.
	        if ((suit != 1) && (suit != 2)) {
	            graphics.setColor(0);
	        } else
	            graphics.setColor(0xa52929);
	        if (faceIndex < 11) {//数字牌
	            // The 10 is two glyphs side by side, frame 5 and then frame 4 one pixel past it; x
	            // moves 2 left so both fit.
	            if (faceIndex == 10) {//10
	                x -= 2;
	                graphics.fillRect(x, y, faceWidth, faceFrame);
	                graphics.drawImage(cardFaceSheet, x, y - (5 * faceFrame), Graphics.TOP | Graphics.LEFT);
	                int x2 = x + (faceWidth + 1);
	                graphics.setClip(x2, y, faceWidth, faceFrame);
	                graphics.fillRect(x2, y, faceWidth, faceFrame);
	                graphics.drawImage(cardFaceSheet, x2, y - (4 * faceFrame), Graphics.TOP | Graphics.LEFT);//10由2张图片构成
	            } else {
	                // 2 to 9 map to frames 6 to 13. Example: a 7 uses frame 11.
	                faceIndex += 4;
	                graphics.fillRect(x, y, faceWidth, faceFrame);
	                graphics.drawImage(cardFaceSheet, x, y - (faceIndex * faceFrame), Graphics.TOP | Graphics.LEFT);//绘制2--9
	            }
	        } else {
	            graphics.fillRect(x, y, faceWidth, faceFrame);//J，Q，K，A
	            if (faceIndex == 11)
	                graphics.drawImage(cardFaceSheet, x, y - (1 * faceFrame), Graphics.TOP | Graphics.LEFT);
	            else if (faceIndex == 12)
	                graphics.drawImage(cardFaceSheet, x, y - (2 * faceFrame), Graphics.TOP | Graphics.LEFT);//Q
	            else if (faceIndex == 13)
	                graphics.drawImage(cardFaceSheet, x, y - (3 * faceFrame), Graphics.TOP | Graphics.LEFT);//K
	            else if (faceIndex == 14)
	                graphics.drawImage(cardFaceSheet, x, y, Graphics.TOP | Graphics.LEFT);//A
	        }
	    }
	    // The highlight uses a full-screen clip so the outer rectangle, one pixel outside the
	    // card, is not cut off.
	    if (highlight) {//是否选中高亮
	        graphics.setClip(0, 0, width, height);
	        graphics.setColor(borderColor);
	        graphics.drawRect(startX, startY, cardWidth - 1, cardHeight - 1);
	        graphics.drawRect(startX - 1, startY - 1, cardWidth + 1, cardHeight + 1);
	    }
	}
	
	/**
	 * Returns the loaded string for id, or null for an id that was never read.
	 */
	private String getMessage(int id){
	    if (integrityGuard0 != IntegrityTable.entries[0])
	        return null;
	    return messages[id];
	}
	
	/**
	 * Draws text from bitmap glyphs. font above 4 picks the small font (its second sheet for
	 * styles 12 and 20), 4 or below the big font (its first sheet only for 0). align 0 starts at
	 * x, 1 and 2 add half or all of alignWidth, and 3 spreads alignWidth over the gaps; callers
	 * pass alignWidth as the room left after measureText.
	 */
	private void drawText(Graphics graphics, String text, int x, int y, int spacing, int font, int align, int alignWidth) {
	    if (integrityGuard4 != IntegrityTable.entries[4])
	        return;
	    Image sheet = smallFontSheet1;//图片
	    byte lineHeight = smallFontLineHeight;//每一行高度
	    byte[] widths = smallFontWidths;//字符宽度
	    short[] offsets = smallFontOffsets;//字符位置
	    int baseY = y;//基准y位置
	    int len;
	    // Empty text draws nothing.
	    if ((len = text.length()) <= 0)
	        return;
	    if (font > 4) {
	        if (font == 12 || font == 20)
	            sheet = smallFontSheet2;//另外一张图
	    } else {
	        lineHeight = bigFontLineHeight;
	        widths = bigFontWidths;
	        offsets = bigFontOffsets;
	        if (font == 0)
	            sheet = bigFontSheet1;
	        else
	            sheet = bigFontSheet2;
	    }
	    // The pen runs in fixed point with 12 fraction bits so justified gaps can be fractional.
	    // Example for align 3: alignWidth 30 across 4 characters adds (30 << 12) / 3, that is 10
	    // pixels, per gap; a negative total is clamped to 0.
	    int extra = spacing << 12;//下一个字的的x轴增加
	    if (align == 1) {
	        x += alignWidth >> 1;
	    } else if (align == 2) {
	        x += alignWidth;
	    } else if (align == 3 && len > 1 && (extra += ((alignWidth) << 12) / (len - 1)) < 0)
	        extra = 0;
	    int penX = x << 12;
	    // The clip is one line tall, so each character draws the whole sheet shifted up by its
	    // glyph offset and only that strip shows; the space, at offset 8000, shows nothing.
	    graphics.setClip(0, y, width, lineHeight);
	    for (int ci = 0; ci < len; ci++) {
	        int code = text.charAt(ci) & 0xff;//字符编码
	        graphics.drawImage(sheet, penX >> 12, baseY - offsets[code], Graphics.TOP | Graphics.LEFT);//绘制当前字符
	        penX += (widths[code] << 12) + extra;
	    }
	}
	
	/**
	 * Draws message id with its stored style: color -1 takes bits 2-7 as the drawText font style,
	 * the high byte is the spacing and the low two bits the alignment. Aligned text gets
	 * alignWidth = width - total, so it is placed relative to the whole screen width starting from
	 * x.
	 */
	private void drawMessage(Graphics graphics, int id, int x, int y, int color){
	    if (integrityGuard7 != IntegrityTable.entries[7])
	        return;
	    int style;//风格
	    int align = (style = messageStyles[id]) & 3;//位置水平
	    if (color == -1)
	        color = style & 0xfc;
	    int spacing = style >> 8;//风格高8位是字间距
	    byte[] widths = smallFontWidths;
	    String text = messages[id];//字符段
	    if (color < 8)//加载字体大小判定
	        widths = bigFontWidths;
	    if (align == 0) {
	        drawText(graphics, text, x, y, spacing, color, 0, 0);
	        return;
	    }
	    int len = text.length();
	    // Total width is computed as in measureText, with the width table chosen by the same color
	    // test.
	    int total = spacing * (len - 1);
	    for (int k = 0; k < len; k++) {
	        int code = text.charAt(k) & 0xff;//多字计算渲染
	        total += widths[code];
	    }
	    drawText(graphics, text, x, y, spacing, color, align, width - total);
	}
	
	/**
	 * Wraps message id with its stored alignment and spacing; color -1 takes the style's font
	 * bits, and the font decides which width table wrapText uses.
	 */
	private String[] wrapMessage(int id, int maxWidth, int color){
	    if (integrityGuard7 != IntegrityTable.entries[7])
	        return null;
	    int style;
	    int align = (style = messageStyles[id]) & 3;
	    if (color == -1)
	        color = style & 0xfc;
	    return wrapText(messages[id], maxWidth, color, align, style >> 8);
	}
	
	/**
	 * Splits text into lines no wider than maxWidth where it can, breaking at spaces and at the
	 * two-character sequence \N. Two passes take the same branches: the first counts lines to size
	 * the array and the second fills it, so a change to one pass must be made to the other. Widths
	 * come from the big font when font is below 8, else the small font.
	 */
	private String[] wrapText(String text, int maxWidth, int font, int align, int spacing) {
	    if (integrityGuard6 != IntegrityTable.entries[6])
	        return null;
	    byte[] widths = smallFontWidths;
	    if (font < 8)
	        widths = bigFontWidths;//大字符
	    String processed = "";
	    for (int k = 0; k < text.length(); k++) {
	        char ch;
	        if ((ch = text.charAt(k)) == '<') {
	            if (text.charAt(k + 1) == 'V' && text.charAt(k + 2) == 'E' && text.charAt(k + 3) == 'R' && text.charAt(k + 4) == '>') {
	                processed += appVersion;//加入版本号
	                k += 4;
	            } else
	                processed += ch;
	        } else
	            processed += ch;
	    }
	    // Example with spacing 0, letters 6 wide, a space 3 and maxWidth 20: "ab cd ef" gives
	    // "ab", "cd", "ef". At the second space the width is 27, over 20, so scanning rewinds to
	    // the first space and ends the line there; the last character closes the final line.
	    int length = processed.length();//总长度
	    int lineWidth = 0;
	    int lastSpace = -1;//上次空格位置
	    int lastSpaceWidth = 0;//上次空格时的行宽
	    int lineCount = 0;//总行数
	    int breakFlag = 0;
	    for (int p = 0; p < length; p++) {
	        char ch = processed.charAt(p);
	        byte glyph = widths[ch & 0xff];//当前字符宽度
	        // Width is only checked when the next space is reached, and then scanning rewinds to
	        // the previous space. A single word wider than maxWidth therefore stays whole on one
	        // line.
	        if (ch == ' ') {
	            if (lastSpace != -1) {
	                if (lineWidth > maxWidth) {
	                    breakFlag = 1;
	                    p = lastSpace;//判定断行
	                    lineWidth = lastSpaceWidth;
	                    lastSpace = -1;
	                } else {
	                    lastSpace = p;//更新之前有的空格
	                    lastSpaceWidth = lineWidth;
	                }
	            } else {
	                lastSpace = p;
	                lastSpaceWidth = lineWidth;
	            }
	        }
	        else if (p == length - 1) {
	            // At the last character, the line breaks back at the last space if adding this
	            // glyph passes maxWidth; otherwise the line closes normally below.
	            if (lastSpace != -1)
	                if ((lineWidth + glyph) > maxWidth) {
	                    breakFlag = 1;
	                    p = lastSpace;
	                    lineWidth = lastSpaceWidth;
	                    lastSpace = -1;
	                }
	        } else if (ch == '\\' && p < length - 1 && processed.charAt(p + 1) == 'N') {
	            // A \N forces a break and skips both its characters; if the line is already too
	            // wide, it first breaks back at the last space and meets the \N again on the next
	            // line.
	            if (lineWidth > maxWidth && lastSpace != -1) {
	                breakFlag = 1;
	                p = lastSpace;
	                lineWidth = lastSpaceWidth;
	                lastSpace = -1;
	            } else {
	                breakFlag = 1;
	                p++ ;
	                lastSpace = -1;
	            }
	        }
	        int nextWidth;
	        // 需要断行或到达末尾时计一行
	        if (breakFlag == 0 && p != length - 1) {
	            nextWidth = lineWidth + glyph;
	        } else {
	            lineCount++;
	            nextWidth = 0;
	            breakFlag = 0;
	        }
	        // Spacing is added after every character, including the first of a new line.
	        lineWidth = nextWidth + spacing;
	    }
	    String[] out = new String[lineCount];//按总行数创建结果
	    int lineW = 0;
	    // lineStart is the index in processed of the current line's first character, so
	    // substring(0, cut - lineStart + 1) keeps the line up to just before the last space, and
	    // nextStart skips that space. Example: "ab cd" with the space at 2 keeps "ab".
	    int lineStart = 0;
	    int nextStart = 0;
	    int lastSpace2 = -1;
	    int lastSpaceLine = 0;
	    int outIndex = 0;
	    String current = "";
	    int breakFlag2 = 0;
	    for (int p2 = 0; p2 < length; p2++) {//再次循环存放每一行的内容
	        char ch = processed.charAt(p2);
	        byte glyph = widths[ch & 0xff];
	        if (ch == ' ') {
	            if (lastSpace2 != -1) {
	                if (lineW > maxWidth) {
	                    breakFlag2 = 1;
	                    int cut = lastSpace2 - 1;
	                    nextStart = lastSpace2 + 1;
	                    p2 = lastSpace2;//回到最近的空格
	                    lineW = lastSpaceLine;
	                    lastSpace2 = -1;
	                    current = current.substring(0, cut - lineStart + 1);//存放非空格部分到当前行的字符串
	                } else {
	                    lastSpace2 = p2;
	                    lastSpaceLine = lineW;
	                }
	            } else {
	                lastSpace2 = p2;
	                lastSpaceLine = lineW;
	            }
	        } else if (p2 == length - 1) {
	            if (lastSpace2 != -1) {
	                if (lineW + glyph > maxWidth) {
	                    breakFlag2 = 1;
	                    int cut = lastSpace2 - 1;
	                    nextStart = lastSpace2 + 1;
	                    p2 = lastSpace2;//回到最近的空格
	                    lineW = lastSpaceLine;
	                    lastSpace2 = -1;
	                    current = current.substring(0, cut - lineStart + 1);//存放非空格部分到当前行的字符串
	                }
	            }
	        } else if (ch == '\\' && p2 < length - 1 && processed.charAt(p2 + 1) == 'N') {
	            if (lineW > maxWidth && lastSpace2 != -1) {
	                breakFlag2 = 1;
	                int cut = lastSpace2 - 1;
	                nextStart = lastSpace2 + 1;
	                p2 = lastSpace2;
	                lineW = lastSpaceLine;
	                lastSpace2 = -1;
	                current = current.substring(0, cut - lineStart + 1);
	            } else {
	                breakFlag2 = 1;
	                // After \N the next line starts past both of its characters.
	                nextStart = p2 + 2;
	                p2++;
	                lastSpace2 = -1;
	            }
	        }
	        int nextW;
	        // 需要断行或到达末尾时保存一行
	        if (breakFlag2 == 0 && p2 != length - 1) {
	            current += ch;//放入每字段
	            nextW = lineW + glyph;
	        } else {
	            // On a break the current character is not added, since it is the space or
	            // backslash where the line ends; at the end of the text without a break it belongs
	            // to the last line.
	            if (breakFlag2 == 0) {
	                current += ch;//放入每字段
	            }
	            out[outIndex] = current;//结果存到结果每一行
	            outIndex++;
	            nextW = 0;
	            breakFlag2 = 0;
	            lineStart = nextStart;
	            current = "";//回到刚开始
	        }
	        lineW = nextW + spacing;
	    }
	    return out;
	}
	
	/**
	 * Returns the pixel width drawText advances over: the glyph widths plus spacing between
	 * characters. Example: two glyphs 6 wide with spacing 1 give 13. An empty string gives
	 * -spacing.
	 */
	private int measureText(String text, int spacing, boolean useBig){//返回当前text在图片所占的宽度
	    if (integrityGuard4 != IntegrityTable.entries[4])
	        return 0;
	    int len;
	    int total = ((len = text.length()) - 1) * spacing;//宽度加入间距
	    if (useBig) {//是否用大字
	        for (int k = 0; k < len; k++) {
	            int code = text.charAt(k) & 0xff;
	            total += bigFontWidths[code];
	        }
	    } else {
	        for (int k = 0; k < len; k++) {
	            int code = text.charAt(k) & 0xff;
	            total += smallFontWidths[code];
	        }
	    }
	    return total;
	}
	
	/**
	 * Switches to nextMode. With transitionPending set it only parks nextMode and enters the
	 * transition screen, mode 7; the real switch happens when onUpdate calls it again with the
	 * flag cleared. Otherwise it loads what the new mode needs. running is cleared at the start
	 * and set again at the end.
	 */
	private void changeState(int nextMode){
	    if (integrityGuard4 != IntegrityTable.entries[4])
	        return;
	    running = false;
	    mode = nextMode;
	    // Drops the old mode's images and wrapped lines and runs the collector twice, 100 ms
	    // apart, to free memory before new images load.
	    backgroundImage = null;
	    overlayImage = null;
	    hintImage = null;
	    lines = null;
	    resetKeys();
	    Runtime runtime = Runtime.getRuntime();
	    runtime.gc();
	    try {
	        Thread.sleep(100L);
	    } catch (InterruptedException ignored) {}
	    runtime.gc();
	    // Every mode starts with the status bar shown, tick, loadStep and cursor at 0 and no
	    // pause; branches below override what they need.
	    showStatus = true;
	    tick = 0;
	    loadStep = 0;
	    cursor = 0;
	    gamePaused = false;//是否暂停
	    if (transitionPending) {//先显示一次过渡页面
	        transitionPending = false;
	        pendingState = nextMode;
	        mode = 7;//过渡页面
	        setHintText(-1, -1, 11);
	        running = true;
	        return;
	    }
	    if (mode == 13) {
	        releaseTrack();
	        // Example: with tablesUnlocked 2 and saved slot 8 at 0, image G03 loads and
	        // selectedTable becomes 2.
	        int i = tablesUnlocked + 1;
	        // Saved slot 8 set means every table is unlocked, so a random unlocked table is the
	        // background. Otherwise it is table tablesUnlocked + 1.
	        if (getSavedInt(8) == 1) {//是否随机桌面
	            i = nextRandom(tablesUnlocked) + 1;
	            backgroundImage = loadImage("G0" + i);//随机展示一个桌面
	        } else {
	            backgroundImage = loadImage("G0" + i);
	        }
	        selectedTable = i - 1;
	        // Button width is the widest of seven button labels in the big font plus 10, so the
	        // label a slot shows fits.
	        buttonWidth = measureText(getMessage(34), 0, true);//选择较为宽的字段作为按钮宽度
	        int labelWidth1;
	        if ((labelWidth1 = measureText(getMessage(38), 0, true)) > buttonWidth) {
	            buttonWidth = labelWidth1;
	        }
	        int labelWidth2;
	        if ((labelWidth2 = measureText(getMessage(40), 0, true)) > buttonWidth) {
	            buttonWidth = labelWidth2;
	        }
	        int labelWidth3;
	        if ((labelWidth3 = measureText(getMessage(36), 0, true)) > buttonWidth) {
	            buttonWidth = labelWidth3;
	        }
	        int labelWidth4;
	        if ((labelWidth4 = measureText(getMessage(41), 0, true)) > buttonWidth) {
	            buttonWidth = labelWidth4;
	        }
	        int labelWidth5;
	        if ((labelWidth5 = measureText(getMessage(39), 0, true)) > buttonWidth) {
	            buttonWidth = labelWidth5;
	        }
	        int labelWidth6;
	        if ((labelWidth6 = measureText(getMessage(37), 0, true)) > buttonWidth) {
	            buttonWidth = labelWidth6;
	        }
	        buttonWidth += 10;
	        // Chips come from the saved values. Stakes start at zero so dealHand posts fresh
	        // blinds.
	        userChips = savedUserChips;
	        aiChips = savedAiChips;
	        userStake = 0;
	        aiStake = 0;
	        betAmount = 0;
	        raiseAmount = 0;
	        userOpens = false;
	        keepStakes = false;
	        // dealHand sets mode 35, so the game opens on the blind screen rather than in mode 13.
	        dealHand();
	        betting = false;
	    } else if (mode == 1) {//第一次开始，显示logo
	        showStatus = false;//隐藏状态栏
	        backgroundImage = loadImage("LG");
	    } else if (mode == 6) {//启动时选择是否开启声音
	        // Saved slot 3 holds the music mode; 0 means it was never saved, and 1 is written as
	        // the default.
	        if (getSavedInt(3) == 0) {//音乐模式未保存时默认为1
	            musicMode = 1;
	            setSavedInt(3, musicMode);
	        }
	        else
	            musicMode = getSavedInt(3);//选择模式
	        lines = wrapMessage(0, width - 40, 16);
	        showStatus = false;
	        overlayImage = loadImage("ML2");
	    } else if (mode == 8) {//主菜单
	        backgroundImage = loadImage("MI");
	        overlayImage = loadImage("ML1");
	        hintImage = loadImage("ML2");
	        setHintText(4, -1, -1);
	        playTrack(0);
	    } else if (mode == 10) {//设置
	        backgroundImage = loadImage("ML2");
	        setHintText(3, 6, -1);
	    } else if (mode == 16) {//桌面图库页面
	        // With no table unlocked a placeholder and message 190 show; otherwise table
	        // selectedTable + 1 with caption message 200 + selectedTable, and an n/total title
	        // when more than one table is unlocked.
	        if (tablesUnlocked != 0) {
	            backgroundImage = loadImage("G0" + (selectedTable + 1));
	            overlayImage = loadImage("AR");
	            if (tablesUnlocked <= 1) {
	                statusTitle = "";
	            } else
	                statusTitle = Integer.toString(selectedTable + 1) + "/" + Integer.toString(tablesUnlocked);
	            lines = wrapMessage(200 + selectedTable, width, 0);
	        } else {
	            backgroundImage = loadImage("EMPTY");
	            overlayImage = loadImage("ML2");
	            lines = wrapMessage(190, width - 10, 16);
	            setHintText(-1, 6, -1);
	        }
	    } else if (mode == 31) {//显示赢得的桌面
	        backgroundImage = loadImage("G0" + (selectedTable + 1));
	        setHintText(-1, -1, 10);
	    } else if (mode == 17) {
	        // After a session win one more table is unlocked. Loading image selectedTable + 2 tests
	        // whether yet another table follows; a null result means none.
	        if (getSavedInt(8) == 0) {
	            tablesUnlocked++;//解锁下一张桌面
	            selectedTable = tablesUnlocked - 1;
	            backgroundImage = loadImage("G0" + ((selectedTable + 2)));
	            // When the image after the newly unlocked table exists, more tables remain: the
	            // count is saved and the won table is shown.
	            if (backgroundImage != null) {//是否还有下一张桌面
	                setSavedInt(5, tablesUnlocked);
	                saveRecords();
	                changeState(31);//切场景
	            } else {
	                // No further table: the current one is reloaded, and if it is missing too the
	                // unlock is undone. The count is saved and the won table shown, followed by
	                // the popup below.
	                backgroundImage = loadImage("G0" + ((selectedTable + 1)));
	                if (backgroundImage == null) {//没有更多桌面了
	                    tablesUnlocked--;
	                    selectedTable = tablesUnlocked - 1;
	                }
	                setSavedInt(5, tablesUnlocked);
	                changeState(31);
	                // mode is set to 32 only after changeState(31) returns, because that call sets
	                // mode 31 and clears overlayImage and lines; the popup's image and text are
	                // loaded afterwards for the same reason. Saved slot 8 becomes 1, which makes
	                // later games pick random tables.
	                if (getSavedInt(8) == 0) {
	                    mode = 32;
	                    overlayImage = loadImage("ML2");
	                    lines = wrapMessage(150, width - 10, 16);
	                    if (overlayImage != null) {
	                        // The popup is placed at nextRandom of the spare width and height, or
	                        // within a 40-pixel margin when its image is missing.
	                        popupX = nextRandom(width - overlayImage.getWidth());
	                        popupY = nextRandom(height - overlayImage.getHeight());
	                    } else {
	                        popupX = nextRandom(width - 40);
	                        popupY = nextRandom(height - 40);
	                    }
	                    setSavedInt(8, 1);
	                }
	                saveRecords();
	            }
	        } else {//如果是随机桌面，直接显示
	            changeState(31);//切场景
	        }
	    } else if (mode == 18) {//重置游戏
	        // Mode 18 resets the unlocked tables, saves, and goes straight on to the menu.
	        tablesUnlocked = 0;
	        setSavedInt(5, tablesUnlocked);
	        saveRecords();
	        changeState(8);
	    } else if (mode == 14) {//玩法页面
	        backgroundImage = loadImage("ML2");
	        setHintText(-1, 6, -1);
	        lines = wrapMessage(25, width - 10, 16);
	    } else if (mode == 15) {//关于页面
	        backgroundImage = loadImage("ML2");
	        setHintText(-1, 6, -1);
	        // Messages 130 and 131 are joined by three forced breaks and wrapped for the small
	        // font (style 16) with spacing 1.
	        lines = wrapText(getMessage(130) + "\\N\\N\\N" + getMessage(131), width - 10, 16, 0, 1);
	    }
	    running = true;
	}
	
	/**
	 * Releases the playing track, if any, and records that none is playing.
	 */
	private void releaseTrack(){
	    if (integrityGuard7 != IntegrityTable.entries[7])
	        return;
	    if (playingTrack != -1) {
	        tracks[playingTrack].release();
	        playingTrack = -1;
	    }
	}
	
	/**
	 * Starts track unless it is already the one playing. It releases the current track first and
	 * starts the new one only with musicMode 1 and music on; track 0 loops forever, others play
	 * once. Passing -1 only stops the music.
	 */
	private void playTrack(int track){
	    if (integrityGuard0 != IntegrityTable.entries[0])
	        return;
	    if ((track == playingTrack) && track != -1)
	        return;
	    releaseTrack();
	    if (playingTrack == -1 && musicMode == 1 && track != -1 && musicOn) {
	        if (track == 0) {//加载背景音乐
	            tracks[track].play(-1);//永远循环的音乐
	        } else {
	            tracks[track].play(1);
	        }
	        playingTrack = track;
	    }
	}
	
	/**
	 * Ends a session. It resets saved chips to the tier for the unlocked tables and shows the win
	 * (mode 29) or loss (mode 30) screen with its track. A loss with no table unlocked clears
	 * savedUserChips, so the menu offers no continue.
	 */
	private void endSession(boolean fromWin){
	    if (integrityGuard4 != IntegrityTable.entries[4])
	        return;
	    // Chip tier by unlocked tables: under 2 gives 200 each, under 5 gives 400, otherwise 600.
	    // Example: 3 tables give 400.
	    if (tablesUnlocked < 2) {
	        savedUserChips = 200;
	        savedAiChips = 200;//第一档赌金
	    } else if (tablesUnlocked < 5) {
	        savedUserChips = 400;
	        savedAiChips = 400;//第二档赌金
	    } else {
	        savedUserChips = 600;
	        savedAiChips = 600;
	    }
	    userStake = 0;
	    aiStake = 0;
	    betAmount = 0;
	    raiseAmount = 0;
	    tick = 0;
	    if (fromWin) {
	        mode = 29;//胜利过渡场景
	        setMessage(90 + nextRandom(2));
	        playTrack(2);
	        return;
	    }
	    userChips = 0;
	    mode = 30;//失败场景
	    if (tablesUnlocked == 0)
	        savedUserChips = 0;
	    setMessage(80 + nextRandom(2));
	    playTrack(1);
	}
	
	/**
	 * Clears held keys and, when a hand is on the betting screen (mode 13), pauses it and shows
	 * the pause choices, messages 1 and 2, in the status bar.
	 */
	public final void onResume(){
	    if (integrityGuard5 != IntegrityTable.entries[5])
	        return;
	    resetKeys();//返回时重置键盘
	    if (mode == 13) {//回到牌局时暂停
	        gamePaused = true;
	        setHintText(1, 2, -1);
	    }
	}
	
	/**
	 * Marks in aiDiscards the aiCards to replace at the draw, and returns how many. Indices
	 * match aiCards only because aiCards still has the sorted order from sortHands.
	 * It is called only before the first draw.
	 */
	private int chooseDiscards(){
	    if (integrityGuard2 != IntegrityTable.entries[2])
	        return 0;
	    int discards = 0;
	    int kind = rankHand(aiCards);//获取庄家手牌类型
	    // ranks receives the sorted card values and then only their ranks; since aiCards is
	    // already sorted, an index into ranks is also an index into aiCards.
	    int[] ranks = new int[5];//设置点数，小排到大
	    for (int k = 0; k < 5; k++){
	        ranks[k] = 208;//初始化
	    }
	    for (int k = 0; k < 5; k++){
	        int card = aiCards[k];
	        int pos;
	        for (pos = 0; pos < 5 && ranks[pos] <= card; pos++){
	        }
	        for (int shift = 4; shift > pos; shift--){
	            ranks[shift] = ranks[shift - 1];
	        }
	        ranks[pos] = card;
	    }
	    for (int k = 0; k < 5; k++){
	        ranks[k] = ranks[k] >> 2;
	    }//去掉花色位，只留点数
	    // High card: the lowest 3 + nextRandom(2) cards are replaced.
	    if (kind == 0) {//高牌
	        discards = 3 + nextRandom(2);
	        for (int k = 0; k < discards; k++)
	            aiDiscards[k] = true;
	    } else {
	        // One pair: the lowest single cards are marked, stepping over the pair. Example: ranks
	        // 2,5,5,9,11 with 2 discards mark index 0, skip the pair at 1-2, then mark index 3,
	        // keeping the pair and the 11.
	        if (kind == 1) {//对子
	            int k = discards = 2 + nextRandom(1);
	            for (int j = 0; j < 4 && k > 0; j++)
	                if (ranks[j] != ranks[j + 1]) {
	                    aiDiscards[j] = true;
	                    k--;//discards 为要换的牌的数量
	                } else {
	                    j++;//跳过对子
	                }
	            // If not enough singles were found, the code at the end also marks index 4.
	            if (k <= 0)
	                return discards;
	        } else if (kind == 2) {//两对子
	            // Two pair: the AI stands pat when nextRandom(255) is below 32, otherwise it
	            // replaces the single card, found with the same walk that steps over pairs.
	            if (nextRandom(255) < 32)
	                discards = 0;
	            else
	                discards = 1;//是否换掉单张
	            if (discards <= 0)
	                return discards;
	            int k = 1;
	            for (int j = 0; j < 4 && k > 0; j++)
	                if (ranks[j] != ranks[j + 1]) {
	                    aiDiscards[j] = true;
	                    k--;
	                } else {
	                    j++;//对子跳过
	                }
	            if (k <= 0)
	                return discards;
	        } else {
	            // Three of a kind: singles below the trips are marked from the low end; when the
	            // trips sit at 0-2 the walk jumps past them, so the singles at 4 and then 3 are
	            // marked instead.
	            if (kind == 3) {//三条
	                if ((discards = 1 + nextRandom(1)) > 0) {
	                    int k = discards;
	                    for (int j = 0; j < 3 && k > 0; j++) {
	                        if (ranks[j] == ranks[j + 1] && ranks[j] == ranks[j + 2]) {
	                            j += 2;//跳过三条
	                        } else {
	                            aiDiscards[j] = true;
	                            k--;
	                        }
	                    }
	                    if (k > 0) {
	                        aiDiscards[4] = true;
	                        k--;
	                        if (k > 0)
	                            aiDiscards[3] = true;
	                        return discards;
	                    }
	                }
	                return discards;
	            } else {
	                // Four of a kind may stand pat, else the kicker is replaced: index 0 here, or
	                // index 4 at the end. Straights, flushes, full houses and royal flushes keep
	                // all five and return 0.
	                if (kind == 7) {//四条
	                    if (nextRandom(255) < 64) {
	                        discards = 0;
	                    } else {
	                        discards = 1;//换掉单张的概率
	                    }
	                    if (discards <= 0)
	                        return discards;
	                    if (ranks[0] != ranks[1]) {
	                        aiDiscards[0] = true;
	                        return discards;//单张在最前
	                    }
	                } else
	                    return discards;
	            }
	        }
	        // Reached from the pair, two-pair and four-of-a-kind paths with a card still to mark;
	        // index 4 holds the highest card.
	        aiDiscards[4] = true;//其余情况换第五张
	    }
	    return discards;
	}
	
	/**
	 * Starts the showdown: mode 34 then times the hand names, the settlement and the next hand
	 * from tick 0.
	 */
	private void showResult(){
	    if (integrityGuard3 != IntegrityTable.entries[3])
	        return;
	    System.out.println("calc result");//结果
	    mode = 34;
	    tick = 0;
	}
	
	/**
	 * action 1: the user side folds, and userStake moves to aiChips. action 0: the AI side
	 * folds, and aiStake moves to userChips. action 2: the AI chooses to fold, call or raise.
	 * Both folds clear all stakes and open the fold screen, mode 33.
	 */
	private void applyAction(int action){
	    if (integrityGuard6 != IntegrityTable.entries[6])
	        return;
	    if (action == 1) {//弃牌
	        aiChips += userStake;
	        userChips -= userStake;
	        userStake = 0;
	        aiStake = 0;
	        betAmount = 0;
	        raiseAmount = 0;
	        mode = 33;
	        setMessage(170);//自己弃牌的提示
	        tick = 0;
	        aiAction = 1;
	    } else if (action == 0) {//庄家弃牌
	        aiChips -= aiStake;
	        userChips += aiStake;
	        userStake = 0;
	        aiStake = 0;
	        betAmount = 0;
	        raiseAmount = 0;
	        mode = 33;
	        setMessage(171);
	        userAction = 1;
	    } else if (action == 2) {//庄家行动
	        // The AI turn screen; onUpdate returns to mode 13 after 90 ticks unless a branch below
	        // changes mode.
	        mode = 19;
	        int kind = rankHand(aiCards);//判定手牌类型
	        // roll below low folds, below high calls, otherwise raises. Example: a high-card hand
	        // with roll 100 calls (96 <= 100 < 210); with a pair or better low is 0, so the AI
	        // never folds.
	        int roll = nextRandom(256);//随机数
	        int low;//低于此值弃牌
	        int high;//低于此值跟注，否则加注
	        if (kind == 0) {
	            low = 96;
	            high = 210;
	        } else if (kind == 1) {
	            low = 0;
	            high = 196;
	        } else if (kind == 2) {
	            low = 0;
	            high = 90;
	        } else if (kind <= 6) {
	            low = 0;
	            high = 50;
	        } else {
	            low = 0;
	            high = 16;
	        }
	        // After more than 1 + nextRandom(1) raises, or when either side has under 10 free
	        // beyond what it must match, roll is pulled below high and low set to -10, so the AI
	        // calls.
	        if (raiseCount > 1 + nextRandom(1) || (aiChips - aiStake) - betAmount < 10 || (userChips - userStake) - raiseAmount < 10) {//加注超限或者下注不起
	            if (roll >= high)
	                roll = high - 1;
	            low = -10;//只跟注
	        }
	        if (roll < low) {//弃牌
	            applyAction(0);
	        } else if (roll < high) {//跟注
	            // A call adds the user's pending betAmount to aiStake.
	            aiStake += betAmount;
	            // A call never takes aiStake past aiChips; the excess is dropped and any
	            // raise cleared.
	            if (aiChips - aiStake < 0) {//跟注全部的钱
	                aiStake += aiChips - aiStake;
	                raiseAmount = 0;
	            }
	            betAmount = 0;
	            // What follows the call depends on who opened (userOpens), whether the draw has
	            // happened, and whether this round has a bet. It is one of three things: another
	            // turn for the user (message 210, aiAction 2), the draw (drawPhase, mode
	            // 13), or the showdown via showResult.
	            if (!userOpens) {
	                if (!firstDrawDone) {
	                    // When the AI opened and has not checked yet, a call with nothing bet
	                    // passes the turn to the user with message 210; otherwise the draw opens
	                    // and the AI's discards are chosen now.
	                    if (aiAction != 2 && (aiChips - aiStake) >= 10 && noBetYet) {
	                        setMessage(210);
	                        mode = 19;
	                        aiAction = 2;
	                        tick = 0;
	                    } else {
	                        cardsDrawn = chooseDiscards();
	                        setMessage(214);
	                        drawPhase = true;
	                        firstDrawDone = true;
	                        mode = 13;
	                        tick = 0;
	                    }
	                } else if (noBetYet && (aiChips - aiStake) > 0) {
	                    // After the draw the same rule holds: a first check with nothing bet
	                    // passes the turn to the user, and a repeat check or a call of a bet leads
	                    // to the showdown.
	                    if (aiAction != 2 && noBetYet) {
	                        setMessage(210);
	                        mode = 19;
	                        aiAction = 2;
	                        tick = 0;
	                    } else {
	                        setMessage(213);
	                        showResult();
	                    }
	                } else {
	                    setMessage(213);
	                    showResult();
	                }
	            } else {
	                // When the user opened, a call before the draw always opens the draw, with
	                // message 217 if the user had checked and 212 otherwise.
	                if (!firstDrawDone) {//第一次抽牌
	                    if (userAction == 2) {
	                        setMessage(217);
	                        cardsDrawn = chooseDiscards();
	                        drawPhase = true;
	                        firstDrawDone = true;
	                        mode = 13;
	                        tick = 0;
	                    } else {
	                        setMessage(212);
	                        cardsDrawn = chooseDiscards();
	                        drawPhase = true;
	                        firstDrawDone = true;
	                        mode = 13;
	                        tick = 0;
	                    }
	                } else if (noBetYet && (aiChips - aiStake) > 0) {
	                    // After the draw with nothing bet: if the user checked first, this check
	                    // ends in the showdown; otherwise the user gets one more turn.
	                    if (userAction == 2) {
	                        setMessage(216);
	                        showResult();//计算结果
	                    } else if (aiAction != 2) {
	                        setMessage(210);
	                        mode = 19;
	                        aiAction = 2;
	                        tick = 0;
	                    } else {
	                        setMessage(213);
	                        showResult();//计算结果
	                    }
	                } else {
	                    setMessage(213);
	                    showResult();//计算结果
	                }
	            }
	        } else {//加注分支
	            // A raise first matches the user's pending bet, capped at aiChips the same way as
	            // a call.
	            aiStake += betAmount;
	            if (aiChips - aiStake < 0) {//全跟
	                aiStake += aiChips - aiStake;
	                raiseAmount = 0;
	            }
	            aiAction = 3;
	            int roll2 = nextRandom(256);
	            // When nextRandom(500) is below 40 the size ignores the hand; otherwise stronger
	            // kinds favor larger raises.
	            if (nextRandom(500) < 40) {//8%的概率随机加注
	                if (roll2 < 96) {
	                    raiseAmount = 10;
	                } else if (roll2 < 180) {
	                    raiseAmount = 20;
	                } else {
	                    raiseAmount = 30;
	                }
	            } else if (kind <= 1) {
	                if (roll2 < 190) {
	                    raiseAmount = 10;
	                } else {
	                    raiseAmount = 20;
	                }
	            } else if (kind < 2) {
	                if (roll2 < 128) {
	                    raiseAmount = 10;
	                } else {
	                    raiseAmount = 20;
	                }
	            } else if (kind < 4) {
	                if (roll2 < 32) {
	                    raiseAmount = 10;
	                } else if (roll2 < 192) {
	                    raiseAmount = 20;
	                } else {
	                    raiseAmount = 30;
	                }
	            } else if (kind < 6) {
	                if (roll2 < 128) {
	                    raiseAmount = 20;
	                } else {
	                    raiseAmount = 30;
	                }
	            } else {
	                if (roll2 < 48) {
	                    raiseAmount = 20;
	                } else {
	                    raiseAmount = 30;
	                }
	            }
	            // Caps the raise to the AI's free chips in steps. Example: aiChips 200 and aiStake
	            // 185 leave 15, so a chosen 30 becomes 20 and then 10.
	            if ((aiChips - aiStake) < 30 && raiseAmount >= 30) {
	                raiseAmount = 20;
	            }
	            if ((aiChips - aiStake) < 20 && raiseAmount >= 20) {
	                raiseAmount = 10;
	            }
	            aiStake += raiseAmount;
	            // If even 10 is too much the raise shrinks to what is left. Example: aiChips 200,
	            // aiStake 195 and a raise of 10 give aiStake 205, so the raise becomes 5 and
	            // aiStake 200.
	            if (aiChips - aiStake < 0) {//加注超过剩余筹码
	                raiseAmount += aiChips - aiStake;//加注量就是当前所有钱
	                aiStake += aiChips - aiStake;//将剩余钱全部收取
	            }
	            // The first bet of a round shows message 189 and clears noBetYet; later ones show
	            // 176 and set hasRaised.
	            if (noBetYet) {
	                noBetYet = false;
	                setMessage(189);
	            } else {
	                if (!hasRaised) {
	                    hasRaised = true;
	                }
	                setMessage(176);
	            }
	            // betAmount is cleared because the AI has matched it, while raiseAmount stays for
	            // the user to match.
	            betAmount = 0;
	            raiseCount++;//加注次数
	        }
	    }
	    tick = 0;//计数器重置
	}
	
	/**
	 * Advances the mode state machine by one call, reading and clearing the inherited key flags.
	 * Table modes share one pause pattern: soft key 2 pauses and resumes, paused calls undo their
	 * tick so timers stand still, and soft key 1 while paused saves both chip totals to slots 6
	 * and 7 and returns to the menu.
	 */
	public final void onUpdate(){//核心
	    if (integrityGuard0 != IntegrityTable.entries[0])
	        return;
	    tick++;//计时更新
	    if (mode == 19) {//庄家行动
	        if (!gamePaused) {
	            if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;//弹出暂停框
	                setHintText(1, 2, -1);
	                return;
	            } else if (tick > 90) {//超时后自动继续
	                tick = 0;
	                mode = 13;
	                if (userOpens)
	                    setMessage(50);
	                else
	                    setMessage(-1);
	                return;
	            }
	        } else {
	            // Undoes this call's tick so no timer runs while paused.
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);//暂停中关闭
	                return;
	            }
	        }
	    } else if (mode == 34) {//结算页面
	        if (!gamePaused) {
	            if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;
	                setHintText(1, 2, -1);
	                tick--;
	                return;
	            } else if (tick == 90) {//显示玩家牌型
	                setMessage(182);
	                return;
	            } else if (tick == 180) {//显示庄家牌型
	                setMessage(181);
	                return;
	            } else if (tick == 270) {//处理胜利条件
	                int handResult;
	                // Result 2 moves userStake from userChips to aiChips, 1 moves
	                // aiStake the other way, and a tie moves nothing. Stakes are zeroed in
	                // every case.
	                if ((handResult = compareHands()) == 2) {
	                    userChips -= userStake;
	                    aiChips += userStake;
	                    setMessage(60);
	                } else if (handResult == 1) {
	                    userChips += aiStake;
	                    aiChips -= aiStake;
	                    setMessage(70);
	                } else if (handResult == 3) {
	                    setMessage(111);
	                }
	                userStake =  0;
	                aiStake =  0;
	                betAmount =  0;
	                raiseAmount =  0;
	                return;
	            } else if (tick > 360) {//完成，进入下一局
	                // userChips at zero ends the session on the loss screen (mode 30),
	                // aiChips at zero on the win screen (mode 29). They are checked in that
	                // order.
	                if (userChips <= 0) {
	                    endSession(false);
	                    return;
	                } else if (aiChips <= 0) {
	                    endSession(true);
	                    return;
	                }
	                dealHand();
	                return;
	            }
	        } else {
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);
	                return;
	            }
	        }
	    } else if (mode == 33) {//弃牌页面
	        if (!gamePaused) {
	            if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;
	                setHintText(1, 2, -1);
	                return;
	            } else if (tick > 90) {//结束
	                if (userChips <= 0) {
	                    endSession(false);
	                    return;
	                }
	                else if (aiChips <= 0){
	                    endSession(true);
	                    return;
	                }
	                dealHand();//重发牌
	                return;
	            }
	        } else {
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);
	                return;
	            }
	        }
	    } else if (mode == 35) {//盲注页面
	        // The pause test comes first here, so a paused blind screen ignores the confirm keys.
	        if (gamePaused) {//暂停
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(4, 6, -1);
	                return;
	            }
	        } else if (softKey2Down) {
	            if (musicMode == 2 && musicOn)
	                selectSound.play();
	            gamePaused = true;
	            softKey2Down = false;
	            setHintText(1, 2, -1);
	            return;
	        } else if (tick < 4) {//提示文字闪动
	            if (tick == 3) {
	                tick = 0;
	                // The == "" test works because setHintText and this code only store the
	                // literal "" for a blank line.
	                if (statusLine1 == "") {
	                    statusLine1 = getMessage(4);
	                } else
	                    statusLine1 = "";
	            }
	            // Confirming sets tick to 4, which starts the deal animation render draws from
	            // tick 4 on.
	            if (softKey1Down || fireDown) {
	                resetKeys();
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                resetKeys();
	                tick = 4;
	                if (userOpens)
	                    setMessage(50);
	                else
	                    setMessage(-1);
	                setHintText(28, 6, -1);
	                statusLine1 = "";
	                return;
	            }
	        } else {//发盲注牌
	            // The status line stays blank while cards are dealt; the 90-tick limit below is
	            // the tick at which render shows all five cards.
	            statusLine1 = "";
	            // After the deal the betting screen opens. If the AI opens this hand (userOpens
	            // false), it acts at once.
	            if (tick > 90) {
	                mode = 13;//下注页面
	                tick = 0;
	                setHintText(28, 6, -1);
	                if (!userOpens) {
	                    applyAction(2);
	                    return;
	                }
	            }
	        }
	    } else if (mode == 20) {//下注后页面
	        if (!gamePaused) {
	            // Soft key 2 pauses only while soft key 1 is up; while soft key 1 is held this
	            // screen does nothing else and its timer keeps counting.
	            if (softKey2Down && !softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;
	                setHintText(1, 2, -1);
	                return;
	            } else if (softKey1Down && !gamePaused)
	                return;
	            // After 90 ticks of showing the user's bet, the AI answers it.
	            if (tick > 90) {//超时后轮到庄家行动
	                tick = 0;
	                setMessage(-1);
	                mode = 13;
	                applyAction(2);
	                return;
	            }
	        } else {
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);
	                return;
	            }
	        }
	    } else if (mode == 13) {//下注页面
	        if (!gamePaused) {
	            if (softKey2Down && !softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;
	                setHintText(1, 2, -1);
	                return;
	            } else if (softKey1Down && !gamePaused)
	                return;
	            if (betting) {//选择下注金额
	                // Bet buttons are $10, $20 and $30, limited by what each side has left beyond
	                // its stake. Example: userChips 225 and userStake 200 leave 25, so two
	                // buttons show. This must match the button count in paintTable.
	                int betLimit = 3;//上下限管理
	                if ((userChips - userStake) < 30)
	                    betLimit = 2;
	                if ((userChips - userStake) < 20)
	                    betLimit = 1;
	                if ((aiChips - aiStake) < 30 && betLimit > 2)
	                    betLimit = 2;
	                if ((aiChips - aiStake) < 20 && betLimit > 1)
	                    betLimit = 1;
	                if (leftDown) {
	                    if (musicMode == 2 && musicOn)
	                        selectSound.play();
	                    leftDown = false;
	                    betIndex--;//向左
	                }
	                if (rightDown) {
	                    if (musicMode == 2 && musicOn)
	                        selectSound.play();
	                    rightDown = false;
	                    betIndex++;//向右
	                }
	                if (betIndex < 0) betIndex = 0;
	                // Clamped after moving so the choice stays on a visible button even when the
	                // count shrinks.
	                if (betIndex >= betLimit) betIndex = betLimit - 1;//判定
	                if (fireDown) {
	                    fireDown = false;
	                    tick = 0;
	                    betAmount = 0;
	                    if (betIndex == 0) betAmount = 10;
	                    if (betIndex == 1) betAmount = 20;
	                    if (betIndex == 2) betAmount = 30;
	                    // The bet only enters userStake; chips move at a fold or at the showdown.
	                    userStake += betAmount;
	                    if (musicMode == 2 && musicOn)
	                        cashSound.play();
	                    betting = false;
	                    tick = 0;
	                    if (noBetYet) {//设置状态
	                        noBetYet = false;
	                        setMessage(192);
	                    } else {
	                        if (!hasRaised)
	                            hasRaised = true;
	                        setMessage(193);
	                    }
	                    mode = 20;//切换到下注后页面
	                    return;
	                }
	            } else {//操作按钮或换牌
	                if (leftDown) {
	                    leftDown = false;
	                    if (musicMode == 2 && musicOn)
	                        selectSound.play();
	                    cursor--;
	                    // Outside the draw the cursor stays on 1 to 3; in the draw it wraps
	                    // between -5 and 0, so left from -5 goes to 0 and right from 0 goes to -5.
	                    if (!drawPhase) {
	                        if (cursor < 1) cursor = 1;
	                    } else if (cursor < -5) cursor = 0;
	                }
	                if (rightDown) {
	                    rightDown = false;
	                    if (musicMode == 2 && musicOn)
	                        selectSound.play();
	                    cursor++;
	                    if (!drawPhase) {
	                        if (cursor > 3) cursor = 3;//最多3个按钮
	                    } else if (cursor > 0) cursor = -5;
	                }
	                if (drawPhase) {//选中手牌
	                    // Up or down jumps between the draw button (0) and the first card (-5).
	                    if (upDown || downDown) {//在手牌和换牌按钮之间切换
	                        upDown = false;
	                        downDown = false;
	                        if (cursor == 0)
	                            cursor = -5;
	                        else
	                            cursor = 0;
	                    }
	                    // Moves a cursor left outside -5 to 0, such as the 1 set after the call
	                    // that opened the draw, onto the first card.
	                    if (cursor > 0 || cursor < -5) cursor = -5;
	                } else {
	                    // When the user side cannot put in 10 more, or the AI has under 10 free, the
	                    // bet button is skipped and the cursor starts on slot 2.
	                    if ((userChips - userStake) - raiseAmount < 10 || aiChips - aiStake < 10)//判定是否下注达到上限
	                        if (cursor <= 1)
	                            cursor = 2;
	                }
	                if (tick == 80) {
	                    setMessage(-1);
	                }
	                // With no free chips outside the draw the turn fires by itself on slot 2,
	                // where the clamp above has already placed the cursor.
	                if (fireDown || ((userChips - userStake) <= 0 && !drawPhase)) {//判定是否可以选择
	                    fireDown = false;
	                    if (musicMode == 2 && musicOn)
	                        selectSound.play();
	                    if (!drawPhase) {
	                        if (cursor == 1) {//下注
	                            // Bet: first match any pending raise, capped at userChips, then
	                            // show the amount buttons.
	                            if (userChips > 10 && (aiChips - aiStake) >= 10) {
	                                userStake += raiseAmount;//跟上对方的加注
	                                if (userChips - userStake < 0) {//最多跟注剩下的钱
	                                    userStake += userChips - userStake;
	                                    betAmount = 0;
	                                }
	                                raiseAmount = 0;
	                                betting = true;
	                                userAction = 3;//打开下注按钮
	                            }
	                        } else if (cursor != 2 && (userChips - userStake) > 0) {
	                            if (cursor == 3)
	                                applyAction(1);
	                        } else {
	                            // Slot 2: match the pending raise, capped at userChips. Then go
	                            // on to an AI turn, the draw or the showdown, depending on who
	                            // opened, whether the draw happened and whether this round has a
	                            // bet.
	                            userStake += raiseAmount;
	                            if (userChips - userStake < 0) {//跟注超限
	                                userStake += userChips - userStake;
	                                betAmount = 0;
	                            }
	                            raiseAmount = 0;
	                            // When the user opened, a first check before the draw hands the
	                            // turn to the AI; a check after the AI's check, or a call of a
	                            // bet, opens the draw with message 178.
	                            if (userOpens) {
	                                if (!firstDrawDone) {//第一次抽牌
	                                    if (userAction != 2 && (userChips - userStake) >= 10 && noBetYet) {
	                                        userAction = 2;
	                                        applyAction(2);
	                                    } else {
	                                        cardsDrawn = chooseDiscards();
	                                        setMessage(178);
	                                        drawPhase = true;
	                                        firstDrawDone = true;
	                                        tick = 0;
	                                    }
	                                } else if (aiAction != 2 && noBetYet && (userChips - userStake) > 0) {
	                                    // After the draw with nothing bet, the user's first check
	                                    // passes to the AI and a second one ends in the showdown;
	                                    // calling a bet also ends in the showdown.
	                                    if (userAction != 2) {
	                                        userAction = 2;
	                                        applyAction(2);
	                                    } else {
	                                        setMessage(216);
	                                        showResult();
	                                    }
	                                } else {
	                                    setMessage(187);
	                                    showResult();
	                                }
	                            } else if (!firstDrawDone) {
	                                // When the AI opened, a call before the draw opens the draw.
	                                if (aiAction == 2) {
	                                    cardsDrawn = chooseDiscards();
	                                    setMessage(178);
	                                    drawPhase = true;
	                                    firstDrawDone = true;
	                                    tick = 0;
	                                } else {
	                                    cardsDrawn = chooseDiscards();
	                                    setMessage(178);
	                                    drawPhase = true;
	                                    firstDrawDone = true;
	                                    tick = 0;
	                                }
	                            } else if (noBetYet && (userChips - userStake) > 0) {
	                                // After the draw with nothing bet: if the AI already checked,
	                                // the showdown follows; otherwise a first user check passes to
	                                // the AI and a repeat goes to the showdown.
	                                if (aiAction == 2) {
	                                    setMessage(187);
	                                    showResult();
	                                } else if (userAction != 2) {
	                                    userAction = 2;
	                                    applyAction(2);
	                                } else {
	                                    setMessage(220);
	                                    showResult();
	                                }
	                            } else {
	                                setMessage(220);
	                                showResult();
	                            }
	                        }
	                        // Every button path outside the draw ends with the cursor back on slot
	                        // 1.
	                        cursor = 1;
	                        return;
	                    }
	                    // Draw: replace the user's marked cards and the AI's aiDiscards cards from
	                    // the remaining deck, then start a fresh betting round. With userOpens
	                    // false the AI acts first.
	                    if (cursor == 0) {//选择换牌
	                        drawPhase = false;
	                        raiseCount = 0;
	                        noBetYet = true;
	                        hasRaised = false;
	                        // Replacement cards stay at their indices and are not re-sorted;
	                        // rankHand and compareHands sort their own copies.
	                        for (int k = 0; k < 5; k++) {//替换选中的卡牌
	                            if (userSelected[k]) {
	                                userCards[k] = drawCard();
	                                userSelected[k] = false;
	                            }
	                        }
	                        for (int k = 0; k < 5; k++) {
	                            if (aiDiscards[k]) {
	                                aiCards[k] = drawCard();
	                                aiDiscards[k] = false;
	                            }
	                        }
	                        // Both actions are set to 3 so the == 2 check tests start fresh in the
	                        // new betting round.
	                        userAction = 3;
	                        aiAction = 3;
	                        cursor = 1;
	                        tick = 0;
	                        if (userOpens) {
	                            setMessage(177);
	                            return;
	                        }
	                        setMessage(-1);
	                        applyAction(2);
	                        return;
	                    }
	                    // cursor -5 to -1 maps to cards 0 to 4, and fire toggles that card's mark.
	                    int highlight = cursor + 5;//选中手牌高亮
	                    if (!userSelected[highlight]) {
	                        userSelected[highlight] = true;
	                        return;
	                    }
	                    userSelected[highlight] = false;
	                    return;
	                }
	            }
	        } else {//暂停的操作
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);
	                return;
	            }
	        }
	    } else if (mode == 29) {//胜利场景
	        if (!gamePaused) {
	            if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;
	                setHintText(1, 2, -1);
	                return;
	            } else if (tick > 180) {
	                transitionPending = true;
	                releaseTrack();
	                changeState(17);
	                return;
	            }
	        } else {
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);
	                return;
	            }
	        }
	    } else if (mode == 30) {//失败场景
	        if (!gamePaused) {
	            if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = true;
	                softKey2Down = false;
	                setHintText(1, 2, -1);
	                return;
	            } else if (tick > 180) {
	                transitionPending = true;
	                releaseTrack();
	                changeState(8);
	                return;
	            }
	        } else {
	            tick--;
	            if (softKey1Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                savedUserChips = userChips;
	                savedAiChips = aiChips;
	                setSavedInt(6, savedUserChips);
	                setSavedInt(7, savedAiChips);
	                saveRecords();
	                changeState(8);
	                return;
	            } else if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                gamePaused = false;
	                softKey2Down = false;
	                setHintText(28, 6, -1);
	                return;
	            }
	        }
	    } else if (mode == 1) {//加载页面
	        // One loading step runs each time tick passes 2; most steps load something, and step
	        // 16 loads nothing but waits over 60 ticks instead.
	        int delay = 2;
	        if (loadStep == 16)
	            delay = 60;
	        if (tick > delay) {
	            tick = 0;
	            if (loadStep == 0) {
	                initialsBuffer = new StringBuffer("A");//暂存的名字，排行榜存档
	                initialsBuffer.setLength(5);
	                // Saved slot 0 at 0 means a first run: default high scores, initials,
	                // progress, chips and the random-table flag are written and saved. Otherwise
	                // progress, chips and initials are read back.
	                if (getSavedInt(0) == 0) {//初始化存档
	                    setSavedInt(0, 1);
	                    for (int k = 0; k < 2; k++) {
	                        addHighScore(10000, "MIKE ", k);
	                        addHighScore(9000, "ANNE ", k);
	                        addHighScore(8000, "TIM  ", k);
	                        addHighScore(7000, "TERRY", k);
	                        addHighScore(6000, "KATE ", k);
	                        addHighScore(5000, "PAUL ", k);
	                        addHighScore(4000, "PETER", k);
	                        addHighScore(3000, "LUCY ", k);
	                    }
	                    for (int k = 1; k < 5; k++)
	                        initialsBuffer.setCharAt(k, ' ');
	                    for (int k = 0; k < 5; k++)
	                        setSavedInt(4 + k, initialsBuffer.charAt(k));
	                    tablesUnlocked = 0;
	                    setSavedInt(5, tablesUnlocked);
	                    savedUserChips = 0;
	                    savedAiChips = 0;
	                    setSavedInt(6, savedUserChips);
	                    setSavedInt(7, savedAiChips);
	                    setSavedInt(8, 0);
	                    saveRecords();
	                } else {//加载存档进度
	                    tablesUnlocked = getSavedInt(5);
	                    savedUserChips = getSavedInt(6);
	                    savedAiChips = getSavedInt(7);
	                    for (int k = 0; k < 5; k++)
	                        initialsBuffer.setCharAt(k, (char) getSavedInt(4 + k));
	                }
	            }
	            if (loadStep == 1)
	                loadFonts();
	            if (loadStep == 2)
	                loadMessages(true);
	            if (loadStep == 3) {//加载配色
	                // Seven colors are read in a fixed order; the third is read and discarded.
	                ResourceReader layout = findEffect("C");
	                backgroundColor = layout.readShort();
	                panelColor = layout.readShort();
	                layout.readShort();
	                accentColor = layout.readShort();
	                menuColor = layout.readShort();
	                headerColor = layout.readShort();
	                borderColor = layout.readShort();
	                setHintText(-1, -1, -1);
	                bottomBarHeight = 13;
	            }
	            if (loadStep == 6) {
	                cardBack = loadImage("CA");
	                // The back image holds a back and a face side by side, so one card is half its
	                // width.
	                cardWidth = cardBack.getWidth() >> 1;
	                cardHeight = cardBack.getHeight();
	                suitSheet = loadImage("CC");
	                cardFaceSheet = loadImage("CF");
	                panelBackground = loadImage("PB");
	                panelImage = loadImage("PP");
	            }
	            if (loadStep == 9)
	                iconSheet = loadImage("ICONS");
	            if (loadStep == 12) {
	                selectedBetLeft = loadImage("BSL");
	                selectedBetCenter = loadImage("BSC");
	                selectedBetRight = loadImage("BSR");
	            }
	            if (loadStep == 13) {
	                betLeft = loadImage("BNL");
	                betCenter = loadImage("BNC");
	                betRight = loadImage("BNR");
	                // The button row height is taken from the center tile.
	                betRowHeight = betCenter.getHeight();
	            }
	            if (loadStep == 14) {
	                // Track 0 is played from the menu and loops, 1 by a lost session and 2 by a
	                // won one, matching the playTrack calls.
	                tracks = new MusicPlayer[3];
	                tracks[0] = createMusicPlayer("MMENU");//加载音乐
	                tracks[1] = createMusicPlayer("MLOSE");
	                tracks[2] = createMusicPlayer("MWIN");
	            }
	            if (loadStep == 15) {
	                selectSound = createEffectPlayer("WSEL", 0);//加载效果
	                cashSound = createEffectPlayer("WCASH", 0);
	            }
	            // The last step leaves loading for the audio prompt, mode 6.
	            if (loadStep == 17)
	                changeState(6);
	            loadStep++;
	            return;
	        }
	    } else if (mode == 6) {//启动时选择是否开启声音
	        // Fire or soft key 1 turns audio on and soft key 2 turns it off; the menu follows
	        // through a transition.
	        if (fireDown || softKey1Down || softKey2Down) {
	            if (softKey2Down) {
	                musicOn = false;
	            } else {
	                musicOn = true;
	            }
	            transitionPending = true;
	            changeState(8);
	            return;
	        }
	    } else if (mode == 7) {//过渡页面
	        // The transition screen stays until tick passes 4, then enters the parked mode.
	        if (tick > 4) {
	            changeState(pendingState);
	            return;
	        }
	    } else if (mode == 16) {//桌面图库页面
	        // Left and right cycle through the unlocked tables with wraparound and reload the
	        // gallery through a transition. Example: with 3 unlocked, right from table 2 goes back
	        // to 0.
	        if (tablesUnlocked > 1) {
	            if (rightDown) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                selectedTable++;
	                if (selectedTable >= tablesUnlocked)
	                    selectedTable = 0;
	                transitionPending = true;
	                changeState(16);
	                return;
	            } else if (leftDown) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                selectedTable--;
	                if (selectedTable < 0)
	                    selectedTable = tablesUnlocked - 1;
	                transitionPending = true;
	                changeState(16);
	                return;
	            }
	        }
	        if (softKey2Down) {
	            if (musicMode == 2 && musicOn)
	                selectSound.play();
	            transitionPending = true;
	            changeState(8);
	            return;
	        }
	    } else if (mode == 31) {//显示赢得的桌面
	        if (fireDown || fiveDown) {//点击5/确定按钮
	            if (musicMode == 2 && musicOn)
	                selectSound.play();
	            transitionPending = true;
	            // Sets the chip tier for the new table count, then starts a game through a
	            // transition.
	            if (tablesUnlocked < 2) {
	                savedUserChips = 200;
	                savedAiChips = 200;
	            } else if (tablesUnlocked < 5) {
	                savedUserChips = 400;
	                savedAiChips = 400;
	            } else {
	                savedUserChips = 600;
	                savedAiChips = 600;
	            }
	            changeState(13);//切到下注页面
	            return;
	        }
	    } else if (mode == 32) {
	        if (tick > 20) {//每20帧移动一次弹出图
	            tick = 0;
	            if (overlayImage != null) {
	                popupX = nextRandom(width - overlayImage.getWidth());//随机到新的位置
	                popupY = nextRandom(height - overlayImage.getHeight());
	            } else {
	                popupX = nextRandom(width - 40);
	                popupY = nextRandom(height - 40);
	            }
	        }
	        // Fire or key 5 sets the chip tier and returns to the menu.
	        if (fireDown || fiveDown) {
	            if (musicMode == 2 && musicOn)
	                selectSound.play();
	            transitionPending = true;
	            if (tablesUnlocked < 2) {
	                savedUserChips = 200;
	                savedAiChips = 200;
	            } else if (tablesUnlocked < 5) {
	                savedUserChips = 400;
	                savedAiChips = 400;
	            } else {
	                savedUserChips = 600;
	                savedAiChips = 600;
	            }
	            changeState(8);
	            return;
	        }
	    } else if (mode == 8) {//主菜单
	        // Row 3 does not exist: moving up from 4 or down from 2 skips it. Row 0 starts afresh
	        // (asking first when a game is saved), 1 resumes saved chips, 2 opens the gallery, 4
	        // cycles audio, 5 opens mode 15, 6 mode 14 and 7 exits.
	        if (upDown) {
	            if (musicMode == 2 && musicOn && cursor != 0)
	                selectSound.play();
	            upDown = false;
	            cursor--;
	            if (cursor == 3)
	                cursor = 2;
	            if (cursor < 0)
	                cursor = 0;
	        }
	        if (downDown) {
	            if (musicMode == 2 && musicOn && cursor != 7)
	                selectSound.play();
	            downDown = false;
	            cursor++;
	            if (cursor == 3)
	                cursor = 4;
	            if (cursor >= 8)
	                cursor = 7;
	        }
	        // The confirm hint is hidden on row 1 when there is nothing to resume.
	        if (cursor == 1 && savedUserChips == 0) {
	            statusLine1 = "";
	        } else
	            statusLine1 = getMessage(4);
	        if (fireDown || fiveDown || softKey1Down) {
	            fireDown = false;
	            softKey1Down = false;
	            fiveDown = false;
	            if (cursor == 0) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                if (savedUserChips == 0) {//自动开始游戏
	                    savedUserChips = 200;
	                    savedAiChips = 200;
	                    transitionPending = true;
	                    changeState(13);
	                    return;
	                }
	                setHintText(1, 2, -1);
	                lines = wrapMessage(140, width - 10, 16);
	                mode = 9;//确认重新开始
	                return;
	            } else if (cursor == 1 && savedUserChips != 0) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                transitionPending = true;
	                changeState(13);
	                return;
	            } else if (cursor == 2) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                transitionPending = true;
	                selectedTable = 0;
	                changeState(16);
	                return;
	            } else if (cursor == 4) {
	                // Each press cycles audio from off to music (mode 1) to effects (mode 2) and
	                // back to off; in the last step playTrack(0) plays nothing because musicOn is
	                // false.
	                if (!musicOn) {//背景音乐模式切换
	                    musicOn = true;
	                    musicMode = 1;
	                    playTrack(0);
	                } else if (musicMode == 1) {
	                    releaseTrack();
	                    musicMode = 2;
	                } else {
	                    musicOn = false;
	                    musicMode = 1;
	                    playTrack(0);
	                }
	                setSavedInt(3, musicMode);
	                saveRecords();
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	            } else if (cursor == 5) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                transitionPending = true;
	                changeState(15);
	                return;
	            } else if (cursor == 6) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	                transitionPending = true;
	                changeState(14);
	                return;
	            } else if (cursor == 7) {
	                releaseTrack();
	                saveRecords();
	                exitApp();
	            }
	            return;
	        }
	    } else if (mode == 9) {
	        // Confirming wipes the unlocked tables and the random-table flag, sets 200 chips each
	        // and starts a game; soft key 2 returns to the menu without reloading it.
	        if (softKey1Down) {//重置游戏初始赌金
	            tablesUnlocked = 0;
	            setSavedInt(5, tablesUnlocked);
	            setSavedInt(8, 0);
	            savedUserChips = 200;
	            savedAiChips = 200;
	            setSavedInt(6, savedUserChips);
	            setSavedInt(7, savedAiChips);
	            saveRecords();
	            transitionPending = true;
	            changeState(13);
	            return;
	        } else if (softKey2Down) {
	            setHintText(4, -1, -1);
	            mode = 8;
	            return;
	        }
	    } else {
	        if (mode == 10) {
	            if (upDown) {
	                if (musicMode == 2 && musicOn && cursor != 0)
	                    selectSound.play();
	                upDown = false;
	                cursor--;
	                if (cursor < 0)
	                    cursor = 0;
	            }
	            if (downDown) {
	                if (musicMode == 2 && musicOn && cursor != 1)
	                    selectSound.play();
	                downDown = false;
	                cursor++;
	                if (cursor >= 2)
	                    cursor = 1;
	            }
	            // Only row 0 can be selected, so the cursor is kept there.
	            if (cursor == 1) {
	                cursor = 0;
	            }
	            if (fireDown || softKey1Down || fiveDown) {
	                fireDown = false;
	                softKey1Down = false;
	                fiveDown = false;
	                if (cursor == 0) {
	                    if (!musicOn) {
	                        musicOn = true;
	                        musicMode = 1;
	                        playTrack(0);
	                    } else if (musicMode == 1) {
	                        releaseTrack();
	                        musicMode = 2;
	                    } else {
	                        musicOn = false;
	                        musicMode = 1;
	                        playTrack(0);
	                    }
	                    if (musicMode == 2 && musicOn)
	                        selectSound.play();
	                }
	            }
	            // Soft key 2 saves the settings and leaves through the shared menu transition at
	            // the end.
	            if (!softKey2Down)
	                return;
	            if (musicMode == 2 && musicOn)
	                selectSound.play();
	            softKey2Down = false;
	            saveRecords();
	        } else {
	            // Modes 14 and 15 only wait for soft key 2; any other mode does nothing here.
	            if (mode != 14 && mode != 15)
	                return;
	            if (softKey2Down) {
	                if (musicMode == 2 && musicOn)
	                    selectSound.play();
	            } else {
	                return;
	            }
	        }
	        // Shared exit to the menu for modes 10, 14 and 15.
	        transitionPending = true;
	        changeState(8);
	    }
	}
	
	/**
	 * Fills bands 2 pixels thick from fromColor to toColor, starting at x and covering y pixels,
	 * as rows when vertical and columns otherwise. Each channel is moved to bits 8-15, which gives
	 * 8 fraction bits, and stepped by its difference divided by y / 2. y must be at least 2, since
	 * y / 2 is the divisor.
	 */
	private void paintGradient(Graphics graphics, int x, int y, int fromColor, int toColor, boolean vertical){//x-起始位置 y-长度
	    if (integrityGuard0 != IntegrityTable.entries[0])
	        return;
	    int fromR = (fromColor & 0xff0000) >> 8;//截取RGB 红色
	    int fromG = fromColor & 0xff00;//绿色
	    int fromB = (fromColor & 0xff) << 8;//蓝色
	    int toR = (toColor & 0xff0000) >> 8;
	    int toG = toColor & 0xff00;
	    int toB = (toColor & 0xff) << 8;
	    int dR = toR - fromR;//颜色渐变
	    int dG = toG - fromG;
	    int dB = toB - fromB;
	    int steps = (y >> 1);
	    // Example: blue from 0 to 255 over y 100 gives 50 steps of (255 << 8) / 50 = 1305, about
	    // 5.1 per band.
	    int stepR = (dR / steps);
	    int stepG = (dG / steps);
	    int stepB = (dB / steps);
	    int end = y + x;
	    if (vertical) {
	        for (; x < end; x += 2) {
	            graphics.setColor(fromR >> 8, fromG >> 8, fromB >> 8);
	            graphics.fillRect(0, x, width, 2);
	            fromR += stepR;
	            fromG += stepG;
	            fromB += stepB;//纵向逐步更新
	        }
	        // When y is even the loop stops exactly at end, and one more 1-pixel line is drawn
	        // there in the final color.
	        if (x == end) {
	            graphics.setColor(fromR >> 8, fromG >> 8, fromB >> 8);
	            graphics.fillRect(0, x, width, 1);
	        }
	    } else {
	        for (; x < end; x += 2) {
	            graphics.setColor(fromR >> 8, fromG >> 8, fromB >> 8);
	            graphics.fillRect(x, 0, 2, height);
	            fromR += stepR;
	            fromG += stepG;
	            fromB += stepB;
	        }
	        if (x == end) {
	            graphics.setColor(fromR >> 8, fromG >> 8, fromB >> 8);
	            graphics.fillRect(x, 0, 1, height);
	        }
	    }
	}
	
	/**
	 * Paints the current mode. The table modes share paintTable plus a pause banner; the menu,
	 * settings, text and gallery screens are laid out here, and the status bar goes on last while
	 * showStatus is set. In modes 14, 15 and 32 render also scrolls, changing cursor from upDown
	 * and downDown.
	 */
	public final void render(Graphics graphics) {
	    if (integrityGuard0 != IntegrityTable.entries[0])
	        return;
	    graphics.setClip(0, 0, width, height);
	    if (mode == 35) {//盲注页面
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, height);
	        }
	        // Before the confirm (tick below 4) no cards show; then cards come out one at a time,
	        // faces for the user and backs for the AI. Example: tick 47 shows (43 * 5) / 86 = 2
	        // cards per side.
	        if (tick < 4)
	            paintTable(graphics, false, false, 0, 0);
	        else {
	            int shown = (((tick - 4) * 5) / 86);
	            paintTable(graphics, false, false, shown, shown);
	        }
	        if (gamePaused) {//绘制暂停中背景
	            graphics.setClip(0, 0, width, height);
	            graphics.setColor(accentColor);
	            // The pause banner is centered above the bottom bar, 12 pixels taller than a
	            // small-font line, and shows message 42.
	            int top = ((height - smallFontLineHeight) - bottomBarHeight) >> 1;
	            graphics.fillRect(0, top - 6, width, smallFontLineHeight + 12);
	            drawMessage(graphics, 42, 0, top, -1);//绘制暂停提示
	        }
	    } else if (mode == 13) {//下注页面
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, height);
	        }
	        // While soft key 1 is held outside a pause, only the background is drawn.
	        if (softKey1Down && !gamePaused)
	            return;
	        paintTable(graphics, true, false, 5, 5);
	        if (gamePaused) {
	            graphics.setClip(0, 0, width, height);
	            graphics.setColor(accentColor);
	            int top = ((height - smallFontLineHeight) - bottomBarHeight) >> 1;
	            graphics.fillRect(0, top - 6, width, smallFontLineHeight + 12);
	            drawMessage(graphics, 42, 0, top, -1);
	        }
	    } else if (mode == 34) {
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, height);
	        }
	        if (softKey1Down && !gamePaused)
	            return;
	        if (tick < 180)
	            paintTable(graphics, false, false, 5, 5);
	        else {
	            // From tick 180 the AI cards turn over one every 4 ticks: tick 180 shows one and
	            // tick 196 all five.
	            int shown = (tick - 180) >> 2;
	            if (++shown > 5)
	                shown = 5;
	            paintTable(graphics, false, true, 5, shown);
	        }
	        if (gamePaused) {
	            graphics.setClip(0, 0, width, height);
	            graphics.setColor(accentColor);
	            int top = ((height - smallFontLineHeight) - bottomBarHeight) >> 1;
	            graphics.fillRect(0, top - 6, width, smallFontLineHeight + 12);
	            drawMessage(graphics, 42, 0, top, -1);
	        }
	    } else if (mode == 19 || mode == 20 || mode == 30 || mode == 29 || mode == 33) {
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, height);
	        }
	        if (softKey1Down && !gamePaused)
	            return;
	        paintTable(graphics, false, false, 5, 5);
	        if (gamePaused) {
	            graphics.setClip(0, 0, width, height);
	            graphics.setColor(accentColor);
	            int top = ((height - smallFontLineHeight) - bottomBarHeight) >> 1;
	            graphics.fillRect(0, top - 6, width, smallFontLineHeight + 12);
	            drawMessage(graphics, 42, 0, top, -1);
	        }
	    } else if (mode == 1) {//加载页面
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(0);
	            graphics.fillRect(0, 0, width, height);
	        }
	        graphics.setColor(15918551);
	        int progress;
	        // Progress bar: (loadStep + 1) / 17 of the width, capped at the full width.
	        if ((progress = loadStep + 1) > 17)
	            progress = 17;
	        graphics.fillRect(0, height - 4, (width * progress) / 17, 4);//加载进度条
	    } else if (mode == 6) {
	        graphics.setColor(menuColor);
	        graphics.fillRect(0, 0, width, height);
	        if (overlayImage != null)
	            graphics.drawImage(overlayImage, width - overlayImage.getWidth() >> 1, height - overlayImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        int rowHeight = smallFontLineHeight;
	        rowHeight += 4;
	        int totalHeight = lines.length * rowHeight;//每行高度等
	        int rowY;
	        // Lines start one line above center, never above y 5, and move up if they would reach
	        // the status area at the bottom.
	        if ((rowY = ((height - rowHeight) >> 1) - smallFontLineHeight) < 5)
	            rowY = 5;
	        int overflow;
	        if ((overflow = ((rowY + totalHeight) + 5) - ((height - smallFontLineHeight) - 6)) > 0)
	            rowY -= overflow;
	        graphics.setClip(0, 0, width, height);
	        for (int k = 0; k < lines.length; k++) {
	            String line = lines[k];
	            drawText(graphics, line, 0, rowY, 1, 16, 1, width - measureText(line, 1, false));//绘制当前行
	            rowY += rowHeight;
	        }
	        drawText(graphics, getMessage(1), 2, height - smallFontLineHeight - 2, 1, 16, 0, 0);//底部文字
	        String text = getMessage(2);
	        drawText(graphics, text, (width - 2) - measureText(text, 1, false), (height - smallFontLineHeight) - 2, 1, 16, 0, 0);
	    } else if (mode == 8) {//主菜单
	        int panelHeight = 0;
	        if (overlayImage != null) {
	            panelHeight = overlayImage.getHeight();
	            int bottom;
	            // The header band grows to fill any height the menu image leaves unused, and is at
	            // least 20 pixels tall.
	            if ((bottom = (backgroundImage.getHeight() + panelHeight)) < height)
	                panelHeight += (height - bottom);//补足屏幕高度
	            if (panelHeight < 20)
	                panelHeight = 20;
	            graphics.setColor(headerColor);
	            graphics.fillRect(0, 0, width, panelHeight);
	            graphics.drawImage(overlayImage, width - overlayImage.getWidth() >> 1, panelHeight - overlayImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        } else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, 0);
	        }
	        int maxText = 0;//记录最大选项宽度
	        // A first pass measures every row with the same font fallback as the drawing pass, so
	        // menuX, the widest row plus 10, keeps the column steady; the audio row is measured
	        // with the widest of its values, messages 16, 17 and 18.
	        for (int k = 0; k < 8; k++) {
	            if (k == 3) k = 4;
	            int msgId = 23;//文字序号
	            if (k == 1) msgId = 24;
	            if (k == 2) msgId = 31;
	            if (k == 4) msgId = 14;
	            if (k == 5) msgId = 120;
	            if (k == 6) msgId = 22;
	            if (k == 7) msgId = 5;
	            String text = getMessage(msgId);
	            if (k == 4) {//特殊处理背景音乐选项
	                String prefix = getMessage(15);
	                prefix += " ";
	                int best = 18;//取最宽的选项值
	                if (measureText(getMessage(18), 2, true) < measureText(getMessage(16), 2, true))
	                    best = 16;
	                if (measureText(getMessage(best), 2, true) < measureText(getMessage(17), 2, true))
	                    best = 17;
	                text = prefix + getMessage(best);
	            }
	            int spacing = 1;
	            boolean useBig = true;
	            // Fit fallback: big font with spacing 1, then spacing 0, then small font with
	            // spacing 2, then small font with spacing 1. useBig selects the font for measureText.
	            if (measureText(text, 1, true) > width - 4) {//宽度超限时缩小字距
	                spacing = 0;
	                if (measureText(text, 0, true) > width - 4) {//仍超限时改用小字
	                    spacing = 2;
	                    useBig = false;
	                    if (measureText(text, 2, false) > width - 4)
	                        spacing = 1;
	                }
	            }
	            int itemWidth;
	            if ((itemWidth = measureText(text, spacing, useBig)) > maxText)
	                maxText = itemWidth;
	        }
	        maxText += 10;
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, panelHeight, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, height);
	        }
	        int menuX = maxText;//记录总排版宽度
	        int iconW = 5;
	        int menuY = (8 + panelHeight);
	        // Rows are at least one big-font line plus 2 apart, more when the icons are taller.
	        if (iconSheet != null)
	            iconW = (iconSheet.getWidth() + 2);
	        int menuBottom = height - menuY;
	        int rowStep;
	        if ((rowStep = bigFontLineHeight + iconW) < bigFontLineHeight + 2)
	            rowStep = bigFontLineHeight + 2;
	        int menuTop = menuY + rowStep;
	        int hidden = 0;//滚动跳过的项数
	        // Rows hidden at the top are those needed to bring the cursor to about the middle of
	        // the visible list, capped at the cursor itself; { marks hidden rows above and } rows
	        // below.
	        int visible = (menuBottom - menuTop) / rowStep;//最多显示
	        int focus;
	        if ((focus = cursor + (visible >> 1)) >= 8)//cursor相当于光标
	            focus = 7;
	        for (int k = menuTop + focus * rowStep; k >= menuBottom; k -= rowStep)
	            hidden++;
	        if (hidden > cursor)
	            hidden = cursor;
	        if (hidden != 0)
	            drawText(graphics, "{", 1, menuTop - rowStep, 0, 4, 1, menuX - measureText("{", 0, true));
	        // Row 3 is skipped here as well.
	        for (;hidden < 8; hidden++) {//绘制可见的菜单项
	            if (hidden == 3) {
	                hidden = 4;
	            }
	            int msgId = 23;
	            if (hidden == 1) msgId = 24;
	            if (hidden == 2) msgId = 31;
	            if (hidden == 3) msgId = 12;
	            if (hidden == 4) msgId = 14;
	            if (hidden == 5) msgId = 120;
	            if (hidden == 6) msgId = 22;
	            if (hidden == 7) msgId = 5;
	            int iconSize;
	            if (iconSheet != null) {
	                iconSize = iconSheet.getWidth();
	                int iconX = ((menuX - iconSize) >> 1) + 1;
	                int iconY = menuTop - iconSize - 1;
	                // Icon frames are stacked in iconSheet; rows 0-2 use frames 0-2 and rows 4-7
	                // frames 3-6.
	                int iconFrame = 0;
	                if (hidden == 1) iconFrame = 1;
	                if (hidden == 2) iconFrame = 2;
	                if (hidden == 4) iconFrame = 3;
	                if (hidden == 5) iconFrame = 4;
	                if (hidden == 6) iconFrame = 5;
	                if (hidden == 7) iconFrame = 6;//图标帧
	                graphics.setClip(iconX, iconY, iconSize, iconSize);
	                graphics.drawImage(iconSheet, iconX, iconY - iconFrame * iconSize, Graphics.TOP | Graphics.LEFT);
	            }
	            String text = getMessage(msgId);
	            if (hidden == 4) {
	                String prefix = getMessage(15);
	                prefix += " ";
	                // The audio row shows the current state: 18 when off, 16 for music, 17 for
	                // effects.
	                int labelId;
	                if (!musicOn)
	                    labelId = 18;
	                else if (musicMode == 1)
	                    labelId = 16;
	                else
	                    labelId = 17;
	                text = prefix + getMessage(labelId);
	            }
	            int spacing = 1;
	            boolean useBig = true;
	            int shiftY = 0;
	            if (measureText(text, 1, true) > width - 4) {
	                spacing = 0;
	                if (measureText(text, 0, true) > width - 4) {
	                    spacing = 2;
	                    useBig = false;
	                    // Small-font rows sit 1 pixel lower.
	                    shiftY = 1;//下移
	                    if (measureText(text, 2, false) > width - 4)
	                        spacing = 1;
	                }
	            }
	            int style = 0;
	            // The selected row uses style 4; small-font rows add 16, which gives style 16 or
	            // 20.
	            if (hidden == cursor)
	                style = 4;//高亮
	            if (useBig) {
	                drawText(graphics, text, 1, menuTop + shiftY, spacing, style, 1, menuX - measureText(text, spacing, useBig));
	            } else {//超限时使用小字
	                style += 16;
	                drawText(graphics, text, 1, menuTop + shiftY, spacing, style, 1, menuX - measureText(text, spacing, useBig));
	            }
	            // Drawing stops when the next row would pass the bottom.
	            if ((menuTop += rowStep) >= menuBottom)
	                break;
	        }
	        if (iconSheet != null)
	            menuTop -= iconSheet.getWidth() + 2;
	        // hidden moves to the next row, and the down marker is drawn if any row remains.
	        if (++hidden < 8) {
	            drawText(graphics, "}", 1, menuTop, 0, 4, 1, menuX - measureText("}", 0, true));
	        }
	    } else if (mode == 9) {//确认重新开始页面
	        graphics.setColor(menuColor);
	        graphics.fillRect(0, 0, width, height);
	        if (hintImage != null)
	            graphics.drawImage(hintImage, width - hintImage.getWidth() >> 1, height - hintImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        int rowHeight = smallFontLineHeight;
	        rowHeight += 4;
	        int totalHeight = lines.length * rowHeight;
	        int rowY;
	        if ((rowY = ((height - rowHeight) >> 1) - smallFontLineHeight) < 5)
	            rowY = 5;
	        int overflow;
	        if ((overflow = ((rowY + totalHeight) + 5) - ((height - smallFontLineHeight) - 6)) > 0)
	            rowY -= overflow;
	        graphics.setClip(0, 0, width, height);
	        for (int k = 0; k < lines.length; k++) {
	            String line = lines[k];
	            drawText(graphics, line, 0, rowY, 1, 16, 1, width - measureText(line, 1, false));
	            rowY += rowHeight;
	        }
	    } else if (mode == 14 || mode == 15) {
	        graphics.setColor(menuColor);
	        graphics.fillRect(0, 0, width, height);
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        // Text scrolls only when it does not fit; otherwise it is centered vertically.
	        int textY = smallFontLineHeight + 2;
	        int rowStep = smallFontLineHeight + 3;
	        int length;
	        int totalHeight = ((length = lines.length) * rowStep) - 3;
	        int available = (height - (textY << 1)) - smallFontLineHeight;
	        int first;
	        if (totalHeight > available) {
	            if (upDown) {
	                cursor--;
	                if (cursor < 0)
	                    cursor = 0;
	            }
	            int visibleRows = available / rowStep;
	            if (downDown) {
	                cursor++;
	                // The cursor stops where the last line reaches the bottom. Example: 20 lines
	                // with 8 visible allow cursor 0 to 12.
	                if (cursor >= lines.length - visibleRows)
	                    cursor = lines.length - visibleRows;
	            }
	            length = visibleRows + cursor;
	            first = cursor;
	        } else {
	            first = 0;
	            textY = ((height - totalHeight) >> 1);
	        }
	        if (cursor > 0) {//上方还有内容的标记
	            drawText(graphics, "{", 0, textY - smallFontLineHeight - 1, 0, 16, 1, width - measureText("{", 0, false));
	        }
	        int spacing = 1;
	        // The narrow layout drops letter spacing.
	        if (width == 96) {
	            spacing = 0;
	        }
	        for (;first < length; first++) {
	            drawText(graphics, lines[first], 0, textY, spacing, 16, 1, width - measureText(lines[first], spacing, false));
	            textY += rowStep;
	        }
	        // first ends at length, which is below lines.length when rows are hidden below.
	        if (first != lines.length) {//下方还有内容的标记
	            drawText(graphics, "}", 0, textY, 0, 16, 1, width - measureText("}", 0, false));
	        }
	    } else if (mode == 10) {//调节音效页面
	        graphics.setColor(menuColor);
	        graphics.fillRect(0, 0, width, height);
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, width - backgroundImage.getWidth() >> 1, height - backgroundImage.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
	        int listTop;
	        // The list top is 60/208 of the screen height but at least 20; the row step scales
	        // with height the same way, at least a big-font line plus 2.
	        if ((listTop = (60 * height) / 208) < 20)
	            listTop = 20;
	        int listBottom = height - 40;
	        int rowStep;
	        if ((rowStep = ((bigFontLineHeight + 4) * height) / 208) < bigFontLineHeight + 2)
	            rowStep = bigFontLineHeight + 2;
	        graphics.setClip(0, 30, width, height);
	        graphics.setColor(accentColor);
	        int rowY = listTop + rowStep;
	        int item = 0;
	        int visibleRows = ((listBottom - rowY) / rowStep);
	        int focus;
	        if ((focus = (cursor + (visibleRows >> 1))) >= 2)
	            focus = 1;
	        for (int y = rowY + focus * rowStep; y >= listBottom; y -= rowStep)
	            item++;
	        if (item > cursor)
	            item = cursor;
	        if (item != 0)
	            drawText(graphics, "{", 0, rowY - rowStep, 0, 4, 1, width - measureText("{", 0, true));
	        // The loop condition ends on reaching item 1, so only item 0, the audio row, is drawn.
	        for (; item < 2 && (item != 1 || ++item < 2); item++) {
	            int labelId = 15;
	            int valueId = -1;
	            if (item == 0)
	                if (!musicOn)
	                    valueId = 18;
	                else if (musicMode == 1)
	                    valueId = 16;
	                else
	                    valueId = 17;
	            if (item == 1) {
	                labelId = 19;
	                valueId = 26;
	            }
	            String label = getMessage(labelId);
	            String value = "";
	            if (valueId != -1)
	                value = getMessage(valueId);
	            String line = label;
	            if (value != "")
	                line = (line + " ") + value;
	            int splitLine = 0;
	            int spacing = 1;
	            boolean useBig = true;
	            if (measureText(line, 1, true) > width - 4) {
	                spacing = 0;
	                if (measureText(line, 0, true) > width - 4) {
	                    spacing = 1;
	                    useBig = false;
	                    // When even the small font overflows, the value moves to its own row under
	                    // the label.
	                    if (measureText(line, 1, false) > width - 4 && value != "") {
	                        splitLine = 1;
	                        line = label;
	                    }
	                }
	            }
	            int style = 0;
	            if (item == cursor)
	                style = 4;
	            if (useBig)
	                drawText(graphics, line, 0, rowY, spacing, style, 1, width - measureText(line, spacing, useBig));
	            else
	                drawText(graphics, line, 0, rowY, spacing, style += 16, 1, width - measureText(line, spacing, useBig));
	            if (splitLine == 1) {
	                rowY += rowStep;
	                if (useBig)
	                    drawText(graphics, value, 0, rowY, spacing, style, 1, width - measureText(value, spacing, useBig));
	                else
	                    drawText(graphics, value, 0, rowY, spacing, style += 16, 1, width - measureText(value, spacing, useBig));
	            }
	            if ((rowY += rowStep) >= listBottom)
	                break;
	        }
	        if (++item < 2)
	            drawText(graphics, "}", 0, rowY, 0, 4, 1, width - measureText("}", 0, true));
	    } else if (mode == 7) {
	        // The transition screen draws only the bottom bar and its top line; the title set by
	        // changeState appears in the status bar.
	        graphics.setClip(0, 0, width, height);//绘制整体背景
	        graphics.setColor(panelColor);
	        graphics.fillRect(0, height - bottomBarHeight, width, bottomBarHeight);//下方底色
	        graphics.setColor(accentColor);
	        graphics.fillRect(0, height - bottomBarHeight - 1, width, 1);
	    } else if (mode == 16) {
	        if (tablesUnlocked == 0) {
	            int half = height >> 1;
	            // Empty gallery: a gradient from a fixed color to menuColor and back, with the
	            // overlay image drawn under the placeholder at 5/8 of its size from its corner.
	            paintGradient(graphics, 0, half, 7368816, menuColor, true);
	            paintGradient(graphics, half, half, menuColor, 7368816, true);
	            int imageX = width - backgroundImage.getWidth() >> 1;
	            int imageY = height - backgroundImage.getHeight() >> 1;//背景图居中绘制
	            int overlayX = imageX + ((backgroundImage.getWidth() * 5) >> 3);
	            int overlayY = imageY + ((backgroundImage.getHeight() * 5) >> 3);
	            graphics.drawImage(overlayImage, overlayX, overlayY, Graphics.TOP | Graphics.LEFT);
	            graphics.drawImage(backgroundImage, imageX, imageY, Graphics.TOP | Graphics.LEFT);
	            int textY;
	            int overflow;
	            // The caption starts three quarters down the screen and moves up if it would pass
	            // the bottom.
	            if ((overflow = (((textY = height - (height >> 2)) + lines.length * (smallFontLineHeight + 2)) - height)) > 0)
	                textY -= overflow;
	            for (int k = 0; k < lines.length; k++) {
	                String line = lines[k];
	                drawText(graphics, line, 0, textY, 1, 16, 1, width - measureText(line, 1, false));//居中式
	                textY += smallFontLineHeight + 2;
	            }
	        } else {
	            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	            // Holding soft key 1 shows the table image alone.
	            if (softKey1Down)
	                return;
	            int textY = 2;
	            for (int k = 0; k < lines.length; k++) {
	                String line = lines[k];
	                drawText(graphics, line, (width - measureText(line, 1, true)) >> 1, textY, 1, 0, 0, 0);
	                textY += bigFontLineHeight + 2;
	            }
	            // With more than one table, the overlay's left half is drawn at the left edge and
	            // its right half at the right edge.
	            if (tablesUnlocked > 1) {
	                int half = overlayImage.getWidth() >> 1;
	                int frameH = overlayImage.getHeight();
	                int frameY = (height - frameH) >> 1;
	                graphics.setClip(2, frameY, half, frameH);
	                graphics.drawImage(overlayImage, 2, frameY, Graphics.TOP | Graphics.LEFT);
	                int rightX = (width - 2) - half;
	                graphics.setClip(rightX, frameY, half, frameH);
	                graphics.drawImage(overlayImage, rightX - half, frameY, Graphics.TOP | Graphics.LEFT);
	            }
	            // Footer: message 28 at the left and message 6 at the right, in the big font.
	            int footY = ((height - smallFontLineHeight) - 1) - 6;
	            drawText(graphics, getMessage(28), 5, footY, 2, 0, 0, 0);
	            drawText(graphics, getMessage(6), -5, footY, 2, 0, 2, width - measureText(getMessage(6), 2, true));
	        }
	    } else if (mode == 31) {//显示赢得的桌面
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(0);
	            graphics.fillRect(0, 0, width, height);
	        }
	    } else if (mode == 32) {
	        if (backgroundImage != null)
	            graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	        else {
	            graphics.setColor(backgroundColor);
	            graphics.fillRect(0, 0, width, height);
	        }
	        graphics.setColor(menuColor);
	        // The popup is filled with menuColor, drawn, and framed with a rectangle.
	        if (overlayImage != null) {
	            graphics.fillRect(popupX, popupY, overlayImage.getWidth(), overlayImage.getHeight());//填充底色
	            graphics.drawImage(overlayImage, popupX, popupY, Graphics.TOP | Graphics.LEFT);//绘制弹出图片
	            graphics.setColor(16777215);
	            graphics.drawRect(popupX, popupY, overlayImage.getWidth(), overlayImage.getHeight());
	        }
	        int textY = smallFontLineHeight + 2;
	        int rowStep = smallFontLineHeight + 3;
	        int length;
	        int totalHeight = (length = lines.length) * rowStep - 3;
	        // Same scrolling as modes 14 and 15, but without reserving a line for the status bar.
	        int available = height - (textY << 1);
	        int first;
	        if (totalHeight > available) {
	            if (upDown) {
	                cursor--;
	                if (cursor < 0)
	                    cursor = 0;
	            }
	            int visibleRows = available / rowStep;
	            if (downDown) {
	                cursor++;
	                if (cursor >= lines.length - visibleRows)
	                    cursor = lines.length - visibleRows;
	            }
	            length = visibleRows + cursor;
	            first = cursor;
	        } else {
	            first = 0;
	            textY = ((height - totalHeight) >> 1);
	        }
	        if (cursor > 0) {//上方还有内容的标记
	            drawText(graphics, "{", 0, textY - smallFontLineHeight - 1, 0, 16, 1, width - measureText("{", 0, false));
	        }
	        for (;first < length; first++) {
	            drawText(graphics, lines[first], 0, textY, 1, 16, 1, width - measureText(lines[first], 1, false));
	            textY += rowStep;
	        }
	        if (first != lines.length) {//下方还有内容的标记
	            drawText(graphics, "}", 0, textY, 0, 16, 1, width - measureText("}", 0, false));
	        }
	    }
	    // The status bar is drawn last. Message 28 on the left and message 6 on the right use the
	    // big font and sit higher; other texts use small style 20, or 16 in mode 9. The identity
	    // tests work because getMessage returns the same String objects stored in messages.
	    if (showStatus) {
	        graphics.setClip(0, 0, width, height);
	        if (statusTitle == "") {
	            boolean bigFont = false;
	            int y = height - smallFontLineHeight - 3;
	            if (statusLine1 == getMessage(28))
	                bigFont = true;
	            int style;
	            if (!bigFont)
	                if (mode == 9)
	                    style = 16;
	                else
	                    style = 20;
	            else {
	                style = 0;
	                y -= 6;//向上偏移6像素
	            }
	            if (statusLine1 != "")
	                drawText(graphics, statusLine1, 5, y, 1, style, 0, 0);
	            if (statusLine2 == getMessage(6)) {
	                bigFont = true;
	                style = 0;
	                y = (height - smallFontLineHeight - 3) - 5;
	            }
	            if (statusLine2 != "")
	                drawText(graphics, statusLine2, -5, y, 1, style, 2, width - measureText(statusLine2, 1, bigFont));
	        } else {
	            // A title is centered in the big font just above the bottom edge.
	            int y = height - smallFontLineHeight - 4;
	            int titleWidth = measureText(statusTitle, 1, true);
	            drawText(graphics, statusTitle, width - titleWidth >> 1, y - 3, 1, 0, 0, 0);
	        }
	    }
	}
}
