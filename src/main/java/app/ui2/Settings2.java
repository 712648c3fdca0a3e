/*
 * Keeps the player's settings as public fields mirrored into a libGDX Preferences store. load
 * reads the stored keys with defaults equal to the field initialisers, then sets puzzleDay to
 * today. Each setter, toggle and cycle method assigns its field, writes the matching key and
 * flushes at once, so no separate save step exists. The language helpers read the game's current
 * language rather than languageCode, and theme selects background and text colors from two fixed
 * palettes.
 */
package app.ui2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import app.promo.BoardLogic;

public class Settings2 {
    private final GameApp game;
    private final Preferences prefs;

    public String languageCode = "";
    public boolean soundsEnabled = true;
    public float soundVolume = 1.0f;
    public boolean autoSave = true;
    public int orientation = 0;
    public boolean notificationsEnabled = true;

    public int inputMode = 2;
    public int helpMode = 2;
    public int useMic = 1;
    public int useSpeech = 0;
    public int soundWordOk = 1;
    public int letterLock = 1;

    public int boardSize = 11;
    public int difficulty = 2;
    public int density = 2;

    public int theme = 2;
    public int letterFont = 1;
    public float fontScale = 1.0f;
    /**
     * Not stored; load overwrites it with today's index through refreshPuzzleDay.
     */
    public int puzzleDay = 20180101;
    public boolean nightMode = false;
    public int fontSize = 3;

    public Settings2(GameApp game, Preferences prefs) {
        this.game = game;
        this.prefs = prefs;
    }

    public void load() {
        languageCode = prefs.getString("config_langDefault", "");
        soundsEnabled = prefs.getBoolean("config_sounds", true);
        soundVolume = prefs.getFloat("config_sounds_volume", 1f);
        orientation = prefs.getInteger("config_orientation", 0);
        notificationsEnabled = prefs.getBoolean("config_notifications", true);

        theme = prefs.getInteger("config_theme", 2);
        letterFont = prefs.getInteger("config_letterFont", 1);
        inputMode = prefs.getInteger("config_inputMode", 2);
        helpMode = prefs.getInteger("config_helpMode", 2);
        // On iOS the microphone and speech options read as 0 whatever is stored, and the stored
        // values are left as they are.
        useMic = game.isIOS ? 0 : prefs.getInteger("config_useMic", 1);
        useSpeech = game.isIOS ? 0 : prefs.getInteger("config_useSpeech", 0);
        soundWordOk = prefs.getInteger("config_soundWordOk", 1);
        letterLock = prefs.getInteger("config_letterLock", 1);

        boardSize = prefs.getInteger("set_size", 11);
        difficulty = prefs.getInteger("set_difficulty", 2);
        density = prefs.getInteger("set_density", 2);
        nightMode = prefs.getBoolean("config_uiNight", false);
        fontSize = prefs.getInteger("config_fontSize", 3);
        refreshPuzzleDay();
    }

    /**
     * Converts the current puzzleDay to a BoardLogic position, replaces its value with day and
     * converts back, so only that component changes.
     */
    public void setPuzzleDay(int day) {
        BoardLogic.BoardPos pos = BoardLogic.toPos(puzzleDay);
        pos.value = day;
        puzzleDay = BoardLogic.toDay(pos);
    }

    /**
     * Shifts puzzleDay by step through BoardLogic.shiftDay, then clamps it: a result below
     * 20171001 becomes 20171001, and one above todayIndex becomes todayIndex.
     */
    public void setPuzzleDayClamped(int step) {
        int maxDay = BoardLogic.todayIndex();
        int next = BoardLogic.shiftDay(puzzleDay, 0, step, 0);
        if (next < 20171001) {
            puzzleDay = 20171001;
        } else if (next > maxDay) {
            puzzleDay = maxDay;
        } else {
            puzzleDay = next;
        }
    }

    public void refreshPuzzleDay() {
        puzzleDay = BoardLogic.todayIndex();
    }

    /**
     * 2 wraps to 1 and any other value goes up by one, so 1 becomes 2 and a stored 0 becomes 1.
     */
    public void cycleLetterFont() {
        letterFont = letterFont == 2 ? 1 : letterFont + 1;
        prefs.putInteger("config_letterFont", letterFont);
        prefs.flush();
    }

    /**
     * Themes 1 and 3 both count as night themes, though toggleNightMode only switches between 3
     * and 2.
     */
    public boolean isNightTheme() {
        return theme == 1 || theme == 3;
    }

    public Color getBackgroundColor() {
        // Theme 1 and any number outside 1 to 4 share the first palette entry; getTextColor falls
        // back the same way.
        switch (theme) {
            case 1:
            default:
                return themeColor1;
            case 2:
                return themeColor2;
            case 3:
                return themeColor3;
            case 4:
                return themeColor4;
        }
    }

    public Color getTextColor() {
        switch (theme) {
            case 1:
            default:
                return themeColor5;
            case 2:
                return themeColor6;
            case 3:
                return themeColor7;
            case 4:
                return themeColor8;
        }
    }

    /**
     * Only "es" maps to 2; "en" and every other code map to 1.
     */
    public int getLanguageId() {
        String code = game.getLanguage();
        if (code.equals("es")) {
            return 2;
        }
        if (code.equals("en")) {
            return 1;
        }
        return 1;
    }

    /**
     * Same mapping as getLanguageId: anything but "es" is treated as English.
     */
    public String getLanguageCode() {
        String code = game.getLanguage();
        if (code.equals("es")) {
            return "es";
        }
        if (code.equals("en")) {
            return "en";
        }
        return "en";
    }

    public String getLanguageSuffix() {
        String code = game.getLanguage();
        if (code.equals("es")) {
            return "_es";
        }
        if (code.equals("en")) {
            return "_en";
        }
        return "_en";
    }

    /**
     * Stores languageCode under its key; the helpers above read game.getLanguage, not this field.
     */
    public void setLanguage(String code) {
        languageCode = code;
        prefs.putString("config_langDefault", languageCode);
        prefs.flush();
    }

    public void setDifficulty(int value) {
        difficulty = value;
        prefs.putInteger("set_difficulty", difficulty);
        prefs.flush();
    }

    public void setSoundWordOk(int value) {
        soundWordOk = value;
        prefs.putInteger("config_soundWordOk", soundWordOk);
        prefs.flush();
    }

    public void setLetterLock(int value) {
        letterLock = value;
        prefs.putInteger("config_letterLock", letterLock);
        prefs.flush();
    }

    public void setUseMic(int value) {
        useMic = value;
        prefs.putInteger("config_useMic", useMic);
        prefs.flush();
    }

    public void setUseSpeech(int value) {
        useSpeech = value;
        prefs.putInteger("config_useSpeech", useSpeech);
        prefs.flush();
    }

    public void setBoardSize(int value) {
        boardSize = value;
        prefs.putInteger("set_size", boardSize);
        prefs.flush();
    }

    public void setInputMode(int value) {
        inputMode = value;
        prefs.putInteger("config_inputMode", inputMode);
        prefs.flush();
    }

    public void setHelpMode(int value) {
        helpMode = value;
        prefs.putInteger("config_helpMode", helpMode);
        prefs.flush();
    }

    public void setDensity(int value) {
        density = value;
        prefs.putInteger("set_density", density);
        prefs.flush();
    }

    public void setSoundVolume(float volume) {
        soundVolume = volume;
        prefs.putFloat("config_sounds_volume", volume);
        prefs.flush();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        prefs.putInteger("config_orientation", orientation);
        prefs.flush();
    }

    public void setFontSize(int value) {
        fontSize = value;
        prefs.putInteger("config_fontSize", fontSize);
        prefs.flush();
    }

    /**
     * Steps 1, 2, 3, 4 and back to 1; only 4 wraps, so a value above 4 keeps rising.
     */
    public void cycleTheme() {
        theme = theme == 4 ? 1 : theme + 1;
        prefs.putInteger("config_theme", theme);
        prefs.flush();
    }

    /**
     * On sets theme 3 and off sets theme 2, overwriting any theme chosen by cycleTheme; both keys
     * are written before a single flush.
     */
    public void toggleNightMode() {
        nightMode = !nightMode;
        theme = nightMode ? 3 : 2;
        prefs.putBoolean("config_uiNight", nightMode);
        prefs.putInteger("config_theme", theme);
        prefs.flush();
    }

    public void toggleSounds() {
        soundsEnabled = !soundsEnabled;
        prefs.putBoolean("config_sounds", soundsEnabled);
        prefs.flush();
    }

    /**
     * Uses the game passed in, which shadows the field; billing scheduling runs only when
     * notifications are switched on.
     */
    public void toggleNotifications(GameApp game) {
        notificationsEnabled = !notificationsEnabled;
        prefs.putBoolean("config_notifications", notificationsEnabled);
        prefs.flush();
        if (notificationsEnabled) {
            game.getBilling().schedule();
        }
    }

    /**
     * libGDX Colors from RGBA8888 ints: entries 1 to 4 are backgrounds and 5 to 8 the matching
     * text colors for themes 1 to 4.
     */
    private static final Color themeColor1 = new Color(0x2861AFFF);
    private static final Color themeColor2 = new Color(0xF4EADCFF);
    private static final Color themeColor3 = new Color(0x303030FF);
    private static final Color themeColor4 = new Color(0xF6F6F6FF);
    private static final Color themeColor5 = new Color(0xFDE440FF);
    private static final Color themeColor6 = new Color(0x682800FF);
    private static final Color themeColor7 = new Color(0xFFF6FFFF);
    private static final Color themeColor8 = new Color(0x404040FF);
}
