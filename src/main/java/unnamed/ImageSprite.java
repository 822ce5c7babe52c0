/*
 * Draws one fixed Image as a Sprite, taking width and height from the image at construction and
 * passing position and anchor straight to Graphics.drawImage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends Sprite
{
    private Image image;

    public ImageSprite(final Image _image) {
        this.image = _image;
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    public void draw(final Graphics grPaint, final int posX, final int posY, final int anchor) {
        grPaint.drawImage(this.image, posX, posY, anchor);
    }
}
