package app.ui2;

import app.HeadlessGdx;
import app.ui.RepeatCounter;
import com.badlogic.gdx.Preferences;
import crossword.CrosswordGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A crossword from the shipped word lists, as CrosswordGame asks for it, played and saved. */
public class CrosswordModelTest {

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    private static CrosswordGrid generate(RepeatCounter recent, int side, int seed) {
        GridSize size = new GridSize();
        size.width = size.height = side;
        size.difficulty = 2;
        size.seed = seed;
        size.type = size.languageId = 2;
        CrosswordGrid grid = new CrosswordGenerator(recent, size).generate(size.type);
        assertNotNull(grid);
        for (CrosswordGrid.Word w : grid.words) recent.add(w.text);
        return grid;
    }

    /** every word lies in the grid and agrees with every other word at shared cells */
    private static int checkCrossings(CrosswordGrid grid) {
        char[][] cells = new char[grid.size.width][grid.size.height];
        int letters = 0;
        for (CrosswordGrid.Word w : grid.words) {
            assertTrue(w.text, w.text.matches("[A-ZÑ]{3,9}"));
            assertEquals(w.text.length(), w.clue.length());
            assertTrue(w.note, w.note.startsWith("_ : ") && w.note.length() > 4);
            for (int i = 0; i < w.text.length(); i++) {
                int r = w.row + (w.horizontal ? 0 : i), c = w.column + (w.horizontal ? i : 0);
                if (cells[r][c] == 0) letters++;
                else assertEquals("crossing at " + r + "," + c, cells[r][c], w.text.charAt(i));
                cells[r][c] = w.text.charAt(i);
            }
        }
        return letters;
    }

    @Test
    public void gridsFromTheWordListsCrossRightAndFillBigBoards() {
        Preferences prefs = HeadlessGdx.freshPreferences("model_recent");
        RepeatCounter recent = new RepeatCounter(prefs, "recusewor", 300);
        CrosswordGrid small = generate(recent, 5, 0);
        assertTrue(small.words.size() >= 3);
        checkCrossings(small);
        // a run of big boards: the recent-words filter fills up, the boards stay full
        CrosswordGrid big = null;
        for (int i = 0; i < 6; i++) {
            big = generate(recent, 23, 0);
            assertEquals(0, big.isolatedWords);
            assertTrue("letters in a 23x23 board", checkCrossings(big) > 529 * 0.45);
        }
        // the used words were stored, the oldest dropped at 300
        RepeatCounter reloaded = new RepeatCounter(prefs, "recusewor", 300);
        for (CrosswordGrid.Word w : big.words) assertTrue(reloaded.contains(w.text));
        assertEquals(300, prefs.getString("recusewor").split("\\|").length);
    }

    @Test
    public void sameSeedGivesSameGrid() {
        String a = generate(new RepeatCounter(), 13, 20171005).serialize();
        assertEquals(a, generate(new RepeatCounter(), 13, 20171005).serialize());
    }

    @Test
    public void halfSolvedBoardSurvivesTheSave() {
        Crossword board = new Crossword();
        board.setPuzzle(generate(new RepeatCounter(), 11, 0));
        GameCode session = new GameCode();
        session.mode = 2;
        session.number = 2;
        session.status = 1;
        session.board = board;
        CrosswordGrid.Word first = board.getSelectedWord();
        // type the first word with one wrong letter, then a word of tiles
        for (int i = 0; i < first.text.length(); i++) {
            char ch = i == 1 ? (first.text.charAt(1) == 'Z' ? 'Y' : 'Z') : first.text.charAt(i);
            assertEquals(1, session.typeChar(ch));
        }
        assertFalse(board.isWordSolved(first));
        board.selectNextEmptyCell();
        CrosswordGrid.Word second = board.getSelectedWord();
        assertTrue(session.submitWord(second.text));

        String saved = board.serialize();
        Crossword loaded = new Crossword();
        assertEquals(0, loaded.load(saved));
        assertEquals(saved, loaded.serialize());
        assertTrue(loaded.isWordSolved(loaded.findWord(second.text)));
        assertFalse(loaded.isWordSolved(loaded.findWord(first.text)));

        GameCode back = new GameCode();
        assertEquals(0, back.decode(session.encode()));
        assertFalse("a loaded board needs no new puzzle", back.isValid());
        assertEquals(saved, back.board.serialize());
        assertEquals("game_modeCust_2", back.getModeKey());
        // a word's padded tiles are its letters and fillers, the same after the reload
        assertEquals(session.getPadded(9), back.getPadded(9));
        assertTrue(back.getPadded(9).length() >= 9);
    }
}
