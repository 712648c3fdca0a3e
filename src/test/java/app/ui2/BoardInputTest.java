package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** Keypad and spoken input, handed to the board model the way GameScreen hands them. */
public class BoardInputTest {

    // SAL down and SOL across share the S at (0,0) of a 5x5 grid
    private static GameCode newSession() {
        GridSize size = new GridSize();
        size.width = 5;
        size.height = 5;
        size.languageId = 2;
        CrosswordGrid grid = new CrosswordGrid(size);
        grid.words = new ArrayList<>();
        grid.words.add(new CrosswordGrid.Word("SOL", "SOL", "_ : estrella", 0, 0, true));
        grid.words.add(new CrosswordGrid.Word("SAL", "SAL", "_ : condimento", 0, 0, false));
        Crossword board = new Crossword();
        board.setPuzzle(grid);
        return GameCode.copyWithBoard(new GameCode(), board);
    }

    // types the selected word from the cursor cell on, as the keypad tiles send the letters
    private static int typeRest(GameCode session, String keys) {
        CrosswordGrid.Word w = session.getCurrentEntry();
        int from = w.horizontal ? session.board.cursorY - w.column : session.board.cursorX - w.row;
        int res = 0;
        for (char c : w.text.substring(from).toCharArray()) {
            assertTrue("no key for " + c, keys.indexOf(c) >= 0);
            res = session.typeChar(c);
        }
        return res;
    }

    @Test
    public void keypadFillsWordsAndTabMovesToTheNextUntilThePuzzleIsComplete() {
        StringBuilder sb = new StringBuilder();
        for (char[] row : KeyboardLayout.loadLayout(null, 2)) sb.append(row);
        String keys = sb.toString();
        // every key has an image of its own: letters, Ñ, tab, delete and hint
        for (char k : keys.toCharArray()) assertNotEquals("key " + (int) k, "000", LetterUtils.letterCode(k));
        for (char k : "Ñ\t\b@".toCharArray()) assertTrue(keys.indexOf(k) >= 0);

        GameCode session = newSession();
        session.typeChar('X');
        assertFalse(session.isCurrentCorrect());
        session.typeChar('\b');                    // the cursor steps back onto the wrong letter
        assertEquals(1, typeRest(session, keys));
        assertTrue(session.isCurrentCorrect());
        assertFalse(session.isComplete());

        // Tab on a solved word: GameScreen.nextPuzzle -> clearErrors selects the other, unsolved word
        String first = session.getCurrentEntry().text;
        session.clearErrors();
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
        assertEquals("AO", LetterUtils.filterLetters(1, "año"));
    }
}
