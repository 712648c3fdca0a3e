/*
 * Starts the game inside a GameHarness and checks that the first screen is the main menu with its
 * six buttons. It then asks BaseGame.showScreen for each screen id in turn. After each switch it
 * renders 20 frames and then checks the resulting screen class and the stored last_screen
 * preference. For the quiz screen it also checks the key its round is saved under.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.platform.Billing;
import org.junit.Test;

/**
 * The desktop start: the game opens in a window, reaches the main menu, and every screen id of
 * BaseGame.showScreen opens its screen without an exception.
 */
public class GameStartTest {

    @Test
    public void startsOnTheMenuAndOpensEveryScreen() throws Exception {
        // Try-with-resources closes the harness even when an assertion inside the block fails.
        try (GameHarness h = new GameHarness(new Billing())) {
            CrosswordGame game = h.game;
            assertTrue("first screen: " + game.getScreen(), game.getScreen() instanceof MainMenuScreen);
            for (int i = 1; i <= 6; i++) assertNotNull("but" + i, h.find("but" + i));

            // ids and screens are paired by index, so both arrays must keep the same length and
            // order: screens[i] is the class expected after showing ids[i].
            int[] ids = {BaseGame.SCREEN_HOME, BaseGame.SCREEN_GAME, BaseGame.SCREEN_CUSTOM_GAME, BaseGame.SCREEN_QUIZ,
                BaseGame.SCREEN_WHEEL, BaseGame.SCREEN_CALENDAR};
            Class<?>[] screens = {MainMenuScreen.class, GameScreen.class, CustomGameScreen.class, QuizScreen.class,
                WheelScreen.class, CalendarScreen.class};
            for (int i = 0; i < ids.length; i++) {
                // Each id is copied to an effectively final local so the lambda passed to h.run
                // can capture it; SCREEN_HOME goes as the second argument every time.
                final int id = ids[i];
                h.run(() -> game.showScreen(id, BaseGame.SCREEN_HOME));
                h.frames(20);
                assertEquals("screen " + id, screens[i], game.getScreen().getClass());
                // Checked for every id, the home screen included, so each switch must leave its id
                // under last_screen.
                assertEquals(id, game.data.getPreferences().getInteger("last_screen"));
                if (id == BaseGame.SCREEN_QUIZ) {
                    // CrosswordGame.createOverlay gives the round the language id: the quiz saves
                    // under the key the menu reopens it with.
                    assertEquals("quiz_modedef_" + game.data.getSettings().getLanguageId(),
                        h.onRender(() -> ((QuizScreen) game.getScreen()).gameState.getModeKey()));
                }
            }
        }
    }
}
