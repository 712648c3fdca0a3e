/*
 * Loads the texture atlases and sounds the game draws from in loadAll, reporting progress to the
 * game between steps, then hands out regions by name with fallbacks. The lookup methods assume
 * loadAll has filled the atlas fields, which are null before that. loadTiles swaps only the tile
 * atlas when night mode changes and refreshes the two selection regions taken from it. Through
 * AssetHolder it exposes the controls atlas and the overlay built near the end of loading.
 */
package app.ui2;

import app.consent.AssetHolder;
import app.promo.StringUtils;
import app.ui.SkinBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads and holds the texture atlases and sounds.
 */
public class Assets implements AssetHolder {

    /**
     * Supplies the player's night-mode flag for the tile atlas and receives a notifyLoadingStep() call
     * after each loading step.
     */
    private final GameApp game;

    public TextureAtlas uiControlsAtlas;
    public TextureAtlas uiMenuAtlas;
    public TextureAtlas langsAtlas;
    public TextureAtlas particlesAtlas;
    /**
     * Indexed by letter group minus one; loadAll fills two atlases, letters1 and letters2, and
     * getLetterRegion sends any other group to the first.
     */
    public TextureAtlas[] letterAtlases;
    public TextureAtlas tilesAtlas;
    public TextureAtlas helpAtlas;
    public TextureAtlas worldAtlas;
    public TextureAtlas wheelAtlas;
    public TextureAtlas calendarAtlas;
    public TextureAtlas quarzoAppsAtlas;

    // selectable tiles
    public TextureRegion selectedGoldRegion;
    /**
     * Like selectedGoldRegion, this comes from tilesAtlas, so both must be looked up again
     * whenever that atlas is replaced, as loadTiles does.
     */
    public TextureRegion selectedWhiteRegion;

    /**
     * Created and initialised near the end of loadAll and returned by getOverlay; null until then.
     */
    public SkinBuilder overlay;

    // SOUNDS
    public Sound applauseSound;
    public Sound bad1Sound;
    public Sound bad2Sound;
    public Sound bellSound;
    public Sound buttonSound;
    public Sound change01Sound;
    public Sound chatSound;
    public Sound coinAddSound;
    public Sound hintSound;
    public Sound noSound;
    public Sound ok0Sound;
    public Sound ok1Sound;
    public Sound tickSound;
    /**
     * Eight entries, loaded from bub01.wav to bub08.wav.
     */
    public Sound[] bubbleSounds;
    public Sound wheelSound;
    public Sound wheelOkSound;
    public Sound click1Sound;

    private Pixmap pixmap = null;

    public Assets(GameApp game) {
        this.game = game;
    }

    /**
     * Falls back to the "en" region both for a blank locale and for one with no region of its own,
     * so "pt" without a flag gets the English one.
     */
    public TextureRegion getLanguageRegion(String locale) {
        locale = StringUtils.isBlank(locale) ? "en" : locale;
        TextureAtlas.AtlasRegion region = langsAtlas.findRegion(locale);
        if (region == null) region = langsAtlas.findRegion("en");
        return region;
    }

    /**
     * letterGroup is one-based: group 1 reads letterAtlases[0] and group 2 reads [1], while 0,
     * negatives or 3 and above all use the first atlas. A letter with no "let"+c region gets
     * "let000" from the same atlas.
     */
    public TextureRegion getLetterRegion(String c, int letterGroup) {
        letterGroup = letterGroup - 1;
        if (letterGroup < 0 || letterGroup >= letterAtlases.length) letterGroup = 0;
        TextureAtlas letterAtlas = letterAtlases[letterGroup];
        TextureAtlas.AtlasRegion region = letterAtlas.findRegion("let" + c);
        if (region == null) region = letterAtlas.findRegion("let" + "000");
        return region;
    }

    /**
     * Type 0 gives the circle; every other value, negatives included, gives the star.
     */
    public TextureRegion getParticleRegion(int type) {
        String regionName;
        switch (type) {
            case 0:
                regionName = "particlecircle";
                break;
            default:
                regionName = "particlestar";
                break;
        }
        return particlesAtlas.findRegion(regionName);
    }

    /**
     * Reads the current tile atlas, so the result follows night mode; a name with no "big" region
     * falls back to "big000".
     */
    public TextureRegion getBigRegion(String region) {
        TextureAtlas.AtlasRegion region2 = tilesAtlas.findRegion("big" + region);
        if (region2 == null) region2 = tilesAtlas.findRegion("big" + "000");
        return region2;
    }

    /**
     * Reloads only the tile atlas for the current mode, "tiles2" in night mode and "tiles1"
     * otherwise. The selection regions are looked up again so they come from the new atlas. The
     * old atlas is released, so the caller rebuilds whatever drew its regions.
     */
    public void loadTiles() {
        // Must follow loadAll: before it tilesAtlas is null and this call throws a
        // NullPointerException.
        tilesAtlas.dispose();
        tilesAtlas = new TextureAtlas(Gdx.files.internal("images/tiles" + (game.getSettings().nightMode ? "2" : "1") + ".atlas"));

        selectedGoldRegion = tilesAtlas.findRegion("big_selg");
        selectedWhiteRegion = tilesAtlas.findRegion("big_selw");
    }

    /**
     * Calls game.notifyLoadingStep() once per step, and twice in a row after the letter atlases.
     * Changing the steps changes how many calls are made.
     */
    public void loadAll() {
        game.notifyLoadingStep();

        uiControlsAtlas = new TextureAtlas(Gdx.files.internal("images/uicontrols.atlas"));
        game.notifyLoadingStep();

        uiMenuAtlas = new TextureAtlas(Gdx.files.internal("images/uimenu.atlas"));
        game.notifyLoadingStep();

        langsAtlas = new TextureAtlas(Gdx.files.internal("images/langs.atlas"));
        game.notifyLoadingStep();

        particlesAtlas = new TextureAtlas(Gdx.files.internal("images/particles.atlas"));
        game.notifyLoadingStep();

        quarzoAppsAtlas = new TextureAtlas(Gdx.files.internal("images/quarzoapps.atlas"));
        game.notifyLoadingStep();

        // Same night-mode choice as loadTiles: tiles2.atlas when the setting is on, tiles1.atlas
        // otherwise.
        tilesAtlas = new TextureAtlas(Gdx.files.internal("images/tiles" + (game.getSettings().nightMode ? "2" : "1") + ".atlas"));
        game.notifyLoadingStep();

        helpAtlas = new TextureAtlas(Gdx.files.internal("images/help.atlas"));
        game.notifyLoadingStep();

        worldAtlas = new TextureAtlas(Gdx.files.internal("images/world.atlas"));
        game.notifyLoadingStep();

        wheelAtlas = new TextureAtlas(Gdx.files.internal("images/wheel.atlas"));
        game.notifyLoadingStep();

        // The calendar atlas has no notification of its own; it shares the next one with the
        // letter atlases.
        calendarAtlas = new TextureAtlas(Gdx.files.internal("images/calendar.atlas"));
        // Keep this count in step with getLetterRegion, which treats any group past the array
        // length as group 1.
        int groups = 2;
        letterAtlases = new TextureAtlas[groups];
        for (int i = 0; i < letterAtlases.length; i++) {
            letterAtlases[i] = new TextureAtlas(Gdx.files.internal("images/letters" + (i + 1) + ".atlas"));
        }
        game.notifyLoadingStep();

        game.notifyLoadingStep();

        // Needs tilesAtlas from above; an earlier lookup would hit a null atlas.
        selectedGoldRegion = tilesAtlas.findRegion("big_selg");
        selectedWhiteRegion = tilesAtlas.findRegion("big_selw");
        game.notifyLoadingStep();

        // Built after every atlas and before the sounds; the notification after init is the
        // fourteenth and last, so the sounds load with no further progress calls.
        overlay = new SkinBuilder();
        overlay.init(game);
        game.notifyLoadingStep();

        // ++++++++++ SOUNDS ++++++++++
        int c;

        applauseSound = loadSound("sounds/applause.wav");
        bad1Sound = loadSound("sounds/bad1.wav");
        bad2Sound = loadSound("sounds/bad2.wav");
        bellSound = loadSound("sounds/bell.wav");
        buttonSound = loadSound("sounds/button.wav");
        change01Sound = loadSound("sounds/change01.wav");
        chatSound = loadSound("sounds/chat.wav");
        coinAddSound = loadSound("sounds/coinadd.wav");
        hintSound = loadSound("sounds/hint.wav");
        noSound = loadSound("sounds/no.wav");
        ok0Sound = loadSound("sounds/ok0.wav");
        ok1Sound = loadSound("sounds/ok1.wav");
        tickSound = loadSound("sounds/tick.wav");

        // Names are "bub0" plus the index, so the pattern fits only up to nine sounds; a tenth
        // would be looked up as bub010.wav.
        bubbleSounds = new Sound[8];
        for (c = 0; c < bubbleSounds.length; c++) {
            bubbleSounds[c] = loadSound("sounds/bub0" + (c + 1) + ".wav");
        }

        wheelSound = loadSound("sounds/wheel.wav");
        wheelOkSound = loadSound("sounds/wheelok.wav");
        click1Sound = loadSound("sounds/click1.wav");
    }

    /**
     * Reads from internal assets; each Sound made here is kept in a field of this class.
     */
    private Sound loadSound(String name) {
        return Gdx.audio.newSound(Gdx.files.internal(name));
    }

    @Override
    public TextureAtlas getUiControls() {
        return uiControlsAtlas;
    }

    @Override
    public SkinBuilder getOverlay() {
        return overlay;
    }

    public TextureRegion getUiControlRegion(String id) {
        return uiControlsAtlas.findRegion(id);
    }

    public TextureRegion getUiMenuRegion(String id) {
        return uiMenuAtlas.findRegion(id);
    }
}
