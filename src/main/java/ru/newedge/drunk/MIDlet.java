package ru.newedge.drunk;

import javax.microedition.lcdui.Display;

import unnamed.GameCanvas;

/**
 * The class the phone starts: it shows the game canvas and saves the game whenever it is paused or
 * ended.
 */
public class MIDlet extends javax.microedition.midlet.MIDlet
{
    private GameCanvas canvas;

    /**
     * The canvas is made on the first call only, so a resume keeps the game in memory.
     */
    public void startApp() {
        if (this.canvas == null) {
            this.canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void pauseApp() {
        this.canvas.saveAll();
    }

    /**
     * Public and without a throws clause, since GameCanvas.exit calls it directly.
     */
    public void destroyApp(final boolean _unconditional) {
        this.canvas.saveAll();
        this.notifyDestroyed();
    }
}
