/*
 * Base for drawable items whose width and height are set by subclasses, which also supply draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite
{
    public int width;
    public int height;

    public Sprite() {
        this.width = 0;
        this.height = 0;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public abstract void draw(final Graphics grPaint, final int posX, final int posY, final int anchor);

    /**
     * Vertical overlap test. Example: height 10 at y 0 against a range from 10 of height 10 gives
     * 0 < 20 and 10 >= 10, so touching edges count.
     */
    public boolean overlapsRange(final int _y, final int _rangeY, final int _rangeHeight) {
        return _y < _rangeY + _rangeHeight && _y + this.height >= _rangeY;
    }
}
