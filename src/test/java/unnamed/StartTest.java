/*
 * Checks, on one headless start shared by every test, that the game reaches the menu with its
 * string table and font loaded, that a table with the wrong string count is refused and the loaded
 * one kept, and that a key tapped between ticks counts as pressed for one tick only.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
    /**
     * Runs once, so all tests share the MIDlet, canvas and game kept in Phone's static fields.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void startReachesTheMenuWithTableAndFont() throws Exception {
        assertEquals(3, Phone.state());
        assertEquals("Новая игра", StringTable.strings[1]);
        assertTrue(StringTable.strings[37].indexOf('ё') >= 0);
        // 11 px glyphs plus 3 of line spacing: the font's image was loaded.
        assertEquals(14, GameManager.mainFont.getHeight());
    }

    @Test
    public void aTableWithAWrongCountIsRefusedAndTheOldOneKept() throws Exception {
        // A copy taken before the failing load lets the assertion below show that the table's
        // contents were left as they were.
        final String[] before = (String[])StringTable.strings.clone();
        try {
            StringTable.load("/lang/two.lng");
            fail();
        }
        catch (IOException ex) {
            assertEquals("Wrong string count: 2", ex.getMessage());
        }
        assertArrayEquals(before, StringTable.strings);
    }

    @Test
    public void aKeyTappedWithinOneTickIsPressedForThatTickOnly() {
        // 53 is the MIDP code of the 5 key; it is pressed and released before the tick below reads
        // it.
        Phone.canvas.keyPressed(53);
        Phone.canvas.keyReleased(53);
        Phone.canvas.tick(50);
        assertTrue(Phone.canvas.wasPressed(4));
        assertFalse(Phone.canvas.isHeld(4));
        // The next tick clears the press, since no new key event came in between.
        Phone.canvas.tick(50);
        assertFalse(Phone.canvas.wasPressed(4));
    }
}
