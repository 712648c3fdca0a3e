/*
 * Builds a scrollable dialog of hint and settings cards, keeps their highlights and check icons in
 * step with app.getSettings(), and reports choices to an optional HintActionListener as action
 * strings. The constructor only records flags; build lays out the cards, names each selectable
 * one, and ends with refreshIcons, which finds those cards by name to repaint them. Each card
 * click writes one setting, calls refreshIcons again, and may notify the listener. The dialog
 * shares three textures across these methods, and hide releases them and sends "*CLOSE*" as its
 * last step.
 */
package app.ui2;

import app.ui.BaseDialog;
import app.ui.ButtonStyler;
import app.ui.HintCard;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class HintsDialog extends BaseDialog {
    /**
     * Shared by the selected-card fill in refreshIcons and the custom style of the discover
     * button; libGDX reads this int constructor as packed RGBA8888.
     */
    private static final Color highlightColor = new Color(0x79e57760);
    final BaseGame game;
    /**
     * Same object as game.data, so text, skin, settings and atlas all come from here.
     */
    final GameApp app;
    /**
     * May be null; every notify site checks it first.
     */
    final HintActionListener listener;
    /**
     * Set once in the constructor. They decide which optional cards build adds and which sections
     * refreshIcons touches, so both must agree or findActor finds no card for a section.
     */
    boolean showDiscover, showMic, showSpeech;
    // The divider fill of build and the two card fills of the last refreshIcons; hide releases them.
    Texture dividerTexture, dimTexture, highlightTexture;
    public interface HintActionListener {
        /**
         * The strings sent here are "revealletter", "inputmode", "helpmode", "usemic", "usespeech"
         * and "*CLOSE*"; the letter-lock and sound toggles send nothing.
         */
        void onAction(String action); 
    }

    public HintsDialog(BaseGame game, boolean showDiscover, HintActionListener listener) {
        // The call to super must come first, so the title and skin are read through the parameter
        // rather than the app field.
        super(game.data.getText("window_hints_title"), game.data.getSkin(), "dialog");

        this.game = game;
        this.app = game.data;
        this.listener = listener;
        this.showDiscover = showDiscover;
        // Mic and speech cards are both left out on iOS and shown everywhere else.
        this.showMic = !app.isIOS;
        this.showSpeech = !app.isIOS;

    }


    // Highlights the selected option of every group and updates the check icons.
    private void refreshIcons() {

        // These are two 1x1 flat fills used as card backgrounds. The selected card gets
        // highlightColor and every other card gets the dim fill. Every card gets a new background
        // below, so the fills of the previous call are released here.
        if (dimTexture != null) dimTexture.dispose();
        if (highlightTexture != null) highlightTexture.dispose();
        // The dim fill colour, applied to every unselected card.
        Pixmap hlpixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        hlpixmap.setColor(new Color(0x20202040));
        hlpixmap.fill();

        Pixmap hlpixmapc = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        hlpixmapc.setColor(highlightColor);
        hlpixmapc.fill();

        // A Texture keeps its own copy of the pixel data, which is why both pixmaps can be
        // disposed two lines later.
        dimTexture = new Texture(hlpixmap);
        highlightTexture = new Texture(hlpixmapc);
        hlpixmap.dispose();
        hlpixmapc.dispose();
        // One pair of drawables is shared by every card in this call, so each card in a group
        // shows the same two fills.
        SpriteDrawable noColor = new SpriteDrawable(new Sprite(dimTexture));
        SpriteDrawable col = new SpriteDrawable(new Sprite(highlightTexture));

        // Exactly one input card is highlighted when the setting is 1, 2 or 3; e.g. 2 lights only
        // "inputmode2". Any other value leaves all three dim.
        int inputMode = app.getSettings().inputMode;
        ((Table) this.findActor("inputmode1")).setBackground(inputMode == 1 ? col : noColor);
        ((Table) this.findActor("inputmode2")).setBackground(inputMode == 2 ? col : noColor);
        ((Table) this.findActor("inputmode3")).setBackground(inputMode == 3 ? col : noColor);

        // The card exists only when build added it, so the lookup is skipped otherwise.
        if (showMic) {
            AtlasRegion checkOff = app.getAssets().uiControlsAtlas.findRegion("icochk0");
            AtlasRegion checkOn = app.getAssets().uiControlsAtlas.findRegion("icochk1");
            int micMode = app.getSettings().useMic;
            
            Table usemic = this.findActor("usemic");
            usemic.setBackground(micMode == 1 ? col : noColor);
            ((HintCard)usemic).setIcon(micMode == 1 ? checkOn : checkOff);
        }

        if (showSpeech) {
            AtlasRegion checkOff = app.getAssets().uiControlsAtlas.findRegion("icochk0");
            AtlasRegion checkOn = app.getAssets().uiControlsAtlas.findRegion("icochk1");
            int speechMode = app.getSettings().useSpeech;
            
            Table usespeech = this.findActor("usespeech");
            usespeech.setBackground(speechMode == 1 ? col : noColor);
            ((HintCard)usespeech).setIcon(speechMode == 1 ? checkOn : checkOff);
        }

        // The help group uses radio icons: at most one of the three cards gets icook1 and the
        // highlight, matching helpMode 1 to 3.
        AtlasRegion radioOff = app.getAssets().uiControlsAtlas.findRegion("icook0");
        AtlasRegion radioOn = app.getAssets().uiControlsAtlas.findRegion("icook1");
        int helpMode = app.getSettings().helpMode;

        Table helpmode1 = this.findActor("helpmode1");
        helpmode1.setBackground(helpMode == 1 ? col : noColor);
        ((HintCard)helpmode1).setIcon(helpMode == 1 ? radioOn : radioOff);
        
        Table helpmode2 = this.findActor("helpmode2");
        helpmode2.setBackground(helpMode == 2 ? col : noColor);
        ((HintCard)helpmode2).setIcon(helpMode == 2 ? radioOn : radioOff);
        
        Table helpmode3 = this.findActor("helpmode3");
        helpmode3.setBackground(helpMode == 3 ? col : noColor);
        ((HintCard)helpmode3).setIcon(helpMode == 3 ? radioOn : radioOff);

        // Sound and letter-lock cards are always built, so they need no flag guard; value 1 means
        // on, anything else shows off.
        AtlasRegion checkOff = app.getAssets().uiControlsAtlas.findRegion("icochk0");
        AtlasRegion checkOn = app.getAssets().uiControlsAtlas.findRegion("icochk1");
        int soundWordOkMode = app.getSettings().soundWordOk;
        Table soundWordOk = this.findActor("soundWordOk");
        soundWordOk.setBackground(soundWordOkMode == 1 ? col : noColor);
        ((HintCard)soundWordOk).setIcon(soundWordOkMode == 1 ? checkOn : checkOff);

        AtlasRegion lockCheckOff = app.getAssets().uiControlsAtlas.findRegion("icochk0");
        AtlasRegion lockCheckOn = app.getAssets().uiControlsAtlas.findRegion("icochk1");
        int letterLockMode = app.getSettings().letterLock;
        Table letterLock = this.findActor("letterLock");
        letterLock.setBackground(letterLockMode == 1 ? col : noColor);
        ((HintCard)letterLock).setIcon(letterLockMode == 1 ? lockCheckOn : lockCheckOff);        
    }    

    /**
     * Lays out content and the close button as two rows of the dialog, fills a table of cards
     * inside a scroll pane, and ends by painting the current settings onto the named cards.
     */
    @Override
    public void build(Stage stage) {


        this.pad(app.uiSizeLarge);
        // The top padding is three times the other sides.
        this.padTop(app.uiSizeLarge * 3);

        Skin skin = getSkin();

        Table contentTable = new Table(skin);
        this.add(contentTable).expand().fill();
        this.row();

        Table buttonTable = new Table(skin);
        this.add(buttonTable);

        Table t = new Table(skin);
        Pixmap px = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        px.setColor(Color.WHITE);
        px.fill();
        Pixmap blankPx = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        blankPx.setColor(Color.CLEAR);
        blankPx.fill();
        // Every divider below draws this one texture.
        dividerTexture = new Texture(px);
        px.dispose();
        blankPx.dispose();

        // Card width is the smaller of 80% of the stage and 30 small UI units, rounded; e.g. a
        // 1000-wide stage with uiSizeSmall 20 gives min(800, 600) = 600.
        float width = Math.round(Math.min(0.8f * stage.getWidth(), 30 * this.app.uiSizeSmall));
        float height = Math.round(4 * app.uiSizeMedium);
        // Float division for the divider thickness; e.g. uiSizeMedium 25 gives height 100 and hdiv
        // 1, while height 60 gives 0.6, raised to 1 by Math.max where dividers are sized.
        float hdiv = height / 100;

        // The pane wraps t before any rows exist; t is filled below and the pane is added to
        // contentTable near the end of build.
        final ScrollPane scroll = new ScrollPane(t, skin, "scrollpane_transparent");

        // The discover block adds a card, a button and a divider, all leading to the same reveal
        // action.
        if (showDiscover) {

            HintCard discovercard = new HintCard(skin);

            AtlasRegion icon = app.getAssets().uiControlsAtlas.findRegion("icohint");
            String title = app.getText("window_hints_discover1");
            String text = app.getText("window_hints_discover2");
            discovercard.setup(width, height, icon, title, text, null);

            discovercard.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // hide runs before the listener call, so the listener hears "*CLOSE*" before
                    // "revealletter".
                    hide();
                    if (listener != null)
                        listener.onAction("revealletter");
                }
            });
            t.row();
            t.add(discovercard).width(width).padLeft(app.uiSizeLarge  / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

            // The label is wrapped in two spaces on each side.
            TextButton tbdiscover = new TextButton("  " + app.getText("window_hints_discover3") + "  ", skin, "button_big");
            ButtonStyler.setFontScale(tbdiscover, 0.75f);
            ButtonStyler.apply(tbdiscover, ButtonStyler.ButtonStyleKind.STYLE_CUSTOM, app.getAssets().uiControlsAtlas, highlightColor);           
            tbdiscover.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    hide();
                    if (listener != null)
                        listener.onAction("revealletter");
                }
            });
            t.row();
            t.add(tbdiscover).padTop(app.uiSizeLarge / 2).padBottom(app.uiSizeLarge / 2);


            t.row();
            // Same thickness rule as the later dividers: at least one pixel tall.
            t.add(new Image(dividerTexture)).size(width, Math.max(1, height / 100)).pad(app.uiSizeLarge / 4);
        }


        // A text-only header with no name, so refreshIcons never restyles it.
        HintCard hc = new HintCard(skin);
        hc.setupText(width, height, app.getText("window_hints_input1"), app.getText("window_hints_input2"), null);
        t.row();
        t.add(hc).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        
        // On screen the input cards appear in the order 2, 3, 1; each name still matches the value
        // its click stores.
        HintCard inputMode2 = new HintCard(skin);
        AtlasRegion icon = app.getAssets().uiControlsAtlas.findRegion("icomode2");
        String title = app.getText("window_hints_anagram1");
        String text = app.getText("window_hints_anagram2");
        inputMode2.setup(width, height, icon, title, text, null);
        // This name is the only link refreshIcons uses to find the card again.
        inputMode2.setName("inputmode2");
        inputMode2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                setInputMode(2);
            }
        });
        t.row();
        t.add(inputMode2).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        HintCard inputMode3 = new HintCard(skin);
        icon = app.getAssets().uiControlsAtlas.findRegion("icomode3");
        title = app.getText("window_hints_keysimply1");
        text = app.getText("window_hints_keysimply2");
        inputMode3.setup(width, height, icon, title, text, null);
        inputMode3.setName("inputmode3");
        inputMode3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                setInputMode(3);
            }
        });
        t.row();
        t.add(inputMode3).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        HintCard inputMode1 = new HintCard(skin);
        icon = app.getAssets().uiControlsAtlas.findRegion("icomode1");
        title = app.getText("window_hints_keyboard1");
        text = app.getText("window_hints_keyboard2");
        inputMode1.setup(width, height, icon, title, text, null);
        inputMode1.setName("inputmode1");
        inputMode1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                setInputMode(1);
            }
        });
        t.row();
        t.add(inputMode1).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        // The mic and speech cards share one divider placed before them, added only with the mic
        // card.
        if (showMic) {

            t.row();
            t.add(new Image(dividerTexture)).size(width, Math.max(1, height / 100)).pad(app.uiSizeLarge / 4);
    
            HintCard usemic = new HintCard(skin);
            icon = app.getAssets().uiControlsAtlas.findRegion("icochk0");
            title = app.getText("window_hints_help_usemic1");
            text = app.getText("window_hints_help_usemic2");
            usemic.setup(width, height, icon, title, text, null);
            usemic.setName("usemic");
            usemic.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {                
                    toggleMic();
                }
            });
            t.row();
            t.add(usemic).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);
        }

        if (showSpeech) {

            HintCard usespeech = new HintCard(skin);
            icon = app.getAssets().uiControlsAtlas.findRegion("icochk0");
            title = app.getText("window_hints_help_usespeech1");
            text = app.getText("window_hints_help_usespeech2");
            usespeech.setup(width, height, icon, title, text, null);
            usespeech.setName("usespeech");
            usespeech.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {                
                    toggleSpeech();
                }
            });
            t.row();
            t.add(usespeech).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);
        }

        t.row();
        t.add(new Image(dividerTexture)).size(width, Math.max(1, hdiv)).pad(app.uiSizeLarge / 4);

        hc = new HintCard(skin);
        hc.setupText(width, height, app.getText("window_hints_helps1"), app.getText("window_hints_helps2"), null);
        t.row();
        t.add(hc).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        
        HintCard help1 = new HintCard(skin);
        // These starting icons are only placeholders: the refreshIcons call at the end of build
        // replaces them from the stored help mode.
        icon = app.getAssets().uiControlsAtlas.findRegion("icook1");
        title = app.getText("window_hints_help_letter1");
        text = app.getText("window_hints_help_letter2");
        help1.setup(width, height, icon, title, text, null);
        help1.setName("helpmode1");
        help1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                setHelpMode(1);
            }
        });
        t.row();
        t.add(help1).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        HintCard help2 = new HintCard(skin);
        icon = app.getAssets().uiControlsAtlas.findRegion("icook0");
        title = app.getText("window_hints_help_word1");
        text = app.getText("window_hints_help_word2");
        help2.setup(width, height, icon, title, text, null);
        help2.setName("helpmode2");
        help2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                setHelpMode(2);
            }
        });
        t.row();
        t.add(help2).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);

        HintCard help3 = new HintCard(skin);
        icon = app.getAssets().uiControlsAtlas.findRegion("icook0");
        title = app.getText("window_hints_help_nothing1");
        text = app.getText("window_hints_help_nothing2");
        help3.setup(width, height, icon, title, text, null);
        help3.setName("helpmode3");
        help3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                setHelpMode(3);
            }
        });
        t.row();
        t.add(help3).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);


        t.row();
        t.add(new Image(dividerTexture)).size(width, Math.max(1, hdiv)).pad(app.uiSizeLarge / 4);

        HintCard hsoundWordOk = new HintCard(skin);
        icon = app.getAssets().uiControlsAtlas.findRegion("icochk0");
        title = app.getText("window_hints_help_soundwordok1");
        text = app.getText("window_hints_help_soundwordok2");
        hsoundWordOk.setup(width, height, icon, title, text, null);
        hsoundWordOk.setName("soundWordOk");
        hsoundWordOk.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                toggleSoundWordOk();
            }
        });
        t.row();
        t.add(hsoundWordOk).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);
        
        t.row();
        t.add(new Image(dividerTexture)).size(width, Math.max(1, hdiv)).pad(app.uiSizeLarge / 4);

        HintCard hletterLock = new HintCard(skin);
        icon = app.getAssets().uiControlsAtlas.findRegion("icochk0");
        title = app.getText("window_hints_help_letterlock1");
        text = app.getText("window_hints_help_letterlock2");
        hletterLock.setup(width, height, icon, title, text, null);
        hletterLock.setName("letterLock");
        hletterLock.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {                
                toggleLetterLock();
            }
        });
        t.row();
        t.add(hletterLock).width(width).padLeft(app.uiSizeLarge / 4).padRight(app.uiSizeLarge / 4).padTop(app.uiSizeLarge / 4);
        

        // The pane has held t since its creation, so the cards added since are already inside it.
        contentTable.add(scroll);

        TextButton buttonClose = new TextButton(app.getText("but_label_close"), skin, "button_big");
        buttonClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });

        // The close button is sized from its preferred size at this moment: 1.5 times its width
        // and 1.3 times its height.
        buttonTable.add(buttonClose).size(1.5f * buttonClose.getWidth(), 1.3f * buttonClose.getHeight()).padTop(app.uiSizeLarge);


        // Must follow every setName above, since refreshIcons finds each card by name.
        refreshIcons();
    }

    /**
     * Stores the mode, repaints the radio group, then tells the listener "helpmode"; the dialog
     * stays open.
     */
    public void setHelpMode(int mode) {
        app.getSettings().setHelpMode(mode); 
        refreshIcons();
        if (listener != null)
            listener.onAction("helpmode");
    }

    @Override
    public void hide() {
        super.hide();
        dividerTexture.dispose();
        dimTexture.dispose();
        highlightTexture.dispose();
        if (listener != null)
            listener.onAction("*CLOSE*");
    }


    /**
     * Stores the mode and repaints before notifying "inputmode". When the discover section is
     * shown the dialog then closes, so the listener hears "inputmode" followed by "*CLOSE*".
     */
    public void setInputMode(int mode) {
        app.getSettings().setInputMode(mode); 
        refreshIcons();
        if (listener != null)
            listener.onAction("inputmode");
        if (showDiscover)
            hide();
    }

    public void toggleLetterLock() {
        // Flips between 1 and 0: a stored 1 becomes 0 and any other value, e.g. 0 or 2, becomes 1.
        int letterLock = app.getSettings().letterLock;
        app.getSettings().setLetterLock(letterLock == 1 ? 0 : 1);
        refreshIcons();
    }

    public void toggleSoundWordOk() {
        // Same flip rule as letter lock; no listener call follows.
        int soundWordOk = app.getSettings().soundWordOk;
        app.getSettings().setSoundWordOk(soundWordOk == 1 ? 0 : 1);
        refreshIcons();
    }

    /**
     * Same flip rule, then the listener gets "usemic" after the icons are repainted.
     */
    public void toggleMic() {
        int micMode = app.getSettings().useMic;
        app.getSettings().setUseMic(micMode == 1 ? 0 : 1); 
        refreshIcons();
        if (listener != null)
            listener.onAction("usemic");        
    }

    /**
     * Same flip rule, then the listener gets "usespeech" after the icons are repainted.
     */
    public void toggleSpeech() {
        int speechMode = app.getSettings().useSpeech;
        app.getSettings().setUseSpeech(speechMode == 1 ? 0 : 1); 
        refreshIcons();
        if (listener != null)
            listener.onAction("usespeech");        
    }
}
