/*
 * Base for text sprites that measure with either a system Font or a BitmapFont. Each constructor
 * sets one of the two and takes the height from it, leaving the other null and the width at 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class TextSprite extends Sprite
{
    public Font font;
    public BitmapFont bitmapFont;
    public int maxWidth;

    public TextSprite(final Font _font, final int _maxWidth) {
        this.font = _font;
        this.maxWidth = _maxWidth;
        this.height = this.font.getHeight();
    }

    public TextSprite(final BitmapFont _font, final int _maxWidth) {
        this.bitmapFont = _font;
        this.maxWidth = _maxWidth;
        this.height = this.bitmapFont.getHeight();
    }
}
