/*
 * Tests ChangelogDialog's two static entry points through a hand-built AppContext: loadChangelog,
 * whose entries are checked against the changelog file it reads, and show in automatic mode, which
 * must only store the version in preferences. The context answers the key VERSION with the version
 * under test and every other key with '@' plus the key, and gives null or zero for skin,
 * navigator, billing and font size. Each test takes its own fresh preferences, so a stored version
 * never carries over from one test to the other.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.HeadlessGdx;
import app.consent.AppContext;
import app.consent.AssetHolder;
import app.platform.Billing;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import java.util.ArrayList;
import org.junit.Test;

public class ChangelogDialogTest {

    /** A context with no skin or assets: the paths under test never open a window. */
    static AppContext context(final Preferences prefs, final String version) {
        // Any text lookup other than VERSION shows up in output as the key with '@' in front, so
        // "TITLE" comes back as "@TITLE".
        return new AppContext() {
            public String getLanguage() { return "zz"; }
            public String getText(String key) { return key.equals("VERSION") ? version : "@" + key; }
            public Skin getSkin() { return null; }
            public Preferences getPreferences() { return prefs; }
            public AssetHolder getNavigator() { return null; }
            public Billing getBilling() { return null; }
            public int getFontSize() { return 0; }
            public String getLocaleName() { return "zz"; }
        };
    }

    @Test
    public void changelogFileIsSplitIntoVersionEntries() {
        HeadlessGdx.start();
        ArrayList<ChangelogDialog.ChangelogEntry> list =
                ChangelogDialog.loadChangelog(context(HeadlessGdx.freshPreferences("changelog_parse"), "1.0"));
        // Two entries: the first is version 1.2 with four lines, the second is 1.10 with none.
        assertEquals(2, list.size());
        ChangelogDialog.ChangelogEntry first = list.get(0);
        assertEquals("1.2", first.version);
        // Titles and lines carry libGDX colour markup, where [#RRGGBB] opens a coloured span and
        // [] closes it.
        assertEquals("[#39AFFF]FIXES[]", first.title);
        assertEquals(4, first.lines.size());
        assertEquals("[#39AFFF]*[] a [#FFEC27]bold[] item", first.lines.get(0));
        assertEquals("[#39AFFF]shown in colour[]", first.lines.get(1));
        assertEquals("plain [#EEEEFF]text[]", first.lines.get(2));
        assertEquals("Keeps its first letter", first.lines.get(3));
        // "$ 1.10" starts an entry; the bare "%" line is too short to count
        assertEquals("1.10", list.get(1).version);
        assertTrue(list.get(1).lines.isEmpty());
    }

    @Test
    public void automaticChangelogOnlyStoresTheVersionOnFirstRunAndStaysQuietAfter() {
        // A fresh store, so log_last_version is empty before the first call.
        Preferences prefs = HeadlessGdx.freshPreferences("changelog_auto");
        // first run: nothing is shown (no stage is needed), the version is stored
        ChangelogDialog.show(true, context(prefs, "2.0"), null);
        assertEquals("2.0", prefs.getString("log_last_version", ""));
        // same version again: still nothing to show
        ChangelogDialog.show(true, context(prefs, "2.0"), null);
        assertEquals("2.0", prefs.getString("log_last_version", ""));
    }
}
