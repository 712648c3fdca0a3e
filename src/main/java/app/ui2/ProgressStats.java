/*
 * Counts how many preference entries with a given status belong to each level group and index,
 * turns each count into a star rating, and returns the rated levels sorted. loadStats builds one
 * LevelRecord per pair from the matching keys and rates each with starsFor. It drops records rated
 * 0 before sorting them by score.
 */
package app.ui2;

import com.badlogic.gdx.Preferences;

import app.promo.BoardLogic;
import app.promo.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ProgressStats {
	public static class LevelRecord implements Comparable<LevelRecord> {
		public int group;
		public int index;
		public int score=0;
		public int maxStars=0;
		public int count=0;
		public int stars=0;

		
		public LevelRecord(int group, int index) {
			this.group = group;
			this.index = index;
			this.score = BoardLogic.dayKey(group, index, 1);
			this.maxStars = BoardLogic.maxStarsFor(group, index);
		}

		@Override
		public int compareTo(LevelRecord other) {
			// The arguments are swapped, so sorting puts the highest score first.
			return Integer.compare(other.score, this.score);
		}		
	}

	public static int starsFor(int count, int maxStars) {
		// Example with maxStars 40: the threshold is min(31, 40) = 31, so a count of 35 gives 1,
		// 25 gives 2, 12 gives 3 and 5 gives 0.
		return count>=Math.min(31, maxStars)
				? 1
				: count>=20
					? 2 : count>=10
							? 3 : 0;
	}
	public static ArrayList<LevelRecord> loadStats(Preferences prefs, String puzzlesPrefix, String puzzleStatus) {
		ArrayList<LevelRecord> records = new ArrayList<ProgressStats.LevelRecord>();
		if (prefs != null && !StringUtils.isEmpty(puzzlesPrefix)) {
			BoardLogic.BoardPos pos;
			for (Map.Entry<String, ?> entry : prefs.get().entrySet()) {
				int number = 0;
				try {
					String key = entry.getKey();
					if (key.indexOf(puzzlesPrefix)>=0 && entry.getValue().toString().equals(puzzleStatus)) {
						// The number is the text after the prefix's length; a key that fails to
						// parse throws, and the catch sets 0 so the entry is skipped.
						number = Integer.parseInt(key.substring(puzzlesPrefix.length()));
					}
				} catch (Exception e) {
					number = 0;
				}
				if (number>0) {
					pos = BoardLogic.toPos(number);
					LevelRecord found = null;
					// A linear search keeps one record per group and month pair; each further
					// match only increments count.
					for (LevelRecord r : records) {
						if (r.group == pos.year && r.index == pos.month) {
							found = r;
							break;
						}
					}
					if (found==null) {
						found = new LevelRecord(pos.year, pos.month);
						records.add(found);
					}
					found.count++;
				}
			}
		}
		int cnt = records.size();
		// Walks backward so that removing an entry does not shift the entries still to visit.
		for (int i = cnt-1; i >=0; i--) {
			LevelRecord rec = records.get(i);
			int stars = starsFor(rec.count, rec.maxStars);
			if (stars==0) {
				records.remove(i);
			} else {
				rec.stars = stars;
			}
		}
		Collections.sort(records);
		return records;
	}
}
