import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DinoBowlingN30i once per JVM in the emulator's headless mode, as the phone does, and
 * drives its canvas with the phone's key codes. What the canvas holds is read back by name. The
 * tests extend it to call these directly.
 */
abstract class Phone {

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int KEY_0 = 48;
    static final DinoBowlingN30i midlet;
    static final DinoBowlingN30i.GameCanvas canvas;
    /** What the start showed before any key: splash state and text, then the main screen. */
    static final boolean splashShown;
    static final boolean mainScreenShown;
    static final int ticksToMain;
    static final boolean clickAtMain;
    static final boolean canvasCurrent;

    static {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "96", "65", "DinoBowlingN30i"});
        midlet = (DinoBowlingN30i) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        await(() -> state() != 0 || pixels(0, 35, 96, 30, 0x88A0E0));
        splashShown = state() == 0;
        await(() -> state() == 1);
        ticksToMain = num("startupTicks");
        await(() -> pixels(0, 0, 1, 1, 0xDDE6F4));
        mainScreenShown = !menu().isVisible();
        clickAtMain = ((com.nokia.mid.sound.Sound) get("clickSound")).getState() == 0;
        canvasCurrent = midlet.display.getCurrent() == canvas;
    }

    static void key(int code) {
        canvas.keyPressed(code);
    }

    static void keys(int code, int times) {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the game did not get there; state " + state());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Field field(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    static Object get(String name) {
        try {
            return field(DinoBowlingN30i.GameCanvas.class, name).get(canvas);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int num(String name) {
        return ((Number) get(name)).intValue();
    }

    static boolean flag(String name) {
        return (Boolean) get(name);
    }

    static void set(String name, Object value) {
        try {
            field(DinoBowlingN30i.GameCanvas.class, name).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(String name) {
        try {
            Method m = DinoBowlingN30i.GameCanvas.class.getDeclaredMethod(name);
            m.setAccessible(true);
            return m.invoke(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int state() {
        return num("state");
    }

    static GameMenu menu() {
        return (GameMenu) get("menu");
    }

    static DinoBowlingN30i.HighScores pager() {
        return (DinoBowlingN30i.HighScores) get("highScores");
    }

    /** The labels of the open menu's entries, in order. */
    static String[] rows() {
        String[] labels = (String[]) get("labels");
        byte[] items = (byte[]) get("menuItems");
        String[] rows = new String[num("maxCursor")];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = labels[items[i]];
        }
        return rows;
    }

    static String current() {
        return rows()[num("cursor")];
    }

    /** True when some pixel of the back buffer's box has the colour. */
    static boolean pixels(int x, int y, int w, int h, int colour) {
        int[] argb = new int[w * h];
        ((Image) get("backBuffer")).getRGB(argb, 0, w, x, y, w, h);
        for (int c : argb) {
            if ((c & 0xFFFFFF) == colour) {
                return true;
            }
        }
        return false;
    }

    /** Moves the cursor to the entry and runs it with the left soft key. */
    static void choose(String label) {
        assertTrue(label + " in " + Arrays.toString(rows()), Arrays.asList(rows()).contains(label));
        while (!current().equals(label)) {
            key(DOWN);
        }
        key(LEFT_SOFT);
    }

    /** From wherever the game is: the main screen with the main menu open. */
    static void home() {
        await(() -> state() != 6 && state() != 7);
        if (pager().isVisible()) {
            key(RIGHT_SOFT);
        }
        if (state() != 1) {
            key(KEY_0);
        }
        if (state() != 1) {
            if (!menu().isVisible()) {
                key(LEFT_SOFT);
            }
            choose("Back to menu");
        }
        if (num("menuId") != 1) {
            key(RIGHT_SOFT);
        }
        if (!menu().isVisible()) {
            key(KEY_0);
        }
    }

    static void newGame(String mode) {
        home();
        choose("Game mode");
        choose(mode);
        choose("New game");
        await(() -> state() == 3);
    }

    /**
     * Throws one ball that knocks the given count: the rack is set with that many more pins down,
     * and the ball is aimed at the far left with full left curve, where it misses every pin.
     */
    static void ball(int count) {
        await(() -> state() == 3);
        int[] pins = (int[]) get("pins");
        int down = 0;
        for (int p : pins) {
            down += p > 0 ? 1 : 0;
        }
        for (int i = 0; i < 10; i++) {
            pins[i] = i < down + count ? 2 : 0;
        }
        while (num("characterX") != 9) {
            key(52);
        }
        key(53);
        set("step", 9);
        key(53);
        set("step", 5);
        key(53);
        await(() -> state() == 3 || state() == 8);
    }

    /** Throws the balls in turn, racking each new frame; the last frame stays on the scoreboard. */
    static void play(int... balls) {
        for (int i = 0; i < balls.length; i++) {
            if (state() == 8) {
                key(KEY_0);
            }
            ball(balls[i]);
        }
    }

    /** An empty record store and the table a first run starts with. */
    static void clearScores() throws Exception {
        RecordStore.openRecordStore("DinoBowlingN30i", true).closeRecordStore();
        RecordStore.deleteRecordStore("DinoBowlingN30i");
        set("highScores", midlet.new HighScores());
    }

    static String[] totals() {
        return (String[]) get("totals");
    }
}
