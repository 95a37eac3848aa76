import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The main, settings, game mode and in-game menus, drawn in the look of the HighScores pager.
 * Four entries fit under the title; the list scrolls to keep the cursor in view.
 */
public class GameMenu {

    private static final int VISIBLE_ROWS = 4;
    private String[] labels;
    private String title;
    private boolean visible;

    public GameMenu(String[] labels) {
        this.labels = labels;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean v) {
        this.visible = v;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Paints its own white ground, the title cut into the header line, and the entries
     * labels[menuItems[i]] for i below maxCursor, 12 pixels apart from y 14. The entry at cursor
     * is highlighted.
     */
    public void draw(Graphics g, int cursor, int maxCursor, byte[] menuItems) {
        int width = g.getClipWidth();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, g.getClipHeight());

        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        g.setColor(0x88A0E0);
        g.fillRect(0, 3, width, 2);
        String text = " " + this.title + " ";
        int text_w = f.stringWidth(text);
        int draw_x = width / 2 - text_w / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(draw_x, 3, text_w, 2);
        g.setColor(0);
        g.drawString(text, draw_x, 0, 20);

        int first = Math.max(0, cursor - (VISIBLE_ROWS - 1));
        for (int i = first; (i < maxCursor) && (i < first + VISIBLE_ROWS); i++) {
            int y = 14 + (i - first) * 12;
            if (i == cursor) {
                g.setColor(0x88A0E0);
                g.fillRect(0, y, width, 12);
            }
            g.setColor(0);
            g.drawString(this.labels[menuItems[i]], 2, y, 20);
        }
    }
}
