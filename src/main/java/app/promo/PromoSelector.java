/*
 * Builds a promo item for every game id except the current one whose title in the requested
 * language is not blank, then returns one of them chosen at random. Each item's atlas region is
 * the id's enum name, and its link is a store search for that same name, on Apple's store when ios
 * is set and on Google Play otherwise.
 */
package app.promo;

import java.util.ArrayList;
import java.util.Random;

/** Picks another game to show on the menu's promo card, with its texts from GameTextLoader. */
public class PromoSelector {

	public static class PromoItem {
		/** region of the promo atlas: the game's id name */
		public String regionName;
		public String title;
		public String description;
		public String url;
	}

	/**
	 * One unseeded Random for all calls, so the pick changes from call to call.
	 */
	private static final Random random = new Random();

	/** a random game other than current with texts in that language; null if there is none */
	public static PromoItem select(GameTextLoader.GameId current, String lang, boolean ios) {
		ArrayList<PromoItem> items = new ArrayList<PromoItem>();
		for (GameTextLoader.GameId id : GameTextLoader.GameId.values()) {
			if (id == current) continue;
			GameTextLoader.LocalizedText text = GameTextLoader.loadTexts(id, lang);
			// Games without a title in this language are skipped; a blank description does not
			// exclude a game.
			if (StringUtils.isBlank(text.title)) continue;
			PromoItem item = new PromoItem();
			item.regionName = id.name();
			item.title = text.title;
			item.description = text.description;
			item.url = (ios ? "https://apps.apple.com/search?term=" : "https://play.google.com/store/search?q=") + id.name();
			items.add(item);
		}
		// A uniform pick among the candidates, or null when no other game has a title.
		return items.isEmpty() ? null : items.get(random.nextInt(items.size()));
	}
}
