package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

/** The rules under the tiles and the hints: arrangements kept, cells revealed, what a hint costs. */
public class PlayRulesTest {

    // SOLAR across and SAL down share the S at (0,0) of a 5x5 grid; a custom game, saved as GameScreen saves it
    private static GameCode newSession() {
        GridSize size = new GridSize();
        size.width = size.height = 5;
        size.languageId = 2;
        CrosswordGrid grid = new CrosswordGrid(size);
        grid.words = new ArrayList<>();
        grid.words.add(new CrosswordGrid.Word("SOLAR", "solar", "_ : del sol", 0, 0, true));
        grid.words.add(new CrosswordGrid.Word("SAL", "sal", "_ : condimento", 0, 0, false));
        Crossword board = new Crossword();
        board.setPuzzle(grid);
        GameCode session = GameCode.copyWithBoard(new GameCode(), board);
        session.mode = 2;
        session.number = 2;
        return session;
    }

    private static GameCode reload(GameCode session) {
        GameCode back = new GameCode();
        assertEquals(0, back.decode(session.encode()));
        return back;
    }

    @Test
    public void aTileArrangementIsKeptUntilItSpellsTheWord() {
        GameCode session = newSession();
        session.selectCell(0, 1, false);           // the O: only SOLAR runs through it
        String shown = session.getClue(new Random(1));
        assertEquals("the tiles hold the word's letters", "ALORS", sorted(shown));
        assertEquals("the same tiles on the next refresh", shown, session.getClue(new Random(2)));
        // WordPuzzleBoard hands over each new arrangement; a wrong one is kept, also through a save
        assertFalse(session.submitWord("RALOS"));
        assertFalse(session.isCurrentCorrect());
        GameCode back = reload(session);
        assertEquals("RALOS", back.getClue(new Random(3)));
        assertTrue(back.submitWord("SOLAR"));
        assertTrue(back.isCurrentCorrect());
        assertEquals("a solved word shows its answer", "SOLAR", back.getClue(new Random(4)));
    }

    private static String sorted(String s) {
        char[] c = s.toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    @Test
    public void revealsFillTheSelectedWordAndStayRevealedAfterASave() {
        GameCode session = newSession();
        Crossword board = session.board;
        session.selectCell(0, 1, false);
        assertEquals("SOLAR", session.getCurrentEntry().text);
        session.typeChar('X');                     // a wrong letter counts as still to reveal
        assertEquals(5, session.countRevealable());
        assertTrue(session.canRevealOne());        // the cursor is on the L, empty
        assertTrue(session.revealCells(false));
        Crossword.Cell2 cell = board.getCursorCell();
        assertEquals(2, cell.state);
        assertEquals(cell.answer, cell.entered);
        assertFalse("a revealed cell is not revealed again", session.canRevealOne());
        assertEquals(4, session.countRevealable());

        GameCode back = reload(session);
        assertEquals(board.serialize(), back.board.serialize());
        assertEquals(2, back.board.getCursorCell().state);
        assertTrue(back.revealCells(true));
        assertTrue(back.isCurrentCorrect());
        assertFalse(back.isComplete());
        back.clearErrors();                        // on to SAL, its S already there
        assertEquals("SAL", back.getCurrentEntry().text);
        assertEquals(2, back.countRevealable());
        assertTrue(back.revealCells(true));
        assertTrue(back.isComplete());
        assertFalse("nothing to reveal in a solved puzzle", back.canRevealOne());
        assertFalse(back.revealCells(false));
    }

    @Test
    public void aWordCostsMoreThanALetterAndTheCostIsCapped() {
        // GameScreen.useHint: 5 coins a letter, CoinWallet.rewardFor(empty cells) for the word,
        // offered by RevealDialog from two cells on
        assertEquals(0, CoinWallet.rewardFor(0));
        int last = 5;
        for (int n = 2; n <= 23; n++) {
            int cost = CoinWallet.rewardFor(n);
            assertTrue(n + " cells: " + cost, cost > 5 && cost >= last && cost <= 50);
            last = cost;
        }
        assertEquals(50, CoinWallet.rewardFor(1000));
    }
}
