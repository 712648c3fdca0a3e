/*
 * Builds one multiple-choice record per generate call from a themed shared word bank. generate
 * picks a correct candidate and distractors through pickCandidate, which draws from the bank and
 * screens each draw with isRejected against the banned words and a per-question counter of words
 * already used. The options are then shuffled, and the correct position is stored in number. The
 * options are also logged to history. generate must run before pickCandidate or getHistory can do
 * anything useful, since it sets source and history.
 */
package crossword;

import app.ui.RepeatCounter;
import app.ui2.OverlayArgs;
import app.ui2.SaveRecord;

import java.util.ArrayList;
import java.util.Random;

import app.promo.ListUtils;
import app.promo.StringUtils;

/**
 * Draws candidates from the shared word bank and builds a SaveRecord of
 * shuffled options. Its number field is the index of the correct option.
 */
public class NameGenerator {
	private WordBank source;
	private final RepeatCounter bannedWords;
	private Random random;
	private final OverlayArgs config;
	private ArrayList<String> history;

	public NameGenerator(RepeatCounter bannedWords, OverlayArgs config) {
		this.bannedWords = bannedWords;
		this.config = config;
		this.random = new Random();
		// A seed of 0 leaves Random with its default seeding; any other value makes the sequence
		// of picks repeat across runs.
		int seed = config.seed;
		if (seed != 0)
			random.setSeed(seed);
	}

	private String capitalize(String s) {
		// s must be non-empty, since charAt(0) throws on an empty string. For example, "apple"
		// becomes "Apple", while "Apple" comes back as the same string.
		char c = s.charAt(0);
		if (c == Character.toUpperCase(c))
			return s;
		return Character.toUpperCase(c) + s.substring(1);
	}

	public class Candidate {
		String word;
		String clue;
		boolean hasSeparator;
		String[] parts;

		/**
		 * A null spec leaves word, clue and parts null and hasSeparator false.
		 */
		Candidate(PatternSpec spec) {
			if (spec == null)
				return;
			word = spec.title;
			clue = spec.raw;
			//a '|' in the clue separates its parts
			hasSeparator = clue.indexOf('|') >= 0;
			if (hasSeparator) {
				parts = StringUtils.split(clue, '|');
				if (parts != null)
					for (int i = 0; i < parts.length; i++)
						parts[i] = capitalize(parts[i]);
			} else {
				// An empty clue becomes "???" so that capitalize never sees an empty string.
				if (StringUtils.isEmpty(clue))
					clue = "???";
				clue = capitalize(clue);
			}
		}
	}

	/**
	 * Makes up to 200 draws. Mode 1 accepts only clues without a separator and mode 2 only
	 * those with one; any other mode accepts nothing. After 200 failures the last draw of the right
	 * kind that exclude lets pass is returned anyway (a recent repeat), or null if there was none.
	 */
	private Candidate pickCandidate(int mode, Random rnd, RepeatCounter exclude) {
		Candidate result = null, repeat = null;
		for (int i = 0; i < 200; i++) {
			result = new Candidate(source.pickAny(rnd));
			if (StringUtils.isEmpty(result.word))
				continue;
			if ((mode != 1) && (mode != 2))
				continue;
			if (mode == 1)
				if (result.hasSeparator)
					continue;
			if (mode == 2)
				if (!result.hasSeparator)
					continue;
			// repeat is updated before the rejection test, so a draw whose parts are banned or
			// repeated can still be the fallback returned after 200 tries.
			if ((exclude == null) || !exclude.contains(result.word))
				repeat = result;
			if (isRejected(result, exclude))
				continue;
			return result;
		}
		return repeat;
	}

	/**
	 * Checks the word and, for separated clues, each part against both the banned words and the
	 * exclude counter.
	 */
	private boolean isRejected(Candidate value, RepeatCounter exclude) {
		if (value == null)
			return false;
		// Checking the word and every part together lets one repeated part reject the whole
		// candidate.
		ArrayList<String> tokens = new ArrayList<>();
		tokens.add(value.word);
		if (value.hasSeparator)
			for (String part : value.parts)
				tokens.add(part);
		if ((bannedWords != null) && bannedWords.isRepeated(tokens))
			return true;
		if ((exclude != null) && exclude.isRepeated(tokens))
			return true;
		return false;
	}

	public SaveRecord generate(int theme) {
		// The bank and its filter are reset on every call, so each call may use a different theme.
		source = SharedWordBank.getInstance(theme);
		source.setFilter(bannedWords);
		history = new ArrayList<>();

		SaveRecord result = new SaveRecord(config);
		// One slot holds the correct answer, and the other choiceCount-1 slots hold distractors.
		// For example, 4 choices give 3 distractors.
		result.fields = new String[config.choiceCount];
		switch (config.mode) {
			case 1:
			case 2: {
				RepeatCounter picked = new RepeatCounter();
				// Both modes draw only unseparated clues. picked keeps distractor words from
				// duplicating best or each other.
				Candidate best = pickCandidate(1, random, null);
				if ((best == null) || (best.word == null))
					return null;
				picked.add(best.word);
				ArrayList<Candidate> words = new ArrayList<>();
				for (int i = 0; i < (result.fields.length - 1); i++) {
					Candidate another = pickCandidate(1, random, picked);
					if (another == null)
						return null;
					picked.add(another.word);
					words.add(another);
				}
				words.add(best);
				ArrayList<Integer> indices = ListUtils.shuffledIndices(random, words.size());
				// Mode 1 shows best's clue and offers words; mode 2 shows best's word and
				// offers clues.
				if (config.mode == 1) {
					result.name = best.clue;
					for (int i = 0; i < indices.size(); i++) {
						Candidate another = words.get(indices.get(i));
						result.fields[i] = another.word;
						// best was added last, at index 3 of four words. If the indices are
						// [2,3,0,1], it lands in slot 1, so number becomes 1.
						if (another.word.equals(best.word))
							result.number = i;
					}
				} else {
					result.name = best.word;
					for (int i = 0; i < indices.size(); i++) {
						Candidate another = words.get(indices.get(i));
						result.fields[i] = another.clue;
						if (another.word.equals(best.word))
							result.number = i;
					}
				}
				// Only the options go into history here, while modes 3 and 4 also log the name.
				for (String token : result.fields) {
					history.add(token);
				}
			}
			return result;

			case 3: {
				RepeatCounter picked = new RepeatCounter();
				Candidate best = pickCandidate(2, random, null);
				if (best == null)
					return null;
				picked.add(best.word);
				for (int i = 0; i < best.parts.length; i++)
					picked.add(best.parts[i]);
				// The correct option is one randomly chosen part of best, shown under best's word.
				int bestIndex = random.nextInt(best.parts.length);
				String bestWord = best.parts[bestIndex];
				ArrayList<String> words = new ArrayList<>();
				for (int i = 0; i < (result.fields.length - 1); i++) {
					Candidate another = pickCandidate(2, random, picked);
					if (another == null)
						return null;
					picked.add(another.word);
					for (int ii = 0; ii < another.parts.length; ii++)
						picked.add(another.parts[ii]);
					String anotherWord;
					// Values 51 to 99 pass, so a distractor is a part in 49 of 100 cases and the
					// whole word otherwise.
					if (random.nextInt(100) > 50) {
						int index = random.nextInt(another.parts.length);
						anotherWord = another.parts[index];
					} else {
						anotherWord = another.word;
					}
					words.add(anotherWord);
				}
				words.add(bestWord);
				ArrayList<Integer> indices = ListUtils.shuffledIndices(random, words.size());
				result.name = best.word;
				for (int i = 0; i < indices.size(); i++) {
					String another = words.get(indices.get(i));
					result.fields[i] = another;
					if (another.equals(bestWord))
						result.number = i;
				}
				history.add(result.name);
				for (String token : result.fields) {
					history.add(token);
				}
			}
			return result;

			case 4: {
				RepeatCounter picked = new RepeatCounter();
				Candidate best = null;
				//ensure we have a start word that has enough parts
				for (int i = 0; i < 9999; i++) {
					best = pickCandidate(2, random, null);
					if (best == null)
						return null;
					if ((best.parts != null) && (best.parts.length >= config.choiceCount))
						break;
				}
				picked.add(best.word);
				for (int i = 0; i < best.parts.length; i++)
					picked.add(best.parts[i]);
				// Here the options are parts of best plus the word of a different separated
				// candidate, and that foreign word is the correct answer.
				String bestWord = pickCandidate(2, random, picked).word;
				ArrayList<String> words = new ArrayList<>();
				boolean[] usedParts = new boolean[best.parts.length];
				for (int i = 0; i < (result.fields.length - 1); i++) {
					int index = 0;
					// Random retries find an unused part, and usedParts keeps the distractors
					// distinct. This needs choiceCount-1 unused parts, which the check in the
					// start-word loop supplies.
					for (int i2 = 0; i2 < 99999; i2++) {
						index = random.nextInt(best.parts.length);
						if (usedParts[index] == false)
							break;
					}
					usedParts[index] = true;
					String anotherWord = best.parts[index];
					words.add(anotherWord);
				}
				words.add(bestWord);
				ArrayList<Integer> indices = ListUtils.shuffledIndices(random, words.size());
				result.name = best.word;
				for (int i = 0; i < indices.size(); i++) {
					String another = words.get(indices.get(i));
					result.fields[i] = another;
					if (another.equals(bestWord))
						result.number = i;
				}
				history.add(result.name);
				for (String token : result.fields) {
					history.add(token);
				}
			}
			return result;
		}//end switch
		// Reached only for modes outside 1 to 4, returning fields still all null and name unset.
		return result;
	}

	/**
	 * This is null until generate first runs, and each generate replaces it with a new list.
	 */
	public ArrayList<String> getHistory() {
		return history;
	}
}
