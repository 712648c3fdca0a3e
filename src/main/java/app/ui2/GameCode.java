/*
 * Holds the state of one crossword session: its mode, a number taken from the language id, a
 * status, the board and a challenge index. The state is stored in preferences as an encoded string
 * under a key built from the mode, with "lastcode" pointing at the most recent key, and decode
 * rebuilds it. Play methods delegate to the Crossword board and then call checkComplete, which
 * moves status to STATUS_COMPLETE once the board is solved. Revealing, typing and next-cell
 * selection require status 1.
 */
package app.ui2;

import app.promo.ListUtils;
import app.promo.StringUtils;
import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.Random;

public class GameCode {
    public int mode = 0;
    public int number = 0;
    public int status = 0;
    public Crossword board = null;
    public int cotdIndex = 0;

    private void reset() {
        mode = 0;
        number = 0;
        status = 0;
        board = null;
    }

    /**
     * Picks padding letters. size is the board's size type, and type 2 adds Ñ, giving 27 choices
     * instead of 26.
     */
    private char randomLetter(Random rand, int size) {
        String source = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (size == 2) {
            source = source+"Ñ";
        }
        int idx = rand.nextInt(source.length());
        return source.charAt(idx);
    }

    public static boolean isLetter(char ch) {
        // Accepts only uppercase A to Z and Ñ; the zero char is rejected first.
        if (ch == 0) return false;
        return "ABCDEFGHIJKLMNOPQRSTUVWXYZÑ".indexOf(ch) >= 0;
    }

    /**
     * The copy keeps mode, number and challenge index, takes the given board and always restarts
     * at status 1.
     */
    public static GameCode copyWithBoard(GameCode origin, Crossword draft) {
        GameCode res = new GameCode();
        res.mode = origin.mode;
        res.number = origin.number;
        res.cotdIndex = origin.cotdIndex;
        res.status = 1;
        res.board = draft;
        return res;
    }

    /**
     * Writes the session under its mode key and sets "lastcode" to that key, in one flushed batch.
     * number comes from the current language, so each language keeps its own slot.
     */
    public static void saveMode(GameApp app, Crossword draft, int mode) {
        GameCode code = new GameCode();
        code.mode = mode;
        code.number = app.getSettings().getLanguageId();
        code.status = 1;
        code.board = draft;

        String key = code.getModeKey();
        app.getPreferences()
                .putString("lastcode", key)
                .putString(key, code.encode())
                .flush()
        ;
    }

    public static void saveCotdMode(GameApp app, Crossword draft, int index, boolean clean) {
        GameCode code = new GameCode();
        code.mode = 3;
        code.number = app.getSettings().getLanguageId();
        code.status = 1;
        code.board = draft;
        code.cotdIndex = index;
        // With clean set, every untouched cell is filled with its answer before saving.
        if (clean) code.markEmptyCells();

        String key = code.getModeKey();
        app.getPreferences()
                .putString("lastcode", key)
                .putString(key, code.encode())
                .flush()
        ;
    }

    /**
     * Plain layout before StringUtils.wrap is "CWv1|mode|number|status|draft|cotdIndex|". For
     * example, mode 1, number 7, status 1, no board and cotdIndex 0 give "CWv1|1|7|1||0|".
     */
    public String encode() {
        String draft = "";
        if (board != null) { draft = board.serialize(); }

        com.badlogic.gdx.utils.StringBuilder buf = new com.badlogic.gdx.utils.StringBuilder();
        buf.append("CWv1").append('|');
        buf.append(mode).append('|');
        buf.append(number).append('|');
        buf.append(status).append('|');
        buf.append(draft).append('|');
        buf.append(cotdIndex).append('|');

        return StringUtils.wrap(buf.toString());
    }

    public int decode(String code) {
        // Returns 0 for success or an empty code, -1 when unwrapping fails, -2 when splitting
        // fails, -3 for a wrong tag, -4 when the board fails to load and -99 when a field fails to
        // parse. Fields are reset first, but only the -99 path resets again. So after -4, mode,
        // number and status keep their parsed values.
        reset();
        if (StringUtils.isEmpty(code)) return 0;
        String source = StringUtils.unwrap(code);
        if (source == null) return -1;

        String[] res = StringUtils.split(source, '|', 5);
        if (res == null) return -2;
        try {
            if (!res[0].equals("CWv1")) return  -3;

            mode = Integer.parseInt(res[1]);
            number = Integer.parseInt(res[2]);
            status = Integer.parseInt(res[3]);

            String draft = res[4];
            if (!StringUtils.isEmpty(draft)) {
                board = new Crossword();
                if (board.load(draft) != 0) return -4;
            }
            // The challenge index is read only when a sixth field is present; otherwise it stays
            // 0.
            if (res.length > 5) cotdIndex = Integer.parseInt(res[5]);
        }
        catch (Exception e) {
            reset();
            return -99;
        }
        return 0;
    }

    public String getTitle() {
        if (board != null) {
            CrosswordGrid.Word word = board.getSelectedWord();
            if (word != null) return word.note;
        }
        return "";
    }

    public CrosswordGrid.Word getCurrentEntry() {
        CrosswordGrid.Word word = null;
        if (board != null) {
            word = board.getSelectedWord();
        }
        return word;
    }

    /**
     * A solved word shows its own text; otherwise the board builds a fresh clue for the selected
     * index.
     */
    public String getClue(Random random) {
        if (board != null) {
            CrosswordGrid.Word word = board.getSelectedWord();
            if (word != null) {
                if (board.isWordSolved(word)) {
                    return word.text;
                }
                int idx = board.getSelectedIndex();
                if (idx >= 0) {
                    return board.refreshClue(random, word.text, idx, true);
                }
            }
        }
        return "";
    }

    public boolean isCurrentCorrect() {
        boolean res = false;
        if (board != null) {
            res = board.isWordSolved(getCurrentEntry());
        }
        return res;
    }

    public String getPadded(int size) {
        if (board == null || board.size == null) return "";
        CrosswordGrid.Word word = board.getSelectedWord();
        if (word == null) return "";
        // Seeding from the word's fields makes the added letters and their order repeat on every
        // call for the same word.
        String seed = word.clue+"-"+word.note+"-"+word.row+"-"+word.column;
        Random random = new Random(seed.hashCode());
        String res = word.text.toUpperCase();
        // A 3-letter word with size 5 gets 2 random letters. A word as long as size or longer gets
        // none and is only shuffled.
        int extra =  size - res.length();
        if (res.length() < size) {
            for (int i = 0; i < extra; i++) {
                res += randomLetter(random, board.size.type);
            }
        }
        return ListUtils.shuffle(random, res, false);
    }

    public String getModeKey() {
        String key = "game_null";
        // Mode 1 with number 7 gives "game_modeAdv_7". Mode 3 with challenge index 4 gives
        // "game_modeCotd_4_7". Any other mode gives "game_null".
        if (mode == 1) {
            key = "game_modeAdv_"+number;
        } else if (mode == 2) {
            key = "game_modeCust_"+number;
        } else if (mode == 3) {
            key = "game_modeCotd_"+cotdIndex+"_"+number;
        }
        return key;
    }

    public int getEntryCount() {
        if (board != null && board.words != null && board.words.words != null) {
            return board.words.words.size();
        }
        return 0;
    }

    public boolean canRevealOne() {
        if ((status != 1) || (board == null)) return false;
        Crossword.Cell2 cell = board.getCursorCell();
        if (cell != null && !board.isCellFixed(cell)) return true;
        return false;
    }

    public boolean revealCells(boolean all) {
        if ((status != 1) || (board == null)) return false;
        ArrayList<Crossword.Cell2> list = new ArrayList<>();
        if (all) {
            // With all set, the method covers every empty point the board reports; otherwise it
            // covers only the cursor cell.
            ArrayList<GridPoint2> pts = board.getEmptyPoints();
            if (pts != null) {
                for (GridPoint2 opt: pts) {
                    Crossword.Cell2 some = board.getCell(opt.x, opt.y);
                    if (some != null) { list.add(some); }
                }
            }
        } else {
            Crossword.Cell2 cell = board.getCursorCell();
            if (cell != null) list.add(cell);
        }
        for (Crossword.Cell2 cell: list) {
            // Revealed cells get state 2, while markEmptyCells uses state 1.
            cell.entered = cell.answer;
            cell.state = 2;
        }
        checkComplete();
        // Returns true when at least one cell was revealed.
        return list.size() > 0;
    }

    public int countRevealable() {
        if ((status != 1) || (board == null)) return 0;
        ArrayList<GridPoint2> pts = board.getEmptyPoints();
        if (pts != null) return pts.size();
        return 0;
    }

    public boolean submitWord(String code) {
        if (board == null || StringUtils.isEmpty(code)) return false;
        CrosswordGrid.Word word = board.getSelectedWord();
        if (word != null) {
            // The guess must match word.text exactly, case included. A wrong guess is stored as
            // the clue for the selected index instead.
            if (code.equals(word.text)) {
                board.fillWord(code);
                checkComplete();
                return true;
            } else {
                int idx = board.getSelectedIndex();
                if (idx >= 0) board.setClue(code, idx);
            }
        }
        return false;
    }

    /**
     * Returns -1 when nothing can be typed, 0 for an unhandled char, 1 for a handled one, and 2
     * when the letter completed the puzzle.
     */
    public int typeChar(char ch) {
        if (board == null || status != 1) return -1;
        CrosswordGrid.Word word = getCurrentEntry();
        if (word == null) return -1;

        if (ch == '\t') { // tab
            board.moveCursorForward();
            return 1;
        } else if (ch == '\b') { // del
            board.deleteLetter();
            return 1;
        } else if (ch == ' ') { // space
            board.syncDirection();
            return 1;
        } else if (isLetter(ch)) {
            board.typeLetter(ch);
            checkComplete();
            if (status == GameCode.STATUS_COMPLETE) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    public void selectNextEmptyCell() {
        if (board == null || status != 1) return;
        board.selectNextEmptyCell();
    }

    public void selectCell(int x, int y, boolean swap) {
        if (board == null) return;
        CrosswordGrid.Word word = null;
        // Tapping the cursor cell again without swap switches to the word in the other direction.
        // Otherwise the current direction is preferred, falling back to the other one.
        if ((board.cursorX == x) && (board.cursorY == y) && !swap) {
            word = board.getWordAt(x, y, !board.across);
        }
        if (word == null) {
            word = board.getWordAt(x, y, board.across);
            if (word == null) { word = board.getWordAt(x, y, !board.across); }
        }
        if (word != null) board.selectWordAt(word, x, y);
    }

    public void markEmptyCells() {
        // Needs a board with a size. Index i runs over the width and j over the height of cells.
        ArrayList<Crossword.Cell2> list = new ArrayList<>();
        for (int i = 0; i < board.size.width; i++) {
            for (int j = 0; j < board.size.height; j++) {
                Crossword.Cell2 cell = board.cells[i][j];
                if (cell == null) continue;
                if (cell.state == 0) list.add(cell);
            }
        }
        // With no untouched cell, the completion check is skipped.
        if (list.size() < 1) return;
        for (int i = 0; i < list.size(); i++) {
            Crossword.Cell2 cell = list.get(i);
            cell.entered = cell.answer;
            cell.state = 1;
        }
        checkComplete();
    }

    private void checkComplete() {
        // Completion is one-way here; only reset, also run by decode, clears it.
        if ((status != STATUS_COMPLETE) && (board != null) && board.isSolved()) {
            status = STATUS_COMPLETE;
        }
    }

    public boolean isInvalid() {
        // A session counts as valid only with a nonzero mode, a nonzero number and a loaded board.
        if ((mode != 0) && (number != 0) && (board != null) && !board.isNotLoaded()) return false;
        return true;
    }

    public boolean isComplete() {
        return status == STATUS_COMPLETE;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public static final int STATUS_COMPLETE = 2;
}
