/*
 * Holds a crossword's words, each with text, clue, note, start cell and direction, and converts
 * them to and from one delimited string: Word.parse and Word.serialize handle a word's six
 * ';'-separated fields, while parseWords and serialize join words with '@'. words is null until
 * parseWords runs or it is set directly, and toCharGrid, computeStats and serialize all read it.
 * toCharGrid lays letters into a width-by-height char array indexed [row][column]. computeStats
 * reads that array to count empty cells and isolated words, then compares words pairwise for
 * duplicates and containment.
 */
package app.ui2;

import com.badlogic.gdx.math.GridPoint2;

import app.promo.StringUtils;

import java.util.ArrayList;

public class CrosswordGrid {
    /**
     * row and column give the first letter's cell; later letters advance the column when
     * horizontal is true and the row otherwise.
     */
    public static class Word {
        public String text = "";
        public String clue = "";
        public String note = "";
        public int row;
        public int column;
        public boolean horizontal;

        public Word(String text, String clue, String note, int row, int column, boolean horizontal) {
            this.text = text;
            this.clue = clue;
            this.note = note;
            this.row = row;
            this.column = column;
            this.horizontal = horizontal;
        }

        /**
         * Delegates to parse, so a malformed string leaves the empty defaults instead of throwing;
         * parse's status code is dropped here.
         */
        public Word(String content) {
            this.parse(content);
        }

        /**
         * Returns 0 on success or empty input, -2 when the splitter returns null, and -99 when a
         * field is missing or a number fails to parse; both failure paths leave the word reset.
         * Fields are read in the order serialize writes them, and only a flag of exactly 1 means
         * horizontal.
         */
        public int parse(String content) {
            this.reset();
            if (StringUtils.isEmpty(content)) {
                return 0;
            }
            String[] fields = StringUtils.split(content, FIELD_DELIM, 6);
            if (fields == null) {
                return -2;
            }

            try {
                int columnIndex = 0;
                this.text = fields[columnIndex++];
                this.clue = fields[columnIndex++];
                this.note = fields[columnIndex++];
                this.row = Integer.parseInt(fields[columnIndex++]);
                this.column = Integer.parseInt(fields[columnIndex++]);
                this.horizontal = (Integer.parseInt(fields[columnIndex++]) == 1);
            } catch (Exception e) {
                this.reset();
                return -99;
            }
            return 0;
        }

        /**
         * Gives one point per letter, x being the row and y the column: a vertical "CAT" at row 2,
         * column 3 yields (2,3), (3,3), (4,3). Null or empty text yields null, not an empty array.
         */
        public GridPoint2[] getPoints() {
            if (this.text == null || this.text.length() == 0) {
                return null;
            }
            GridPoint2[] spots = new GridPoint2[this.text.length()];
            for (int i = 0; i < this.text.length(); i += 1) {
                spots[i] = new GridPoint2(
                        this.row + (this.horizontal ? 0 : i),
                        this.column + (this.horizontal ? i : 0)
                );
            }
            return spots;
        }
        
        /**
         * Every field, the last included, is followed by ';', and direction is written as 1 or 0.
         */
        public String serialize() {
            StringBuilder builder = new StringBuilder();
            builder.append(this.text).append(FIELD_DELIM);
            builder.append(this.clue).append(FIELD_DELIM);
            builder.append(this.note).append(FIELD_DELIM);
            builder.append(this.row).append(FIELD_DELIM);
            builder.append(this.column).append(FIELD_DELIM);
            builder.append((this.horizontal ? 1 : 0)).append(FIELD_DELIM);
            return builder.toString();
        }

        public void reset() {
            this.text = "";
            this.clue = "";
            this.note = "";
            this.row = 0;
            this.column = 0;
            this.horizontal = false;
        }
    }

    /**
     * Filled by computeStats, which zeroes all four first; they hold stale values until it runs
     * again.
     */
    public int emptyCells = 0;
    public int isolatedWords = 0;
    public int duplicateWords = 0;
    public int containedWords = 0;

    public final GridSize size;
    public ArrayList<Word> words;

    public CrosswordGrid(GridSize size) {
        this.size = size;
    }

    public void computeStats() {
        emptyCells = 0;
        isolatedWords = 0;
        duplicateWords = 0;
        containedWords = 0;

        char[][] grid = toCharGrid();
        for (int x = 0; x < size.height; x += 1) {
            for (int y = 0; y < size.width; y += 1) {
                // Cells no word covers keep the char default 0, which is what counts as empty.
                if (grid[y][x] == 0) {
                    emptyCells += 1;
                }
            }
        }

        // a word is isolated when no cell beside it, across its direction, holds a letter
        for (int i = 0; i < words.size(); i += 1) {
            Word word = words.get(i);
            boolean isolated = true;
            for (int p = 0; p < word.text.length(); p += 1) {
                for (int d = 0; d < 2; d += 1) {
                    int side = (d == 0 ? -1 : 1);
                    int cx = word.row + (word.horizontal ? side : p);
                    int cy = word.column + (word.horizontal ? p : side);
                    // Probes outside the grid are skipped, so a word on the border is judged by
                    // its inner side only.
                    if (cx >= 0 && cx < size.width && cy >= 0 && cy < size.height && grid[cx][cy] != 0) {
                        isolated = false;
                        break;
                    }
                }
                if (!isolated) {
                    break;
                }
            }
            if (isolated) {
                isolatedWords += 1;
            }
        }

        // Counts every word whose text equals another's, so two equal words add 2 and three add 3.
        for (int i = 0; i < words.size(); i += 1) {
            Word word = words.get(i);
            boolean duplicated = false;
            for (int j = 0; j < words.size(); j += 1) {
                if (i == j) {
                    continue;
                }
                Word word2 = words.get(j);
                if (word.text.equals(word2.text)) {
                    duplicated = true;
                    break;
                }
            }
            if (duplicated) {
                duplicateWords += 1;
            }
        }

        // Counts words that enclose a strictly shorter word running the same way on the same line.
        // Example: a horizontal 5-letter word at row 2, column 1 ends at 1 + 5 = 6; a 3-letter one
        // at row 2, column 3 ends at 3 + 3 = 6, so the longer word is counted, once however many
        // it encloses.
        for (int i = 0; i < words.size(); i += 1) {
            Word word = words.get(i);
            boolean embedded = false;
            for (int j = 0; j < words.size(); j += 1) {
                if (i == j) {
                    continue;
                }
                Word word2 = words.get(j);
                int len1 = word.text.length();
                int len2 = word2.text.length();
                if (word2.text.length() < word.text.length() && word.horizontal == word2.horizontal) {
                    if (word.horizontal && word.row == word2.row) {
                        embedded = (word.column <= word2.column && word.column + len1 >= word2.column + len2);
                    } else if (!word.horizontal && word.column == word2.column) {
                        embedded = (word.row <= word2.row && word.row + len1 >= word2.row + len2);
                    }
                }
                if (embedded) {
                    break;
                }
            }
            if (embedded) {
                containedWords += 1;
            }
        }
    }

    /**
     * Always replaces words with a fresh list, so empty input leaves no words; returns 0, or -2 if
     * the splitter returns null.
     */
    public int parseWords(String content) {
        this.words = new ArrayList<>();
        if (StringUtils.isEmpty(content)) {
            return 0;
        }
        String[] fields = StringUtils.split(content, WORD_DELIM);
        if (fields == null) {
            return -2;
        }
        for (int i = 0; i < fields.length; i += 1) {
            this.words.add(new Word(fields[i]));
        }
        return 0;
    }

    public char[][] toCharGrid() {
        // Words are written in list order, so in a shared cell the later word's letter wins; a
        // word running past width or height throws ArrayIndexOutOfBoundsException.
        char[][] grid = new char[size.width][size.height];
        for (int i = 0; i < this.words.size(); i += 1) {
            Word word = this.words.get(i);
            for (int p = 0; p < word.text.length(); p += 1) {
                int row = word.row + (word.horizontal ? 0 : p);
                int col = word.column + (word.horizontal ? p : 0);
                grid[row][col] = word.text.charAt(p);
            }
        }
        return grid;
    }

    /**
     * Adds row*3 + column*5 plus every clue character's code, ignoring text and note: one word at
     * row 1, column 2 with clue "A" gives 3 + 10 + 65 = 78.
     */
    public int hash() {
        if (this.words == null || this.words.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (Word word : this.words) {
            sum += (word.row * 3) + (word.column * 5);
            for (int p = 0; p < word.clue.length(); p += 1) {
                sum += word.clue.charAt(p);
            }
        }
        return sum;
    }

    /**
     * '@' follows every word, including the last.
     */
    public String serialize() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.words.size(); i += 1) {
            Word word = this.words.get(i);
            builder.append(word.serialize()).append(WORD_DELIM);
        }
        return builder.toString();
    }

    private static final char FIELD_DELIM = ';';
    private static final char WORD_DELIM = '@';
}
