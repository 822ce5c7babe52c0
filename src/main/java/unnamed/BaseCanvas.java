package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A full-screen canvas driven by the frame clock that Factory makes for it.
 */
public abstract class BaseCanvas extends Canvas
{
    /**
     * Registers the canvas with Factory, so that the tickers made after it reach it.
     */
    public BaseCanvas() {
        this.setFullScreenMode(true);
        Factory.canvas = this;
    }

    /**
     * Advances the canvas by the milliseconds since the previous tick.
     */
    public abstract void tick(final long elapsedTime);
}
