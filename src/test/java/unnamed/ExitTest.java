/*
 * Checks that choosing Exit, the third line when no saved game is shown, leaves a saved game and
 * ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void exitSavesAndEndsTheMIDlet() throws Exception {
        Phone.start();
        Phone.press(56);
        Phone.press(56);
        Phone.press(53);
        assertTrue(Phone.game.hasSavedGame());
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
