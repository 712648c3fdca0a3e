/*
 * Built-in dialog strings, looked up by the int key constants below, which index straight into one
 * array per language. get picks the Spanish array only when the context's language is exactly "es"
 * and the English array for anything else, null included. Both arrays must keep the keys' order
 * and length, 17 entries. Otherwise a lookup returns the wrong text or throws
 * ArrayIndexOutOfBoundsException.
 */
package app.consent;

/** The consent, changelog and font-size dialogs' own texts, built in for English and Spanish. */
public class Texts {
    /**
     * Each key value is an array index and must equal its string's position in both EN and ES.
     */
    public static final int TITLE = 0;
    public static final int BODY = 1;
    public static final int LINK_TEXT = 2;
    public static final int DETAILS_TEXT = 3;
    public static final int CHECKBOX_LABEL = 4;
    public static final int NOTE_TEXT = 5;
    public static final int PRIVACY_TEXT = 6;
    /**
     * This entry holds a link rather than display text, and it is the same in both arrays.
     */
    public static final int PRIVACY_URL = 7;
    public static final int AGREE = 8;
    public static final int CONTINUE = 9;
    public static final int REVOKE_LINK = 10;
    public static final int CONFIRM_BODY = 11;
    public static final int CLOSE = 12;
    public static final int REVOKED_TEXT = 13;
    public static final int NEW_VERSION_TEXT = 14;
    public static final int CHANGELOG_CONTINUE = 15;
    public static final int FONT_SIZE_TITLE = 16;

    /**
     * English texts, which are also the fallback for every language other than Spanish; the order
     * follows the key constants.
     */
    private static final String[] EN = {
            "Your privacy",
            "This free game shows ads. To choose ads that suit you, the ad partners may use data about your device and how you play.",
            "Tap here to choose which ads you see.",
            "You can change which ads you see below.",
            "Show ads that suit me",
            "You can change this choice at any time in Settings.",
            "Read our privacy policy",
            "https://example.com/privacy",
            "Agree",
            "Continue",
            "I do not agree",
            "Without your choice the game cannot go on. Tap \"I do not agree\" again to close the game.",
            "Close",
            "Tap again to close the game",
            "New in this version:",
            "Continue",
            "Text size",
    };

    /**
     * Spanish texts, in the same order as EN; the accented letters are written as Unicode escapes.
     */
    private static final String[] ES = {
            "Tu privacidad",
            "Este juego gratuito muestra anuncios. Para elegir anuncios adecuados para ti, los socios publicitarios pueden usar datos de tu dispositivo y de c\u00f3mo juegas.",
            "Toca aqu\u00ed para elegir qu\u00e9 anuncios ves.",
            "Abajo puedes cambiar qu\u00e9 anuncios ves.",
            "Mostrar anuncios adecuados para m\u00ed",
            "Puedes cambiar esta elecci\u00f3n cuando quieras en Ajustes.",
            "Lee nuestra pol\u00edtica de privacidad",
            "https://example.com/privacy",
            "Acepto",
            "Continuar",
            "No acepto",
            "Sin tu elecci\u00f3n el juego no puede seguir. Toca \"No acepto\" otra vez para cerrar el juego.",
            "Cerrar",
            "Toca otra vez para cerrar el juego",
            "Novedades de esta versi\u00f3n:",
            "Continuar",
            "Tama\u00f1o del texto",
    };

    public static String get(AppContext ctx, int key) {
        // A key outside 0..16 throws ArrayIndexOutOfBoundsException. Tags such as "es-ES" or "ES"
        // get English, because the match is exact and case-sensitive.
        return ("es".equals(ctx.getLanguage()) ? ES : EN)[key];
    }
}
