/*
 * Builds a two-word crossword session in code and drives GameCode the way the play screen does:
 * tile arrangements through getClue and submitWord, cell reveals, hint cost, keypad typing, spoken
 * input and a grid taller than it is wide. Several tests pass the session through reload, which
 * encodes it and decodes it into a fresh GameCode, to show that the state survives a save. Each
 * test builds its own session through newSession, so no test depends on another's state.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;

/**
 * The rules under the keypad, the spoken text, the tiles and the hints, handed to the board model
 * the way GameScreen hands them: arrangements kept, cells revealed, what a hint costs.
 */
public class PlayRulesTest {

    // SOLAR across and SAL down share the S at (0,0) of a 5x5 grid; a custom game, saved as GameScreen saves it
    private static GameCode newSession() {
        // Defaults to width 5, which gives a square 5x5 grid.
        return newSession(5);
    }

    // the same two words on a grid of that width (the first index) and 5 long
    private static GameCode newSession(int width) {
        GridSize size = new GridSize();
        size.width = width;
        size.height = 5;
        size.type = 2;
        CrosswordGrid grid = new CrosswordGrid(size);
        grid.words = new ArrayList<>();
        // Both words start at (0,0). The boolean makes SOLAR across and SAL down, so they share
        // only the first cell, whose answer is S in both.
        grid.words.add(new CrosswordGrid.Word("SOLAR", "solar", "_ : del sol", 0, 0, true));
        grid.words.add(new CrosswordGrid.Word("SAL", "sal", "_ : condimento", 0, 0, false));
        Crossword board = new Crossword();
        board.setPuzzle(grid);
        // The mode and number are set on the copy after copyWithBoard wraps the board, so encode
        // carries them.
        GameCode session = GameCode.copyWithBoard(new GameCode(), board);
        session.mode = 2;
        session.number = 2;
        return session;
    }

    private static GameCode reload(GameCode session) {
        GameCode back = new GameCode();
        // The test expects decode to return 0 for the session's own encoding, so a broken round
        // trip fails at the reload rather than at a later assertion.
        assertEquals(0, back.decode(session.encode()));
        return back;
    }

    @Test
    public void aTileArrangementIsKeptUntilItSpellsTheWord() {
        GameCode session = newSession();
        session.selectCell(0, 1, false);           // the O: only SOLAR runs through it
        String shown = session.getClue(new Random(1));
        // Sorting makes the check independent of the Random seed: the letters of SOLAR sorted give
        // ALORS, whatever order the tiles came in.
        assertEquals("the tiles hold the word's letters", "ALORS", sorted(shown));
        assertEquals("the same tiles on the next refresh", shown, session.getClue(new Random(2)));
        // WordPuzzleBoard hands over each new arrangement; a wrong one is kept, also through a save
        assertFalse(session.submitWord("RALOS"));
        assertFalse(session.isCurrentCorrect());
        GameCode back = reload(session);
        // After the reload the kept wrong arrangement RALOS comes back even with a new seed, so
        // the arrangement is part of the saved state.
        assertEquals("RALOS", back.getClue(new Random(3)));
        assertTrue(back.submitWord("SOLAR"));
        assertTrue(back.isCurrentCorrect());
        assertEquals("a solved word shows its answer", "SOLAR", back.getClue(new Random(4)));
    }

    /**
     * Sorted copy of the letters, so shuffled tiles compare equal to a fixed anagram.
     */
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
        // All five cells of SOLAR count: S, L, A and R are empty and the O holds the wrong X,
        // which counts like an empty cell.
        assertEquals(5, session.countRevealable());
        assertTrue(session.canRevealOne());        // the cursor is on the L, empty
        // revealCells(false) reveals only the cursor cell: its state becomes 2 and entered equals
        // answer, which leaves 4 to reveal.
        assertTrue(session.revealCells(false));
        Crossword.Cell2 cell = board.getCursorCell();
        assertEquals(2, cell.state);
        assertEquals(cell.answer, cell.entered);
        assertFalse("a revealed cell is not revealed again", session.canRevealOne());
        assertEquals(4, session.countRevealable());

        GameCode back = reload(session);
        // Equal serialize output, plus the cursor cell still in state 2, shows that the board and
        // the cursor position survive the encode and decode round trip.
        assertEquals(board.serialize(), back.board.serialize());
        assertEquals(2, back.board.getCursorCell().state);
        // revealCells(true) fills the rest of SOLAR, the shared S included, so SAL then needs only
        // A and L and countRevealable gives 2.
        assertTrue(back.revealCells(true));
        assertTrue(back.isCurrentCorrect());
        assertFalse(back.isComplete());
        back.selectNextEmptyCell();                // on to SAL, its S already there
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
        // last starts at one letter's price, so the first word cost is also checked against 5.
        int last = 5;
        for (int n = 2; n <= 23; n++) {
            int cost = CoinWallet.rewardFor(n);
            assertTrue(n + " cells: " + cost, cost > 5 && cost >= last && cost <= 50);
            last = cost;
        }
        assertEquals(50, CoinWallet.rewardFor(1000));
    }

    // types the selected word from the cursor cell on, as the keypad tiles send the letters
    private static int typeRest(GameCode session, String keys) {
        CrosswordGrid.Word w = session.getCurrentEntry();
        // Offset of the cursor inside the word: cursorY minus column for an across word, cursorX
        // minus row otherwise. The loop therefore types only from the cursor to the word's end.
        int from = w.horizontal ? session.board.cursorY - w.column : session.board.cursorX - w.row;
        int res = 0;
        for (char c : w.text.substring(from).toCharArray()) {
            // Fails the test if the layout has no key for a letter the word needs.
            assertTrue("no key for " + c, keys.indexOf(c) >= 0);
            // Only the last typeChar result is returned. The tests expect 1 when that letter
            // finishes the word and 2 when it finishes the puzzle.
            res = session.typeChar(c);
        }
        return res;
    }

    @Test
    public void keypadFillsWordsAndTabMovesToTheNextUntilThePuzzleIsComplete() {
        StringBuilder sb = new StringBuilder();
        // The rows of loadLayout(null, 2) are joined into one string, so indexOf can test whether
        // a key is present.
        for (char[] row : KeyboardLayout.loadLayout(null, 2)) sb.append(row);
        String keys = sb.toString();
        // every key has an image of its own: letters, Ñ, tab, delete and hint
        for (char k : keys.toCharArray()) assertNotEquals("key " + (int) k, "000", LetterUtils.letterCode(k));
        for (char k : "Ñ\t\b@".toCharArray()) assertTrue(keys.indexOf(k) >= 0);

        GameCode session = newSession();
        // X on the first cell of SOLAR makes the word wrong. The backspace puts the cursor back
        // there, so typeRest retypes SOLAR from its S and returns 1.
        session.typeChar('X');
        assertFalse(session.isCurrentCorrect());
        session.typeChar('\b');                    // the cursor steps back onto the wrong letter
        assertEquals(1, typeRest(session, keys));
        assertTrue(session.isCurrentCorrect());
        assertFalse(session.isComplete());

        // Tab on a solved word: GameScreen.nextWord -> selectNextEmptyCell selects the other, unsolved word
        String first = session.getCurrentEntry().text;
        session.selectNextEmptyCell();
        assertNotEquals(first, session.getCurrentEntry().text);
        assertFalse(session.isCurrentCorrect());
        assertEquals(2, typeRest(session, keys));  // 2 = this letter completed the puzzle
        assertTrue(session.isComplete());
    }

    @Test
    public void spokenTextIsFilteredThenSubmittedAsAWord() {
        GameCode session = newSession();
        session.selectCell(1, 0, false);           // the A: only SAL runs through it
        assertEquals("SAL", session.getCurrentEntry().text);
        // GameScreen.onExternalInput: LetterUtils.filterLetters(2, text), then submitWord
        assertFalse(session.submitWord(LetterUtils.filterLetters(2, "sol")));
        assertFalse(session.isCurrentCorrect());
        assertTrue(session.submitWord(LetterUtils.filterLetters(2, "Sál")));
        assertTrue(session.isCurrentCorrect());
        // Ñ is a letter in Spanish only
        assertEquals("AÑO", LetterUtils.filterLetters(2, "año"));
        // Under language 1 the Ñ is dropped, not turned into N, while ç becomes C.
        assertEquals("AO", LetterUtils.filterLetters(1, "año"));
        assertEquals("GARCON", LetterUtils.filterLetters(1, "garçon"));
    }

    @Test
    public void aGridLongerThanItIsWideIsPlayedToItsLastCell() {
        // With width 3 and height 5, SOLAR's cells use second index 0 to 4 and SAL's use first
        // index 0 to 2, so the last cell along each axis is played.
        GameCode session = newSession(3);
        Crossword board = session.board;
        session.selectCell(0, 4, false);           // the R, past the grid's width
        assertEquals("SOLAR", session.getCurrentEntry().text);
        session.typeChar('R');
        assertEquals('R', board.getCell(0, 4).entered);
        // The L of SAL sits at first index 2, the last column of a width-3 grid.
        assertEquals('L', board.getCell(2, 0).answer);
    }
}
