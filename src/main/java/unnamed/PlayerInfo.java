package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A player's sobriety (hp) and points, stored in the player's record store.
 */
public class PlayerInfo
{
    public int hp;
    public int points;

    public byte[] toBytes() throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(bytes);
        dos.writeInt(this.hp);
        dos.writeInt(this.points);
        return bytes.toByteArray();
    }

    /**
     * Answers false, and keeps the values, when the record does not hold a player.
     */
    public boolean fromBytes(final byte[] _bytes) {
        try {
            final DataInputStream dis = new DataInputStream(new ByteArrayInputStream(_bytes));
            final int hp = dis.readInt();
            this.points = dis.readInt();
            this.hp = hp;
            return true;
        }
        catch (IOException ex) {
            return false;
        }
    }
}
