/*
 * Plays the consent flow through GameHarness, with a RecordingBilling bridge whose consentRequired
 * flag is set. After each press it reads the top dialog, labels on screen and stored preferences.
 * The dialog's labels are looked up through Texts.get, so they are found in whatever language the
 * app uses. The choice lives in two booleans: cookies_isFirstRun2 and cookies_setNoRelevantAds.
 * The press, label and top helpers come from DialogJobsTest.
 */
package app.ui2;

import static app.ui2.DialogJobsTest.label;
import static app.ui2.DialogJobsTest.press;
import static app.ui2.DialogJobsTest.top;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.consent.Texts;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import dialog.ConsentDialog;
import org.junit.Test;

/**
 * With a bridge that requires consent, the first run asks by itself (modal); the
 * choice is stored; settings → privacy always asks on the desktop; refusing on a first run ends
 * the game.
 */
public class ConsentJobTest {

    @Test
    public void firstRunAsksThenSettingsAsksAgainAndRefusingExits() throws Exception {
        DialogJobsTest.RecordingBilling billing = new DialogJobsTest.RecordingBilling();
        billing.consentRequired = true;
        try (GameHarness h = new GameHarness(billing)) {
            GameApp app = h.game.data;
            Preferences prefs = app.getPreferences();
            ConsentDialog first = top(h, ConsentDialog.class);
            assertNotNull("asked on the first run", first);
            assertTrue(first.isModal());
            // The settings icon is pressed while the modal consent dialog is up, and the next line
            // checks that no settings dialog opened.
            press(h, h.find(Image.class, i -> DialogJobsTest.regionOf(i).equals("butsettings2")));
            assertNull("nothing behind it takes taps", top(h, SettingsDialog.class));

            // the details link shows the box; without the tick, Agree stores "no relevant ads"
            CheckBox box = h.find(CheckBox.class, c -> true);
            // The details box is the only CheckBox found, and it stays hidden until the link is
            // pressed.
            assertFalse(box.isVisible());
            press(h, label(h, Texts.get(app, Texts.LINK_TEXT)));
            // The box appears already ticked, so the next press unticks it. Agree then stores "no
            // relevant ads" as true.
            assertTrue(box.isVisible() && box.isChecked());
            press(h, box);
            press(h, label(h, Texts.get(app, Texts.AGREE)));
            assertNull(top(h, ConsentDialog.class));
            // Agree closes the dialog and also ends the first run, so both preferences change in
            // one step.
            assertFalse(prefs.getBoolean("cookies_isFirstRun2", true));
            assertTrue(prefs.getBoolean("cookies_setNoRelevantAds", false));
            h.run(() -> h.screen().refresh());
            assertNull("a stored choice is not asked again", top(h, ConsentDialog.class));

            // settings → privacy: not modal, the box shown and ticked; Continue stores "relevant ads"
            press(h, h.find(Image.class, i -> DialogJobsTest.regionOf(i).equals("butsettings2")));
            press(h, label(h, app.getText("set_privacy")));
            ConsentDialog again = top(h, ConsentDialog.class);
            assertFalse(again.isModal());
            // Continue with the box still ticked stores "no relevant ads" as false, the opposite
            // of the first-run choice.
            press(h, label(h, Texts.get(app, Texts.CONTINUE)));
            assertNull(top(h, ConsentDialog.class));
            assertFalse(prefs.getBoolean("cookies_setNoRelevantAds", true));
            // According to the assertion message, log entries starting with "19:" are status
            // requests, and none may appear on this desktop path.
            assertFalse("the desktop asks no status", billing.log.stream().anyMatch(r -> r.startsWith("19:")));
            // The settings dialog is hidden directly instead of through a button, which leaves
            // only the menu behind for the next refresh.
            h.run(() -> DialogJobsTest.topNow(h, SettingsDialog.class).hide());

            // with no stored choice (a first run) the menu asks again; refusing twice closes the game
            prefs.remove("cookies_isFirstRun2");
            // Only the first-run flag was removed and the ads choice is still stored, yet after
            // the refresh the menu asks again, and as a modal dialog.
            h.run(() -> h.screen().refresh());
            assertTrue(top(h, ConsentDialog.class).isModal());
            // The revoke link shows a confirmation body. Close dismisses only that body and keeps
            // the consent dialog. The revoked-text label is then pressed through
            // DialogJobsTest.pressToExit, because that second refusal ends the game.
            press(h, label(h, Texts.get(app, Texts.REVOKE_LINK)));
            assertNotNull(label(h, Texts.get(app, Texts.CONFIRM_BODY)));
            press(h, label(h, Texts.get(app, Texts.CLOSE)));
            assertNull(label(h, Texts.get(app, Texts.CONFIRM_BODY)));
            DialogJobsTest.pressToExit(h, label(h, Texts.get(app, Texts.REVOKED_TEXT)));
        }
    }
}
