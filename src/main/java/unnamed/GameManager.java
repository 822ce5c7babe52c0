/*
 * Runs the application as a state machine over nine int states: update advances the current state
 * each tick, and render draws it by switching on the same field. Startup goes from loading images,
 * through loading strings, font, sound, screens and stats, then an optional logo and a two-second
 * splash, to the menu. startGame, returnToMenu and pauseGame only set a state that the next update
 * acts on. Settings persist in a "stats" store, and a game in progress in "drunkStorage", "table"
 * and per-player stores, each holding one record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Drives the app through its states: update advances the current state once per tick and render
 * draws it.
 */
public class GameManager
{
    /**
     * Final fields with literal values are constant variables, so they can serve as case labels in
     * update and render.
     */
    private final int stateStart     = 0;
    private final int stateLoad      = 1;
    private final int stateSplash    = 2;
    private final int stateMenu      = 3;
    private final int stateGame      = 4;
    private final int stateStartGame = 5;
    private final int stateToMenu    = 6;
    private final int statePause     = 7;
    private final int stateLogo      = 8;
    /**
     * Milliseconds counted toward the 2000 ms splash; reset to 0 in stateStart.
     */
    private int elapsedTime;
    private Image splashImage;
    public GameScreen gameScreen;
    public MenuScreen menuScreen;
    private int state;
    /**
     * Menu page given to returnToMenu and opened in stateToMenu.
     */
    private int menuIndex;
    private GameCanvas canvas;
    public boolean musicOn = true;
    public boolean hardMode = false;
    public boolean vibrationOn = true;
    public SoundPlayer sfxPlayer;
    public SoundPlayer soundPlayer;
    public int level = 0;
    public int lives = 0;
    public int coins = 0;
    public int stars = 0;
    public static BitmapFont mainFont;
    private boolean showLogo = true;
    public static String lastMessage = "";
    /**
     * Counts down while the logo shows; stateLogo ends once it drops below zero.
     */
    private int logoTimer;
    private Image logoImage;
    public String message;

    public GameManager(final GameCanvas _canvas) {
        // Field initialisers run before the constructor body, so showLogo is already true here and
        // the timer starts at 2000.
        this.logoTimer = ((this.showLogo) ? 2000 : 0);
        this.canvas = _canvas;
        this.state = this.stateStart;
    }

    public void update(final long _elapsedTime) {
        switch (this.state) {
            case stateStart: {
                this.elapsedTime = 0;
                try {
                    // If this fails, a 132 by 176 image filled with one color takes its place, so
                    // render can still draw stateSplash.
                    this.splashImage = Image.createImage("/title_drunk.png");
                }
                catch (Exception ex10) {
                    Log.error("Error loading splash!");
                    this.splashImage = Image.createImage(132, 176);
                    final Graphics grPaint = this.splashImage.getGraphics();
                    grPaint.setColor(29216);
                    grPaint.fillRect(0, 0, 132, 176);
                }
                if (this.showLogo) {
                    try {
                        // A failed load leaves logoImage null, and render then skips drawing it.
                        this.logoImage = Image.createImage("/logo.png");
                    }
                    catch (Exception ex) {
                        System.out.println(new StringBuffer().append("error logo loading...").append(ex).toString());
                    }
                }
                this.state = this.stateLoad;
                break;
            }
            case stateLoad: {
                // The loading tick itself counts: it comes off logoTimer while the logo is due,
                // and otherwise adds to the splash time.
                if (this.showLogo && this.logoTimer > 0) {
                    this.logoTimer -= _elapsedTime;
                }
                else {
                    this.elapsedTime += _elapsedTime;
                }
                try {
                    // A failed language load is only logged; strings then stay null, including
                    // entry 37 passed to the font below.
                    StringTable.load("/lang/ru.lng");
                }
                catch (Exception ex11) {
                    Log.error(new StringBuffer().append("Error loading lng : ").append(ex11).toString());
                }
                GameManager.mainFont = new BitmapFont("/courier8.fnt", 3, 1, StringTable.strings[37], 15965721);
                this.soundPlayer = new SoundPlayer(Keys.trackPaths, Keys.trackTypes, Keys.trackEnabled);
                // Track 0 is the only entry in Keys.trackPaths; loading it here realizes and
                // prefetches it before any play.
                this.soundPlayer.load(0);
                // Both screens are built before loadStats, which writes into gameScreen.difficulty
                // and maxRounds.
                this.menuScreen = new MenuScreen(this, this.canvas);
                this.gameScreen = new GameScreen(this, this.canvas);
                this.loadStats();
                this.menuScreen.init();
                this.menuScreen.setPage(0);
                // All of the loading above runs within a single tick, and the state then moves on,
                // so none of it repeats.
                if (this.showLogo) {
                    this.state = this.stateLogo;
                    break;
                }
                this.state = this.stateSplash;
                break;
            }
            case stateSplash: {
                this.elapsedTime += _elapsedTime;
                // Example: with 100 ms ticks and the timer starting at 0, the twentieth tick here
                // reaches 2000, and the splash image is dropped before the menu takes over.
                if (this.elapsedTime >= 2000) {
                    this.splashImage = null;
                    this.state = this.stateMenu;
                    break;
                }
                break;
            }
            case stateMenu: {
                this.menuScreen.update(_elapsedTime);
                break;
            }
            case stateGame: {
                this.gameScreen.update(_elapsedTime);
                break;
            }
            // Lasts one tick: the menu is hidden and the game started, then later updates go to
            // gameScreen.
            case stateStartGame: {
                this.menuScreen.hide();
                this.gameScreen.start();
                this.state = this.stateGame;
                break;
            }
            case stateToMenu: {
                // The game is reset before the menu is rebuilt and turned to the page given to
                // returnToMenu.
                this.gameScreen.reset();
                this.menuScreen.init();
                this.menuScreen.setPage(this.menuIndex);
                this.state = this.stateMenu;
                break;
            }
            case statePause: {
                // Both screens keep updating while paused; render draws the menu over the game.
                this.menuScreen.update(_elapsedTime);
                this.gameScreen.update(_elapsedTime);
                break;
            }
            case stateLogo: {
                // The check is less than zero, so a timer landing on exactly 0 needs one more
                // tick. Example: from 2000 with 500 ms ticks, the loading tick leaves 1500, this
                // state subtracts down to 1000, 500, 0 and -500, and it switches on the fifth
                // tick.
                if (!this.showLogo || this.logoTimer < 0) {
                    this.state = this.stateSplash;
                    this.logoImage = null;
                    break;
                }
                this.logoTimer -= _elapsedTime;
                break;
            }
        }
    }

    public void render(final Graphics grPaint) {
        // stateStartGame and stateToMenu have no case here and draw nothing; each lasts one
        // update.
        switch (this.state) {
            case stateStart: {
                // Drawn only until the first update has loaded the images.
                grPaint.setColor(29216);
                grPaint.fillRect(0, 0, 132, 176);
                break;
            }
            case stateLoad:
            case stateLogo: {
                // Anchor 3 is HCENTER | VCENTER, so the logo is centered on the middle of a 132 by
                // 176 area. The image is then dropped, so later paints in these states draw
                // nothing.
                if (this.showLogo) {
                    if (this.logoImage != null) {
                        grPaint.drawImage(this.logoImage, 66, 88, 3);
                    }
                    this.logoImage = null;
                    break;
                }
            }
            // Reached by fall-through from the logo states when showLogo is false; anchor 20 is
            // TOP | LEFT.
            case stateSplash: {
                grPaint.drawImage(this.splashImage, 0, 0, 20);
                break;
            }
            case stateMenu: {
                this.menuScreen.render(grPaint);
                break;
            }
            case stateGame: {
                this.gameScreen.render(grPaint);
                break;
            }
            case statePause: {
                // The game is drawn first so the menu appears on top of it.
                this.gameScreen.render(grPaint);
                this.menuScreen.render(grPaint);
                break;
            }
        }
    }

    public void shutdown() {
        // Sound players are stopped and released before the canvas exits through the MIDlet.
        this.soundPlayer.stopAll();
        this.soundPlayer.releaseAll();
        this.canvas.exit();
    }

    public void saveStats() {
        // Any failure here, including opening the store, is ignored without logging.
        try {
            final RecordStore recordStore = RecordStore.openRecordStore("stats", true);
            if (recordStore != null) {
                final byte[] dataToSave = new byte[8];
                // Each value is cut to a byte; loadStats reads the first four back as 0 to 255.
                dataToSave[0] = (byte)this.coins;
                dataToSave[1] = (byte)this.stars;
                dataToSave[2] = (byte)this.level;
                dataToSave[3] = (byte)this.lives;
                dataToSave[4] = (byte)(this.vibrationOn ? 1 : 0);
                dataToSave[5] = (byte)(this.hardMode ? 1 : 0);
                dataToSave[6] = (byte)this.gameScreen.difficulty;
                dataToSave[7] = (byte)this.gameScreen.maxRounds;
                // The store holds one record: the first save adds it, and later saves overwrite
                // record 1.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(dataToSave, 0, dataToSave.length);
                }
                else {
                    recordStore.setRecord(1, dataToSave, 0, dataToSave.length);
                }
                recordStore.closeRecordStore();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Saves a game across three kinds of record store: "drunkStorage" holds the 7-byte header,
     * "table" the cell grid, and one "player<n>" store per player. loadGameData must read them in
     * the same layout.
     */
    public void saveGameData() {
        try {
            final RecordStore rsOptions = RecordStore.openRecordStore("drunkStorage", true);
            if (rsOptions != null) {
                final byte[] buffer = new byte[7];
                // hasSavedGame needs byte 1, the player count, to be 2 to 4.
                buffer[0] = (byte)(this.menuScreen.soundEnabled ? 1 : 0);
                buffer[1] = (byte)this.gameScreen.playerCount;
                buffer[2] = (byte)this.gameScreen.playerHp;
                buffer[3] = (byte)this.gameScreen.currentPlayer;
                buffer[4] = (byte)this.gameScreen.round;
                buffer[5] = (byte)this.gameScreen.pot;
                buffer[6] = (byte)(this.gameScreen.finished ? 1 : 0);
                if (rsOptions.getNumRecords() == 0) {
                    rsOptions.addRecord(buffer, 0, buffer.length);
                }
                else {
                    rsOptions.setRecord(1, buffer, 0, buffer.length);
                }
                rsOptions.closeRecordStore();
            }
            final RecordStore table = RecordStore.openRecordStore("table", true);
            int l = 0;
            if (table != null) {
                final int playerCount = this.gameScreen.playerCount;
                // Example: 3 players at round 2 give 3 + 3*3*4 = 39 bytes; cell (1, 2) starts at
                // (1*3 + 2)*4 = 20, and the player flags fill bytes 36 to 38.
                final byte[] tableBuffer = new byte[playerCount + (this.gameScreen.round + 1) * playerCount * 4];
                for (int i = 0; i <= this.gameScreen.round; ++i) {
                    for (int j = 0; j < playerCount; ++j) {
                        tableBuffer[(i * playerCount + j) * 4] = (byte)this.gameScreen.cells[i][j].kind;
                        tableBuffer[(i * playerCount + j) * 4 + 1] = (byte)this.gameScreen.cells[i][j].value;
                        // Always 0. loadGameData reads this byte into cell.active, so active
                        // comes back false.
                        tableBuffer[(i * playerCount + j) * 4 + 2] = 0;
                        tableBuffer[(i * playerCount + j) * 4 + 3] = (byte)(this.gameScreen.cellFlags[i][j] ? 1 : 0);
                    }
                }
                for (l = 0; l < playerCount; ++l) {
                    tableBuffer[(this.gameScreen.round + 1) * playerCount * 4 + l] = (byte)(this.gameScreen.playerFlags[l] ? 1 : 0);
                }
                if (table.getNumRecords() == 0) {
                    table.addRecord(tableBuffer, 0, tableBuffer.length);
                }
                else {
                    table.setRecord(1, tableBuffer, 0, tableBuffer.length);
                }
                table.closeRecordStore();
            }
            // Stores are named "player0" upward, one per current player; stores with higher
            // indexes from an earlier, larger game are left untouched.
            for (l = 0; l < this.gameScreen.playerCount; ++l) {
                final RecordStore rsPlayer = RecordStore.openRecordStore(new StringBuffer().append("player").append(l).toString(), true);
                if (rsPlayer != null) {
                    // The bytes from toBytes are stored as they are; loadGameData hands them back
                    // to fromBytes.
                    final byte[] buffer = this.gameScreen.players[l].toBytes();
                    if (rsPlayer.getNumRecords() == 0) {
                        rsPlayer.addRecord(buffer, 0, buffer.length);
                    }
                    else {
                        rsPlayer.setRecord(1, buffer, 0, buffer.length);
                    }
                    rsPlayer.closeRecordStore();
                }
            }
        }
        catch (Exception ex) {
            Log.error(new StringBuffer().append("saveGameData() : ").append(ex).toString());
        }
    }

    public void loadStats() {
        try {
            final RecordStore recordStore = RecordStore.openRecordStore("stats", true);
            // Opening with create set to true makes an empty store on first run, and the field
            // defaults are then kept.
            if (recordStore != null && recordStore.getNumRecords() > 0) {
                final byte[] buffer = recordStore.getRecord(1);
                final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
                // The first four values come back unsigned, 0 to 255; the last four are read as
                // signed bytes.
                this.coins = dis.readUnsignedByte();
                this.stars = dis.readUnsignedByte();
                this.level = dis.readUnsignedByte();
                this.lives = dis.readUnsignedByte();
                this.vibrationOn = (dis.readByte() == 1);
                this.hardMode = (dis.readByte() == 1);
                this.gameScreen.difficulty = dis.readByte();
                this.gameScreen.maxRounds = dis.readByte();
                // A stored round limit of zero or below is replaced by 15.
                if (this.gameScreen.maxRounds <= 0) {
                    this.gameScreen.maxRounds = 15;
                }
                recordStore.closeRecordStore();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Reads back what saveGameData wrote. The table is sized from playerCount and round, so the
     * header must be read first. Without a header record, the values already in gameScreen are
     * used.
     */
    public void loadGameData() {
        try {
            final RecordStore rsOptions = RecordStore.openRecordStore("drunkStorage", true);
            if (rsOptions != null && rsOptions.getNumRecords() > 0) {
                System.out.print("dataloading: trying first...");
                final byte[] buffer = rsOptions.getRecord(1);
                final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
                this.menuScreen.soundEnabled = (dis.readByte() == 1);
                this.gameScreen.playerCount = dis.readByte();
                this.gameScreen.playerHp = dis.readByte();
                // initPlayers runs once playerCount and playerHp are read, before the rest of the
                // header.
                this.gameScreen.initPlayers();
                this.gameScreen.currentPlayer = dis.readByte();
                this.gameScreen.round = dis.readByte();
                this.gameScreen.pot = dis.readByte();
                Log.log(new StringBuffer().append("numPl=").append(this.gameScreen.playerCount).append(" hPl: ").append(this.gameScreen.playerHp).append(" curPl=").append(this.gameScreen.currentPlayer).append(" round: ").append(this.gameScreen.round).toString());
                this.gameScreen.finished = (dis.readByte() == 1);
                rsOptions.closeRecordStore();
                System.out.println("...done");
            }
            final RecordStore table = RecordStore.openRecordStore("table", true);
            if (table != null) {
                if (table.getNumRecords() > 0) {
                    System.out.print("dataloading: trying second...");
                    final byte[] buffer = table.getRecord(1);
                    final DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(buffer));
                    // Uses the playerCount and round just read, or the ones already set when the
                    // header store was empty, so the table record must have been written with
                    // those same values.
                    final int playerCount = this.gameScreen.playerCount;
                    for (int i = 0; i <= this.gameScreen.round; ++i) {
                        for (int j = 0; j < playerCount; ++j) {
                            this.gameScreen.cells[i][j].kind = dis2.readByte();
                            this.gameScreen.cells[i][j].value = dis2.readByte();
                            this.gameScreen.cells[i][j].active = (dis2.readByte() == 1);
                            this.gameScreen.cellFlags[i][j] = (dis2.readByte() == 1);
                        }
                    }
                    for (int j = 0; j < playerCount; ++j) {
                        this.gameScreen.playerFlags[j] = (dis2.readByte() == 1);
                    }
                }
                table.closeRecordStore();
                System.out.println("...done");
            }
            // Each player store is read only when it has a record; the result of fromBytes only
            // decides the log line.
            for (int j = 0; j < this.gameScreen.playerCount; ++j) {
                System.out.print(new StringBuffer().append("dataloading: trying fourth...").append(j).toString());
                final RecordStore rsPlayer = RecordStore.openRecordStore(new StringBuffer().append("player").append(j).toString(), true);
                if (rsPlayer != null) {
                    if (rsPlayer.getNumRecords() > 0) {
                        final byte[] buffer = rsPlayer.getRecord(1);
                        if (this.gameScreen.players[j].fromBytes(buffer)) {
                            System.out.print("...data loaded...");
                        }
                    }
                    rsPlayer.closeRecordStore();
                }
                System.out.println("...done.");
            }
        }
        catch (Exception ex) {
            Log.error(new StringBuffer().append("loadGameData() : ").append(ex).toString());
        }
    }

    public void startGame() {
        // Takes effect on the next update, which hides the menu and starts the game in one tick.
        this.state = this.stateStartGame;
    }

    public void returnToMenu(final int menuId) {
        this.state = this.stateToMenu;
        // menuId is kept until stateToMenu opens that page.
        this.menuIndex = menuId;
    }

    /**
     * Takes effect on the next update, through state 7, where the menu runs over the game.
     */
    public void pauseGame() {
        this.state = this.statePause;
    }

    public boolean hasSavedGame() {
        // Returns true only when record 1 of "drunkStorage" exists, its player count is 2 to 4 and
        // a store opens for each player; any exception, such as a missing record, gives false.
        try {
            int i = 0;
            final RecordStore rsOptions = RecordStore.openRecordStore("drunkStorage", true);
            if (rsOptions == null) {
                return false;
            }
            final byte[] buffer;
            try {
                buffer = rsOptions.getRecord(1);
            }
            finally {
                // The store is closed whether or not reading the record succeeds, before the bytes
                // are parsed.
                rsOptions.closeRecordStore();
            }
            final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
            // Byte 0 is the sound setting, which says nothing of whether a game is saved.
            dis.readByte();
            final byte playerCount = dis.readByte();
            if (playerCount < 2 || playerCount > 4) {
                return false;
            }
            for (i = 0; i < playerCount; ++i) {
                // With create set to true, opening a missing player store creates it, so this loop
                // accepts player stores that hold no record.
                final RecordStore rsPlayer = RecordStore.openRecordStore(new StringBuffer().append("player").append(i).toString(), true);
                if (rsPlayer == null) {
                    return false;
                }
                rsPlayer.closeRecordStore();
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public void showMessage(final String msg) {
        this.message = msg;
        // Makes this canvas the current displayable, then sets the menu to mode 11 with -1;
        // message keeps the text.
        Display.getDisplay(this.canvas.getMidlet()).setCurrent(this.canvas);
        this.menuScreen.setMode(11, -1);
    }
}
