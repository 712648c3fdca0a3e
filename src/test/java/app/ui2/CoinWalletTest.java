/*
 * Checks that CoinWallet keeps its balance in the Preferences it is given. reload builds a second
 * wallet over the same prefs and loads it, so every check reads what was actually stored, not what
 * the first wallet holds in memory.
 */
package app.ui2;

import app.HeadlessGdx;
import com.badlogic.gdx.Preferences;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoinWalletTest {

    private static int reload(Preferences prefs) {
        // A new GameApp and a new wallet each time, so nothing cached in an earlier wallet can
        // hide what the prefs contain.
        CoinWallet wallet = new CoinWallet(new GameApp("test"), prefs);
        wallet.load();
        return wallet.getCoins();
    }

    @Test
    public void balanceSurvivesSaveAndReload() {
        Preferences prefs = HeadlessGdx.freshPreferences("core_coins");
        CoinWallet wallet = new CoinWallet(new GameApp("test"), prefs);
        wallet.load();
        assertEquals("a fresh install starts with 100", 100, wallet.getCoins());
        assertEquals("nothing is stored before the first change", 100, reload(prefs));

        wallet.addCoins(1234);
        assertEquals(1334, reload(prefs));

        // When the balance is too small, spendCoins returns 0 and changes nothing. When it
        // succeeds it returns the negative of the amount spent, so spending 1334 returns -1334.
        assertEquals("too few coins: nothing spent", 0, wallet.spendCoins(5000));
        assertEquals(1334, reload(prefs));
        assertEquals(-1334, wallet.spendCoins(1334));
        assertEquals("an empty wallet stays empty after a reload", 0, reload(prefs));
    }

    @Test
    public void damagedBalanceReadsAsZero() {
        Preferences prefs = HeadlessGdx.freshPreferences("core_coins_bad");
        // A value under the balance's key that cannot be read loads as 0, not as the 100 of a
        // fresh install.
        prefs.putString("configc", "not a saved balance").flush();
        assertEquals(0, reload(prefs));
    }
}
