/*
 * Checks that GameTextLoader.loadTexts chooses a game's title and description by language code,
 * with English as the fallback. "ES" gives the Spanish text, so matching ignores case. A null code
 * gives the English description, and so does the regional code "es-ES", so only bare codes match a
 * language. A game with no texts gets empty strings, not null.
 */
package app.promo;

import static org.junit.Assert.*;

import org.junit.Test;

import app.promo.GameTextLoader.GameId;
import app.promo.GameTextLoader.LocalizedText;

public class GameTextLoaderTest {

    @Test
    public void picksTheLanguageAndFallsBackToEnglish() {
        LocalizedText en = GameTextLoader.loadTexts(GameId.brisca, "en");
        LocalizedText es = GameTextLoader.loadTexts(GameId.brisca, "ES");
        LocalizedText pt = GameTextLoader.loadTexts(GameId.brisca, "pt");
        assertFalse(en.title.isEmpty());
        assertFalse(en.description.isEmpty());
        assertNotEquals(en.description, es.description);
        assertNotEquals(es.description, pt.description);
        assertEquals(en.description, GameTextLoader.loadTexts(GameId.brisca, null).description);
        assertEquals(en.description, GameTextLoader.loadTexts(GameId.brisca, "es-ES").description);
    }

    @Test
    public void aGameWithNoCaseGetsEmptyTexts() {
        LocalizedText t = GameTextLoader.loadTexts(GameId.twinmonsters, "es");
        assertEquals("", t.title);
        assertEquals("", t.description);
    }
}
