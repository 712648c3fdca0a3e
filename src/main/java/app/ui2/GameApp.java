/*
 * The application context that owns the game's subsystems and hands them out through getters. The
 * constructor only stores the name. initialize() then builds everything in dependency order from
 * one Preferences store named after the app, and every getter returns null before that call. The
 * optional Billing object receives loading-step notifications, numbered events and product
 * queries. Every call to it is skipped when no Billing object was given. Sounds are played by
 * numeric id, and text comes from an I18NBundle that can be rebuilt when the language changes.
 */
package app.ui2;

import app.platform.Billing;
import app.consent.AppContext;
import app.consent.AssetHolder;
import c5.Achievements;
import app.ui.RepeatCounter;
import app.promo.StringUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class GameApp implements AppContext {
    private Settings2 settings;

    private RepeatCounter quizUseRecommend;
    private RepeatCounter wordUseRecommend;
    /**
     * An in-memory count only: it starts at 0 on each launch and is never saved.
     */
    private int hintUseCount;
    private AdventureProgress adventureProgress;
    private Preferences preferences;
    private Assets navigator;
    private Skin skin;

    private CoinWallet coinWallet;
    private Random random;
    private final String appName;
    private Billing billing;
    private FileHandle stringsFile;
    private I18NBundle bundle;
    private Achievements achievements;
    /**
     * Default of 20 until initSkin copies the overlay's character width, text height and line
     * height.
     */
    public float uiSizeSmall;
    public float uiSizeMedium;
    public float uiSizeLarge;
    public boolean featureEnabled;
    public boolean isIOS;

    public GameApp(String str) {
        this.settings = null;
        this.preferences = null;
        this.navigator = null;
        this.skin = null;
        this.stringsFile = null;
        this.bundle = null;
        this.adventureProgress = null;
        this.coinWallet = null;
        this.achievements = null;
        this.billing = null;
        this.random = null;
        this.wordUseRecommend = null;
        this.quizUseRecommend = null;
        this.uiSizeSmall = 20.0f;
        this.uiSizeMedium = 20.0f;
        this.uiSizeLarge = 20.0f;
        this.featureEnabled = false;
        this.isIOS = false;
        this.hintUseCount = 0;
        this.preferences = null;
        this.navigator = null;
        this.coinWallet = null;
        this.appName = str;
    }

    /**
     * Requires the assets to be loaded first, because it uses their controls atlas and overlay.
     * The overlay builds its part of the skin through this context before its metrics are copied.
     */
    private void initSkin() {
        this.skin = new Skin(Gdx.files.internal("images/uiskin.json"));
        this.skin.addRegions(this.navigator.uiControlsAtlas);
        this.navigator.overlay.buildSkin(this);

        this.uiSizeSmall = this.navigator.overlay.charWidth;
        this.uiSizeMedium = this.navigator.overlay.textHeight;
        this.uiSizeLarge = this.navigator.overlay.lineHeight;
    }

    /**
     * An empty language code lets the bundle pick the default locale. "en" maps to the root
     * locale, so the base strings file is used. Any other code is passed on as a locale.
     * stringsFile and settings must already be set.
     */
    public void loadBundle() {
        if (StringUtils.isEmpty(this.settings.languageCode)) {
            this.bundle = I18NBundle.createBundle(this.stringsFile);
        } else if (this.settings.languageCode.equals("en")) {
            this.bundle = I18NBundle.createBundle(this.stringsFile, new Locale(""));
        } else {
            this.bundle = I18NBundle.createBundle(this.stringsFile, new Locale(this.settings.languageCode));
        }
    }

    /**
     * The order matters: preferences before the objects that read them, settings before loadBundle
     * reads the language code, and assets before initSkin. The progress notice is sent eight times
     * before notifyLoadingDone. With a null billing, featureEnabled stays false.
     */
    public void initialize(Billing billing) {
        this.billing = billing;
        notifyLoadingStep();
        this.featureEnabled = this.billing != null ? this.billing.enabled : false;
        this.isIOS = Gdx.app.getType() == Application.ApplicationType.iOS;
        notifyLoadingStep();
        this.preferences = Gdx.app.getPreferences(this.appName + "_prefs");
        notifyLoadingStep();
        this.settings = new Settings2(this, this.preferences);
        this.settings.load();
        notifyLoadingStep();
        this.coinWallet = new CoinWallet(this, this.preferences);
        this.coinWallet.load();
        this.achievements = new Achievements(this.preferences);
        this.achievements.load();
        notifyLoadingStep();
        this.navigator = new Assets(this);
        this.navigator.loadAll();
        notifyLoadingStep();
        initSkin();
        notifyLoadingStep();
        this.stringsFile = Gdx.files.internal("languages/strings");
        loadBundle();
        notifyLoadingStep();
        // AdventureProgress only resets in its constructor, so load() must follow to restore the
        // saved stage.
        this.adventureProgress = new AdventureProgress(getPreferences());
        this.adventureProgress.load();
        this.random = new Random();
        notifyLoadingDone();
        // The two recommendation counters are created only after the done notice.
        this.wordUseRecommend = new RepeatCounter(this.preferences, "recusewor", 300);
        this.quizUseRecommend = new RepeatCounter(this.preferences, "recuseworquiz", 300);
    }

    /**
     * Stores the orientation, then reports it as event 11 with the value as text.
     */
    public void setOrientation(int i) {
        this.settings.setOrientation(i);
        sendEvent(11, i + "");
    }

    /**
     * Ids 1–13 map to single sounds and 30–32 to the wheel and click sounds. Ids 20–28 index
     * bubbleSounds from 0, so 23 plays bubbleSounds[3]. Any other id, or sound turned off in
     * settings, plays nothing. Volume comes from settings.
     */
    public void playSound(int i) {
        if (settings.soundsEnabled) {
            Sound sound = null;
            if (i == 1) {
                sound = this.navigator.applauseSound;
            } else if (i == 2) {
                sound = this.navigator.bad1Sound;
            } else if (i == 3) {
                sound = this.navigator.bad2Sound;
            } else if (i == 4) {
                sound = this.navigator.bellSound;
            } else if (i == 5) {
                sound = this.navigator.buttonSound;
            } else if (i == 6) {
                sound = this.navigator.change01Sound;
            } else if (i == 7) {
                sound = this.navigator.chatSound;
            } else if (i == 8) {
                sound = this.navigator.coinAddSound;
            } else if (i == 9) {
                sound = this.navigator.hintSound;
            } else if (i == 10) {
                sound = this.navigator.noSound;
            } else if (i == 11) {
                sound = this.navigator.ok0Sound;
            } else if (i == 12) {
                sound = this.navigator.ok1Sound;
            } else if (i == 13) {
                sound = this.navigator.tickSound;
            } else if (i >= 20 && i <= 28) {
                sound = this.navigator.bubbleSounds[i - 20];
            } else if (i == 30) {
                sound = this.navigator.wheelSound;
            } else if (i == 31) {
                sound = this.navigator.wheelOkSound;
            } else if (i == 32) {
                sound = this.navigator.click1Sound;
            }
            if (sound != null) {
                sound.play(settings.soundVolume);
            }
        }
    }

    public void playSoundDelayed(Actor actor, final int i, float f) {
        Runnable soundTask = new Runnable() {

            @Override
            public void run() {
                GameApp.this.playSound(i);
            }
        };
        // The sound is queued on the actor's actions, so it plays only as that actor is updated, f
        // seconds later.
        actor.addAction(Actions.sequence(Actions.delay(f), Actions.run(soundTask)));
    }

    @Override
    public String getText(String str) {
        try {
            // I18NBundle.get throws for a missing key. The "@" + key fallback makes missing
            // strings visible on screen instead of crashing.
            return this.bundle.get(str);
        } catch (Exception e) {
            return "@" + str;
        }
    }

    /**
     * Without billing every event returns 0.
     */
    public int sendEvent(int i, String str) {
        Billing billing = this.billing;
        if (billing == null) {
            return 0;
        }
        return billing.request(i, str);
    }

    public String getFinishMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("finish_msg");
        // Picks one of the keys finish_msg1 through finish_msg10 at random.
        sb.append(this.random.nextInt(10) + 1);
        return getText(sb.toString());
    }

    public String getHelpText() {
        String version = getLocaleName();
        StringBuilder sb = new StringBuilder();
        sb.append("languages/help");
        // For example, locale "de" reads languages/help_de.txt. The root locale has an empty name
        // and reads languages/help.txt.
        sb.append(StringUtils.isEmpty(version) ? "" : "_" + version);
        sb.append(".txt");
        FileHandle internal = Gdx.files.internal(sb.toString());
        return internal != null ? internal.readString("UTF-8") : "";
    }

    public boolean isBillingReady() {
        Billing billing = this.billing;
        if (billing == null) {
            return false;
        }
        return billing.isReady();
    }

    public void requestCoinProducts() {
        if (this.billing != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("coins10");
            arrayList.add("coins20");
            arrayList.add("coins30");
            arrayList.add("coins40");
            arrayList.add("coins50");
            // Asks billing about the five coin pack ids. Nothing is sent without billing.
            this.billing.queryProducts(arrayList);
        }
    }

    public void setLanguage(String str) {
        this.settings.setLanguage(str);
        // The bundle is rebuilt right away, so getText uses the new language from then on.
        loadBundle();
    }

    public void notifyLoadingDone() {
        Billing billing = this.billing;
        if (billing != null) {
            billing.onLoadingDone();
        }
    }

    public void notifyLoadingStep() {
        Billing billing = this.billing;
        if (billing != null) {
            billing.onLoadingStep();
        }
    }

    @Override
    public Billing getBilling() {
        return this.billing;
    }

    @Override
    public String getLocaleName() {
        return this.bundle.getLocale().toString();
    }

    @Override
    public int getFontSize() {
        return this.settings.fontSize;
    }

    @Override
    public final Skin getSkin() {
        return this.skin;
    }

    @Override
    public String getLanguage() {
        // The loaded bundle's language ("" for the root bundle); Settings2 maps it to a code.
        return this.bundle.getLocale().getLanguage();
    }

    @Override
    public AssetHolder getNavigator() {
        return this.navigator;
    }

    @Override
    public Preferences getPreferences() {
        return this.preferences;
    }

    public int getCounter() {
        return this.hintUseCount;
    }

    public void incrementCounter() {
        this.hintUseCount++;
    }

    public int sendSimpleEvent(int i) {
        return sendEvent(i, null);
    }

    public AdventureProgress getAdventureProgress() {
        return this.adventureProgress;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final Assets getAssets() {
        return this.navigator;
    }

    public CoinWallet getCoinWallet() {
        return this.coinWallet;
    }

    public Settings2 getSettings() {
        return this.settings;
    }

    public final Random getRandom() {
        return this.random;
    }

    public RepeatCounter getWordUseRecommend() {
        return this.wordUseRecommend;
    }

    public RepeatCounter getQuizUseRecommend() {
        return this.quizUseRecommend;
    }

    public Achievements getAchievements() {
        return this.achievements;
    }
}
