package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font drawn from one image: a row of equal-width glyph cells, white on transparent, in the
 * order of the characters string. The glyphs are recoloured once, on load.
 */
public class BitmapFont
{
    private Image glyphs;
    private String characters;
    private int glyphWidth;
    private int glyphHeight;
    private int lineSpacing;
    private int letterSpacing;

    /**
     * A failed load is logged and leaves a font that draws nothing.
     */
    public BitmapFont(final String _path, final int _lineSpacing, final int _letterSpacing, final String _characters, final int _color) {
        this.lineSpacing = _lineSpacing;
        this.letterSpacing = _letterSpacing;
        this.characters = _characters;
        try {
            final Image image = Image.createImage(_path);
            final int width = image.getWidth();
            this.glyphHeight = image.getHeight();
            this.glyphWidth = width / this.characters.length();
            final int[] argb = new int[width * this.glyphHeight];
            image.getRGB(argb, 0, width, 0, 0, width, this.glyphHeight);
            for (int i = 0; i < argb.length; ++i) {
                argb[i] = ((argb[i] & 0xFF000000) | _color);
            }
            this.glyphs = Image.createRGBImage(argb, width, this.glyphHeight, true);
        }
        catch (Exception ex) {
            Log.error(new StringBuffer().append("Error loading font ").append(_path).append(" : ").append(ex).toString());
        }
    }

    /**
     * The glyph height plus the line spacing.
     */
    public int getHeight() {
        return this.glyphHeight + this.lineSpacing;
    }

    public int stringWidth(final String _text) {
        return _text.length() * (this.glyphWidth + this.letterSpacing);
    }

    /**
     * Draws the text with its top left corner at posX, posY. A character the font lacks only
     * advances.
     */
    public void drawString(final Graphics grPaint, final String _text, final int posX, final int posY) {
        if (this.glyphs == null) {
            return;
        }
        int x = posX;
        for (int i = 0; i < _text.length(); ++i) {
            final int index = this.characters.indexOf(_text.charAt(i));
            if (index >= 0) {
                // Transform 0 is Sprite.TRANS_NONE, anchor 20 is TOP|LEFT.
                grPaint.drawRegion(this.glyphs, index * this.glyphWidth, 0, this.glyphWidth, this.glyphHeight, 0, x, posY, 20);
            }
            x += this.glyphWidth + this.letterSpacing;
        }
    }
}
