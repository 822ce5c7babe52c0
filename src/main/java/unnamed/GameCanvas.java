/*
 * Turns raw key events into per-tick bit masks and drives GameManager once per tick. keyPressed
 * and keyReleased only OR bits into accumulators. tick copies those into keysDown and keysUp,
 * folds them into keysHeld, clears the accumulators and then calls game.update, so wasPressed and
 * isHeld give the same answers for the whole update. paint hands all drawing to the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import ru.newedge.drunk.MIDlet;

public class GameCanvas extends BaseCanvas
{
    private MIDlet midlet;
    private GameManager game;
    private Ticker clock;
    private Ticker audio;
    private int keysPressed;
    private int keysReleased;
    /**
     * A bit stays set from the tick its key goes down until a tick that sees the key's release.
     */
    private int keysHeld;
    private int keysDown;
    private int keysUp;
    private boolean exitPending;
    private int exitKey;

    public GameCanvas(final MIDlet _midlet) {
        super();
        this.midlet = _midlet;
        this.game = new GameManager(this);
        this.clock = Factory.createClock();
        this.audio = Factory.createAudio();
        this.exitPending = false;
    }

    public void keyPressed(final int keyCode) {
        this.keysPressed |= Keys.keyToAction(keyCode);
    }

    public void keyRepeated(final int keyCode) {
    }

    public void keyReleased(final int keyCode) {
        this.keysReleased |= Keys.keyToAction(keyCode);
    }

    public void paint(final Graphics grPaint) {
        this.game.render(grPaint);
        this.clock.resume();
    }

    public void tick(final long elapsedTime) {
        this.keysDown = this.keysPressed;
        this.keysUp = this.keysReleased;
        // A key pressed and released inside one tick sets both keysDown and keysUp, so wasPressed
        // is true for that tick while keysHeld drops the bit.
        this.keysHeld = ((this.keysHeld | this.keysDown) & ~this.keysUp);
        this.keysPressed = 0;
        this.keysReleased = 0;
        this.game.update(elapsedTime);
        if (this.exitPending) {
            this.keyReleased(this.exitKey);
            this.exitPending = false;
        }
    }

    public void hideNotify() {
        this.audio.pause();
    }

    public void showNotify() {
        this.audio.resume();
    }

    public boolean wasPressed(final int aKey) {
        return (this.keysDown & aKey) != 0x0;
    }

    public boolean isHeld(final int aKey) {
        return (this.keysHeld & aKey) != 0x0;
    }

    public void saveAll() {
        if (this.game != null) {
            this.game.saveGameData();
            this.game.saveStats();
        }
    }

    public void exit() {
        this.midlet.destroyApp(false);
    }

    public MIDlet getMidlet() {
        return this.midlet;
    }

    public GameManager getGame() {
        return this.game;
    }
}
