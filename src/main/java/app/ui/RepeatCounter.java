package app.ui;

import com.badlogic.gdx.Preferences;

import java.util.LinkedList;
import java.util.List;

/**
 * A list of recently used items (words, quiz answers, categories). When it is full the oldest
 * item goes. Given Preferences, it is read from and written to its key at once, items joined by
 * '|'. Thread-safe: the crossword worker adds to it.
 */
public class RepeatCounter {
	private final LinkedList<String> items = new LinkedList<String>();
	private final Preferences prefs;
	private final String key;
	private final int capacity;

	/** in memory only, unbounded */
	public RepeatCounter() {
		this(null, null, Integer.MAX_VALUE);
	}

	public RepeatCounter(Preferences prefs, String key, int capacity) {
		this.prefs = prefs;
		this.key = key;
		this.capacity = capacity;
		if (prefs != null) {
			for (String s : prefs.getString(key, "").split("\\|")) {
				if (s.length() > 0) items.add(s);
			}
			trim();
		}
	}

	public synchronized boolean contains(String item) {
		return items.contains(item);
	}

	/** true when any of the items is a recent one */
	public synchronized boolean isRepeated(List<String> list) {
		for (String s : list) {
			if (items.contains(s)) return true;
		}
		return false;
	}

	/** records the item as the newest; a known item moves to the newest place */
	public synchronized void add(String item) {
		if (item == null || item.length() == 0) return;
		items.remove(item);
		items.add(item);
		trim();
		if (prefs != null) {
			StringBuilder sb = new StringBuilder();
			for (String s : items) sb.append(s).append('|');
			prefs.putString(key, sb.toString());
			prefs.flush();
		}
	}

	private void trim() {
		while (items.size() > capacity) items.removeFirst();
	}
}
