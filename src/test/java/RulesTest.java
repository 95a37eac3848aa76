/*
 * Checks the rules under the jobs through the same key-driven game: bowling totals for frames 1 to
 * 9 and for the last frame's bonus balls, restart in the chosen mode, the five-slot high-score
 * table and its reload from the record store, and the bounds of aim and spin with the angle the
 * throw then takes. Totals and marks are read by index, with the last frame at 9 and its three
 * marks in boxes 9 to 11, so shorter modes fill only the tail of each array.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The rules the jobs rest on: scoring, restart, the high-score table and aiming.
 */
public class RulesTest extends Phone {

    @Test
    public void framesOneToNineSettleStrikesAndSparesLate() {
        // Five frames are 6 to 10: strikes give 10 + 10 + 7 = 27 and 10 + 7 + 3 = 20 (47), the
        // spare 7/3 adds 10 + 4 (61), then 4 + 5 (70) and 3 + 4 (77).
        newGame("5 frames");
        play(10, 10, 7, 3, 4, 5, 3, 4);
        assertArrayEquals(new String[] {"27", "47", "61", "70", "77"}, lastTotals(5));
        newGame("5 frames");
        // Three strikes: 30, then 10 + 10 + 3 = 23 (53), 10 + 3 + 4 = 17 (70), 3 + 4 (77), and a
        // last frame of 10 + 2 + 5 (94).
        play(10, 10, 10, 3, 4, 10, 2, 5);
        assertArrayEquals(new String[] {"30", "53", "70", "77", "94"}, lastTotals(5));
    }

    @Test
    public void theLastFrameScoresItsBonusBalls() {
        assertLastFrame(new int[] {10, 10, 10, 10, 7}, "30", "60", "87", "X", "X", "7");
        // Frame 9's strike takes the last frame's 10 and 4 (24, giving 26); the last frame adds 10
        // + 4 + 6 = 20, giving 46.
        assertLastFrame(new int[] {1, 1, 10, 10, 4, 6}, "2", "26", "46", "X", "4", "/");
        assertLastFrame(new int[] {1, 1, 1, 1, 7, 3, 5}, "2", "4", "19", "7", "/", "5");
        assertLastFrame(new int[] {1, 1, 1, 1, 7, 3, 10}, "2", "4", "24", "7", "/", "X");
        assertLastFrame(new int[] {10, 10, 10, 10, 10}, "30", "60", "90", "X", "X", "X");
    }

    private static void assertLastFrame(int[] balls, String... totalsAndBoxes) {
        newGame("3 frames");
        play(balls);
        String[] boxes = (String[]) get("secondMarks");
        String[] seen = {totals()[7], totals()[8], totals()[9], boxes[9], boxes[10], boxes[11]};
        assertArrayEquals(totalsAndBoxes, seen);
        // At least one frame has been finished once the final ball is thrown.
        assertTrue(num("framesFinished") >= 1);
    }

    private static String[] lastTotals(int frames) {
        String[] last = new String[frames];
        // Frames are stored at the end of the ten-slot array, so n frames start at index 10 - n.
        System.arraycopy(totals(), 10 - frames, last, 0, frames);
        return last;
    }

    @Test
    public void restartStartsAFreshGameInTheChosenMode() {
        newGame("10 frames");
        play(5, 4);
        assertEquals("9", totals()[0]);
        key(LEFT_SOFT);
        // The in-game menu over the scoreboard.
        await(() -> pixels(1, 15, 1, 1, 0x88A0E0));
        choose("Restart");
        // Restart drops the 9 and starts over at frame 1 of the same ten-frame mode.
        assertEquals(1, num("frame"));
        assertEquals("", totals()[0]);
        play(3, 5);
        assertEquals("8", totals()[0]);
        key(KEY_0);
        play(10);
        key(LEFT_SOFT);
        choose("Restart");
        // The strike thrown in frame 2 before the restart is gone: frame 1 totals 8 and 0 moves on
        // to frame 2 for aiming.
        play(5, 3);
        assertEquals("8", totals()[0]);
        key(KEY_0);
        assertEquals(2, num("frame"));
        assertEquals(3, state());
    }

    @Test
    public void highScoreTableKeepsFiveDescendingAndCappedAt300() throws Exception {
        clearScores();
        DinoBowlingN30i.HighScores table = pager();
        table.addScore(120);
        table.addScore(350);
        // 350 is stored as 300, and empty slots show as dashes.
        assertEquals("300,120, - - - , - - - , - - - ", slots(table));
        table.addScore(80);
        table.addScore(200);
        table.addScore(90);
        table.addScore(10);
        // The sixth score, 10, falls off the five-slot table, which stays in descending order.
        assertEquals("300,200,120,90,80", slots(table));
        // A restarted MIDlet reads the same table from the record store.
        DinoBowlingN30i.HighScores restarted = midlet.new HighScores();
        // loadScores is private, so reflection calls it on a fresh table to read the stored scores
        // back.
        Method load = DinoBowlingN30i.HighScores.class.getDeclaredMethod("loadScores");
        load.setAccessible(true);
        load.invoke(restarted);
        assertEquals("300,200,120,90,80", slots(restarted));
    }

    private static String slots(DinoBowlingN30i.HighScores table) {
        StringBuilder b = new StringBuilder();
        for (String[] slot : table.scores) {
            // Each slot's second string is its score text.
            b.append(b.length() > 0 ? "," : "").append(slot[1]);
        }
        return b.toString();
    }

    @Test
    public void aimWrapsSpinIsBoundedAndTheThrowTakesItsAngle() {
        newGame("3 frames");
        // Four presses of 6 carry the aim from 45 to 81 in steps of 9, the fifth wraps it to 9,
        // and two presses of 4 from 9 land on 81.
        keys(54, 4);
        assertEquals(81, num("characterX"));
        key(54);
        assertEquals(9, num("characterX"));
        key(49);
        // Spin stays within -4 to 4: pressing again at either bound leaves it there.
        assertEquals(-4, num("step"));
        key(49);
        assertEquals(-4, num("step"));
        keys(51, 6);
        assertEquals(0, num("step"));
        key(52);
        key(52);
        assertEquals(81, num("characterX"));
        key(51);
        assertEquals(4, num("step"));
        key(51);
        assertEquals(4, num("step"));
        keys(49, 6);
        assertEquals(0, num("step"));
        key(53);
        // From 81 with no spin, the throw starts at angle 52 and moves to state 5.
        assertEquals(52, num("angle"));
        assertEquals(5, state());
        // Locks: accuracy 1 to 4 keeps the angle, others replace it; power adjusts or straightens.
        int[][] locks = {{3, 15, 58}, {0, 17, 4}, {6, 14, -8}, {9, 5, -12}, {2, 16, 60}};
        for (int[] lock : locks) {
            set("angle", 60);
            set("firstLock", lock[0]);
            set("secondLock", lock[1]);
            call("computeAim");
            assertEquals(lock[2], num("angle"));
        }
        // The last row leaves straightShot set, and going home clears it.
        assertTrue(flag("straightShot"));
        home();
        assertFalse(flag("straightShot"));
    }
}
