/*
 * Walks the menu's pages by key presses and checks the settings and saves they reach. Before each
 * test, the save is deleted, sound is on and the main page shows without Continue. The private
 * mode field is read through Phone.field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /**
     * The main page without a saved game.
     */
    @Before
    public void mainPage() throws Exception {
        Phone.deleteSave();
        Phone.game.menuScreen.soundEnabled = true;
        Phone.game.returnToMenu(0);
        // A tick lets the menu take over before the first key press.
        Phone.tick(1);
    }

    private static int mode() throws Exception {
        return ((Integer)Phone.field(Phone.game.menuScreen, "mode")).intValue();
    }

    @Test
    public void continueHeadsTheMainPageOnlyWithASavedGame() throws Exception {
        // Without a save the page's top line is New game, so key 5 opens page 1.
        Phone.press(53);
        assertEquals(1, MenuTest.mode());
        Phone.game.saveGameData();
        Phone.game.returnToMenu(0);
        Phone.tick(1);
        // With a save, Continue heads the page, and key 5 starts play in state 4.
        Phone.press(53);
        assertEquals(4, Phone.state());
        // A game saved with the sound off has its Continue too.
        Phone.game.menuScreen.soundEnabled = false;
        Phone.game.saveGameData();
        Phone.game.returnToMenu(0);
        Phone.tick(1);
        Phone.press(53);
        assertEquals(4, Phone.state());
    }

    @Test
    public void newGameStartsWithTheChosenPlayersAndSobriety() throws Exception {
        Phone.press(53);
        Phone.press(54);
        Phone.press(54);
        // The third press of right stays at 4, the upper bound.
        Phone.press(54);
        assertEquals(4, Phone.game.gameScreen.playerCount);
        Phone.press(56);
        // Down to sobriety and left lowers it from 10 to 9; then down to Start and choose it.
        Phone.press(52);
        Phone.press(56);
        Phone.press(53);
        assertEquals(4, Phone.state());
        assertEquals(4, Phone.game.gameScreen.players.length);
        assertEquals(9, Phone.game.gameScreen.players[3].hp);
    }

    @Test
    public void settingsAreKeptForTheNextStart() throws Exception {
        // Down to Settings, the second line without a save, and choose it; the highlight starts on
        // sound, which right flips off.
        Phone.press(56);
        Phone.press(53);
        assertEquals(2, MenuTest.mode());
        Phone.press(54);
        assertFalse(Phone.game.menuScreen.soundEnabled);
        Phone.press(56);
        Phone.press(54);
        Phone.press(56);
        Phone.press(52);
        Phone.press(56);
        // Vibration is flipped, difficulty goes from 1 to 0 and rounds from 15 to 14, each one
        // line further down.
        Phone.press(52);
        // The right soft key goes back, which saves the settings.
        Phone.press(-4);
        assertEquals(0, MenuTest.mode());
        // The values come back after the restart only because leaving the page saved them.
        Phone.restart();
        assertFalse(Phone.game.vibrationOn);
        assertEquals(0, Phone.game.gameScreen.difficulty);
        assertEquals(14, Phone.game.gameScreen.maxRounds);
    }

    @Test
    public void thePausePagesMainMenuSavesAndContinueBringsTheGameBack() throws Exception {
        Phone.game.startGame();
        Phone.tick(2);
        Phone.press(48);
        final int pot = Phone.game.gameScreen.pot;
        Phone.press(-4);
        Phone.press(56);
        Phone.press(53);
        assertEquals(3, Phone.state());
        assertTrue(Phone.game.hasSavedGame());
        // Wiping the table shows that Continue restores the pot and turn from the save, not from
        // memory.
        Phone.game.gameScreen.initPlayers();
        Phone.press(53);
        assertEquals(4, Phone.state());
        assertEquals(pot, Phone.game.gameScreen.pot);
        assertEquals(1, Phone.game.gameScreen.currentPlayer);
    }
}
