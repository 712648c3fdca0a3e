/*
 * Gives one TextButton a style of its own, built on a copy of its current style, so the skin's
 * shared style object stays unchanged. apply tints one neutral 9-patch from the atlas into the up,
 * over, down and disabled drawables, with colours chosen by kind. The font helpers change only
 * this button's label scale or its style's font.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Restyles single text buttons. Each call works on a copy of the button's style, so the shared
 * skin styles stay as they are.
 */
public class ButtonStyler {

    /** CUSTOM: a solid button in the given colours. TRANSPARENT: a see-through dark plate for buttons over the game. */
    public enum ButtonStyleKind { STYLE_CUSTOM, STYLE_TRANSPARENT }

    /** The neutral (white) 9-patch of the controls atlas that the colours tint, 10-pixel borders like SkinBuilder's. */
    static final String NEUTRAL_REGION = "white_button00";

    private static final Color TRANSPARENT_UP = new Color(0, 0, 0, 0.25f);
    private static final Color TRANSPARENT_DOWN = new Color(0, 0, 0, 0.5f);

    /**
     * colors[0] tints the button up (white if absent), colors[1] pressed (a darker colors[0] if
     * absent), colors[2] disabled (grey if absent). TRANSPARENT ignores the colours.
     */
    public static void apply(TextButton button, ButtonStyleKind kind, TextureAtlas atlas, Color... colors) {
        // Built once per call; each tint below makes a new drawable from it with the given colour.
        NinePatchDrawable base = new NinePatchDrawable(new NinePatch(atlas.findRegion(NEUTRAL_REGION), 10, 10, 10, 10));
        Color up, down, disabled;
        if (kind == ButtonStyleKind.STYLE_TRANSPARENT) {
            up = TRANSPARENT_UP;
            down = TRANSPARENT_DOWN;
            // In this kind the disabled look is the same as up.
            disabled = TRANSPARENT_UP;
        } else {
            up = colors.length > 0 ? colors[0] : Color.WHITE;
            // Pressed defaults to the up colour passed through ColorUtils.scaleBrightness with
            // 0.7.
            down = colors.length > 1 ? colors[1] : ColorUtils.scaleBrightness(up, 0.7f);
            disabled = colors.length > 2 ? colors[2] : Color.GRAY;
        }
        // Copy of the current style: font, font colours and any drawable not replaced below carry
        // over.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(button.getStyle());
        style.up = base.tint(up);
        // Hovering shows no change, as in the skin's own button styles.
        style.over = style.up;
        style.down = base.tint(down);
        style.disabled = base.tint(disabled);
        // Clears the checked drawable the copy brought over from the original style.
        style.checked = null;
        button.setStyle(style);
    }

    /** Scales this button's text only (the shared font keeps its scale). */
    public static void setFontScale(TextButton button, float scale) {
        // The label's scale changes, not the BitmapFont's, so other labels using that font keep
        // their size.
        button.getLabel().setFontScale(scale);
    }

    /** Gives this button the skin font of that name, e.g. "fontoutline". */
    public static void setFontStyle(TextButton button, String skinFont) {
        // Skin.getFont throws when the skin has no font of that name.
        button.setStyle(LayoutHelper.copyButtonStyleWithFont(button, button.getSkin().getFont(skinFont)));
    }
}
