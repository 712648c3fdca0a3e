/*
 * Manages ad consent: it marks an ad area with a small yellow label, decides whether to show a
 * consent dialog, and saves the user's answer in preferences. The "cookies_isFirstRun2" key ties
 * the methods together. It stays true until saveConsent writes a choice. While it is true, the
 * dialog is modal, result 3 exits the app, and shouldShowConsent can return true.
 */
package app.consent;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import app.platform.Billing;
import app.ui.BaseDialog;
import dialog.ConsentDialog;

public class AdConsent {
    public static void addAdLabel(AppContext ctx, Stage stage, Table table, Table tableInfo) {
        boolean es = ctx.getLanguage().equals("es");
        final String ad = es ? "ANUNCIO" : "Ad";
        Label lblAd = new Label(ad, ctx.getSkin(), "label_tiny");
        // The margin is a third of the unscaled label height, with a minimum of 2. A height of 12
        // gives 4, and a height of 3 gives 2.
        float marginAd = Math.max(2f, lblAd.getHeight() / 3);
        // Only Spanish text is scaled, to 0.65; pack then resizes the label to fit the scaled
        // text.
        if (es) lblAd.setFontScale(es ? 0.65f : 0.85f);
        lblAd.pack();
        lblAd.setColor(Color.YELLOW);
        // In landscape, the label's top-right corner sits inset from tableInfo's top-right corner.
        // Otherwise its bottom-left corner sits inset from the bottom-left, with a negative y
        // raised to 0.
        if (stage.getWidth() > stage.getHeight())
            lblAd.setPosition(tableInfo.getX() + tableInfo.getWidth() - marginAd, tableInfo.getY() + tableInfo.getHeight() - marginAd, Align.topRight);
        else
            lblAd.setPosition(tableInfo.getX() + marginAd, Math.max(tableInfo.getY(), 0) + marginAd, Align.bottomLeft);
        table.addActor(lblAd);
    }

    public static void showConsentIfNeeded(AppContext ctx, Stage stage, boolean fromSettings) {
        // Always shown on desktop; elsewhere only when status 19 reports 1
        boolean accept = Gdx.app.getType() == Application.ApplicationType.Desktop || ctx.getBilling().request(19, fromSettings ? "fromSettings" : "") == 1;
        if (accept) showConsent(ctx, stage);
    }

    public static void showConsent(AppContext ctx, Stage stage) {
        final Preferences prefs = ctx.getPreferences();
        final boolean isFirstRun = prefs.getBoolean("cookies_isFirstRun2", true);
        // Result 1 allows relevant ads and 2 stores the no-relevant-ads choice. Result 3 exits the
        // app only on first run; any other result does nothing.
        ConsentDialog.ResultListener listener = result -> {
            if (result == 1)
                saveConsent(prefs, false);
            else if (result == 2)
                saveConsent(prefs, true);
            else if (result == 3 && isFirstRun)
                Gdx.app.exit();
        };
        BaseDialog dlg = new ConsentDialog(ctx, isFirstRun, listener);
        if (isFirstRun) dlg.makeModal();
        dlg.open(stage);
    }

    public static boolean shouldShowConsent(AppContext ctx) {
        final Preferences prefs = ctx.getPreferences();
        final boolean isFirstRun = prefs.getBoolean("cookies_isFirstRun2", true);
        // Any saved choice ends the prompt, and a null billing means no prompt.
        if (!isFirstRun) return false;
        Billing billing = ctx.getBilling();
        return billing != null && billing.consentRequired;
    }

    /**
     * Clearing the first-run flag in the same flush as the choice makes later calls treat the user
     * as having answered.
     */
    private static void saveConsent(Preferences prefs, boolean setNoRelevantAds) {
        prefs.putBoolean("cookies_isFirstRun2", false).putBoolean("cookies_setNoRelevantAds", setNoRelevantAds).flush();
    }
}
