/*
 * Runs the menu as a small state machine whose mode picks a page of pageLines, the message box or
 * nothing. On each tick, update reads the keys through the canvas's wasPressed. It moves the
 * highlight with wrap-around, steps a value through change, or acts through choose. Settings are
 * written straight into GameManager and GameScreen fields, so they reach play when GameScreen next
 * reads them. render draws the page from the same lines and value helpers that update uses, so a
 * line's label, value and action all come from one number.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The menu's pages and its message box. Each line of a page is the number of its text in the
 * string table, which also tells what choosing it or changing its value does.
 */
public class MenuScreen
{
    /**
     * Modes 0 to 3 also index pageLines, so a page's number is its row there; 11 is the message
     * box and -1 makes update and render do nothing.
     */
    private final int modeHidden   = -1;
    private final int modeMain     = 0;
    private final int modeNewGame  = 1;
    private final int modeSettings = 2;
    private final int modePause    = 3;
    private final int modeMessage  = 11;
    private final int keyBack      = 2;
    private final int[][] pageLines = { { 0, 1, 2, 3 }, { 4, 5, 6, 16 }, { 7, 8, 9, 10, 16 }, { 0, 17 } };
    private GameManager game;
    private GameCanvas canvas;
    private int mode;
    private int selected;
    /**
     * Read only in init, so a save made later does not add Continue until init runs again.
     */
    private boolean hasSavedGame;
    public boolean soundEnabled = true;

    public MenuScreen(final GameManager _game, final GameCanvas _canvas) {
        this.game = _game;
        this.canvas = _canvas;
        this.mode = this.modeHidden;
    }

    /**
     * Asks once whether a saved game exists, for Continue on the main page, and starts the music
     * when sound is on.
     */
    public void init() {
        this.hasSavedGame = this.game.hasSavedGame();
        if (this.soundEnabled) {
            this.game.soundPlayer.play(0, -1);
        }
    }

    public void setPage(final int _page) {
        this.setMode(_page, 0);
    }

    /**
     * Shows a page, or the message box (mode 11), with the given line highlighted (-1: none).
     */
    public void setMode(final int _mode, final int _selected) {
        this.mode = _mode;
        this.selected = _selected;
    }

    public void hide() {
        this.mode = this.modeHidden;
    }

    /**
     * The lines of the page shown; the main page leaves out Continue without a saved game.
     */
    private int[] lines() {
        // A new array each call, so pageLines itself keeps Continue for when a save exists.
        if (this.mode == this.modeMain && !this.hasSavedGame) {
            return new int[] { 1, 2, 3 };
        }
        return this.pageLines[this.mode];
    }

    public void update(final long _elapsedTime) {
        if (this.mode == this.modeHidden) {
            return;
        }
        // Keys 4 and 1 both choose, matching the drink keys in GameScreen.
        final boolean choose = this.canvas.wasPressed(4) || this.canvas.wasPressed(1);
        // The message box takes only choose or back, and both lead to the main page.
        if (this.mode == this.modeMessage) {
            if (choose || this.canvas.wasPressed(this.keyBack)) {
                this.game.returnToMenu(this.modeMain);
            }
            return;
        }
        final int[] lines = this.lines();
        if (this.canvas.wasPressed(8)) {
            // Adding length - 1 instead of subtracting 1 keeps the result non-negative: with 3
            // lines, 0 goes to (0 + 2) % 3 = 2, the last line.
            this.selected = (this.selected + lines.length - 1) % lines.length;
        }
        else if (this.canvas.wasPressed(16)) {
            this.selected = (this.selected + 1) % lines.length;
        }
        else if (this.canvas.wasPressed(32)) {
            // Lines without a value fall through change untouched.
            this.change(lines[this.selected], -1);
        }
        else if (this.canvas.wasPressed(64)) {
            this.change(lines[this.selected], 1);
        }
        else if (choose) {
            this.choose(lines[this.selected]);
        }
        else if (this.canvas.wasPressed(this.keyBack)) {
            this.choose(this.mode == this.modePause ? 0 : 16);
        }
    }

    private void choose(final int _line) {
        switch (_line) {
            case 0: {
                // From the main page Continue first loads the saved game; from the pause page the
                // game in memory just goes on.
                if (this.mode == this.modeMain) {
                    this.game.loadGameData();
                }
                this.game.startGame();
                break;
            }
            case 1: {
                this.setPage(this.modeNewGame);
                break;
            }
            case 2: {
                this.setPage(this.modeSettings);
                break;
            }
            case 3: {
                this.game.shutdown();
                break;
            }
            case 6: {
                // Rebuilds the table with the count and sobriety chosen on this page. Without it,
                // startGame would resume the old table, since GameScreen.start rebuilds only a
                // finished game.
                this.game.gameScreen.initPlayers();
                this.game.startGame();
                break;
            }
            case 16: {
                // The settings are saved only when the settings page is left, by this line or by
                // back.
                if (this.mode == this.modeSettings) {
                    this.game.saveStats();
                }
                this.setPage(this.modeMain);
                break;
            }
            case 17: {
                this.game.saveGameData();
                this.game.returnToMenu(this.modeMain);
                break;
            }
        }
    }

    /**
     * Steps the value on a line by _step, within its bounds; an on/off value flips.
     */
    private void change(final int _line, final int _step) {
        // Count, sobriety and rounds are used by the next initPlayers. Difficulty is read at each
        // pour, so it applies from the next glass.
        final GameScreen gameScreen = this.game.gameScreen;
        switch (_line) {
            case 4: {
                // For example, 4 + 1 clamps back to 4, so pressing right at the top does nothing.
                gameScreen.playerCount = this.clamp(gameScreen.playerCount + _step, 2, 4);
                break;
            }
            case 5: {
                gameScreen.playerHp = this.clamp(gameScreen.playerHp + _step, 5, 20);
                break;
            }
            case 7: {
                // On/off lines ignore the step's sign, so left and right both flip them.
                this.soundEnabled = !this.soundEnabled;
                if (this.soundEnabled) {
                    this.game.soundPlayer.play(0, -1);
                }
                else {
                    this.game.soundPlayer.stopAll();
                }
                break;
            }
            case 8: {
                this.game.vibrationOn = !this.game.vibrationOn;
                break;
            }
            case 9: {
                gameScreen.difficulty = this.clamp(gameScreen.difficulty + _step, 0, 2);
                break;
            }
            case 10: {
                gameScreen.maxRounds = this.clamp(gameScreen.maxRounds + _step, 5, 15);
                break;
            }
        }
    }

    /**
     * Bounds the value to _min.._max inclusive, for example clamp(4, 5, 20) = 5.
     */
    private int clamp(final int _value, final int _min, final int _max) {
        return Math.max(_min, Math.min(_max, _value));
    }

    /**
     * The value shown beside a line's label, or null for a line without one.
     */
    private String value(final int _line) {
        final GameScreen gameScreen = this.game.gameScreen;
        switch (_line) {
            case 4: {
                return String.valueOf(gameScreen.playerCount);
            }
            case 5: {
                return String.valueOf(gameScreen.playerHp);
            }
            case 7: {
                // Strings 11 and 12 are the on and off labels, shared with vibration.
                return StringTable.strings[this.soundEnabled ? 11 : 12];
            }
            case 8: {
                return StringTable.strings[this.game.vibrationOn ? 11 : 12];
            }
            case 9: {
                // Difficulty 0 to 2 picks one of strings 13 to 15.
                return StringTable.strings[13 + gameScreen.difficulty];
            }
            case 10: {
                return String.valueOf(gameScreen.maxRounds);
            }
        }
        // Null makes render show the label alone.
        return null;
    }

    /**
     * Pages 0 to 2 fill the screen; the pause page and the message box are a framed box over the
     * game, which state 7 draws first.
     */
    public void render(final Graphics grPaint) {
        if (this.mode == this.modeHidden) {
            return;
        }
        final BitmapFont font = GameManager.mainFont;
        final int lineHeight = font.getHeight();
        final String[] texts;
        // The message box has a single line, the text GameManager holds.
        if (this.mode == this.modeMessage) {
            texts = new String[] { this.game.message };
        }
        else {
            final int[] lines = this.lines();
            texts = new String[lines.length];
            for (int i = 0; i < lines.length; ++i) {
                final String value = this.value(lines[i]);
                texts[i] = (value == null) ? StringTable.strings[lines[i]] : new StringBuffer().append(StringTable.strings[lines[i]]).append(' ').append(value).toString();
            }
        }
        // Centres the text block on the 176-pixel screen: four lines of height 10 start at (176 -
        // 40) / 2 = 68.
        int top = (176 - texts.length * lineHeight) / 2;
        if (this.mode == this.modePause || this.mode == this.modeMessage) {
            // The box reaches two lines above the text on the pause page, to fit its title, and
            // one line above a message. 176 - 2 * boxTop leaves the same margin below: two lines
            // of height 10 give top 78, boxTop 58 and height 60.
            final int boxTop = top - lineHeight * ((this.mode == this.modePause) ? 2 : 1);
            final int boxHeight = 176 - 2 * boxTop;
            grPaint.setColor(29216);
            grPaint.fillRect(4, boxTop, 124, boxHeight);
            // The main font's colour.
            grPaint.setColor(15965721);
            // drawRect covers width + 1 by height + 1 pixels, so 123 and boxHeight - 1 put the
            // frame exactly on the filled area.
            grPaint.drawRect(4, boxTop, 123, boxHeight - 1);
            if (this.mode == this.modePause) {
                font.drawString(grPaint, StringTable.strings[18], (132 - font.stringWidth(StringTable.strings[18])) / 2, boxTop + lineHeight / 2);
            }
        }
        else {
            grPaint.setColor(29216);
            // Full pages clear the whole screen, since nothing is drawn under them.
            grPaint.fillRect(0, 0, 132, 176);
        }
        for (int i = 0; i < texts.length; ++i) {
            if (i == this.selected) {
                grPaint.setColor(0);
                // The highlight bar spans x 8 to 124, inside the box's frame.
                grPaint.fillRect(8, top, 116, lineHeight);
            }
            // Each line is centred horizontally and drawn one pixel below its bar's top.
            font.drawString(grPaint, texts[i], (132 - font.stringWidth(texts[i])) / 2, top + 1);
            top += lineHeight;
        }
    }
}
