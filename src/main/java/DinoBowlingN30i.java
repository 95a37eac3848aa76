/*
 * Runs a small bowling game as a MIDlet on a full-screen canvas. The MIDlet's constructor starts a
 * thread on GameCanvas.run, which calls tick about every frameDelay milliseconds, and tick draws
 * the current state into a back buffer that paint copies to the screen. keyPressed moves the game
 * through its states: splash, menu, aim, spin, a two-press power ring, the ball roll, a zoomed pin
 * view and the frame end. Each roll turns a lane and an angle into per-step ball x positions and
 * sideways drift, knocks pins down by distance with random neighbours, and passes the cumulative
 * pin count to scoring routines that settle pending strike and spare bonuses onto a scoreboard.
 * The inner HighScores class is both the scrolling pager for the menu text pages and a five-entry
 * score table kept in a record store, to which a finished game's score is added.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet owns the display and the canvas; screenWidth and screenHeight are written by the
 * canvas constructor and read by both nested classes for layout.
 */
public class DinoBowlingN30i extends MIDlet {
    Display display = Display.getDisplay(this);
    /**
     * The GameCanvas constructor runs during this initializer and stores the screen size through
     * its midlet reference; because screenWidth and screenHeight have no initializer of their own,
     * those stored values are not overwritten afterward.
     */
    GameCanvas canvas = new GameCanvas(this);
    private int screenWidth;
    private int screenHeight;

    public DinoBowlingN30i() {
        // The loop thread starts here, before startApp shows the canvas, so the splash countdown
        // in run is already counting when the canvas first appears.
        new Thread(this.canvas).start();
    }

    /**
     * The loop thread is not touched here, so ticks keep running while the MIDlet is paused.
     */
    public void pauseApp() {
    }

    /**
     * exitApp calls this just before notifyDestroyed; there is nothing to release.
     */
    public void destroyApp(boolean unconditional) {
    }

    public void startApp() {
        // Shows the canvas; all game drawing reaches the screen through its paint.
        this.display.setCurrent(this.canvas);
    }

    /**
     * A single instance, built by the canvas, does two jobs: while visible it is the pager that
     * drawMainScreen and keyPressed hand the screen and keys to, and it owns the five saved
     * scores, which loadScores and saveScores move between the scores array and records 1 to 5 of
     * the store.
     */
    class HighScores {

        String title;
        /**
         * Text shown by drawScreen, four rows at a time from scrollOffset; for the High scores
         * page showPage rebuilds it from the store.
         */
        String[] lines;
        int scrollOffset = 0;
        /**
         * Five rows of two strings: column 0 is the rank text "1" to "5", column 1 the score in
         * decimal or emptySlot; addScore rewrites the rows so scores stay in descending order.
         */
        String[][] scores;
        String emptySlot = " - - - ";
        /**
         * Sort value for an empty slot in addScore; the game score starts at 0 and only grows, so
         * this is below every real score and empty slots end up after all of them.
         */
        int noScore = -1;
        /**
         * Both loadScores and saveScores open the store by this name and create it when missing.
         */
        String storeName = "DinoBowlingN30i";
        RecordStore recordStore = null;
        /**
         * Number of saved scores; it sizes scores and the High scores page, and sets how many
         * records saveScores writes.
         */
        byte scoreCount = 5;
        boolean visible;

        public HighScores() {
            this.scores = new String[this.scoreCount][2];
            // Until a store has been read, each slot shows its rank and the empty text.
            for (int i = 0; i < this.scores.length; i++) {
                this.scores[i][0] = "" + (i + 1);
                this.scores[i][1] = this.emptySlot;
            }
        }

        public void setVisible(boolean v) {
            this.visible = v;
        }

        public boolean isVisible() {
            return this.visible;
        }

        private void showPage(String title, String[] lines) {
            this.title = title;
            // A newly shown page always starts at its first line.
            this.scrollOffset = 0;
            // The High scores page is recognised by its title and its lines argument is ignored;
            // openPager passes null for it, so this check must come before the lines are used.
            if (title.equals("High scores")) {
                loadScores();
                String[] scoreLines = new String[this.scoreCount];
                for (int i = 0; i < this.scores.length; i++) {
                    // Empty slots print without the unit, e.g. "3.  - - - ", while filled ones
                    // read like "1. 120 Point".
                    if (this.scores[i][1].equals(this.emptySlot)) {
                        scoreLines[i] = this.scores[i][0] + ". " + this.scores[i][1];
                    } else {
                        scoreLines[i] = this.scores[i][0] + ". " + this.scores[i][1] + " Point";
                    }
                }
                this.lines = scoreLines;
            } else {
                this.lines = lines;
            }
        }

        public void drawScreen(Graphics g) {
            // Clears the screen in white, then draws the header rule, the centred title, up to
            // four rows of text, a scrollbar at the right edge and a Back label in the corner.
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, DinoBowlingN30i.this.screenWidth, DinoBowlingN30i.this.screenHeight);

            g.setColor(0x88A0E0); // header
            Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(f);
            // Header rule: a 2-pixel bar at y 3 across the full width, broken later by a white box
            // behind the title.
            g.fillRect(0, 3, DinoBowlingN30i.this.screenWidth, 2);

            // Trimming before padding keeps the title from gaining two more spaces on each redraw,
            // because the padded value is stored back into the field.
            this.title = " " + this.title.trim() + " ";
            int text_w = 0;
            for (int i = 0; i < this.title.length(); i++) {
                text_w += f.stringWidth(this.title.substring(i, i + 1));
            }
            // The title starts half its width left of the screen centre; e.g. a 96-pixel screen
            // and a 40-pixel title put it at x 28.
            int draw_x = DinoBowlingN30i.this.screenWidth / 2 - text_w / 2;
            g.setColor(0xFFFFFF);
            // White box over the rule exactly where the title sits, so the rule seems to stop on
            // both sides of the text.
            g.fillRect(draw_x, 3, text_w, 2);
            g.setColor(0);
            // Anchor 20 is TOP|LEFT in MIDP Graphics; it is used throughout to place text and
            // images by their top-left corner.
            g.drawString(this.title, draw_x, 0, 20);
            g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            // Rows past the end of lines are skipped, so near the end of a page fewer than four
            // rows appear.
            int end = this.scrollOffset + 4;
            for (int i = this.scrollOffset; i < end; i++) {
                if (i < this.lines.length) {
                    // Row y is 14 plus 12 per visible row, giving 14, 26, 38 and 50.
                    g.drawString(this.lines[i], 0, 14 + (i - this.scrollOffset) * 12, 20);
                }
            } // scrollbar

            int sp_x = DinoBowlingN30i.this.screenWidth - 2;
            int sp_w = 2;
            // The thumb top maps scrollOffset onto the screen height less 22, multiplying before
            // dividing so integer division does not flatten it; e.g. height 65, 24 lines and
            // offset 12 give 13 + 12 * 43 / 24 = 13 + 21 = 34.
            int sp_top = 13 + this.scrollOffset * (DinoBowlingN30i.this.screenHeight - 12 - 10) / this.lines.length;

            // Thumb height is the screen height divided by the line count; 24 lines on a 65-pixel
            // screen give 2 pixels.
            int sp_h = DinoBowlingN30i.this.screenHeight / this.lines.length;

            g.setColor(136, 160, 224);
            // Track: a fixed 44-pixel column from y 12 along the right edge.
            g.fillRect(sp_x, 12, sp_w, 44);

            g.setColor(0, 0, 0xFF);
            g.fillRect(sp_x, sp_top, sp_w, sp_h);

            g.setColor(0xFFFFFF);
            // One-pixel white caps above and below the thumb set it off from the track.
            g.fillRect(sp_x, sp_top - 1, sp_w, 1);
            g.fillRect(sp_x, sp_top + sp_h, sp_w, 1);
            // White box behind the Back label in the bottom-right corner; the label itself is
            // drawn at fixed coordinates.
            g.fillRect(DinoBowlingN30i.this.screenWidth - 30, DinoBowlingN30i.this.screenHeight - 12, 40, 12);
            g.setColor(0);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back", 70, 55, 20);
        }

        public void scrollUp() {
            // Stops at 0, so the first line is the top limit.
            this.scrollOffset--;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
        }

        public void scrollDown() {
            this.scrollOffset++;
            // The offset may reach the last line, which then stands alone at the top of the view;
            // a one-line page stays at 0.
            if (this.scrollOffset >= this.lines.length - 1) {
                this.scrollOffset = this.lines.length - 1;
            }
        }

        private void loadScores() {
            try {
                // Opening with true creates the store when absent, so a first run reads from an
                // empty store.
                this.recordStore = RecordStore.openRecordStore(this.storeName, true);
                for (int i = 0; i < this.scores.length; i++) {
                    this.scores[i][0] = "" + (i + 1);
                    // Slot i is read from record i + 1 as the text bytes saveScores wrote; the
                    // first record that fails to read ends the loop through the catch, leaving
                    // that slot and the ones after it as they were.
                    this.scores[i][1] = new String(this.recordStore.getRecord(i + 1));
                }
            } catch (Exception exception) {
            }
            // Closing sits in its own try so it is attempted even when reading stopped early; its
            // failures are ignored.
            try {
                this.recordStore.closeRecordStore();
            } catch (Exception exception) {
            }
        }

        public void addScore(int newscore) {
            int[] values = new int[this.scoreCount];
            // Scores are capped at 300, the highest a ten-frame game can reach.
            if (newscore >= 300) {
                newscore = 300;
            }
            int tscore = newscore;
            loadScores();
            // Turns the stored strings into numbers, with emptySlot becoming noScore.
            for (int i = 0; i < this.scores.length; i++) {
                if (this.scores[i][1].equals(this.emptySlot)) {
                    values[i] = this.noScore;
                } else {
                    values[i] = Integer.parseInt(this.scores[i][1]);
                }
            }
            // insert the new score into the descending list
            for (int i = 0; i < values.length; i++) {
                // Each slot keeps the larger of the carried value and its own, and the smaller is
                // carried on down; e.g. [120, 90, -1, -1, -1] with 100 becomes [120, 100, 90, -1,
                // -1]. Whatever is carried past the last slot is dropped, so a score below all
                // five filled slots is lost.
                int slotValue = values[i];
                values[i] = Math.max(tscore, slotValue);
                tscore = Math.min(tscore, slotValue);
            }
            for (int i = 0; i < values.length; i++) {
                // noScore turns back into the empty text, so an unfilled slot never shows as -1.
                this.scores[i][1] = values[i] == this.noScore ? this.emptySlot : Integer.toString(values[i]);
            }
            // scores now holds the merged list, which saveScores writes out.
            saveScores();
        }

        private void saveScores() {
            try {
                this.recordStore = RecordStore.openRecordStore(this.storeName, true);
                // IDs below nextId already exist and are overwritten; the rest are added. In a new
                // store nextId is 1, and the store hands out record IDs in sequence from 1, so the
                // five adds in loop order give slot i record ID i + 1, the ID loadScores reads it
                // from.
                int nextId = this.recordStore.getNextRecordID();
                for (int i = 1; i <= this.scoreCount; i++) {
                    if (i >= nextId) {
                        this.recordStore.addRecord(this.scores[i - 1][1].getBytes(), 0, this.scores[i - 1][1].getBytes().length);
                    } else {
                        this.recordStore.setRecord(i, this.scores[i - 1][1].getBytes(), 0, this.scores[i - 1][1].getBytes().length);
                    }

                }
                // Failures are ignored; the scores array in memory keeps the merged list either
                // way.
                this.recordStore.closeRecordStore();
            } catch (Exception exception) {
            }
        }
    }

    /**
     * keyPressed, called by the platform, and tick, called on the loop thread, work on the same
     * fields: a key changes state or counters, and the next tick draws the result into backBuffer.
     */
    static class GameCanvas
            extends FullCanvas
            implements Runnable {

        /**
         * No state uses 2, and nothing sets STATE_PAUSE.
         */
        private static final int STATE_SPLASH = 0;
        private static final int STATE_MENU = 1;
        private static final int STATE_AIM = 3;
        private static final int STATE_SPIN = 4;
        private static final int STATE_THROW = 5;
        private static final int STATE_ROLL = 6;
        private static final int STATE_ROLL_END = 7;
        private static final int STATE_FRAME_END = 8;
        private static final int STATE_PINS = 9;
        private static final int STATE_PAUSE = 10;
        private static final int STATE_SCOREBOARD = 11;
        private static final int FRAME_TEXT_Y = 16;
        private static final int FRAME_ROW_Y = 14;
        private static final int SPIN_BAR_X = 43;
        private static final int MARK_X = 17;
        private static final int MARK_Y = 17;
        private static final int NO_SHIFT = 0;
        private static final int BACK_BUTTON_X = 53;
        private static final int LINE_HEIGHT = 20;
        /**
         * Loop periods in milliseconds: normalDelay on the menu, fastDelay once newGame starts
         * play; run subtracts the time tick itself took.
         */
        private long normalDelay;
        private long fastDelay;
        private long frameDelay;
        /**
         * Codes stored in mark, nextMark, previousMark and bonusMark. mark counts strikes in a
         * row, capped at markThird; markSpare in nextMark flags a spare just made and in
         * previousMark one still owed its bonus; bonusMark is set to markStrike when a frame ends
         * open with fewer than ten pins.
         */
        private int markFirst;
        private int markSecond;
        private int markThird;
        private int markSpare;
        private int markStrike;
        Image splashLogo;
        Image logoImage;
        Image pressImage;
        Image fieldImage;
        Image pauseImage;
        Image zoomImage;
        /**
         * pinImages[5] is the small far-lane pin; 0 to 4 are the standing and flying pins of the
         * zoomed view.
         */
        Image[] pinImages;
        Image spinImage;
        /**
         * Poses by use: 0 in AIM and at roll step 0, 1 and 2 during the run-up, 2 and 3
         * alternating after a strike or spare, 4 in THROW.
         */
        Image[] characterImages;
        /**
         * animateBall uses frames 0 to 9 for lane steps 3 to 12, animateRoll uses 3 to 5 in the
         * zoom, and drawPowerRing uses 9 as its marker.
         */
        Image[] ballImages;
        /**
         * Ten 3×5 digit images cut from num.png by the constructor.
         */
        Image[] digitImages;
        Image scoreImage;
        /**
         * drawScoreText draws 0 for "X", 1 for "/" and 2 for "-".
         */
        Image[] symbolImages;
        /**
         * Same size as the screen; states that do not clear it first, such as the splash and the
         * pin view, draw over what the previous tick left.
         */
        Image backBuffer;
        Graphics bufferGraphics;
        private GameMenu menu;
        /**
         * Selected index into menuItems, kept in 0 to maxCursor - 1 by the up and down keys.
         */
        private byte cursor;
        /**
         * Number of entries in the current menu row, not counting its -1 terminator.
         */
        private byte maxCursor;
        /**
         * Rows indexed by menuId: 0 empty, 1 main, 2 settings, 3 in-game, 4 game mode. Entries are
         * label indices, which are also runMenuAction codes, and each row ends with -1.
         */
        private byte[][] menuTable;
        /**
         * Working copy of the current row, in which setMenu and the toggle actions swap the sound
         * and vibrate entries between their on and off labels.
         */
        private byte[] menuItems;
        private String[] labels;
        private DinoBowlingN30i.HighScores highScores;
        private String[] creditLines;
        private String[] instructionLines;
        /**
         * Counts loop passes up to 15 and then stays; drawSplash leaves the splash when it reads
         * 15.
         */
        private int startupTicks;
        /**
         * Which menuTable row is in menuItems; Back to menu and the sound and vibrate toggles
         * branch on it.
         */
        private int menuId;
        private int state;
        private boolean soundOn;
        private boolean vibrateOn;
        /**
         * Freezes the ring and spinner counters and blocks game keys; drawPause shows the box
         * while it is set.
         */
        private boolean paused;
        /**
         * Bowler's lane x, one of 9, 18, ..., 81; it selects the ball path and seeds the spin
         * step.
         */
        private int characterX;
        /**
         * Top-left of the bowler image in THROW; the ring marker is placed relative to it.
         */
        private int ballBaseY;
        private int ballBaseX;
        /**
         * In AIM and THROW the sweep direction of the ring (0 up, 1 down); in SPIN a blink count
         * from 0 to 12.
         */
        private int counter;
        /**
         * Upper bound in knockDownPins' neighbour-pin chance test; resetGame sets 6, resetRoll 7
         * and applyLuckBonus 9.
         */
        private int skill;
        /**
         * 1 or 2 for the roll being animated; raised when the ball is released and cleared by
         * nextFrame.
         */
        private int rollIndex;
        private int mark;
        private int nextMark;
        private int previousMark;
        /**
         * Becomes 1 when scoreFinalFrames closes the last frame; from then the game counts as
         * over.
         */
        private int framesFinished;
        /**
         * Frame number, with frame - 1 as its scoreboard column; it runs on to 11 and 12 for the
         * rolls after a tenth-frame strike or spare.
         */
        private int frame;
        /**
         * Running total of settled frames only; a strike or spare frame is added once its bonus
         * rolls are known.
         */
        private int score;
        /**
         * Phase counter shared by the states: ring position in AIM and THROW, spin phase in SPIN,
         * animation step in ROLL and ROLL_END.
         */
        private int step;
        /**
         * Pins from the first and second roll of the current frame; recordRoll derives secondRoll
         * from the cumulative count.
         */
        private int firstRoll;
        private int secondRoll;
        private int bonusMark;
        private int framesSkipped;
        /**
         * Set when the second ring press lands exactly on 16; the ball then follows positions
         * without offsets when drawn on the lane and when tested against pins.
         */
        private boolean straightShot;
        /**
         * Even value around 60 from chooseAngle and computeAim; applyAngleOffsets turns it into
         * sideways drift, with 60 meaning none.
         */
        private int angle;
        /**
         * Ball x per animation step, filled by loadBallPath. Entries 0 to 9 serve lane steps 3 to
         * 12; entries 10 to 12 serve the zoomed view.
         */
        private int[] positions;
        /**
         * Ring positions, 0 to 17, taken by the two presses of 5 in THROW; -1 means not yet
         * pressed.
         */
        private int firstLock;
        private int secondLock;
        /**
         * Sideways drift added to the ball x: entries 0 to 4 for lane steps 8 to 12, entries 5 to
         * 7 for zoom steps 0 to 2.
         */
        private int[] offsets;
        /**
         * One entry per pin: 0 standing, 1 hit during this roll and drawn flying, 2 counted down.
         * Index 0 is the front pin, 1 and 2 the second row, 3 to 5 the third row, 6 to 9 the back
         * row.
         */
        private int[] pins;
        /**
         * Scoreboard text: firstMarks holds the first box of frames 1 to 9; secondMarks holds
         * their second boxes at 0 to 8 plus the three tenth-frame boxes at 9 to 11; totals holds
         * the running total under each of the ten frames. Values are digits, "X", "/", "-" or
         * empty.
         */
        String[] firstMarks;
        String[] secondMarks;
        String[] totals;
        private Sound clickSound;
        private Sound gameOverSound;
        private Sound pinSound;
        /**
         * Byte tables handed unchanged to the three Sound objects built in the constructor.
         */
        byte[] clickData;
        byte[] gameOverData;
        byte[] pinData;
        String title;
        /**
         * Counts title-screen ticks for the blink of the press prompt.
         */
        int blinkTick;
        /**
         * GameCanvas is a static class, so this reference is its only way to the screen size
         * fields and to ending the app.
         */
        private final DinoBowlingN30i midlet;

        public GameCanvas(DinoBowlingN30i m) {
            this.midlet = m;
            this.normalDelay = 200L;
            this.fastDelay = 80L;
            this.frameDelay = this.normalDelay;
            this.markFirst = 21;
            this.markSecond = 22;
            this.markThird = 23;
            this.markSpare = 24;
            this.markStrike = 25;
            this.menuTable = new byte[][]{
                new byte[]{-1},
                new byte[]{4, 5, 6, 17, 7, 8, 9, -1},
                new byte[]{0, 2, 13, -1},
                new byte[]{10, 11, 12, 0, 2, 13, 9, -1},
                new byte[]{14, 15, 16, -1}
            };
            // Ten entries, enough for the longest row, the in-game menu's seven items plus
            // terminator.
            this.menuItems = new byte[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
            // The position in this array is the label id used by menuTable and runMenuAction; e.g.
            // 17 is Game mode.
            this.labels = new String[]{"Sound on", "Sound off", "Vibrate on", "Vibrate off", "New game", "Instructions", "High scores", "Settings", "Credits", "Exit", "Pause", "Resume", "Restart", "Back to menu", "3 frames", "5 frames", "10 frames", "Game mode"};

            this.creditLines = new String[]{" Playbox:", "  eng.playbox.example", " Studio:", "  www.devstudio.", "  example"};

            this.instructionLines = new String[]{"Use keys 4 and 6 ", "to select direction ", "of your throw and ", "then control your ", "spin using keys 1 ", "and 3. ", "To throw the ball ", "press key 5 (and ", "press again when ", "highlights in the ", "circle are both ", "centred-first", "controls accuracy ", "and second controls ", "power). ", "If you match exact ", "power point then ", "you get a super ", "power shot.", "If you want to ", "check your existing", "pins press key # ", "and to check your ", "score press key *."};

            this.menuId = 0;
            this.soundOn = true;
            this.vibrateOn = true;
            this.characterX = 0;
            this.positions = new int[13];
            this.offsets = new int[8];
            this.pins = new int[10];
            this.firstMarks = new String[]{"", "", "", "", "", "", "", "", ""};
            this.secondMarks = new String[]{"", "", "", "", "", "", "", "", "", "", "", ""};
            this.totals = new String[]{"", "", "", "", "", "", "", "", "", ""};

            this.clickData = new byte[]{2, 74, 58, 64, 4, 0, -87, 28, -59, 24, 97, -122, 26, 97, -86, 26, -119, -58, 28, 98, -55, -64, -116, 20, 114, 6, 32, 97, -122, 24, 105, -122, -96, 113, -121, 24, -78, 112, 43, 2, -48, 49, 5, 26, 97, -90, 28, 97, -56, 28, -126, -56, -80, -117, 10, -64, -100, 8, -63, 70, -96, 105, -122, -104, 114, 7, 40, 114, 43, 34, -62, 44, 43, 3, 16, 49, 3, 80, 48, -61, 12, 38, -62, -84, 38, -126, 108, 81, -90, 16, 97, -90, 44, -101, 12, 48, -86, 9, -96, -85, 20, 113, -117, 42, -61, 12, 42, -125, 76, 48, -61, 12, 42, -62, 108, 34, -62, 12, 42, -62, 108};

            this.gameOverData = new byte[]{2, 74, 58, 64, 4, 0, 57, 28, -59, 24, 73, -122, 24, 97, -122, 26, 97, -58, 44, -118, 20, 113, 11, 34, -126, 104, 81, -94, 16, 97, -90, 28, 98, -56, -80, -118, 20, 113, 6, -112, 97};

            this.pinData = new byte[]{2, 74, 58, 64, 4, 0, 15, 36, -59, 22, -127, -120, 21, -127, 104};

            this.title = "Dino Bowling";

            // The outer MIDlet's size fields are set here, before anything that lays out by them
            // runs.
            midlet.screenWidth = getWidth();
            midlet.screenHeight = getHeight();
            try {
                // An IOException from any image skips the rest of this block through the catch,
                // leaving the later images null.
                this.splashLogo = Image.createImage("/ldc.png");
                this.logoImage = Image.createImage("/logo.png");
                this.pressImage = Image.createImage("/press.png");
                this.fieldImage = Image.createImage("/field.png");
                this.zoomImage = Image.createImage("/zoom.png");

                this.characterImages = new Image[5];
                for (int i = 0; i < this.characterImages.length; i++) {
                    this.characterImages[i] = Image.createImage("/char_" + i + ".png");
                }
                this.ballImages = new Image[10];
                for (int i = 0; i < this.ballImages.length; i++) {
                    // Indices 1, 3, 5 and 7 load the next file number, so frames 1 and 2 share
                    // ball_2, 3 and 4 share ball_4, 5 and 6 share ball_6, and 7 and 8 share
                    // ball_8.
                    if (i == 1 || i == 3 || i == 5 || i == 7) {
                        this.ballImages[i] = Image.createImage("/ball_" + (i + 1) + ".png");
                    } else {
                        this.ballImages[i] = Image.createImage("/ball_" + i + ".png");
                    }
                }
                this.pinImages = new Image[6];
                for (int i = 0; i < this.pinImages.length; i++) {
                    this.pinImages[i] = Image.createImage("/pin_" + i + ".png");
                }
                this.spinImage = Image.createImage("/spin.png");
                this.digitImages = new Image[10];
                Image digitsImage = Image.createImage("/num.png");
                for (int i = 0; i < this.digitImages.length; i++) {
                    // Drawing the strip 3 * i pixels left into a 3×5 image keeps columns 3i to 3i
                    // + 2 of num.png; e.g. digit 4 takes columns 12 to 14.
                    this.digitImages[i] = Image.createImage(3, 5);
                    this.digitImages[i].getGraphics().drawImage(digitsImage, -3 * i, 0, 20);
                }
                this.scoreImage = Image.createImage("/score.png");
                this.symbolImages = new Image[3];
                for (int i = 0; i < this.symbolImages.length; i++) {
                    this.symbolImages[i] = Image.createImage("/etc_" + i + ".png");
                }
                this.pauseImage = Image.createImage("/box.png");
            } catch (IOException e) {
            }
            // Full-screen back buffer; bufferGraphics below is the only Graphics the game draws
            // with.
            this.backBuffer = Image.createImage(midlet.screenWidth, midlet.screenHeight);

            this.clickSound = new Sound(this.clickData, 1);
            this.gameOverSound = new Sound(this.gameOverData, 1);
            this.pinSound = new Sound(this.pinData, 1);

            this.bufferGraphics = this.backBuffer.getGraphics();

            // setMenu(1) loads the main row into menuItems before the menu is first drawn.
            this.menu = new GameMenu(this.labels);
            setMenu(1);
            this.menu.setTitle(this.title);

            // HighScores is an inner class of the MIDlet, so it is built through the midlet
            // reference m.
            this.highScores = m.new HighScores();

            // resetGame sets the starting values and blank scoreboard; play then starts from the
            // splash.
            resetGame();
            this.state = STATE_SPLASH;
        }

        /**
         * frame restarts at framesSkipped, so the last chosen game mode is kept.
         */
        private void resetGame() {
            // skill starts at 6 here; resetRoll raises it to 7 after every roll.
            this.skill = 6;
            this.ballBaseX = 38;
            this.ballBaseY = 32;
            this.mark = 0;
            this.nextMark = 0;
            this.bonusMark = 0;
            this.previousMark = 0;
            this.step = 0;
            this.counter = 0;
            // 60 is the angle applyAngleOffsets treats as straight.
            this.angle = 60;
            // 45 is the middle of the nine lanes.
            this.characterX = 45;
            this.framesFinished = 0;
            this.score = 0;
            // -1 marks both ring presses as not yet made.
            this.firstLock = -1;
            this.secondLock = -1;

            this.frame = this.framesSkipped;
            // resetScoreboard reads frame, so it must follow the assignment above; e.g.
            // framesSkipped 7 fills frames 1 to 7 with "-".
            resetScoreboard();
        }

        private void resetScoreboard() {
            // Walks every box of the three arrays, which are 9, 12 and 10 long.
            for (int i = 0; i < 9; i++) {
                resetScoreCell(0, i);
            }
            for (int i = 0; i < 12; i++) {
                resetScoreCell(1, i);
            }
            for (int i = 0; i < 10; i++) {
                resetScoreCell(2, i);
            }
        }

        private void resetScoreCell(int type, int index) {
            // type 0 is the first box, 1 the second box, anything else the total. Cells for frames
            // before frame, the skipped ones, get "-", which drawScoreText shows as the dash
            // symbol; the others are blanked.
            if (type == 0) {
                if (index >= this.frame) {
                    this.firstMarks[index] = "";
                } else {
                    this.firstMarks[index] = "-";
                }
            } else if (type == 1) {
                if (index >= this.frame) {
                    this.secondMarks[index] = "";
                } else {
                    this.secondMarks[index] = "-";
                }
            } else if (index >= this.frame) {
                this.totals[index] = "";
            } else {
                this.totals[index] = "-";
            }
        }

        /**
         * One game step per loop pass: each state draws into the back buffer, then repaint shows
         * it. STATE_PINS and STATE_SCOREBOARD are the views opened with # and *.
         */
        private void tick() {
            switch (this.state) {
                case STATE_SPLASH:
                    drawSplash();
                    break;
                case STATE_MENU:
                    // Returning to the menu always restores the slower period.
                    this.frameDelay = this.normalDelay;
                    drawMainScreen();
                    break;
                case STATE_AIM:
                case STATE_THROW:
                    // While paused the ring position freezes, but the bounds check below still
                    // runs.
                    if (!this.paused) {
                        if (this.counter == 0) {
                            this.step += 1;
                        } else {
                            this.step -= 1;
                        }
                    }
                    // Bounces the ring between 0 and 17: reaching 18 turns it to 16 and reaching
                    // -1 turns it to 1, so each end is shown for a single tick.
                    if (this.step >= 18) {
                        this.counter = 1;
                        this.step -= 2;
                    } else if (this.step <= -1) {
                        this.counter = 0;
                        this.step += 2;
                    }
                    drawGame();
                    break;
                case STATE_SPIN:
                    drawGame();
                    break;
                case STATE_ROLL:
                    animateBall();
                    break;
                case STATE_ROLL_END:
                    animateRoll();
                    break;
                case STATE_FRAME_END:
                    drawScoreboard();
                    break;
                case STATE_PINS:
                    drawRemainingPins();
                    break;
                case STATE_SCOREBOARD:
                    drawScoreboard();
            }
            // repaint follows every state, so each tick's buffer reaches the screen.
            repaint();
        }

        private void drawSplash() {
            String poweredBy = "Powered by";
            String publisherName = "Playbox";
            // The logo is drawn on the first pass only: the else branch below drops it, and the
            // back buffer is not cleared during the splash, so the picture stays.
            if (this.splashLogo != null) {
                this.bufferGraphics.drawImage(this.splashLogo, (this.midlet.screenWidth - this.splashLogo.getWidth()) / 2, 0, 20);
            }
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            this.bufferGraphics.setFont(font);
            this.bufferGraphics.setColor(136, 160, 224);
            // Shift binds looser than subtraction, so this is (width - text width) / 2, the
            // centred x.
            this.bufferGraphics.drawString(poweredBy, this.midlet.screenWidth - font.stringWidth(poweredBy) >> 1, 35, 20);

            this.bufferGraphics.drawString(publisherName, this.midlet.screenWidth - font.stringWidth(publisherName) >> 1, 49, 20);
            // startupTicks reaches 15 after 15 loop passes, about three seconds at the 200 ms
            // period; state changes before playSound because playSound stays silent on the splash.
            if (this.startupTicks == 15) {
                this.state = STATE_MENU;
                playSound(0);
            } else {
                this.splashLogo = null;
            }
            // A collection runs each splash tick, after the logo reference has been dropped.
            System.gc();
        }

        private void drawMainScreen() {
            // The pager takes the whole screen while visible; otherwise the logo is drawn with
            // either the menu or the blinking prompt over it.
            if (this.highScores.isVisible()) {
                this.highScores.drawScreen(this.bufferGraphics);
            } else {
                this.bufferGraphics.drawImage(this.logoImage, 0, 0, 20);

                if (this.menu.isVisible()) {
                    this.menu.draw(this.bufferGraphics, this.cursor, this.maxCursor, this.menuItems);
                } else {
                    this.blinkTick += 1;
                    // Both tests hold only when blinkTick mod 12 is 0 or 1, so the prompt shows 2
                    // ticks in 12, about 0.4 s of every 2.4 s at 200 ms.
                    if ((this.blinkTick % 6 < 2) && (this.blinkTick % 4 <= 1)) {
                        // 1 | 2 is HCENTER|VCENTER, so the image is centred on the given point, 10
                        // pixels above the bottom.
                        this.bufferGraphics.drawImage(this.pressImage, this.midlet.screenWidth / 2, this.midlet.screenHeight - 10, 1 | 2);
                    }
                }
            }
        }

        private void drawSpinner(int phase) {
            // phase is the spin step, -4 to 4; it picks both where a 20×30 clip box sits and which
            // frame of spinImage shows inside it.
            int imageX = 0;
            int drawY = 43;
            int w = 20;
            int h = 30;
            if (phase == -4) {
                imageX = 30;
                this.bufferGraphics.setClip(imageX, drawY, w, h);
            } else if (phase == -3) {
                imageX = 31;

                this.bufferGraphics.setClip(imageX, drawY, w, h);
            } else if (phase == -2) {
                imageX = 37;

                this.bufferGraphics.setClip(imageX, drawY, w, h);
            } else if (phase == -1) {
                imageX = 38;

                this.bufferGraphics.setClip(imageX, drawY, w, h);
            } else if (phase == 0) {
                imageX = 43;

                this.bufferGraphics.setClip(imageX, drawY, w, h);
            } else {
                // Every positive phase shares x 50.
                imageX = 50;

                this.bufferGraphics.setClip(imageX, drawY, w, h);
            }
            // The strip is shifted (phase + 4) * 20 pixels left so frame phase + 4 lines up with
            // the clip; e.g. phase -2 at x 37 draws the image at 37 - 40 = -3, showing its columns
            // 40 to 59.
            this.bufferGraphics.drawImage(this.spinImage, imageX - (phase + 4) * 20, drawY, 20);
            // Restores the full-screen clip so later drawing is not cut to the box.
            this.bufferGraphics.setClip(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
        }

        private void drawGame() {
            // Layers in order: clear, lane, far pins, the state's own layer, the pause box, and
            // finally the menu, which clears the screen again and replaces everything.
            clearScreen();

            this.bufferGraphics.drawImage(this.fieldImage, 0, 0, 20);
            drawPins(0);
            switch (this.state) {
                case STATE_AIM:
                    drawCharacter(0);

                    break;
                case STATE_SPIN:
                    // The spinner shows on even counter values and hides on odd ones, giving a
                    // blink; 12 and the wrap to 0 are both even, so it stays on two ticks there.
                    if (this.counter % 2 == 0) {
                        drawSpinner(this.step);
                    }
                    if (!this.paused) {
                        this.counter += 1;
                    }
                    if (this.counter >= 13) {
                        this.counter = 0;
                    }
                    break;
                case STATE_THROW:
                    // The bowler sits at the fixed ballBaseX, ballBaseY, and the first locked ring
                    // position stays drawn beside the moving marker.
                    this.bufferGraphics.drawImage(this.characterImages[4], this.ballBaseX, this.ballBaseY, 20);
                    if (this.firstLock != -1) {
                        drawPowerRing(this.firstLock);
                    }
                    drawPowerRing(this.step);
            }
            drawPause();
            if (this.menu.isVisible()) {
                clearScreen();
                this.menu.draw(this.bufferGraphics, this.cursor, this.maxCursor, this.menuItems);
            }
        }

        private void drawPins(int phase) {
            // Phase 0 draws the far view, standing pins only as small images centred on their rack
            // points. Phase 1 draws the zoomed view, where pins hit during this roll are drawn
            // flying instead of standing.
            switch (phase) {
                case 0:
                    if (this.pins[6] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 43, 17, 1 | 2);
                    }
                    if (this.pins[7] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 47, 17, 1 | 2);
                    }
                    if (this.pins[8] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 51, 17, 1 | 2);
                    }
                    if (this.pins[9] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 55, 17, 1 | 2);
                    }
                    if (this.pins[3] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 45, 18, 1 | 2);
                    }
                    if (this.pins[4] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 49, 18, 1 | 2);
                    }
                    if (this.pins[5] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 53, 18, 1 | 2);
                    }
                    if (this.pins[1] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 47, 19, 1 | 2);
                    }
                    if (this.pins[2] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 51, 19, 1 | 2);
                    }
                    if (this.pins[0] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[5], 49, 20, 1 | 2);
                    }
                    break;
                case 1:
                    // Back and third rows (pins 3 to 9) are drawn flying only at step 2, placed by
                    // comparing the pin's x with the ball's x at the last zoom step.
                    if (this.pins[6] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 32, 22, 1 | 2);
                    } else if ((this.pins[6] == 1) && (this.step == 2)) {
                        // positions[12] + offsets[7] is that ball x; a ball passing left of the
                        // pin draws it further right, one on or right of it draws it to the left.
                        if (this.positions[12] + this.offsets[7] < 32) {
                            this.bufferGraphics.drawImage(this.pinImages[0], 52, 14, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[2], 17, 12, 1 | 2);
                        }
                    }
                    if (this.pins[7] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 42, 22, 1 | 2);
                    } else if ((this.pins[7] == 1) && (this.step == 2)) {
                        if (this.positions[12] + this.offsets[7] < 42) {
                            this.bufferGraphics.drawImage(this.pinImages[4], 52, 12, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[0], 32, 14, 1 | 2);
                        }
                    }
                    if (this.pins[8] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 52, 22, 1 | 2);
                    } else if ((this.pins[8] == 1) && (this.step == 2)) {
                        if (this.positions[12] + this.offsets[7] < 52) {
                            this.bufferGraphics.drawImage(this.pinImages[0], 72, 12, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[2], 22, 14, 1 | 2);
                        }
                    }
                    if (this.pins[9] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 62, 22, 1 | 2);
                    } else if ((this.pins[9] == 1) && (this.step == 2)) {
                        if (this.positions[12] + this.offsets[7] < 62) {
                            this.bufferGraphics.drawImage(this.pinImages[0], 72, 12, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[0], 52, 14, 1 | 2);
                        }
                    }
                    if (this.pins[3] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 37, 25, 1 | 2);
                    } else if ((this.pins[3] == 1) && (this.step == 2)) {
                        if (this.positions[12] + this.offsets[7] < 37) {
                            this.bufferGraphics.drawImage(this.pinImages[4], 57, 15, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[1], 17, 17, 1 | 2);
                        }
                    }
                    if (this.pins[4] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 47, 25, 1 | 2);
                    } else if ((this.pins[4] == 1) && (this.step == 2)) {
                        if (this.positions[12] + this.offsets[7] < 47) {
                            this.bufferGraphics.drawImage(this.pinImages[4], 57, 15, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[2], 37, 17, 1 | 2);
                        }
                    }
                    if (this.pins[5] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 57, 25, 1 | 2);
                    } else if ((this.pins[5] == 1) && (this.step == 2)) {
                        if (this.positions[12] + this.offsets[7] < 57) {
                            this.bufferGraphics.drawImage(this.pinImages[0], 77, 15, 1 | 2);
                        } else {
                            this.bufferGraphics.drawImage(this.pinImages[4], 37, 17, 1 | 2);
                        }
                    }
                    if (this.pins[1] == 0) {
                        // Front pins 0 to 2 compare with the ball x at zoom step 1, positions[11]
                        // + offsets[6], and have separate drawings for steps 1 and 2.
                        this.bufferGraphics.drawImage(this.pinImages[0], 42, 28, 1 | 2);
                    } else if (this.pins[1] == 1) {
                        if (this.step == 1) {
                            if (this.positions[11] + this.offsets[6] < 42) {
                                this.bufferGraphics.drawImage(this.pinImages[3], 52, 20, 1 | 2);
                            } else {
                                this.bufferGraphics.drawImage(this.pinImages[0], 55, 32, 1 | 2);
                            }
                        } else if (this.step == 2) {
                            if (this.positions[11] + this.offsets[6] < 42) {
                                this.bufferGraphics.drawImage(this.pinImages[0], 32, 20, 1 | 2);
                            } else {
                                this.bufferGraphics.drawImage(this.pinImages[1], 29, 32, 1 | 2);
                            }
                        }
                    }
                    if (this.pins[2] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 52, 28, 1 | 2);
                    } else if (this.pins[2] == 1) {
                        if (this.step == 1) {
                            if (this.positions[11] + this.offsets[6] < 52) {
                                this.bufferGraphics.drawImage(this.pinImages[4], 62, 32, 1 | 2);
                            } else {
                                this.bufferGraphics.drawImage(this.pinImages[0], 65, 37, 1 | 2);
                            }
                        } else if (this.step == 2) {
                            if (this.positions[11] + this.offsets[6] < 52) {
                                this.bufferGraphics.drawImage(this.pinImages[0], 42, 49, 1 | 2);
                            } else {
                                this.bufferGraphics.drawImage(this.pinImages[2], 39, 37, 1 | 2);
                            }
                        }
                    }
                    if (this.pins[0] == 0) {
                        this.bufferGraphics.drawImage(this.pinImages[0], 47, 31, 1 | 2);
                    } else if (this.pins[0] == 1) {
                        if (this.step == 1) {
                            if (this.positions[11] + this.offsets[6] < 47) {
                                this.bufferGraphics.drawImage(this.pinImages[0], 57, 37, 1 | 2);
                            } else {
                                this.bufferGraphics.drawImage(this.pinImages[2], 37, 42, 1 | 2);
                            }
                        } else if (this.step == 2) {
                            if (this.positions[11] + this.offsets[6] < 47) {
                                this.bufferGraphics.drawImage(this.pinImages[0], 57, 37, 1 | 2);
                            } else {
                                this.bufferGraphics.drawImage(this.pinImages[3], 37, 42, 1 | 2);
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * Pose 1 is drawn 5 pixels lower than the other poses.
         */
        private void drawCharacter(int pose) {
            if (pose == 1) {
                this.bufferGraphics.drawImage(this.characterImages[pose], this.characterX + 3, 63, 1 | 2);
            } else {
                this.bufferGraphics.drawImage(this.characterImages[pose], this.characterX + 3, 58, 1 | 2);
            }
        }

        private void drawPowerRing(int distance) {
            // Positions 0 to 17 trace a ring clockwise around about ballBaseX + 12, ballBaseY +
            // 12: 0 near the top, 5 and 6 at the right, 11 and 12 at the bottom, 17 at the left.
            // Other values draw nothing.
            if (distance == 0) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 14, this.ballBaseY + 1, 20);
            } else if (distance == 1) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 16, this.ballBaseY + 2, 20);
            } else if (distance == 2) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 19, this.ballBaseY + 3, 20);
            } else if (distance == 3) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 21, this.ballBaseY + 5, 20);
            } else if (distance == 4) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 23, this.ballBaseY + 7, 20);
            } else if (distance == 5) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 24, this.ballBaseY + 10, 20);
            } else if (distance == 6) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 24, this.ballBaseY + 13, 20);
            } else if (distance == 7) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 23, this.ballBaseY + 16, 20);
            } else if (distance == 8) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 22, this.ballBaseY + 19, 20);
            } else if (distance == 9) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 20, this.ballBaseY + 21, 20);
            } else if (distance == 10) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 17, this.ballBaseY + 23, 20);
            } else if (distance == 11) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 14, this.ballBaseY + 24, 20);
            } else if (distance == 12) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 11, this.ballBaseY + 24, 20);
            } else if (distance == 13) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 8, this.ballBaseY + 23, 20);
            } else if (distance == 14) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 5, this.ballBaseY + 21, 20);
            } else if (distance == 15) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 3, this.ballBaseY + 19, 20);
            } else if (distance == 16) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 2, this.ballBaseY + 16, 20);
            } else if (distance == 17) {
                this.bufferGraphics.drawImage(this.ballImages[9], this.ballBaseX + 1, this.ballBaseY + 13, 20);
            }
        }

        private void animateBall() {
            clearScreen();
            this.bufferGraphics.drawImage(this.fieldImage, 0, 0, 20);
            drawPins(0);
            // Steps 0 to 2 show run-up poses 0, 1 and 2; steps 3 to 12 show the ball going up the
            // lane, one ball frame and path entry per step.
            if (this.step < 3) {
                drawCharacter(this.step);
            } else if (this.straightShot) {
                // y rises 3 pixels a step, from 47 at step 3 to 20 at step 12.
                this.bufferGraphics.drawImage(this.ballImages[this.step - 3], this.positions[this.step - 3], 20 + (12 - this.step) * 3, 1 | 2);
            } else if (this.step < 8) {
                this.bufferGraphics.drawImage(this.ballImages[this.step - 3], this.positions[this.step - 3], 20 + (12 - this.step) * 3, 1 | 2);
            } else if (this.step <= 12) {
                this.bufferGraphics.drawImage(this.ballImages[this.step - 3], this.positions[this.step - 3] + this.offsets[this.step - 8], 20 + (12 - this.step) * 3, 1 | 2);
            }
            // From step 3 on the bowler stays in pose 2 behind the ball.
            if (this.step > 2) {
                drawCharacter(2);
            }
            this.step += 1;
            // Thirteen ticks in all; step is reset for the zoomed stage.
            if (this.step > 12) {
                this.state = STATE_ROLL_END;
                this.step = 0;
            }
        }

        private void animateRoll() {
            // knockDownPins acts only at steps 2 and 3 and runs before drawing, so hits show in
            // the same tick.
            knockDownPins();
            this.bufferGraphics.drawImage(this.fieldImage, 0, 0, 20);
            this.bufferGraphics.drawImage(this.zoomImage, 17, 0, 20);
            this.bufferGraphics.setColor(0xFFFFFF);
            // White frame one pixel outside the zoom image.
            this.bufferGraphics.drawRect(16, -1, this.zoomImage.getWidth() + 1, this.zoomImage.getHeight() + 1);
            drawPins(1);
            if (this.straightShot) {
                // Zoom steps 0 to 2 use the last three path entries, positions[10] to [12], with y
                // moving up 3 pixels a step; step 3 counts the fallen pins and records the roll.
                switch (this.step) {
                    case 0:
                        this.bufferGraphics.drawImage(this.ballImages[3], this.positions[10], 32, 1 | 2);

                        break;
                    case 1:
                        this.bufferGraphics.drawImage(this.ballImages[4], this.positions[11], 29, 1 | 2);

                        break;
                    case 2:
                        this.bufferGraphics.drawImage(this.ballImages[5], this.positions[12], 26, 1 | 2);

                        break;
                    case 3:
                        countPins();
                }
            } else {
                switch (this.step) {
                    case 0:
                        this.bufferGraphics.drawImage(this.ballImages[3], this.positions[10] + this.offsets[5], 32, 1 | 2);

                        break;
                    case 1:
                        this.bufferGraphics.drawImage(this.ballImages[4], this.positions[11] + this.offsets[6], 29, 1 | 2);

                        break;
                    case 2:
                        this.bufferGraphics.drawImage(this.ballImages[5], this.positions[12] + this.offsets[7], 26, 1 | 2);

                        break;
                    case 3:
                        countPins();
                }
            }
            // Steps 4 to 10 alternate poses 2 and 3 after a strike on the first roll or a spare on
            // the second; otherwise pose 2 is held.
            if ((this.step > 3) && (this.rollIndex == 1) && (this.firstRoll == 10)) {
                if (this.step % 2 == 0) {
                    drawCharacter(2);
                } else {
                    drawCharacter(3);
                }
            } else if ((this.step > 3) && (this.rollIndex == 2) && (this.secondRoll + this.firstRoll == 10)) {
                if (this.step % 2 == 0) {
                    drawCharacter(2);
                } else {
                    drawCharacter(3);
                }
            } else {
                drawCharacter(2);
            }
            this.step += 1;
            // After step 10 the roll is settled: the branches below pick the scoring routine and
            // whether the frame ends or a second roll follows.
            if (this.step > 10) {
                // Bonus roll after a tenth-frame spare: an open roll sets bonusMark so
                // scoreFinalFrames takes its open branch, while a strike has already advanced
                // mark, which selects its branch instead.
                if ((this.frame == 11) && (this.previousMark == this.markSpare) && (this.rollIndex == 1)) {
                    if (this.firstRoll < 10) {
                        this.bonusMark = this.markStrike;
                    }
                    scoreFinalFrames();
                    this.state = STATE_FRAME_END;
                } else if (this.frame == 12) {
                    scoreFinalFrames();
                    this.state = STATE_FRAME_END;
                } else if ((this.frame < 10) && (this.rollIndex == 2)) {
                    scoreFrame();
                    this.state = STATE_FRAME_END;
                } else if ((this.frame > 9) && (this.rollIndex == 2)) {
                    scoreFinalFrames();
                    this.state = STATE_FRAME_END;
                } else if ((this.frame < 10) && (this.firstRoll == 10)) {
                    scoreFrame();
                    this.state = STATE_FRAME_END;
                } else if ((this.frame > 9) && (this.firstRoll == 10)) {
                    scoreFinalFrames();
                    this.state = STATE_FRAME_END;
                } else {
                    this.state = STATE_AIM;
                }
                // Recentres the bowler and clears the locks for whatever comes next.
                resetRoll();
                // framesFinished was just set by the routine that closed the game, so the score
                // reaches the table in this same tick.
                if (this.framesFinished >= 1) {
                    this.highScores.addScore(this.score);
                }
            }
        }

        /**
         * pinsDown is the cumulative pin count for the frame. The second roll therefore stores
         * pinsDown minus firstRoll, and a spare shows up as pinsDown == 10.
         */
        private void recordRoll(int pinsDown) {
            switch (this.rollIndex) {
                case 1:
                    // A strike steps mark from 0 to first, second and third, and leaves it at
                    // third on further strikes.
                    if (pinsDown == 10) {
                        if (this.mark == 0) {
                            this.mark = this.markFirst;
                        } else if (this.mark == this.markFirst) {
                            this.mark = this.markSecond;
                        } else if (this.mark == this.markSecond) {
                            this.mark = this.markThird;
                        }
                        this.firstRoll = 10;
                    } else {
                        this.firstRoll = pinsDown;
                    }
                    break;
                case 2:
                    if (pinsDown == 10) {
                        // A spare adds nothing yet; scoreFrame or scoreFinalFrames adds it once
                        // the next roll is known.
                        this.nextMark = this.markSpare;
                        this.secondRoll = pinsDown - this.firstRoll;
                    } else if (pinsDown < 10) {
                        this.secondRoll = pinsDown - this.firstRoll;
                        this.bonusMark = this.markStrike;
                    }
                    break;
            }
        }

        private boolean isNear(int ball, int pin, int radius) {
            // Hit test with 4 pixels taken off the radius: radius 12 accepts a distance under 8,
            // radius 10 under 6; e.g. ball 41 and pin 47 differ by 6, a hit for a front pin but
            // not a rear one.
            return Math.abs(ball - pin) < radius - 4;
        }

        // knocks down the pins the ball passes and, by chance, their neighbours
        private void knockDownPins() {
            int ballPosition = 0;
            int pinOffset = 0;
            Random rand = new Random();
            // case 2 runs into case 3 with no break, so at step 2 the front row is tested at the
            // ball's zoom step 1 x and then the rear rows at its step 2 x; step 3 tests the rear
            // rows again.
            switch (this.step) {
                case 2:
                    if (this.straightShot) {
                        ballPosition = this.positions[11];
                    } else {
                        ballPosition = this.positions[11] + this.offsets[6];
                    }
                    if ((this.pins[0] == 0) && (isNear(ballPosition, 47, 12))) {
                        this.pins[0] = 1;
                    }
                    if ((this.pins[1] == 0) && (isNear(ballPosition, 42, 12))) {
                        this.pins[1] = 1;
                        // Neighbour chance: nextInt() % 10 falls in -9 to 9 with 0 about twice as
                        // likely as each other value, so the test passes about 80% of the time at
                        // skill 7, 75% at 6 and 90% at 9.
                        if ((this.pins[2] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[2] = 1;
                        }
                    }
                    if ((this.pins[2] == 0) && (isNear(ballPosition, 52, 12))) {
                        this.pins[2] = 1;
                        if ((this.pins[1] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[1] = 1;
                        }
                    }
                case 3:
                    if (this.straightShot) {
                        ballPosition = this.positions[12];
                    } else {
                        ballPosition = this.positions[12] + this.offsets[7];
                    }
                    // A hit on the middle third-row pin can take each back-row pin and both its
                    // third-row neighbours, each by its own draw.
                    if ((this.pins[4] == 0) && (isNear(ballPosition, 47, 10))) {
                        this.pins[4] = 1;
                        if ((this.pins[3] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[3] = 1;
                        }
                        if ((this.pins[5] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[5] = 1;
                        }
                        if ((this.pins[6] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[6] = 1;
                        }
                        if ((this.pins[7] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[7] = 1;
                        }
                        if ((this.pins[8] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[8] = 1;
                        }
                        if ((this.pins[9] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[9] = 1;
                        }
                    }
                    if ((this.pins[3] == 0) && (isNear(ballPosition, 37, 10))) {
                        this.pins[3] = 1;
                        if ((this.pins[4] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[4] = 1;
                        }
                        if ((this.pins[6] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[6] = 1;
                        }
                        if ((this.pins[7] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[7] = 1;
                        }
                    }
                    if ((this.pins[5] == 0) && (isNear(ballPosition, 57, 10))) {
                        this.pins[5] = 1;
                        if ((this.pins[4] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[4] = 1;
                        }
                        if ((this.pins[8] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[8] = 1;
                        }
                        if ((this.pins[9] == 0) && (rand.nextInt() % 10 + 1 < this.skill)) {
                            this.pins[9] = 1;
                        }
                    }
                    if ((this.pins[6] == 0) && (isNear(ballPosition, 32, 10))) {
                        this.pins[6] = 1;
                        // Back-row neighbours test against skill - 5, which passes about 55% of
                        // the time at skill 7, 45% at 6 and 65% at 9.
                        if ((this.pins[7] == 0) && (rand.nextInt() % 10 + 1 < this.skill - 5)) {
                            this.pins[7] = 1;
                        }
                    }
                    if ((this.pins[7] == 0) && (isNear(ballPosition, 42, 10))) {
                        this.pins[7] = 1;
                        if ((this.pins[6] == 0) && (rand.nextInt() % 10 + 1 < this.skill - 5)) {
                            this.pins[6] = 1;
                        }
                        if ((this.pins[8] == 0) && (rand.nextInt() % 10 + 1 < this.skill - 5)) {
                            this.pins[8] = 1;
                        }
                    }
                    if ((this.pins[8] == 0) && (isNear(ballPosition, 52, 10))) {
                        this.pins[8] = 1;
                        if ((this.pins[7] == 0) && (rand.nextInt() % 10 + 1 < this.skill - 5)) {
                            this.pins[7] = 1;
                        }
                        if ((this.pins[9] == 0) && (rand.nextInt() % 10 + 1 < this.skill - 5)) {
                            this.pins[9] = 1;
                        }
                    }
                    if ((this.pins[9] == 0) && (isNear(ballPosition, 62, 10))) {
                        this.pins[9] = 1;
                        if ((this.pins[8] == 0) && (rand.nextInt() % 10 + 1 < this.skill - 5)) {
                            this.pins[8] = 1;
                        }
                    }
                    break;
            }
        }

        private void scoreFrame() {
            // rollIndex 1 only arrives here for a strike, which marks X and settles bonuses
            // earlier frames still owe. Columns are frame - 1 for this frame, frame - 2 for the
            // last one and frame - 3 for the one before.
            if (this.rollIndex == 1) {
                if (this.mark == this.markFirst) {
                    setMark(this.frame - 1, 0);
                    // Spare then strike: the spare frame is worth 10 plus the 10 just rolled.
                    if (this.previousMark == this.markSpare) {
                        this.score += 20;
                        setScore(2, this.frame - 2, this.score);
                        this.previousMark = 0;
                    }
                } else if (this.mark == this.markSecond) {
                    setMark(this.frame - 1, 0);
                } else if (this.mark == this.markThird) {
                    this.score += 30;
                    setMark(this.frame - 1, 0);
                    setScore(2, this.frame - 3, this.score);
                }
            } else if (this.nextMark == this.markSpare) {
                setMark(this.frame - 1, 1);
                setScore(0, this.frame - 1, this.firstRoll);
                if (this.previousMark == this.markSpare) {
                    this.score += 10 + this.firstRoll;
                    setScore(2, this.frame - 2, this.score);
                    this.previousMark = 0;
                } else if (this.mark == this.markFirst) {
                    this.score += 20;
                    setScore(2, this.frame - 2, this.score);
                    this.mark = 0;
                } else if ((this.mark == this.markSecond) || (this.mark == this.markThird)) {
                    this.score += 20 + this.firstRoll;
                    setScore(2, this.frame - 3, this.score);
                    this.score += 20;
                    setScore(2, this.frame - 2, this.score);
                    this.mark = 0;
                }
                this.previousMark = this.markSpare;
                this.nextMark = 0;
            } else if (this.bonusMark == this.markStrike) {
                if (this.mark == this.markFirst) {
                    this.score += 10 + this.firstRoll + this.secondRoll;
                    setScore(2, this.frame - 2, this.score);
                    this.mark = 0;
                } else if (this.mark == this.markSecond) {
                    this.score += 20 + this.firstRoll;
                    setScore(2, this.frame - 3, this.score);
                    this.score += 10 + this.firstRoll + this.secondRoll;
                    setScore(2, this.frame - 2, this.score);
                    this.mark = 0;
                } else if (this.mark == this.markThird) {
                    this.score += 20 + this.firstRoll;
                    setScore(2, this.frame - 3, this.score);
                    this.score += 10 + this.firstRoll + this.secondRoll;
                    setScore(2, this.frame - 2, this.score);
                    this.mark = 0;
                } else if (this.previousMark == this.markSpare) {
                    this.score += 10 + this.firstRoll;
                    setScore(2, this.frame - 2, this.score);
                    this.previousMark = 0;
                }
                this.score += this.firstRoll + this.secondRoll;
                // A second roll of 0 prints the dash symbol instead of a digit.
                if (this.secondRoll == 0) {
                    setMark(this.frame - 1, 2);
                } else {
                    setScore(1, this.frame - 1, this.secondRoll);
                }
                setScore(0, this.frame - 1, this.firstRoll);
                setScore(2, this.frame - 1, this.score);
                this.bonusMark = 0;
            }
            this.step += 1;
        }

        private void scoreFinalFrames() {
            // Frame 10 is the tenth frame itself; its three boxes are secondMarks[9] to [11] and
            // its total is totals[9], so box indexes here use frame - 1 and frame where frames 1
            // to 9 used firstMarks.
            if (this.frame == 10) {
                // Open tenth frame: settles earlier bonuses, prints both rolls, adds the pins and
                // ends the game.
                if (this.bonusMark == this.markStrike) {
                    if (this.previousMark == this.markSpare) {
                        this.score += 10 + this.firstRoll;
                        setScore(2, this.frame - 2, this.score);
                    } else if (this.mark == this.markFirst) {
                        this.score += 10 + this.firstRoll + this.secondRoll;
                        setScore(2, this.frame - 2, this.score);
                        this.mark = 0;
                    } else if ((this.mark == this.markSecond) || (this.mark == this.markThird)) {
                        this.score += 20 + this.firstRoll;
                        setScore(2, this.frame - 3, this.score);
                        this.score += 10 + this.firstRoll + this.secondRoll;
                        setScore(2, this.frame - 2, this.score);
                        this.mark = 0;
                    }
                    this.score += this.firstRoll + this.secondRoll;
                    setScore(1, this.frame - 1, this.firstRoll);
                    if (this.secondRoll == 0) {
                        setMark(this.frame, 2);
                    } else {
                        setScore(1, this.frame, this.secondRoll);
                    }
                    setScore(2, this.frame - 1, this.score);
                    this.bonusMark = 0;
                    this.framesFinished += 1;
                } else if (this.nextMark == this.markSpare) {
                    if (this.previousMark == this.markSpare) {
                        this.score += 10 + this.firstRoll;
                        setScore(2, this.frame - 2, this.score);
                        this.previousMark = 0;
                    } else if (this.mark == this.markFirst) {
                        this.score += 20;
                        setScore(2, this.frame - 2, this.score);
                        this.mark = 0;
                    } else if ((this.mark == this.markSecond) || (this.mark == this.markThird)) {
                        this.score += 20 + this.firstRoll;
                        setScore(2, this.frame - 3, this.score);
                        this.score += 20;
                        setScore(2, this.frame - 2, this.score);
                        this.mark = 0;
                    }
                    setScore(1, this.frame - 1, this.firstRoll);
                    setMark(this.frame, 1);
                    this.nextMark = 0;
                    this.previousMark = this.markSpare;
                } else if (this.mark == this.markFirst) {
                    setMark(this.frame - 1, 0);
                    if (this.previousMark == this.markSpare) {
                        this.score += 20;
                        setScore(2, this.frame - 2, this.score);
                        this.previousMark = 0;
                    }
                } else if (this.mark == this.markSecond) {
                    setMark(this.frame - 1, 0);
                } else if (this.mark == this.markThird) {
                    this.score += 30;
                    setMark(this.frame - 1, 0);
                    setScore(2, this.frame - 3, this.score);
                }
            } else if (this.frame == 11) {
                if (this.bonusMark == this.markStrike) {
                    // Spare then an open bonus roll: the tenth is worth 10 plus that roll, printed
                    // in the third box.
                    if (this.previousMark == this.markSpare) {
                        this.score += 10 + this.firstRoll;
                        setScore(2, this.frame - 2, this.score);
                        setScore(1, this.frame, this.firstRoll);
                        this.previousMark = 0;
                    } else if (this.mark == this.markFirst) {
                        this.score += 10 + this.firstRoll + this.secondRoll;
                        setScore(2, this.frame - 2, this.score);
                        if (this.secondRoll == 0) {
                            setMark(this.frame, 2);
                            setScore(1, this.frame - 1, this.firstRoll);
                        } else {
                            setScore(1, this.frame - 1, this.firstRoll);
                            setScore(1, this.frame, this.secondRoll);
                        }
                        this.mark = 0;
                    } else if ((this.mark == this.markSecond) || (this.mark == this.markThird)) {
                        this.score += 20 + this.firstRoll;
                        setScore(2, this.frame - 3, this.score);
                        this.score += 10 + this.firstRoll + this.secondRoll;
                        setScore(2, this.frame - 2, this.score);
                        if (this.secondRoll == 0) {
                            setMark(this.frame, 2);
                            setScore(1, this.frame - 1, this.firstRoll);
                        } else {
                            setScore(1, this.frame - 1, this.firstRoll);
                            setScore(1, this.frame, this.secondRoll);
                        }
                        this.mark = 0;
                    }
                    this.bonusMark = 0;
                    this.framesFinished += 1;
                } else if (this.nextMark == this.markSpare) {
                    if (this.mark == this.markFirst) {
                        setScore(1, this.frame - 1, this.firstRoll);
                        setMark(this.frame, 1);
                        this.score += 20;
                        setScore(2, this.frame - 2, this.score);
                        this.framesFinished += 1;
                    } else if ((this.mark == this.markSecond) || (this.mark == this.markThird)) {
                        this.score += 20 + this.firstRoll;
                        setScore(2, this.frame - 3, this.score);
                        setScore(1, this.frame - 1, this.firstRoll);
                        setMark(this.frame, 1);
                        this.score += 20;
                        setScore(2, this.frame - 2, this.score);
                        this.framesFinished += 1;
                    }
                } else if (this.mark == this.markFirst) {
                    this.score += 20;
                    setScore(2, this.frame - 2, this.score);
                    setMark(this.frame, 0);
                    this.framesFinished += 1;
                } else if (this.mark == this.markSecond) {
                    setMark(this.frame - 1, 0);
                } else if (this.mark == this.markThird) {
                    setMark(this.frame - 1, 0);
                    this.score += 30;
                    setScore(2, this.frame - 3, this.score);
                }
            } else if (this.frame == 12) {
                // Frame 12 follows strikes in 10 and 11: the tenth is worth 30 for a strike, else
                // 20 plus the pins; in an all-strike game this last 30 takes totals[9] to 300.
                if (this.firstRoll == 10) {
                    setMark(this.frame - 1, 0);
                    this.score += 30;
                    setScore(2, this.frame - 3, this.score);
                } else {
                    setScore(1, this.frame - 1, this.firstRoll);
                    this.score += 20 + this.firstRoll;
                    setScore(2, this.frame - 3, this.score);
                }
                this.framesFinished += 1;
            }
        }

        private void drawScoreboard() {
            this.bufferGraphics.drawImage(this.scoreImage, 0, 0, 20);

            // The tenth frame's boxes and total sit in the fifth column of the lower row, after
            // frames 6 to 9.
            drawScoreText(70, 34, this.secondMarks[9]);
            drawScoreText(76, 34, this.secondMarks[10]);
            drawScoreText(81, 34, this.secondMarks[11]);
            drawScoreText(71, 44, this.totals[9]);
            for (int i = 0; i < 9; i++) {
                if ((!this.menu.isVisible()) || (i > 5)) {
                    if (!this.menu.isVisible()) {
                        // Frames 1 to 9 fill two rows of five cells 13 pixels wide: i % 5 picks
                        // the column and i / 5 the row, 20 pixels apart; e.g. frame 7 (i 6) is at
                        // x 29, y 34.
                        drawScoreText(16 + i % 5 * 13 + 2, 14 + i / 5 * 20, this.firstMarks[i]);
                    }
                    if (!this.menu.isVisible()) {
                        drawScoreText(16 + i % 5 * 13 + 9, 14 + i / 5 * 20, this.secondMarks[i]);
                    }
                    // Three-digit totals start 2 pixels further left to fit the cell.
                    if (this.totals[i].length() > 2) {
                        drawScoreText(16 + i % 5 * 13 + 1, 24 + i / 5 * 20, this.totals[i]);
                    } else {
                        drawScoreText(16 + i % 5 * 13 + 3, 24 + i / 5 * 20, this.totals[i]);
                    }
                }
            }
            // The pause box is drawn only in FRAME_END, where the scoreboard shows between frames.
            if (this.state == STATE_FRAME_END) {
                drawPause();
            }
            if (this.menu.isVisible()) {
                clearScreen();
                this.menu.draw(this.bufferGraphics, this.cursor, this.maxCursor, this.menuItems);
            }
        }

        private void drawScoreText(int destx, int desty, String text) {
            // Symbols match the whole string; any other non-empty text is drawn as digits 4 pixels
            // apart, each parsed from one character.
            if (text.equals("-")) {
                this.bufferGraphics.drawImage(this.symbolImages[2], destx, desty + 3, 20);
            } else if (text.equals("/")) {
                this.bufferGraphics.drawImage(this.symbolImages[1], destx, desty + 3, 20);
            } else if (text.equals("X")) {
                this.bufferGraphics.drawImage(this.symbolImages[0], destx, desty + 3, 20);
            } else if (text.length() > 0) {
                int len = text.length();
                for (int i = 0; i < len; i++) {
                    int digit = Integer.parseInt(text.substring(i, i + 1));
                    this.bufferGraphics.drawImage(this.digitImages[digit], destx + i * 4, desty + 3, 20);
                }
            }
        }

        void setMark(int position, int marker) {
            if (marker == 0) {
                // Strikes in frames 1 to 9 go in the first box; at index 9 and above the mark
                // belongs to the tenth frame's boxes.
                if (position < 9) {
                    this.firstMarks[position] = "X";
                } else {
                    this.secondMarks[position] = "X";
                }
            } else if (marker == 1) {
                this.secondMarks[position] = "/";
            } else if (marker == 2) {
                this.secondMarks[position] = "-";
            }
            // Every mark also clears step.
            this.step = 0;
        }

        private void setScore(int type, int position, int score) {
            String result = Integer.toString(score);
            if (type == 0) {
                this.firstMarks[position] = result;
            } else if (type == 1) {
                this.secondMarks[position] = result;
            } else {
                this.totals[position] = result;
            }
        }

        private void countPins() {
            int knockedDown = 0;
            for (int i = 0; i < 10; i++) {
                // Pins hit this roll (1) and earlier in the frame (2) both count, so the total is
                // cumulative; all become 2, which stops drawPins from drawing them flying again.
                if (this.pins[i] > 0) {
                    this.pins[i] = 2;
                    knockedDown++;
                }
            }
            // recordRoll uses rollIndex to split the cumulative count into rolls.
            recordRoll(knockedDown);
            if (((this.rollIndex == 1) && (this.firstRoll > 0)) || ((this.rollIndex == 2) && (this.secondRoll > 0))) {
                // The pin sound plays only when this roll felled at least one pin.
                playSound(2);
            }
            if (knockedDown == 10) {
                // Vibration comes after playSound, which ends by stopping any vibration, so this
                // order lets the all-ten buzz run.
                vibrate();
            }
        }

        private void drawRemainingPins() {
            // Zoom with a white and a black border and only the standing pins, at the same points
            // drawPins(1) uses.
            this.bufferGraphics.drawImage(this.zoomImage, 17, 0, 20);

            this.bufferGraphics.setColor(0xFFFFFF);
            this.bufferGraphics.drawRect(16, -1, this.zoomImage.getWidth() + 1, this.zoomImage.getHeight() + 1);
            this.bufferGraphics.setColor(0);
            this.bufferGraphics.drawRect(15, -2, this.zoomImage.getWidth() + 3, this.zoomImage.getHeight() + 3);
            if (this.pins[6] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 32, 22, 1 | 2);
            }
            if (this.pins[7] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 42, 22, 1 | 2);
            }
            if (this.pins[8] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 52, 22, 1 | 2);
            }
            if (this.pins[9] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 62, 22, 1 | 2);
            }
            if (this.pins[3] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 37, 25, 1 | 2);
            }
            if (this.pins[4] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 47, 25, 1 | 2);
            }
            if (this.pins[5] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 57, 25, 1 | 2);
            }
            if (this.pins[1] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 42, 28, 1 | 2);
            }
            if (this.pins[2] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 52, 28, 1 | 2);
            }
            if (this.pins[0] == 0) {
                this.bufferGraphics.drawImage(this.pinImages[0], 47, 31, 1 | 2);
            }
        }

        /**
         * Checks run in order and each one returns: splash, hidden title menu, score pager, soft
         * key opening the menu, soft key acting on it, cursor keys. Game keys apply only after
         * that, and not while paused.
         */
        protected void keyPressed(int keyCode) {
            // -1 matches none of the sounds, so this only stops a playing sound and the vibration,
            // and does nothing on the splash or with sound off.
            playSound(-1);
            if (this.state == STATE_SPLASH) {
                // State changes before playSound, which stays silent on the splash.
                this.state = STATE_MENU;
                playSound(0);
                return;
            }
            // On the title screen the first key only reveals the menu.
            if ((this.state == STATE_MENU) && (!this.menu.isVisible())) {
                this.menu.setVisible(true);
                return;
            }
            if ((this.state == STATE_MENU) && (this.highScores.isVisible())) {
                switch (keyCode) {
                    // -5, 32 and 5 also close the pager, besides the two soft keys; -1 and -2
                    // scroll like 2 and 8.
                    case -7:
                    case -6:
                    case -5:
                    case 32:
                    case KEY_NUM5:
                        this.highScores.setVisible(false);

                        break;
                    case -2:
                    case KEY_NUM8:
                        this.highScores.scrollDown();

                        break;
                    case -1:
                    case KEY_NUM2:
                        this.highScores.scrollUp();
                }
                return;
            }
            // -6 and -7 are the soft keys
            if (((this.state == STATE_MENU) || (this.state == STATE_AIM) || (this.state == STATE_SPIN) || (this.state == STATE_THROW) || (this.state == STATE_FRAME_END))
                    && (!this.menu.isVisible())
                    && ((keyCode == -6) || (keyCode == -7))) {
                // paused is set so the ring and spinner freeze under the menu.
                this.paused = true;
                this.menu.setVisible(true);
                return;
            }
            if (((this.state == STATE_MENU) || (this.state == STATE_AIM) || (this.state == STATE_SPIN) || (this.state == STATE_THROW) || (this.state == STATE_FRAME_END))
                    && (this.menu.isVisible())
                    && ((keyCode == -6) || (keyCode == -7))) {
                if (keyCode == -6) {
                    // paused is cleared before the action, so Pause (10) can set it again.
                    this.paused = false;
                    runMenuAction(this.menuItems[this.cursor]);
                } else if ((this.menuId == 1) || (this.menuId == 3)) {
                    this.paused = false;
                    this.menu.setVisible(false);
                } else {
                    runMenuAction(13);
                }
                return;
            }
            if (((this.state == STATE_MENU) || (this.state == STATE_AIM) || (this.state == STATE_SPIN) || (this.state == STATE_THROW) || (this.state == STATE_FRAME_END))
                    && (this.menu.isVisible())
                    && (keyCode != -6)) {
                // Down and up move the cursor with wrap-around, from the last entry to 0 and from
                // 0 to maxCursor - 1.
                switch (keyCode) {
                    case -2:
                        this.cursor++;
                        if (this.cursor >= this.maxCursor) {
                            this.cursor = 0;
                        }

                        break;
                    case -1:
                        this.cursor--;
                        if (this.cursor < 0) {
                            this.cursor = (byte) (this.maxCursor - 1);
                        }
                }
                return;
            }
            // Game keys are ignored while paused.
            if (this.paused) {
                return;
            }
            switch (this.state) {
                case STATE_AIM:
                    // # and * open the pin and score views, which any key then closes back to AIM.
                    if (keyCode == KEY_POUND) {
                        this.state = STATE_PINS;
                        return;
                    }
                    if (keyCode == KEY_STAR) {
                        this.state = STATE_SCOREBOARD;
                        return;
                    }
                    switch (keyCode) {
                        case KEY_NUM5:
                            loadBallPath();
                            // This step makes chooseAngle give 60 on every lane: characterX is 9k
                            // and step k - 5, so their sum 10k - 5 ends in 5.
                            this.step = this.characterX / 9 - 5;
                            chooseAngle();

                            // Cleared so the ring sweep starts at 0.
                            this.step = 0;
                            this.state = STATE_THROW;

                            break;
                        case KEY_NUM4:
                            // There are nine lane positions, 9 to 81 in steps of 9, wrapping at
                            // both ends. loadBallPath covers exactly these.
                            this.characterX -= 9;
                            if (this.characterX < 9) {
                                this.characterX = 81;
                            }

                            break;
                        case KEY_NUM1:
                        case KEY_NUM3:
                            // The spinner starts at characterX / 9 - 5, the value that gives angle
                            // 60, e.g. -4 at lane 9.
                            loadBallPath();
                            this.state = STATE_SPIN;
                            this.step = this.characterX / 9 - 5;
                            break;
                        case KEY_NUM6:
                            this.characterX += 9;
                            if (this.characterX > 81) {
                                this.characterX = 9;
                            }
                    }

                    break;
                case STATE_SPIN:
                    switch (keyCode) {
                        case KEY_NUM5:
                            // chooseAngle reads the spin step before it is cleared; e.g. lane 45
                            // after two presses of 1 sums to 43, ending in 3, so angle 56.
                            chooseAngle();
                            this.step = 0;
                            this.counter = 0;
                            this.state = STATE_THROW;

                            break;
                        case KEY_NUM1:
                            this.step -= 1;
                            // Lower limits keep characterX + step ending in 1 to 9: lanes up to 45
                            // stop at -4, lanes from 54 at characterX / 9 - 9, e.g. -2 at lane 63,
                            // giving 61.
                            if ((this.characterX <= 45) && (this.step <= -5)) {
                                this.step = -4;
                            } else if ((this.characterX >= 54) && (this.step <= this.characterX / 9 - 10)) {
                                this.step = this.characterX / 9 - 9;
                            }

                            break;
                        case KEY_NUM3:
                            this.step += 1;
                            // Upper limits mirror these: lanes up to 36 stop at characterX / 9 -
                            // 1, e.g. 3 at lane 36, giving 39; lanes from 45 stop at 4, so only
                            // lane 45 reaches a sum ending in 9 that way.
                            if ((this.characterX <= 36) && (this.step >= this.characterX / 9)) {
                                this.step = this.characterX / 9 - 1;
                            } else if ((this.characterX >= 45) && (this.step >= 5)) {
                                this.step = 4;
                            }

                            break;
                        case KEY_NUM4:
                        case KEY_NUM6:
                            // 4 or 6 cancels the spin and returns to AIM.
                            this.state = STATE_AIM;
                            this.step = 0;
                    }

                    break;
                case STATE_THROW:
                    switch (keyCode) {
                        case KEY_NUM5:
                            if (this.firstLock == -1) {
                                // The first press locks one ring position while the ring keeps
                                // sweeping for the second.
                                this.firstLock = this.step;
                            } else {
                                // Order matters: computeAim sets angle and straightShot,
                                // applyLuckBonus reads both, and applyAngleOffsets turns the final
                                // angle into drift; rollIndex rises before the roll so recordRoll
                                // knows which roll it is.
                                this.secondLock = this.step;
                                this.step = 0;
                                computeAim();
                                applyLuckBonus();

                                applyAngleOffsets();
                                this.rollIndex += 1;
                                this.state = STATE_ROLL;
                            }
                    }
                    break;
                case STATE_FRAME_END:
                    // After a finished game any key returns to the main menu with the game-over
                    // sound; otherwise the next frame starts with all pins up.
                    if (this.framesFinished >= 1) {
                        resetGame();
                        resetRoll();
                        this.state = STATE_MENU;
                        this.menu.setTitle(this.title);
                        setMenu(1);
                        playSound(1);
                    } else {
                        nextFrame();
                        resetRoll();
                        this.state = STATE_AIM;
                    }
                    break;
                case STATE_PINS:
                case STATE_SCOREBOARD:
                    this.state = STATE_AIM;
                    break;
                case STATE_PAUSE:
                    this.state = STATE_MENU;
                    nextFrame();
                    resetRoll();
            }
        }

        private void applyLuckBonus() {
            // Only a straight shot at angle 60 with the first press on ring position 1 raises the
            // neighbour chance to skill 9 for this roll; resetRoll puts it back to 7.
            if ((this.angle == 60) && (this.straightShot) && (this.firstLock == 1)) {
                this.skill = 9;
            }
        }

        private void computeAim() {
            // The first press sets the base: position 0 gives 2, 1 to 4 keep chooseAngle's value,
            // 5 gives -2, 6 gives -4, 7 or more -6. After the second press those small values are
            // at most 4, in applyAngleOffsets' lowest band.
            if (this.firstLock < 1) {
                this.angle = 2;
            } else if (this.firstLock < 5) {
                // the chosen angle stays
            } else if (this.firstLock < 6) {
                this.angle = -2;
            } else if (this.firstLock < 7) {
                this.angle = -4;
            } else {
                this.angle = -6;
            }
            // The second press adjusts: below 14 subtracts 6, 14 subtracts 4, 15 subtracts 2, 16
            // makes the shot straight with the angle unchanged, 17 adds 2; e.g. 60 with presses at
            // 3 and 15 gives 58.
            if (this.secondLock < 14) {
                this.angle -= 6;
            } else if (this.secondLock < 15) {
                this.angle -= 4;
            } else if (this.secondLock < 16) {
                this.angle -= 2;
            } else if (this.secondLock == 16) {
                this.straightShot = true;
            } else if (this.secondLock == 17) {
                this.angle += 2;
            }
            // Vibration marks a straight shot.
            if (this.straightShot) {
                vibrate();
            }
        }

        private void setBallOffsets(int a, int b, int c, int d, int e, int f, int g, int h) {
            this.offsets[0] = a;
            this.offsets[1] = b;
            this.offsets[2] = c;
            this.offsets[3] = d;
            this.offsets[4] = e;
            this.offsets[5] = f;
            this.offsets[6] = g;
            this.offsets[7] = h;
        }

        private void applyAngleOffsets() {
            // Each even angle selects a drift row that grows with the distance from 60, rightward
            // above it and leftward below; e.g. 62 ends the lane 3 pixels right and the zoom 11.
            // 68 and up, and 52 and down, share the widest rows.
            if (this.angle == 60) {
                setBallOffsets(0, 0, 0, 0, 0, 0, 0, 0);
            } else if (this.angle == 62) {
                setBallOffsets(0, 0, 1, 2, 3, 7, 9, 11);
            } else if (this.angle == 58) {
                setBallOffsets(0, 0, -1, -2, -3, -7, -9, -11);
            } else if (this.angle == 64) {
                setBallOffsets(0, 1, 2, 3, 3, 10, 14, 18);
            } else if (this.angle == 66) {
                setBallOffsets(0, 1, 2, 3, 4, 14, 18, 21);
            } else if (this.angle == 54) {
                setBallOffsets(0, -1, -2, -3, -4, -14, -18, -21);
            } else if (this.angle == 56) {
                setBallOffsets(0, -1, -2, -3, -3, -10, -14, -18);
            } else if (this.angle >= 68) {
                setBallOffsets(2, 3, 5, 7, 8, 20, 26, 30);
            } else if (this.angle <= 52) {
                setBallOffsets(-2, -3, -5, -7, -8, -20, -26, -32);
            }
        }

        private void chooseAngle() {
            // The last digit of characterX + step, 1 to 9, picks an angle from 52 to 68 in steps
            // of 2; a sum ending in 0 leaves angle as it was.
            switch ((this.characterX + this.step) % 10) {
                case 1:
                    this.angle = 52;
                    break;
                case 2:
                    this.angle = 54;
                    break;
                case 3:
                    this.angle = 56;
                    break;
                case 4:
                    this.angle = 58;
                    break;
                case 5:
                    this.angle = 60;
                    break;
                case 6:
                    this.angle = 62;
                    break;
                case 7:
                    this.angle = 64;
                    break;
                case 8:
                    this.angle = 66;
                    break;
                case 9:
                    this.angle = 68;
            }
        }

        private void loadBallPath() {
            // Each lane gets ten lane x values then three zoom x values; paths from outer lanes
            // slant toward the middle, e.g. lane 9 ends the lane at 41 and lane 81 at 57, while
            // lane 45 stays at 49.
            switch (this.characterX) {
                case 18:
                    setBallPositions(28, 30, 31, 33, 35, 37, 38, 40, 42, 43, 30, 32, 33);
                    break;
                case 9:
                    // E.g. a straight shot from lane 9 reaches x 27 at the last zoom step, 5 from
                    // pin 6 at 32, which isNear counts as a hit, and is too far from every other
                    // pin.
                    setBallPositions(20, 22, 25, 27, 29, 32, 34, 37, 39, 41, 24, 26, 27);
                    break;
                case 27:
                    setBallPositions(35, 36, 37, 39, 40, 41, 42, 43, 44, 46, 36, 37, 38);
                    break;
                case 36:
                    setBallPositions(42, 43, 43, 44, 44, 45, 45, 46, 46, 47, 42, 43, 43);
                    break;
                case 45:
                    setBallPositions(49, 49, 49, 49, 49, 49, 49, 49, 49, 49, 48, 48, 48);
                    break;
                case 54:
                    setBallPositions(56, 55, 55, 54, 54, 53, 53, 52, 52, 51, 54, 54, 54);
                    break;
                case 63:
                    setBallPositions(63, 62, 61, 60, 59, 58, 57, 56, 54, 53, 60, 59, 59);
                    break;
                case 72:
                    setBallPositions(70, 68, 67, 65, 63, 61, 60, 58, 56, 55, 66, 65, 63);
                    break;
                case 81:
                    setBallPositions(77, 75, 73, 70, 68, 66, 64, 61, 59, 57, 71, 70, 68);
            }
        }

        private void setBallPositions(int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k, int l, int m) {
            this.positions[0] = a;
            this.positions[1] = b;
            this.positions[2] = c;
            this.positions[3] = d;
            this.positions[4] = e;
            this.positions[5] = f;
            this.positions[6] = g;
            this.positions[7] = h;
            this.positions[8] = i;
            this.positions[9] = j;
            this.positions[10] = k;
            this.positions[11] = l;
            this.positions[12] = m;
        }

        private void nextFrame() {
            // Starts a frame: all pins up, both rolls and rollIndex cleared, frame advanced;
            // resetRoll, called alongside, resets the per-roll values.
            for (int i = 0; i < 10; i++) {
                this.pins[i] = 0;
            }
            this.step = 0;
            this.firstRoll = 0;
            this.secondRoll = 0;
            this.rollIndex = 0;
            this.frame += 1;
        }

        private void resetRoll() {
            // Runs after every roll; pins are left alone, so a second roll faces the ones still
            // standing.
            for (int i = 0; i < 8; i++) {
                this.offsets[i] = 0;
            }
            this.characterX = 45;
            this.skill = 7;
            this.step = 0;
            this.counter = 0;
            this.straightShot = false;
            this.firstLock = -1;
            this.secondLock = -1;
        }

        public void paint(Graphics g) {
            g.drawImage(this.backBuffer, 0, 0, 20);
        }

        private void openPager(String title, String[] text) {
            // showPage runs first so lines are ready before drawMainScreen sees the pager as
            // visible.
            this.highScores.showPage(title, text);
            this.highScores.setVisible(true);
        }

        private void setMenu(int menuType) {
            this.menuId = menuType;
            // The old row is cleared first so entries from a longer previous menu do not remain;
            // the -1 terminator is copied along with the row.
            for (int i = 0; i < this.menuItems.length; i++) {
                this.menuItems[i] = -1;
            }
            // maxCursor counts the entries before the terminator, e.g. 7 for the main row.
            this.maxCursor = (byte) (this.menuTable[menuType].length - 1);
            System.arraycopy(this.menuTable[menuType], 0, this.menuItems, 0, this.menuTable[menuType].length);
            // The empty row 0 returns here without resetting cursor.
            if (this.maxCursor <= 0) {
                return;
            }
            // Swaps the sound and vibrate entries of the settings and in-game rows to the labels
            // that match the current settings.
            if (this.soundOn) {
                if (this.menuId == 2) {
                    this.menuItems[0] = 0;
                } else if (this.menuId == 3) {
                    this.menuItems[3] = 0;
                }
            } else if (this.menuId == 2) {
                this.menuItems[0] = 1;
            } else if (this.menuId == 3) {
                this.menuItems[3] = 1;
            }
            if (this.vibrateOn) {
                if (this.menuId == 2) {
                    this.menuItems[1] = 2;
                } else if (this.menuId == 3) {
                    this.menuItems[4] = 2;
                }
            } else if (this.menuId == 2) {
                this.menuItems[1] = 3;
            } else if (this.menuId == 3) {
                this.menuItems[4] = 3;
            }
            // Cursor goes to the top; callers wanting another entry set it after the call.
            this.cursor = 0;
        }

        private void runMenuAction(int action) {
            switch (action) {
                // Back to menu: from settings the cursor lands on Settings (index 4), from game
                // mode on Game mode (3), and from the in-game menu the game is abandoned and the
                // title screen shown with the menu hidden.
                case 13:
                    switch (this.menuId) {
                        case 2:
                            this.menu.setTitle(this.title);
                            setMenu(1);
                            this.cursor = 4;
                            break;
                        case 4:
                            this.menu.setTitle(this.title);
                            setMenu(1);
                            this.cursor = 3;
                            break;
                        case 3:
                            this.menu.setTitle(this.title);
                            setMenu(1);
                            this.menu.setVisible(false);
                            this.paused = false;
                            // resetGame, nextFrame and resetRoll leave a fresh frame with all pins
                            // up.
                            resetGame();
                            nextFrame();
                            resetRoll();
                            this.cursor = 0;
                    }

                    this.state = STATE_MENU;
                    break;
                case 14:
                    chooseGameMode(7);
                    break;
                case 15:
                    chooseGameMode(5);
                    break;
                case 16:
                    chooseGameMode(0);
                    break;
                case 17:
                    this.menu.setTitle("Game mode");
                    setMenu(4);

                    break;
                case 0:
                    // Selecting a sound or vibrate entry flips the setting and swaps that entry's
                    // label in place, so the cursor keeps its position.
                    this.soundOn = false;
                    if (this.menuId == 2) {
                        this.menuItems[0] = 1;
                    } else if (this.menuId == 3) {
                        this.menuItems[3] = 1;
                    }

                    break;
                case 1:
                    this.soundOn = true;
                    if (this.menuId == 2) {
                        this.menuItems[0] = 0;
                    } else if (this.menuId == 3) {
                        this.menuItems[3] = 0;
                    }

                    break;
                case 2:
                    this.vibrateOn = false;
                    if (this.menuId == 2) {
                        this.menuItems[1] = 3;
                    } else if (this.menuId == 3) {
                        this.menuItems[4] = 3;
                    }

                    break;
                case 3:
                    this.vibrateOn = true;
                    if (this.menuId == 2) {
                        this.menuItems[1] = 2;
                    } else if (this.menuId == 3) {
                        this.menuItems[4] = 2;
                    }

                    break;
                case 7:
                    this.menu.setTitle("Settings");
                    setMenu(2);

                    break;
                case 5:
                    openPager("Instructions", this.instructionLines);

                    break;
                case 6:
                    openPager("High scores", null);

                    break;
                case 8:
                    openPager("Credits", this.creditLines);

                    break;
                case 10:
                    // Pause hides the menu and leaves paused set, so the box shows and game keys
                    // stay blocked until the menu is reopened and Resume chosen.
                    this.menu.setVisible(false);
                    this.paused = true;

                    break;
                case 11:
                    this.menu.setVisible(false);
                    this.paused = false;

                    break;
                // Restart first clears the old game's score and pending marks, which New game has
                // already had cleared on the way back to the main menu.
                case 12:
                    resetGame();
                case 4:
                    newGame();

                    break;
                case 9:
                    this.menu.setVisible(false);
                    exitApp();
            }

            // repaint shows the result without waiting for the next tick.
            repaint();
        }

        /**
         * The game starts after framesSkipped frames. 7 leaves 3 frames (8 to 10), 5 leaves 5, and
         * 0 leaves all 10.
         */
        private void chooseGameMode(int framesSkipped) {
            this.framesSkipped = framesSkipped;
            // Returns to the main menu; the new frame count applies from the next New game or
            // reset.
            this.menu.setTitle(this.title);
            setMenu(1);
        }

        private void newGame() {
            this.menu.setTitle(this.title);
            // The in-game row is loaded now so the soft keys during play open it.
            setMenu(3);
            // frame is set before resetScoreboard so skipped frames get "-", then nextFrame moves
            // to the first frame played; e.g. 5 skipped starts at frame 6.
            this.frame = this.framesSkipped;
            resetScoreboard();
            // Play runs at the faster 80 ms period.
            this.frameDelay = this.fastDelay;
            nextFrame();
            this.state = STATE_AIM;
            this.menu.setVisible(false);
        }

        public void drawPause() {
            if (this.paused) {
                this.bufferGraphics.setColor(0);
                this.bufferGraphics.drawImage(this.pauseImage, this.midlet.screenWidth / 2, this.midlet.screenHeight / 2, 1 | 2);

                this.bufferGraphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));

                // The text sits at a fixed point while the box is centred on the screen.
                this.bufferGraphics.drawString("Pause", 33, 27, 20);
            }
        }

        private void clearScreen() {
            this.bufferGraphics.setColor(0xFFFFFF);
            this.bufferGraphics.fillRect(0, 0, this.midlet.screenWidth, this.midlet.screenHeight);
        }

        public void vibrate() {
            if (this.vibrateOn) {
                try {
                    // Vibrates at frequency 50 for 300 ms; an IllegalStateException from the
                    // device is ignored.
                    DeviceControl.startVibra(50, 300L);
                } catch (IllegalStateException e) {
                }
            }
        }

        public void run() {
            long frameToFrameTime = 0L;
            long startTime = 0L;
            long endTime = 0L;
            for (;;) {
                startTime = System.currentTimeMillis();
                tick();
                endTime = System.currentTimeMillis();
                // Sleeps what is left of frameDelay after the tick's own time, but never less than
                // 25 ms; e.g. 80 ms with a 30 ms tick sleeps 50, with a 70 ms tick 25.
                frameToFrameTime = this.frameDelay - (endTime - startTime);

                sleep(frameToFrameTime > 25L ? frameToFrameTime : 25L);

                // startupTicks stops at 15, the value drawSplash waits for.
                if (this.startupTicks < 15) {
                    this.startupTicks += 1;
                }
            }
        }

        public void sleep(long sleepTime) {
            try {
                // An interruption only cuts the pause short.
                Thread.sleep(sleepTime);
            } catch (InterruptedException interruptedException) {
            }
        }

        private void exitApp() {
            // notifyDestroyed does not call destroyApp, so it is called first.
            this.midlet.destroyApp(false);
            this.midlet.notifyDestroyed();
        }

        private void playSound(int idx) {
            // Silent with sound off or during the splash; callers leaving the splash change state
            // before calling.
            if ((!this.soundOn) || (this.state == STATE_SPLASH)) {
                return;
            }
            // Each of the three sounds reporting state 0 is stopped before the new one starts.
            if (this.clickSound.getState() == 0) {
                this.clickSound.stop();
            }
            if (this.gameOverSound.getState() == 0) {
                this.gameOverSound.stop();
            }
            if (this.pinSound.getState() == 0) {
                this.pinSound.stop();
            }
            try {
                // 0 is the click, 1 the game-over sound, 2 the pin sound; other values play
                // nothing.
                if (idx == 0) {
                    this.clickSound.play(1);
                } else if (idx == 1) {
                    this.gameOverSound.play(1);
                } else if (idx == 2) {
                    this.pinSound.play(1);
                }
                // Every call that gets past the checks above also stops vibration, which is why
                // vibrate is called after playSound where both happen.
                DeviceControl.stopVibra();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
