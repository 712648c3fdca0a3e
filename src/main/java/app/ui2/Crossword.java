/*
 * Holds the state of one crossword game and converts it to and from a '#'-separated text form. A
 * CrosswordGrid supplies the answer words, and setPuzzle or load turn them into a grid of Cell2
 * letter cells indexed [first][second]. A word's row and cursorX address the first index, its
 * column and cursorY address the second, and horizontal words run along the second index. Typing,
 * deleting and filling change cell states, and the solved checks read those states back. The
 * selection is kept as word text plus cursor and direction, so lookups resolve it to the first
 * grid word with that text.
 */
package app.ui2;

import com.badlogic.gdx.math.GridPoint2;

import app.promo.ListUtils;
import app.promo.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Fields are public and read or written directly by other screens; cells and clues stay null until
 * setPuzzle or load runs.
 */
public class Crossword {
	public ArrayList<Clue> clues;
	public Cell2[][] cells;
	public int cursorX;
	public int cursorY;
	public GridSize size;
	public CrosswordGrid words; //contains list of answers
	/**
	 * Selection is stored by text only, so getSelectedWord and getSelectedIndex resolve it through
	 * findWord and indexOfWord.
	 */
	public String selectedWord;
	/**
	 * Direction used by findWordAt to pick between crossing words, and by selectNextEmptyCell as
	 * its first search direction.
	 */
	public boolean across = false;

	/**
	 * When true, isCellFixed also locks cells already answered correctly (state 1).
	 */
	public boolean checkEnabled =false;


	/**
	 * A clue stored as a number plus a text, written as "number.text" (for example "3.ABC").
	 */
	public static class Clue {
		int number; //clue number
		String word; //string with answer word

		public Clue(String str) {
			parse(str);
		}
		/**
		 * Splits at the first '.', so "12.CAT" gives number 12 and word "CAT". With no '.' or a
		 * leading '.', the result is number -1 and an empty word. A non-numeric prefix still keeps
		 * the text after the dot but sets number to -1.
		 */
		public int parse(String str) {
			number = -1;
			word = "";
			int i = str.indexOf('.');
			if (i > 0) {
				try {
					number = Integer.parseInt(str.substring(0,i));
				} catch (Exception e) {
					number = -1;
				}
				i++;
				word = str.substring(i);
			}
			return 0;
		}

		public Clue(int _number, String _word) {
			number = _number;
			word = _word;
		}

		public String toText() {
			return "" + number + "." + word;
		}

	}

	/**
	 * Matches by number and by letters in any order, so "TAC" under number 4 is found when looking
	 * up "CAT" with 4. A clue is appended when there is no match, so the result is never null.
	 */
	private Clue findOrAddClue(String word, int number) {
		Clue c = null;
		for (int i=0; i < clues.size(); i++) {
			if (clues.get(i).number == number &&
					sameLetters(word, clues.get(i).word)) {
				c = clues.get(i);
				break;
			}
		}
		if (c==null) {
			c = new Clue(number, word);
			clues.add(c);
		}
		return c;
	}

	/**
	 * Returns the text shown for the clue. The word is shuffled through ListUtils.shuffle only
	 * while the stored text still equals the plain answer, so after one shuffle the same scramble
	 * is returned on later calls.
	 */
	public String refreshClue(Random rand, String word, int number, boolean allowShuffle) {
		if (clues==null)
			return "";
		//find clue in the list: number+letters
		Clue c = findOrAddClue(word, number);
		//refresh if needed
		if (c!=null) {
			if (allowShuffle && c.word.equals(word)) {
				c.word = ListUtils.shuffle(rand, word, false);
			}
		}
		return c.word;
	}

	/**
	 * Because lookup is by letters, val must be an anagram of an existing clue's text with the
	 * same number to replace it; otherwise a new clue is added.
	 */
	public void setClue(String val, int number) {
		if (clues==null)
			return;
		//find clue in the list: number+letters
		Clue c = findOrAddClue(val, number);
		//refresh if needed
		if (c!=null)
			c.word = val;
	}

	public static class Cell2 {
		char answer; //correct answer; to check or show to user (on error & success)
		char entered; //current letter entered in cell
		/**
		 * state 0 also covers a wrong entered letter, which is why solved checks treat state 0 as
		 * unsolved.
		 */
		int state; //0 = empty or wrong, 1 = correct, 2 = fixed

		public Cell2(char ch) {
			answer=ch;
			entered=' ';
			state = 0;
		}

		/**
		 * Expects exactly three characters: answer, entered letter, state digit, with a space
		 * standing for '\0'. For example "A 1" gives answer 'A', no entry, state 1. Any other
		 * length leaves all three fields zero.
		 */
		public int parse(String str) {
			answer='\0';
			entered='\0';
			state = 0;
			if (str.length()==3) {
				answer = str.charAt(0);
				if (answer==' ')
					answer='\0';
				entered = str.charAt(1);
				if (entered==' ')
					entered='\0';
				state = str.charAt(2)-'0';
			}
			return 0;
		}

		public Cell2(String str) {
			parse(str);
		}

		public String toText() {
			// Writes '\0' as a space, so an entered ' ' from the char constructor and an entered
			// '\0' both serialize as a space and reload as '\0'.
			return ""+(answer=='\0'?' ':answer)+(entered=='\0'?' ':entered)+state;
		}



	}

	public Crossword() {

	}

	/**
	 * Needs size and cells already created. The token count must be exactly width*height, or -999
	 * is returned before any cell is set. Tokens are read with x outer and y inner, the same order
	 * cellsToString writes. Empty tokens leave the cell null, which marks a block.
	 */
	private int parseCells(String str) {
		if (StringUtils.isEmpty(str))
			return 0; //nothing to process
		String s[] = StringUtils.split(str, ';', size.width*size.height);
		if (s.length != size.width*size.height)
			return -999;
		int k=0;
		for (int x=0; x<size.width; x++) {
			for (int y=0; y<size.height; y++) {
				String val = s[k++];
				if (val.length()>0)
					cells[x][y] = new Cell2(val);
			}
		}
		return 0;
	}

	private String cellsToString() {
		if (cells==null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int x=0; x<size.width; x++) {
			for (int y=0; y<size.height; y++) {
				Cell2 c1 = cells[x][y];
				sb.append(c1==null?"":c1.toText());
				sb.append(';');
			}
		}
		return sb.toString();
	}

	/**
	 * Appends to clues, so load creates a fresh list first.
	 */
	private int parseClues(String str) {
		if (StringUtils.isEmpty(str))
			return 0; //nothing to process
		String s[] = StringUtils.split(str, ';');
		for (int i=0; i<s.length; i++) {
			Clue clue = new Clue(s[i]);
			clues.add(clue);
		}
		return 0;
	}

	private String cluesToString() {
		if (clues==null || clues.size()==0)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<clues.size(); i++) {
			Clue clue = clues.get(i);
			sb.append(clue.toText());
			sb.append(';');
		}
		return sb.toString();
	}

	/**
	 * Compares sorted character arrays: "ABC" and "CAB" both sort to "ABC" and match; case is
	 * significant.
	 */
	private boolean sameLetters(String str1, String str2) {
		if (str1 == null || str2 == null) return false;
		if(str1.length() != str2.length()) return false;

		char[] s1 = str1.toCharArray();
		Arrays.sort(s1);

		char[] s2 = str2.toCharArray();
		Arrays.sort(s2);

		if(s1.length != s2.length) return false;
		for(int i=0; i<s1.length; i++) {
			if(s1[i]!=s2[i]) return false;
		}
		return true;
	}

	/**
	 * Reads eight '#'-separated parts in serialize's order: size, words, cells, clues, selected
	 * word, cursorX, cursorY and across as 1 or 0. Returns -2 when splitting yields null, -10 to
	 * -13 for the failing section, and -99 for any exception such as too few parts or a
	 * non-numeric cursor. Size is parsed first because the word grid and cell array depend on it.
	 * Fields assigned before a failure keep their new values.
	 */
	public int load(String str) {
		String[] s = StringUtils.split(str, '#', 8);
		if (s==null)
			return -2;
		try {
			size = new GridSize();
			int res = size.parse(s[0]);
			if (res!=0)
				return -10;
			words = new CrosswordGrid(size);
			res = words.parseWords(s[1]);
			if (res!=0)
				return -11;
			cells = new Cell2[size.width][size.height];
			res = parseCells(s[2]);
			if (res!=0)
				return -12;
			clues = new ArrayList<>();
			res = parseClues(s[3]);
			if (res!=0)
				return -13;
			selectedWord = s[4];
			cursorX = Integer.parseInt(s[5]);
			cursorY = Integer.parseInt(s[6]);
			across = (Integer.parseInt(s[7])==1);
		} catch (Exception e) {
			return -99;
		}
		return 0;
	}

	/**
	 * Each part is followed by '#', including the last, in the order load expects.
	 */
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		sb
				.append(size==null?"":size.toText()).append('#')
				.append(words==null?"":words.serialize()).append('#')
				.append(cellsToString()).append('#')
				.append(cluesToString()).append('#')
				.append(selectedWord).append('#')
				.append(cursorX).append('#')
				.append(cursorY).append('#')
				.append(across?1:0).append('#')
		;

		return sb.toString();
	}

	public Cell2 getCell(int x, int y) {
		if (cells==null)
			return null;
		// Bounds use cells[0].length as the second dimension, so out-of-range coordinates give
		// null rather than an exception.
		if (x>=cells.length || x<0 || y>=cells[0].length || y<0)
			return null;
		return cells[x][y];
	}

	public Cell2 getCursorCell() {
		if (cells==null)
			return null;
		if (cursorX>=cells.length || cursorX<0 || cursorY>=cells[0].length || cursorY<0)
			return null;
		return cells[cursorX][cursorY];
	}

	/**
	 * Null cells are blocks and are skipped; a grid with no letter cells counts as solved.
	 */
	public boolean isSolved() {
		if (cells==null) return false;
		for (int x=0; x<size.width; x++) {
			for (int y=0; y<size.height; y++) {
				Cell2 cell = cells[x][y];
				if (cell==null)
					continue;
				if (cell.state==0)
					return false;
			}
		}
		return true;
	}


	public boolean isCellFixed(Cell2 cell) {
		if (cell==null) return false;
		if (cell.state==2) return true;
		if (cell.state==1 && checkEnabled) return true;
		return false;
	}


	/**
	 * True only when every word through the cell is solved: both words at a crossing, or the
	 * single word otherwise. A cell that no word covers returns false.
	 */
	public boolean isIntersectionSolved(int col, int row) {
		//select word in cell - across or down
		CrosswordGrid.Word wh = getWordAt(col, row, true);
		CrosswordGrid.Word wv = getWordAt(col, row, false);
		if (wh==null && wv==null) return false;
		int n = 0;
		if (wh!=null && isWordSolved(wh)) n++;
		if (wv!=null && isWordSolved(wv)) n++;
		if (wh!=null && wv!=null)
			return n==2;
		else
			return n==1;
	}

	/**
	 * Returns the first/second-index positions of the selected word's state-0 cells, or null when
	 * nothing is selected.
	 */
	public ArrayList<GridPoint2> getEmptyPoints() {
		CrosswordGrid.Word w1 = getSelectedWord();
		if (w1==null) return null;
		ArrayList<GridPoint2> a = new ArrayList<>();
		for (int i=0; i<w1.text.length(); i++) {
			int row = w1.row;
			int col = w1.column;
			if (w1.horizontal)
				col+=i;
			else
				row+=i;
			if (cells[row][col].state==0) {
				GridPoint2 p = new GridPoint2(row, col);
				a.add(p);
			}
		}
		return a;
	}

	public boolean isWordSolved(CrosswordGrid.Word word) {
		if (word==null) return false;
		GridPoint2[] points = word.getPoints();
		if (points==null || points.length<1)
			return false;
		for (GridPoint2 p1: points) {
			if (cells[p1.x][p1.y].state==0)
				return false;
		}
		return true;
	}

	/**
	 * Builds cells from the word list; a crossing cell is created by the first word that covers
	 * it, so later words keep that cell. Clues are reset to an empty list. The first word is then
	 * selected, scanning y outer and x inner through findWordAt.
	 */
	void setPuzzle(CrosswordGrid w) {
		if (w==null || w.size==null)
			return;
		size = w.size;
		words = w;
		cells = new Cell2[size.width][size.height];
		if (w.words!=null) {
			for (int i=0; i<w.words.size(); i++) {
				CrosswordGrid.Word ww = w.words.get(i);
				if (ww==null) continue;
				for (int j=0; j<ww.text.length(); j++) {
					int row = ww.row+(ww.horizontal?0:j);
					int col = ww.column+(ww.horizontal?j:0);
					if (cells[row][col]==null)
						cells[row][col] = new Cell2(ww.text.charAt(j));
				}
			}
		}
		//clues
		this.clues = new ArrayList<>();
		CrosswordGrid.Word w1 = null;
		//find 1st word
		for (int y=0; y<size.height; y++) {
			for (int x=0; x<size.width; x++) {
				w1 = findWordAt(x, y);
				if (w1!=null) break;
			}
			if (w1!=null) break;
		}

		if (w1!=null) {
			selectWord(w1);
		}
	}

	/**
	 * Prefers a word in the current direction and falls back to the other one.
	 */
	public CrosswordGrid.Word findWordAt(int x, int y) {
		//select word in cell - across or down
		CrosswordGrid.Word w1 = getWordAt(x, y, across);
		if (w1==null)
			w1 = getWordAt(x, y, !across);
		return w1;
	}

	public CrosswordGrid.Word getWordAt(int col, int row, boolean horizontal) {
		if (words==null || words.words == null) return null;
		int i = indexOfWordAt(col, row, horizontal);
		return (i<0 || i>=words.words.size())?null:words.words.get(i);
	}

	public CrosswordGrid.Word findWord(String word) {
		for (int i=0; i<words.words.size(); i++) {
			CrosswordGrid.Word ww = words.words.get(i);
			if (ww.text.equals(word)) return ww;
		}
		return null;
	}

	/**
	 * The first argument is compared with the word's row range (first index) and the second with
	 * its column range. For example, a vertical word at row 2, column 5 with length 3 covers first
	 * index 2..4 and second index 5. Only a word in the requested direction is returned, the first
	 * in list order, and -1 means none.
	 */
	public int indexOfWordAt(int col, int row, boolean horizontal) {
		if (words==null || words.words == null) return -1;
		for (int i=0; i<words.words.size(); i++) {
			CrosswordGrid.Word ww = words.words.get(i);
			int size = ww.text.length();
			int x1 = ww.row;
			int y1 = ww.column;
			int x2 = ww.row+(ww.horizontal?0:size-1);
			int y2 = ww.column+(ww.horizontal?size-1:0);
			if (col>=x1 && col<=x2 && row>=y1 && row<=y2) {
				if (horizontal && ww.horizontal) return i;
				if (!horizontal && !ww.horizontal) return i;
			}
		}
		return -1;
	}

	public int indexOfWord(String word) {
		for (int i=0; i<words.words.size(); i++) {
			if (words.words.get(i).text.equals(word)) return i;
		}
		return -1;
	}

	public CrosswordGrid.Word getSelectedWord() {
		return findWord(selectedWord);
	}

	public int getSelectedIndex() {
		return indexOfWord(selectedWord);
	}

	public boolean isNotLoaded() {
		return (size==null || words==null || cells==null || clues==null);
	}

	/**
	 * At a crossing, switches the selection to the other word while keeping the cursor, so a
	 * second tap on the same cell flips direction.
	 */
	public void syncDirection() {
		CrosswordGrid.Word w1 = getWordAt(cursorX, cursorY, true);
		CrosswordGrid.Word w2 = getWordAt(cursorX, cursorY, false);
		if (w1!=null && w2!=null) {
			//select another word
			if (w1.text.equals(selectedWord)) {
				selectWordAt(w2, cursorX, cursorY);
			}
			else if (w2.text.equals(selectedWord)) {
				//select another word
				selectWordAt(w1, cursorX, cursorY);
			}
		}
	}

	public void setCheckEnabled(boolean checkEnabled) {
		this.checkEnabled = checkEnabled;
	}

	/**
	 * Places the cursor on the word's first letter.
	 */
	public void selectWord(CrosswordGrid.Word word) {
		if (word==null) return;
		selectedWord = word.text;
		cursorX = word.row;
		cursorY = word.column;
		across = word.horizontal;
	}

	public void selectWordAt(CrosswordGrid.Word word, int col, int row) {
		if (word==null) return;
		selectedWord = word.text;
		cursorX = col;
		cursorY = row;
		across = word.horizontal;
	}

	/**
	 * Walks the cells from the one after the cursor, wrapping around the grid. In horizontal mode
	 * the second index advances first, otherwise the first index does. Each pass takes
	 * width*height steps, so it ends back at the cursor. The first non-block cell whose word in
	 * the current direction is unsolved becomes the cursor, and that cell may itself already be
	 * filled. If none is found, a second pass runs in the other direction. If that also fails, the
	 * selection is unchanged.
	 */
	public void selectNextEmptyCell() {
		int width = size.width;
		int height = size.height;
		int x1 = cursorX;
		int y1 = cursorY;
		boolean horizontal = across;

		boolean found = false;

		int k = 0;
		while (k<2) {
			for (int i = 0; i<width*height; i++) {
				if (horizontal) {
					y1++;
					if (y1>=height) {
						x1++;
						if (x1>=width)
							x1 = 0;
						y1 = 0;
					}
				}
				else {
					x1++;
					if (x1>=width) {
						y1++;
						if (y1>=height)
							y1 = 0;
						x1 = 0;
					}
				}
				//if cell empty
				if (cells[x1][y1] == null) continue;

				CrosswordGrid.Word word2 = getWordAt(x1, y1, horizontal);
				if (word2 == null) continue;
				if (!isWordSolved(word2)) {
					//select another word
					selectWordAt(word2, x1, y1);
					found = true;
					break;
				}
			}
			if (found) break;

			horizontal = !horizontal;
			k++;
		}
	}


	/**
	 * Stops on the last letter: for a horizontal word at column 3 with 4 letters, cursorY never
	 * passes 6.
	 */
	public void moveCursorForward() {
		CrosswordGrid.Word word = getSelectedWord();
		if (word==null)
			return;
		int lettersCount = word.text.length();
		if (word.horizontal) {
			if (cursorY<word.column+lettersCount-1) {
				cursorY++;
			}
		}
		else {
			if (cursorX<word.row+lettersCount-1) {
				cursorX++;
			}
		}
	}

	/**
	 * Clears the cursor cell first and then steps back, stopping at the word's first letter. Fixed
	 * cells are not cleared, but the cursor still moves.
	 */
	public void deleteLetter() {
		CrosswordGrid.Word word = getSelectedWord();
		if (word==null)
			return;
		Cell2 selCell = getCursorCell();
		if (selCell==null)
			return;
		if (!isCellFixed(selCell)) {
			selCell.entered = '\0';
			selCell.state = 0; //empty
		}
		if (word.horizontal) {
			if (cursorY>word.column) {
				cursorY--;
			}
		}
		else {
			if (cursorX>word.row) {
				cursorX--;
			}
		}
	}

	/**
	 * The comparison is exact, so a wrong or differently cased letter leaves state 0. The cursor
	 * advances even when the cell is fixed.
	 */
	public void typeLetter(char ch) {
		Cell2 selCell = getCursorCell();
		if (selCell==null)
			return;
		//enter letter
		if (!isCellFixed(selCell)) {
			selCell.entered = ch;
			selCell.state = (ch==selCell.answer)?1:0;
		}
		//now move cursor to next cell
		moveCursorForward();
	}

	/**
	 * Ignores text of a different length. Only state-0 cells are written, and they are set to
	 * state 1 without comparing against the answer.
	 */
	public void fillWord(String text) {
		CrosswordGrid.Word word = getSelectedWord();
		if (word==null)
			return;
		if (word.text.length()!=text.length())
			return;
		for (int i=0; i<text.length(); i++) {
			int row = word.row+(word.horizontal?0:i);
			int col = word.column+(word.horizontal?i:0);
			Cell2 cell = cells[row][col];
			if (cell.state==0) {
				cell.entered = text.charAt(i);
				cell.state = 1;
			}
		}
	}
}
