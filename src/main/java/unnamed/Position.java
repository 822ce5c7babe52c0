/*
 * Holds a mutable x, y pair together with the GameScreen it belongs to; the constructor sets both
 * coordinates through setPosition.
 */
package unnamed;

public class Position
{
    public int posX;
    public int posY;
    private final GameScreen owner;

    public void setPosition(final int _posX, final int _posY) {
        this.posX = _posX;
        this.posY = _posY;
    }

    public Position(final GameScreen _owner, final int _posX, final int _posY) {
        this.owner = _owner;
        this.setPosition(_posX, _posY);
    }
}
