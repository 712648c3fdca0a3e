/*
 * Generates crosswords with CrosswordGenerator from GridSize settings and checks them. Every word
 * must fit the grid and agree with other words at crossings, and clues and notes must have the
 * expected shape. Big boards must stay full while the RepeatCounter of recent words fills up, and
 * a fixed seed must give the same grid twice. generate adds each grid's words to the counter it is
 * given, so calls that share a counter build up a common history.
 */
package app.ui2;

import app.HeadlessGdx;
import app.ui.RepeatCounter;
import com.badlogic.gdx.Preferences;
import crossword.CrosswordGenerator;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Crosswords from the shipped word lists, as CrosswordGame asks for them. */
public class CrosswordModelTest {

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    private static CrosswordGrid generate(RepeatCounter recent, int side, int seed) {
        GridSize size = new GridSize();
        // Boards are square. Difficulty and type stay at 2, and type is also the argument passed
        // to generate.
        size.width = size.height = side;
        size.difficulty = 2;
        size.seed = seed;
        size.type = 2;
        CrosswordGrid grid = new CrosswordGenerator(recent, size).generate(size.type);
        assertNotNull(grid);
        // Each grid's words go into the recent-words counter that the next generator receives, so
        // the big-board loop keeps filling it.
        for (CrosswordGrid.Word w : grid.words) recent.add(w.text);
        return grid;
    }

    /** every word lies in the grid and agrees with every other word at shared cells */
    private static int checkCrossings(CrosswordGrid grid) {
        // The array is indexed [row][column] with width as the first dimension. The boards here
        // are square, so the order of the dimensions cannot matter.
        char[][] cells = new char[grid.size.width][grid.size.height];
        int letters = 0;
        for (CrosswordGrid.Word w : grid.words) {
            assertTrue(w.text, w.text.matches("[A-ZÑ]{3,9}"));
            assertEquals(w.text.length(), w.clue.length());
            // A note must start with "_ : " and have text after it; the length check rules out the
            // bare prefix.
            assertTrue(w.note, w.note.startsWith("_ : ") && w.note.length() > 4);
            for (int i = 0; i < w.text.length(); i++) {
                // A horizontal word moves along the columns and a vertical one along the rows. For
                // example, a vertical word at row 2, column 3 puts letter i at row 2 + i, column
                // 3.
                int r = w.row + (w.horizontal ? 0 : i), c = w.column + (w.horizontal ? i : 0);
                // A cell counts as a letter only when the first word fills it, so crossings are
                // never counted twice. Any later word must match the letter already there.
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
            // Every 23x23 board must have no isolated words and letters in more than 45% of its
            // 529 cells, which is at least 239 cells.
            assertTrue("letters in a 23x23 board", checkCrossings(big) > 529 * 0.45);
        }
        // the used words were stored, the oldest dropped at 300
        RepeatCounter reloaded = new RepeatCounter(prefs, "recusewor", 300);
        for (CrosswordGrid.Word w : big.words) assertTrue(reloaded.contains(w.text));
        // After seven grids the stored string splits on '|' into exactly 300 words, the counter's
        // cap.
        assertEquals(300, prefs.getString("recusewor").split("\\|").length);
    }

    @Test
    public void sameSeedGivesSameGrid() {
        // Each run gets its own empty RepeatCounter, so the recent-word history cannot make the
        // two grids differ.
        String a = generate(new RepeatCounter(), 13, 20171005).serialize();
        assertEquals(a, generate(new RepeatCounter(), 13, 20171005).serialize());
    }
}
