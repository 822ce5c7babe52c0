/*
 * Plays games through the emulated phone's keys and checks GameScreen's pouring, pot, turn order,
 * endings, pause and save. Each test lays its own table with newGame. Key 5 drinks, key 0 passes
 * and the right soft key pauses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{
    private static GameScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    /**
     * A new game as the menu's Start makes it; the first glass is poured on the first tick.
     */
    private static void newGame(final int _players, final int _hp, final int _rounds) {
        // Taken afresh from Phone each time, since a restart puts a new GameScreen there.
        GameTest.screen = Phone.game.gameScreen;
        GameTest.screen.playerCount = _players;
        GameTest.screen.playerHp = _hp;
        GameTest.screen.maxRounds = _rounds;
        // initPlayers applies the settings before startGame, as the menu's Start does.
        GameTest.screen.initPlayers();
        Phone.game.startGame();
        Phone.tick(2);
    }

    private static Cell glass() {
        return GameTest.screen.cells[GameTest.screen.round][GameTest.screen.currentPlayer];
    }

    @Test
    public void aPassFillsThePotAndTheNextDrinkerTakesIt() throws Exception {
        GameTest.newGame(2, 10, 15);
        final Cell first = GameTest.glass();
        assertTrue(first.active);
        // Strength is kind + 1 + difficulty: vodka (2) at difficulty 1 is 4.
        assertEquals(first.kind + 1 + GameTest.screen.difficulty, first.value);
        // Player 1 passes: the glass is flagged, its strength goes into the pot and the turn moves
        // to index 1.
        Phone.press(48);
        assertTrue(GameTest.screen.cellFlags[0][0]);
        assertEquals(first.value, GameTest.screen.pot);
        assertEquals(1, GameTest.screen.currentPlayer);
        final Cell second = GameTest.glass();
        Phone.press(53);
        // Player 2 drinks, losing the glass's strength and taking it plus the pot. As the last
        // player, this ends round 0 and gives the turn back to index 0.
        assertEquals(10 - second.value, GameTest.screen.players[1].hp);
        assertEquals(first.value + second.value, GameTest.screen.players[1].points);
        assertEquals(0, GameTest.screen.pot);
        assertEquals(1, GameTest.screen.round);
        assertEquals(0, GameTest.screen.currentPlayer);
        // The drunk glass stays in cells[0][1], no longer in play; the next pour goes to
        // cells[1][0].
        assertFalse(second.active);
        Phone.game.render(Image.createImage(132, 176).getGraphics());
    }

    @Test
    public void whenOnePlayerIsLeftInTheGameEndsWithTheWinner() throws Exception {
        // With sobriety 1, any glass, whose strength is at least 1, puts its drinker out.
        GameTest.newGame(3, 1, 15);
        Phone.press(53);
        assertTrue(GameTest.screen.playerFlags[0]);
        // Player 2 passes; then player 3 drinking leaves player 2 as the only one in, so finish
        // names player 2.
        Phone.press(48);
        // The left soft key drinks too.
        Phone.press(-1);
        assertTrue(GameTest.screen.finished);
        assertEquals("Победил игрок 2", Phone.game.message);
        // State 7 keeps the result box over the final table.
        assertEquals(7, Phone.state());
        Phone.game.render(Image.createImage(132, 176).getGraphics());
        // Key 5 closes the box and returns to the menu, state 3.
        Phone.press(53);
        assertEquals(3, Phone.state());
    }

    @Test
    public void theLastRoundEndsTheGameAndATieIsADraw() throws Exception {
        // Two players and five rounds make ten turns. Nine passes reach player 2's turn in round
        // index 4, and the tenth ends the last round. Nobody drank, so both have 0 points and the
        // tie is a draw.
        GameTest.newGame(2, 10, 5);
        for (int i = 0; i < 9; ++i) {
            Phone.press(48);
        }
        assertFalse(GameTest.screen.finished);
        assertEquals(4, GameTest.screen.round);
        Phone.press(48);
        assertTrue(GameTest.screen.finished);
        assertEquals(4, GameTest.screen.round);
        assertEquals("Ничья", Phone.game.message);
    }

    @Test
    public void aPausedGameTakesNoGameKeys() throws Exception {
        GameTest.newGame(2, 10, 15);
        Phone.press(-4);
        assertEquals(7, Phone.state());
        // While paused, GameScreen.update returns at once, so these keys leave the pot and turn as
        // they were.
        Phone.press(48);
        Phone.press(54);
        assertEquals(0, GameTest.screen.pot);
        assertEquals(0, GameTest.screen.currentPlayer);
        // Key 5 chooses the pause page's Continue, and play goes on with the same glass.
        Phone.press(53);
        assertEquals(4, Phone.state());
        // Continue pours nothing new and drinks nothing, so sobriety is unchanged.
        assertEquals(10, GameTest.screen.players[0].hp);
        Phone.press(48);
        assertEquals(1, GameTest.screen.currentPlayer);
    }

    @Test
    public void aGameSavedOnPauseComesBackAfterARestart() throws Exception {
        // Round 0: drink, pass, pass. Round 1: drink, which empties the pot, then pass. This
        // leaves player 3 to move with the pot holding cells[1][1]'s strength.
        GameTest.newGame(3, 10, 15);
        Phone.press(53);
        Phone.press(48);
        Phone.press(48);
        Phone.press(53);
        Phone.press(48);
        final GameScreen before = GameTest.screen;
        // pauseApp saves the game before the restart; key 5 then chooses Continue, now at the top
        // of the main page.
        Phone.midlet.pauseApp();
        Phone.restart();
        assertTrue(Phone.game.hasSavedGame());
        Phone.press(53);
        assertEquals(4, Phone.state());
        final GameScreen after = Phone.game.gameScreen;
        assertEquals(3, after.playerCount);
        assertEquals(1, after.round);
        assertEquals(2, after.currentPlayer);
        assertEquals(before.pot, after.pot);
        for (int j = 0; j < 3; ++j) {
            assertEquals(before.players[j].hp, after.players[j].hp);
            assertEquals(before.players[j].points, after.players[j].points);
            assertEquals(before.cells[0][j].value, after.cells[0][j].value);
            assertEquals(before.cellFlags[0][j], after.cellFlags[0][j]);
        }
        assertEquals(before.cells[1][0].kind, after.cells[1][0].kind);
        // After a tick, player 3's glass is in play and player 2's pass in round 1 is still
        // marked.
        Phone.tick(1);
        assertTrue(after.cells[1][2].active);
        assertTrue(after.cellFlags[1][1]);
    }
}
