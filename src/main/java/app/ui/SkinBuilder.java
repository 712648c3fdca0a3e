/*
 * Turns the fonts held in its public fields into the app's shared Skin. buildSkin registers the
 * fonts by name, enables color markup on each, and measures the default font to set charWidth,
 * textHeight and lineHeight. It then adds named button, label and scroll pane styles and edits the
 * skin's default window and slider styles in place. init passes this object to LevelLoader.load.
 * buildSkin uses defaultFont, titleFont, smallFont, tinyFont and outlineFont, so all five must be
 * set before it runs. Drawables come from the navigator's UI controls atlas.
 */
package app.ui;

import app.consent.AppContext;
import app.platform.Billing;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

//-----------------------------------------------------------------------------
public class SkinBuilder {
//-----------------------------------------------------------------------------

    public BitmapFont   defaultFont;
    public BitmapFont   titleFont;
    public BitmapFont   smallFont;
    public BitmapFont   tinyFont;
    public BitmapFont   outlineFont;
    public BitmapFont   extraFont;

    private float  fontScale       = 1.0f;
    /**
     * These are fallback sizes that buildSkin overwrites from the default font: the mean glyph
     * width, the sample text height, and that height rounded.
     */
    public  float   charWidth       = 20;
    public  float   textHeight      = 20;
    public  float   lineHeight      = 20;
    private boolean loaded          = false;

    //-------------------------------------------------------------------------
    public SkinBuilder() {
    //-------------------------------------------------------------------------
    } // SkinBuilder

    //-------------------------------------------------------------------------
    public void init(AppContext app) {
    //-------------------------------------------------------------------------

        LevelLoader.load(app, this);
    }

    //-------------------------------------------------------------------------
    public void buildSkin(AppContext app) {
    //-------------------------------------------------------------------------

        Skin                               skin   = app.getSkin();
        Billing                            billing = app.getBilling();
        boolean flip=billing.enabled;
        TextureAtlas  atlas=app.getNavigator().getUiControls();

        // Get a font with a good representation
        GlyphLayout  glyphLayout = new GlyphLayout(defaultFont, "ABCD\u00c9FGH\u00cdJKLMNOPQ abcdefghijklmnopq12");

        fontScale = 1.0f;

        // Enable markup on default font
        defaultFont.getData().markupEnabled=true;

        // The sample has 37 characters mixing capitals, two accented capitals, a space, lower case
        // and digits, so charWidth is the mean advance per character. Example: a laid-out width of
        // 740 gives a charWidth of 20.
        glyphLayout.setText(defaultFont, "ABCD\u00c9FGH\u00cdJKLMNOPQ abcdefghijklmnopq12");
        this.charWidth      = glyphLayout.width / (37);
        this.textHeight     = glyphLayout.height;
        // lineHeight is the text height rounded to a whole number; for example, 23.6 becomes 24.
        this.lineHeight     = Math.round(this.textHeight);

        skin.remove("fonttitle", BitmapFont.class);

        // Register fonts in skin
        skin.add("default-font", defaultFont);
        // These names are what skin.getFont looks up below, and the label_* styles, button_big and
        // the window title fonts depend on them.
        skin.add("fonttitle",    titleFont);
        skin.add("fontsmall",    smallFont);
        skin.add("fonttiny",     tinyFont);
        skin.add("fontoutline",  outlineFont);


        // markupEnabled in all fonts
        BitmapFont bitmapFont;
        bitmapFont = skin.getFont("default-font");
        // Only the default font's scale is reset to 1, and only after the measurement above; the
        // other fonts keep their scale.
        bitmapFont.getData().setScale(1.0f);
        bitmapFont.getData().markupEnabled=true;
        bitmapFont = skin.getFont("fonttitle");
        bitmapFont.getData().markupEnabled=true;
        bitmapFont = skin.getFont("fontsmall");
        bitmapFont.getData().markupEnabled=true;
        bitmapFont = skin.getFont("fonttiny");
        bitmapFont.getData().markupEnabled=true;
        bitmapFont = skin.getFont("fontoutline");
        bitmapFont.getData().markupEnabled=true;

        // Labelstyle with main font
        Label.LabelStyle labelStyle = skin.get("default", Label.LabelStyle.class);
        // These edit the skin's shared default styles in place, so every widget already using them
        // also switches to defaultFont.
        labelStyle.font=defaultFont;

        // Set textbutton font
        TextButton.TextButtonStyle textButtonStyle = skin.get("default", TextButton.TextButtonStyle.class);
        textButtonStyle.font=defaultFont;

        Label.LabelStyle label;

        //--- Textbutton normal
        Button.ButtonStyle  buttonStyle;
        textButtonStyle = skin.get("default", TextButton.TextButtonStyle.class);
        // The copy constructor clones the default text button style, so button_normal inherits
        // defaultFont and the other fields while getting its own drawables.
        buttonStyle     = new TextButton.TextButtonStyle(textButtonStyle);
        // Button styles
        NinePatchDrawable upDrawable;
        NinePatchDrawable downDrawable;
        NinePatchDrawable disableDrawable;
        NinePatch         np;
        // NinePatch edges of 10 on each side stay fixed while the center stretches to the button's
        // size.
        np = new NinePatch(atlas.findRegion("blue_button00"),10,10,10,10);
        upDrawable = new NinePatchDrawable(np);
        np = new NinePatch(atlas.findRegion("blue_button01"),10,10,10,10);
        downDrawable = new NinePatchDrawable(np);
        np = new NinePatch(atlas.findRegion("black_button00"),10,10,10,10);
        disableDrawable = new NinePatchDrawable(np);
        buttonStyle.up       = upDrawable;
        buttonStyle.down     = downDrawable;
        // Hover reuses the up drawable, so pointing at a button shows no change.
        buttonStyle.over     = upDrawable;
        buttonStyle.disabled = disableDrawable;
        skin.add("button_normal", buttonStyle);

        //--- Textbutton grey
        Button.ButtonStyle  buttonStyleGrey;
        TextButton.TextButtonStyle textButtonStyleGrey;
        textButtonStyleGrey = skin.get("default", TextButton.TextButtonStyle.class);
        buttonStyleGrey     = new TextButton.TextButtonStyle(textButtonStyleGrey);
        // Button styles
        upDrawable      = new NinePatchDrawable(new NinePatch(atlas.findRegion("black_button00"),10,10,10,10));
        downDrawable    = new NinePatchDrawable(new NinePatch(atlas.findRegion("black_button01"),10,10,10,10));
        // The grey button's disabled look is the same as its pressed look.
        disableDrawable = downDrawable;
        buttonStyleGrey.up       = upDrawable;
        buttonStyleGrey.down     = downDrawable;
        buttonStyleGrey.over     = upDrawable;
        buttonStyleGrey.disabled = disableDrawable;
        skin.add("button_grey", buttonStyleGrey);

        //--- Textbutton big
        Button.ButtonStyle  buttonStyleBig;
        TextButton.TextButtonStyle textButtonStyleBig;
        textButtonStyleBig = skin.get("default", TextButton.TextButtonStyle.class);
        // button_big differs from button_normal only in using the outline font; its drawables come
        // from the same atlas regions.
        buttonStyleBig     = new TextButton.TextButtonStyle(textButtonStyleBig);
        ((TextButton.TextButtonStyle)buttonStyleBig).font=skin.getFont("fontoutline");
        // Button styles
        NinePatchDrawable upDrawableBig;
        NinePatchDrawable downDrawableBig;
        NinePatchDrawable disableDrawableBig;
        NinePatch         npBig;
        npBig = new NinePatch(atlas.findRegion("blue_button00"),10,10,10,10);
        upDrawableBig = new NinePatchDrawable(npBig);
        npBig = new NinePatch(atlas.findRegion("blue_button01"),10,10,10,10);
        downDrawableBig = new NinePatchDrawable(npBig);
        npBig = new NinePatch(atlas.findRegion("black_button00"),10,10,10,10);
        disableDrawableBig = new NinePatchDrawable(npBig);
        buttonStyleBig.up       = upDrawableBig;
        buttonStyleBig.down     = downDrawableBig;
        buttonStyleBig.over     = upDrawableBig;
        buttonStyleBig.disabled = disableDrawableBig;
        skin.add("button_big", buttonStyleBig);


        Window.WindowStyle style;
        NinePatchDrawable   ninePatchPanel;
        NinePatch           np2;

        // Panel for class "default" Windows
        style = skin.get("default", Window.WindowStyle.class);
        // Both the default and dialog window styles must already exist in the skin, because
        // Skin.get throws when a name is missing. Each gets its own panel drawable and the title
        // font.
        np2 = new NinePatch(atlas.findRegion("quarzo_panel"),10,10,10,10);
        ninePatchPanel = new NinePatchDrawable(np2);
        style.background = ninePatchPanel;
        style.titleFont  = skin.getFont("fonttitle");

        // Panel for class "dialog" Windows
        style = skin.get("dialog", Window.WindowStyle.class);
        np2 = new NinePatch(atlas.findRegion("quarzo_panel"),10,10,10,10);
        ninePatchPanel = new NinePatchDrawable(np2);
        style.background = ninePatchPanel;
        style.titleFont  = skin.getFont("fonttitle");


        // Labelstyle with small font  "label_small"
        label = skin.get("default", Label.LabelStyle.class);
        // Each label_* style copies default after its font was set to defaultFont above, then
        // swaps in one registered font; colors and other fields come from default.
        label = new Label.LabelStyle(label);
        label.font=skin.getFont("fontsmall");
        skin.add("label_small", label);

        // Labelstyle with tiny font  "label_tiny"
        label = skin.get("default", Label.LabelStyle.class);
        label = new Label.LabelStyle(label);
        label.font=skin.getFont("fonttiny");
        skin.add("label_tiny", label);

        // Labelstyle with title font  "label_big"
        label = skin.get("default", Label.LabelStyle.class);
        label = new Label.LabelStyle(label);
        label.font=skin.getFont("fonttitle");
        skin.add("label_big", label);

        // Labelstyle with outline font  "label_outline"
        label = skin.get("default", Label.LabelStyle.class);
        label = new Label.LabelStyle(label);
        label.font=skin.getFont("fontoutline");
        skin.add("label_outline", label);

        // ScrollPane style
        ScrollPane.ScrollPaneStyle scrollPaneStyle;
        scrollPaneStyle = skin.get("default", ScrollPane.ScrollPaneStyle.class);
        scrollPaneStyle = new ScrollPane.ScrollPaneStyle(scrollPaneStyle);
        // All drawables are nulled, so panes using scrollpane_transparent draw no background,
        // corner or scroll bars.
        scrollPaneStyle.background  = null;
        scrollPaneStyle.corner      = null;
        scrollPaneStyle.hScroll     = null;
        scrollPaneStyle.hScrollKnob = null;
        scrollPaneStyle.vScroll     = null;
        scrollPaneStyle.vScrollKnob = null;
        skin.add("scrollpane_transparent", scrollPaneStyle);

        // HorizontalSlider style
        Slider.SliderStyle sliderStyle;
        sliderStyle = skin.get("default-horizontal", Slider.SliderStyle.class);
        TextureAtlas.AtlasRegion texreg;
        texreg = atlas.findRegion("blue_sliderDown");
        // This edits the skin's default-horizontal slider style in place, so existing and new
        // horizontal sliders get the blue knob.
        sliderStyle.knob = new TextureRegionDrawable(texreg);

    } // buildSkin

} // SkinBuilder
