package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * A hot-seat round of glasses: in every round each player still in is poured a glass and either
 * drinks it, losing sobriety and taking its strength and the pot as points, or passes it into the
 * pot. A player whose sobriety runs out is out.
 */
public class GameScreen
{
    private final int kindVodka = 2;
    private final int keyDrink  = 4;
    private final int keySoft   = 1;
    private final int keyPause  = 2;
    private final int keyPass   = 128;
    private GameManager game;
    private GameCanvas canvas;
    private Random random;
    private boolean paused;
    public int playerCount = 2;
    public int playerHp = 10;
    public int difficulty = 1;
    public int maxRounds = 15;
    public int currentPlayer;
    public int round;
    /**
     * The strength of the glasses passed since the last drink.
     */
    public int pot;
    public boolean finished;
    public Cell[][] cells;
    public boolean[][] cellFlags;
    public boolean[] playerFlags;
    public PlayerInfo[] players;
    public Position[] positions;

    public GameScreen(final GameManager _game, final GameCanvas _canvas) {
        this.game = _game;
        this.canvas = _canvas;
        this.random = new Random();
        this.initPlayers();
    }

    /**
     * Lays a new table for playerCount players and maxRounds rounds.
     */
    public void initPlayers() {
        this.cells = new Cell[this.maxRounds][this.playerCount];
        this.cellFlags = new boolean[this.maxRounds][this.playerCount];
        this.playerFlags = new boolean[this.playerCount];
        this.players = new PlayerInfo[this.playerCount];
        this.positions = new Position[this.playerCount];
        for (int j = 0; j < this.playerCount; ++j) {
            this.players[j] = new PlayerInfo();
            this.players[j].hp = this.playerHp;
            this.positions[j] = new Position(this, j * 132 / this.playerCount, 0);
            for (int i = 0; i < this.maxRounds; ++i) {
                this.cells[i][j] = new Cell();
            }
        }
        this.round = 0;
        this.currentPlayer = 0;
        this.pot = 0;
        this.finished = false;
    }

    /**
     * Play goes on where it stood; a finished game starts over with the same settings.
     */
    public void start() {
        if (this.finished) {
            this.initPlayers();
        }
        this.paused = false;
    }

    /**
     * Takes back the glass in play, so it is poured again when play goes on, and ends the pause.
     */
    public void reset() {
        this.cells[this.round][this.currentPlayer].active = false;
        this.paused = false;
    }

    public void update(final long _elapsedTime) {
        if (this.paused || this.finished) {
            return;
        }
        final Cell cell = this.cells[this.round][this.currentPlayer];
        if (!cell.active) {
            cell.kind = this.random.nextInt(this.kindVodka + 1);
            cell.value = cell.kind + 1 + this.difficulty;
            cell.active = true;
        }
        if (this.canvas.wasPressed(this.keyPause)) {
            this.paused = true;
            this.game.pauseGame();
            this.game.menuScreen.setPage(3);
            return;
        }
        final PlayerInfo player = this.players[this.currentPlayer];
        if (this.canvas.wasPressed(this.keyDrink) || this.canvas.wasPressed(this.keySoft)) {
            player.hp -= cell.value;
            player.points += cell.value + this.pot;
            this.pot = 0;
            if (player.hp <= 0) {
                this.playerFlags[this.currentPlayer] = true;
                if (this.game.vibrationOn) {
                    Display.getDisplay(this.canvas.getMidlet()).vibrate(500);
                }
            }
        }
        else if (this.canvas.wasPressed(this.keyPass)) {
            this.cellFlags[this.round][this.currentPlayer] = true;
            this.pot += cell.value;
        }
        else {
            return;
        }
        cell.active = false;
        this.nextTurn();
    }

    /**
     * Hands the turn to the next player still in, after the last of them to the next round, and
     * ends the game when at most one player is left or the last round is played.
     */
    private void nextTurn() {
        int left = 0;
        int first = -1;
        int next = -1;
        for (int j = 0; j < this.playerCount; ++j) {
            if (!this.playerFlags[j]) {
                ++left;
                if (first < 0) {
                    first = j;
                }
                if (next < 0 && j > this.currentPlayer) {
                    next = j;
                }
            }
        }
        if (left <= 1 || (next < 0 && this.round == this.maxRounds - 1)) {
            this.finish();
            return;
        }
        if (next < 0) {
            ++this.round;
            next = first;
        }
        this.currentPlayer = next;
    }

    /**
     * The winner is the player still in with the most points; a tie for the most, or nobody left
     * in, is a draw. The result box stands over the final table.
     */
    private void finish() {
        this.finished = true;
        int winner = -1;
        int best = 0;
        for (int j = 0; j < this.playerCount; ++j) {
            if (!this.playerFlags[j]) {
                if (winner == -1 || this.players[j].points > best) {
                    winner = j;
                    best = this.players[j].points;
                }
                else if (this.players[j].points == best) {
                    winner = -2;
                }
            }
        }
        this.game.pauseGame();
        if (winner < 0) {
            this.game.showMessage(StringTable.strings[28]);
        }
        else {
            this.game.showMessage(new StringBuffer().append(StringTable.strings[27]).append(' ').append(winner + 1).toString());
        }
    }

    /**
     * A header with the round and the pot, a column per player with the player's number, sobriety
     * and points, the last rounds that fit with each glass as its kind's first letters and
     * strength (a passed one in brackets, the one in play on a bar), and a footer with whose turn
     * it is, the glass and the prompt.
     */
    public void render(final Graphics grPaint) {
        final BitmapFont font = GameManager.mainFont;
        final int lineHeight = font.getHeight();
        final int columnWidth = 132 / this.playerCount;
        grPaint.setColor(29216);
        grPaint.fillRect(0, 0, 132, 176);
        font.drawString(grPaint, new StringBuffer().append(StringTable.strings[23]).append(' ').append(this.round + 1).append('/').append(this.maxRounds).toString(), 0, 0);
        final String potText = new StringBuffer().append(StringTable.strings[24]).append(this.pot).toString();
        font.drawString(grPaint, potText, 132 - font.stringWidth(potText), 0);
        final int rows = (176 - lineHeight * 6) / lineHeight;
        final int firstRound = Math.max(0, this.round + 1 - rows);
        for (int j = 0; j < this.playerCount; ++j) {
            final int x = this.positions[j].posX;
            if (j == this.currentPlayer && !this.finished) {
                grPaint.setColor(0);
                grPaint.fillRect(x, lineHeight, columnWidth, lineHeight);
            }
            font.drawString(grPaint, String.valueOf(j + 1), x + 1, lineHeight);
            font.drawString(grPaint, this.playerFlags[j] ? StringTable.strings[26] : String.valueOf(this.players[j].hp), x, lineHeight * 2);
            font.drawString(grPaint, String.valueOf(this.players[j].points), x + 1, lineHeight * 3);
            for (int i = firstRound; i <= this.round; ++i) {
                final Cell cell = this.cells[i][j];
                final int y = lineHeight * (4 + i - firstRound);
                if (cell.active) {
                    grPaint.setColor(0);
                    grPaint.fillRect(x, y, columnWidth, lineHeight);
                }
                if (cell.value > 0) {
                    final String glass = new StringBuffer().append(StringTable.strings[19 + cell.kind].substring(0, 2)).append(cell.value).toString();
                    font.drawString(grPaint, this.cellFlags[i][j] ? new StringBuffer().append('(').append(glass).append(')').toString() : glass, x, y);
                }
            }
        }
        final Cell cell = this.cells[this.round][this.currentPlayer];
        if (cell.active) {
            font.drawString(grPaint, new StringBuffer().append(StringTable.strings[22]).append(' ').append(this.currentPlayer + 1).append(": ").append(StringTable.strings[19 + cell.kind]).append(' ').append(cell.value).toString(), 0, 176 - lineHeight * 2);
        }
        font.drawString(grPaint, StringTable.strings[25], 0, 176 - lineHeight);
    }
}
