/*
 * Drives the game through Phone's key presses and checks each job by reading the canvas's fields
 * and back-buffer pixels: start-up, the main, settings, mode and in-game menus, aiming and
 * throwing, scoring, the text pagers, high scores, exit, and sound and vibration. All tests share
 * the one MIDlet that Phone starts per JVM, so every test except the start-up one first reaches a
 * known screen through home() or newGame(). Key codes are the phone's character codes, such as 53
 * for the 5 key, 35 for # and 42 for *.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job of the game, driven by the phone's keys.
 */
public class JobsTest extends Phone {

    /**
     * The seven main-menu labels in the order rows() must return them.
     */
    private static final String[] MAIN_MENU = {"New game", "Instructions", "High scores", "Game mode", "Settings", "Credits", "Exit"};

    @Test
    public void startShowsTheSplashThenTheMainScreen() {
        // These were recorded once by Phone's static block, before any test pressed a key, so they
        // hold whatever order the tests run in.
        assertTrue(canvasCurrent);
        assertTrue(splashShown);
        assertEquals(15, ticksToMain);
        assertTrue(mainScreenShown);
    }

    @Test
    public void mainMenuOpensMovesWrapsRunsAndCloses() {
        home();
        // home() leaves the menu open, so the right soft key closes it and the 5 key opens it
        // again.
        key(RIGHT_SOFT);
        assertFalse(menu().isVisible());
        key(53);
        assertTrue(menu().isVisible());
        assertArrayEquals(MAIN_MENU, rows());
        while (!current().equals("New game")) {
            key(UP);
        }
        // UP on the first entry wraps to the last; with cursor 6 the first shown row is 6 - 3 = 3,
        // so Exit sits in the fourth row at y 14 + 3 * 12 = 50.
        key(UP);
        assertEquals("Exit", current());
        // The seventh entry scrolls into the fourth row, highlighted, under the title.
        await(() -> pixels(1, 51, 1, 1, 0x88A0E0) && pixels(0, 0, 96, 12, 0));
        // DOWN on the last entry wraps back to the first.
        key(DOWN);
        assertEquals("New game", current());
        choose("Game mode");
        assertArrayEquals(new String[] {"3 frames", "5 frames", "10 frames"}, rows());
    }

    @Test
    public void gameModeSetsTheFirstFrameAndDashesTheSkippedOnes() {
        newGame("3 frames");
        // Three frames means the game starts at frame 10 - 3 + 1 = 8, so frames 1 to 7 (indices 0
        // to 6) are dashed and index 7 is still blank.
        assertEquals(8, num("frame"));
        for (int i = 0; i < 7; i++) {
            assertEquals("-", ((String[]) get("firstMarks"))[i]);
            assertEquals("-", ((String[]) get("secondMarks"))[i]);
            assertEquals("-", totals()[i]);
        }
        assertEquals("", totals()[7]);
        newGame("10 frames");
        assertEquals(1, num("frame"));
        assertEquals("", totals()[0]);
    }

    @Test
    public void aGameIsAimedThrownScoredAndEndsOnTheMainScreen() {
        newGame("3 frames");
        // The aim starts at 45 (the paused check below keeps it there), and one press of 6 moves
        // it 9 to the right.
        key(54);
        assertEquals(54, num("characterX"));
        key(51);
        assertEquals(4, state());
        key(52);
        assertEquals(3, state());
        // Frame 8 is 5 + 4 = 9; frame 9 is a strike, 10 + 3 + 6 = 19 added, giving 28; frame 10 is
        // 3 + 6, giving 37.
        play(5, 4, 10, 3, 6);
        assertArrayEquals(new String[] {"5", "X"}, new String[] {((String[]) get("firstMarks"))[7], ((String[]) get("firstMarks"))[8]});
        String[] boxes = (String[]) get("secondMarks");
        // The tenth frame's marks sit in boxes 9 to 11; boxes 8 and 11 stay empty after a strike
        // and an open last frame.
        assertArrayEquals(new String[] {"4", "", "3", "6", ""}, new String[] {boxes[7], boxes[8], boxes[9], boxes[10], boxes[11]});
        assertArrayEquals(new String[] {"9", "28", "37"}, new String[] {totals()[7], totals()[8], totals()[9]});
        key(KEY_0);
        assertEquals(1, state());
    }

    @Test
    public void hashShowsThePinsAndStarTheScoreboardDuringAiming() {
        newGame("3 frames");
        key(35);
        assertEquals(9, state());
        key(KEY_0);
        assertEquals(3, state());
        key(42);
        assertEquals(11, state());
        key(53);
        assertEquals(3, state());
    }

    @Test
    public void inGameMenuPausesResumesTogglesAndGoesBack() {
        newGame("3 frames");
        key(LEFT_SOFT);
        assertTrue(flag("paused"));
        // Seven entries: Pause first, Exit at index 6; pixel (1, 15) lies in the first row's
        // highlight band, y 14 to 25.
        assertEquals("Pause", rows()[0]);
        assertEquals("Exit", rows()[6]);
        await(() -> pixels(1, 15, 1, 1, 0x88A0E0));
        choose("Pause");
        assertFalse(menu().isVisible());
        await(() -> pixels(48, 32, 1, 1, 0x9098A8));
        // While paused the aim key is ignored, so characterX stays at 45.
        key(54);
        assertEquals(45, num("characterX"));
        key(LEFT_SOFT);
        choose("Resume");
        assertFalse(flag("paused"));
        key(54);
        assertEquals(54, num("characterX"));
        key(LEFT_SOFT);
        choose("Sound on");
        assertEquals("Sound off", current());
        choose("Sound off");
        assertEquals("Sound on", current());
        choose("Back to menu");
        assertEquals(1, state());
        // Leaving for the menu resets the game in the chosen mode, back to frame 8 with a blank
        // total.
        assertEquals(8, num("frame"));
        assertEquals("", totals()[7]);
    }

    @Test
    public void settingsToggleAndBackReturnsToTheEntry() {
        home();
        choose("Settings");
        assertArrayEquals(new String[] {"Sound on", "Vibrate on", "Back to menu"}, rows());
        choose("Sound on");
        assertFalse(flag("soundOn"));
        choose("Vibrate on");
        assertFalse(flag("vibrateOn"));
        assertArrayEquals(new String[] {"Sound off", "Vibrate off", "Back to menu"}, rows());
        choose("Sound off");
        choose("Vibrate off");
        assertTrue(flag("soundOn") && flag("vibrateOn"));
        choose("Back to menu");
        // Back to menu returns to the main menu with the cursor still on the entry that was
        // opened; the right soft key does the same from the mode list.
        assertEquals("Settings", current());
        choose("Game mode");
        key(RIGHT_SOFT);
        assertEquals("Game mode", current());
    }

    @Test
    public void instructionsScrollUntilTheLastLineIsAtTheTop() {
        home();
        choose("Instructions");
        DinoBowlingN30i.HighScores pager = pager();
        assertTrue(pager.isVisible());
        assertArrayEquals((String[]) get("instructionLines"), pager.lines);
        key(UP);
        // UP at the top keeps the offset at 0, and 30 DOWN presses stop once the last line is at
        // the top.
        assertEquals(0, pager.scrollOffset);
        keys(DOWN, 30);
        assertEquals(pager.lines.length - 1, pager.scrollOffset);
        key(50);
        assertEquals(pager.lines.length - 2, pager.scrollOffset);
        key(56);
        assertEquals(pager.lines.length - 1, pager.scrollOffset);
        key(53);
        assertFalse(pager.isVisible());
        assertTrue(menu().isVisible());
    }

    @Test
    public void aFinishedGameEntersTheHighScoreTable() throws Exception {
        clearScores();
        home();
        choose("High scores");
        assertEquals("1.  - - - ", pager().lines[0]);
        key(RIGHT_SOFT);
        newGame("3 frames");
        // Frame 8: 10 + 10 + 1 = 21; frame 9: 10 + 1 + 1 = 12, giving 33; frame 10: 1 + 1, giving
        // 35.
        play(10, 10, 1, 1);
        assertEquals("35", totals()[9]);
        key(KEY_0);
        home();
        choose("High scores");
        // The empty first run shows dashes in every slot; the finished game's 35 takes the first
        // slot.
        assertEquals("1. 35 Point", pager().lines[0]);
        assertEquals("2.  - - - ", pager().lines[1]);
    }

    @Test
    public void creditsShowTheirLinesAndCloseWithASoftKey() {
        home();
        choose("Credits");
        assertArrayEquals((String[]) get("creditLines"), pager().lines);
        key(LEFT_SOFT);
        assertFalse(pager().isVisible());
    }

    @Test
    public void exitHandsTheMidletBackToTheHost() {
        home();
        choose("Exit");
        // Exit hands the host back, so the bridge no longer reports this MIDlet as current.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void soundsAndVibraGoToThePhoneUnlessSilenced() {
        assertTrue(clickAtMain);
        // The first pass runs with sound and vibration on; in the stub Sound state 0 is playing
        // and 1 is stopped, so the expected state equals silenced. The settings toggled at the end
        // of each pass silence the second pass and restore the defaults after it for later tests.
        for (int silenced = 0; silenced < 2; silenced++) {
            int level = silenced == 0 ? 50 : 0;
            newGame("3 frames");
            // Stopping the vibra first sets the stub's level to 0, so only a start during the next
            // throw can raise it.
            DeviceControl.stopVibra();
            straightShot();
            assertEquals(level, vibraLevel());
            home();
            newGame("3 frames");
            DeviceControl.stopVibra();
            play(10);
            assertEquals(silenced, sound("pinSound").getState());
            assertEquals(level, vibraLevel());
            // A strike in frame 9 and 0, 0 in frame 10 end the game, and 0 then leaves the
            // scoreboard, which plays the game-over sound.
            play(10, 0, 0);
            key(KEY_0);
            assertEquals(silenced, sound("gameOverSound").getState());
            home();
            choose("Settings");
            choose(silenced == 0 ? "Sound on" : "Sound off");
            choose(silenced == 0 ? "Vibrate on" : "Vibrate off");
        }
    }

    private static Sound sound(String name) {
        return (Sound) get(name);
    }

    /**
     * The stub DeviceControl keeps the last level in a private static field, read here by
     * reflection.
     */
    private static int vibraLevel() {
        try {
            return field(DeviceControl.class, "vibraLevel").getInt(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The second lock on the ring's straight point, as the throw computes it. */
    private static void straightShot() {
        set("firstLock", 1);
        set("secondLock", 16);
        // computeAim reads the two lock fields set above and the test expects it to set
        // straightShot, as a real throw with those locks would.
        call("computeAim");
        assertTrue(flag("straightShot"));
    }
}
