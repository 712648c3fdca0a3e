/*
 * Gives the consent code access to language, texts, skin, preferences, billing and font settings
 * through getters.
 */
package app.consent;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.platform.Billing;

public interface AppContext {
    String getLanguage();

    String getText(String key);

    Skin getSkin();

    Preferences getPreferences();

    AssetHolder getNavigator();

    Billing getBilling();

    int getFontSize();

    String getLocaleName();
}
