/*
 * Gate for the promo card: it refuses when there is no item or premium is owned, and otherwise
 * allows on runs whose stored count is a multiple of 3.
 */
package app.platform;

import app.promo.PromoSelector;
import com.badlogic.gdx.Preferences;

/**
 * Decides whether the menu's promo card offers our own premium version instead of the selected
 * game: every third run (pref "RunsCount") for players without premium.
 */
public class PromoGate {

    public static boolean allow(PromoSelector.PromoItem item, Preferences prefs, String version, boolean premium) {
        if (item == null || premium) return false;
        // A missing RunsCount reads as 0, which passes; counts 3 and 6 pass, while 1, 2, 4 and 5
        // do not.
        return prefs.getInteger("RunsCount", 0) % 3 == 0;
    }
}
