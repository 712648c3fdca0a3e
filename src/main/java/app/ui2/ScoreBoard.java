/*
 * Draws a two-part score strip over a translucent background: the current score on the left half
 * and the best score on the right. Each half has a caption label followed by a number label. init
 * must run first, because it creates the labels and stores the best score that updateScores then
 * raises. updateScores rewrites only the number labels whose text changed and highlights them in
 * yellow with a font-scale animation.
 */
package app.ui2;

import app.promo.StringUtils;
import app.ui.FontScaleAction;
import app.ui.LayoutHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ScoreBoard {

    GameApp game;
    Assets assets;
    Rectangle bounds;

    Table table;
    /**
     * Index 0 holds the current score's number label and index 1 the best score's.
     */
    Label valueLabels[];

    /**
     * Kept in memory only; updateScores can raise it but never lowers it.
     */
    int best;

    final BaseScreen listener;

    public ScoreBoard(BaseScreen screen) {
        listener = screen;
    }

    public void init(GameApp d, Table table, Rectangle bounds, int score, int hScore) {
        this.game = d;
        this.assets = this.game.getAssets();
        this.bounds = bounds;
        this.table = table;

        best = hScore;

        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(new Color(0x20206080));
        p.fill();
        Image back = new Image(new Texture(p));
        p.dispose();
        back.setPosition(bounds.x, bounds.y);
        back.setSize(bounds.width, bounds.height);
        table.addActor(back);

        float boardHieght = bounds.getHeight();
        Label label;

        valueLabels = new Label[2];
        for(int i=0;i<2;i++){
            // Each half starts at its left edge plus uiSizeLarge; with width 800 and uiSizeLarge
            // 20, the halves start 20 and 420 units right of bounds.x.
            float x = bounds.x + bounds.width / 2 * i + d.uiSizeLarge;

            String str = game.getText(i == 0? "label_score_current" : "label_score_best");

            label = new Label(str, game.getSkin(), "label_small");
            label.setX(x + d.uiSizeLarge / 4);
            LayoutHelper.alignLabelVertically(label, back);
            table.addActor(label);
            // The number label follows its caption after a further gap of uiSizeLarge.
            x = x + label.getWidth();

            label = new Label( StringUtils.formatNumber(i == 0? score : hScore), game.getSkin(), "label_small");
            label.setX(x + d.uiSizeLarge );
            LayoutHelper.alignLabelVertically(label, back);
            table.addActor(label);

            valueLabels[i] = label;
        }
    }

    public void updateScores(int s){

        // A new high score updates best first, so both labels change on the same call.
        if(s > best)
            best = s;

        for(int i=0;i<2;i++){

            Label l = valueLabels[i];
            String st = StringUtils.formatNumber( i == 0? s : best);

            // Compares the formatted text, so an unchanged value is not animated again; nothing in
            // this class resets the yellow colour.
            if(!l.getText().toString().equals( st )){

                l.setText( st );
                l.setColor(Color.YELLOW);

                // The target scale is 25% above the overlay small font's current X scale, passed
                // with 0.25 and a sine interpolation.
                float scale = game.getAssets().overlay.smallFont.getScaleX() * 1.25f;
                l.addAction( new FontScaleAction( scale ,0.25f, Interpolation.sine));
            }

        }
    }
}
