/*
 * Plays whole jobs in the desktop game through GameHarness. It presses menu buttons by name, taps
 * tiles, keys and dialog buttons, touches board cells at computed stage points, and sends spoken
 * words through onPlatformEvent. After each step it checks the session, the serialized board,
 * coins and statistics. The helpers at the top find shown actors by type, text or atlas region,
 * work out a cell's centre from the board view, and wait for actions to end, because tiles and
 * dialogs animate before they settle where the next tap must land. RecordingBilling logs platform
 * requests, so ads and share requests are checked by their log prefixes.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.platform.Billing;
import app.promo.WorldNames;
import app.ui.BaseDialog;
import app.ui.TestStage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * The crossword jobs played in the desktop game from its menu buttons, with taps on the
 * stage (tiles, keys, cells, dialogs) and the platform's spoken-text event.
 */
public class CrosswordPlayTest {

    // ---- finding and tapping -------------------------------------------------------------

    /** The topmost shown actor of that type that passes the test. */
    private static <T extends Actor> T find(GameHarness h, Class<T> type, Predicate<T> test) throws Exception {
        // Only visible actors count, so hidden dialogs or tiles of the same type that are still in
        // the tree are skipped.
        return h.find(type, a -> a.isVisible() && test.test(a));
    }

    private static <T extends Actor> T find(GameHarness h, Class<T> type) throws Exception {
        return find(h, type, a -> true);
    }

    /** The shown button whose text starts with the text of that key (waits for it to show). */
    private static TextButton button(GameHarness h, String key) throws Exception {
        // The key is looked up through the game's texts first, so the search works in any
        // language. Trimming and startsWith allow padding or extra text after the label.
        String text = h.game.data.getText(key);
        Predicate<TextButton> named = b -> b.isVisible() && b.getText().toString().trim().startsWith(text);
        // The wait polls the stage tree directly for up to 5 seconds, because the button may
        // arrive with a dialog or after an animation. h.find then returns the same match.
        h.waitFor(() -> TestStage.search(h.screen().getStage().getRoot(), TextButton.class, named) != null, 5000);
        return h.find(TextButton.class, named);
    }

    /** A top bar icon, found by its atlas region. */
    private static ImageButton icon(GameHarness h, String region) throws Exception {
        // The region is compared by identity with the one the assets hand out, so an icon only
        // matches if its drawable uses that exact TextureRegion object.
        return find(h, ImageButton.class, b -> b.getStyle().imageUp instanceof TextureRegionDrawable
            && ((TextureRegionDrawable) b.getStyle().imageUp).getRegion() == h.game.data.getAssets().getUiControlRegion(region));
    }

    /** Touches the stage point and lets go after holdMs (a long press is over 500 ms). */
    private static void press(GameHarness h, Vector2 at, long holdMs) throws Exception {
        Stage stage = h.screen().getStage();
        // The screen point is computed through h.onRender, which returns the converted vector. The
        // same point is then used for touch down and touch up, so the press never becomes a drag.
        Vector2 p = h.onRender(() -> stage.stageToScreenCoordinates(new Vector2(at)));
        h.run(() -> stage.touchDown((int) p.x, (int) p.y, 0, 0));
        // A holdMs of 0 skips the sleep, giving a plain tap. 700 ms in the tests stays above the
        // 500 ms long-press limit.
        if (holdMs > 0) Thread.sleep(holdMs);
        h.run(() -> stage.touchUp((int) p.x, (int) p.y, 0, 0));
        // Two frames let the touch's effects run before the caller checks them.
        h.frames(2);
    }

    /** The middle of a board cell, as GridBoardView lays it out (data row 0 at the top). */
    private static Vector2 cellAt(GameScreen s, GridPoint2 cell) {
        Rectangle area = s.boardView.cellArea;
        // Cell width is the area width divided by cells.length, and cell height divides by
        // cells[0].length. y is flipped because stage y grows upward while data row 0 is at the
        // top. For example, a 5x5 board in a 500x500 area at the origin puts cell (1, 0) at x =
        // 150, y = 500 - 50 = 450.
        float w = area.width / s.session.board.cells.length, hh = area.height / s.session.board.cells[0].length;
        return new Vector2(area.x + (cell.x + 0.5f) * w, area.y + area.height - (cell.y + 0.5f) * hh);
    }

    /** The letter face drawn on a cell, the actor a tap on it reaches. */
    private static Actor face(GameHarness h, GridPoint2 cell) throws Exception {
        GameScreen s = (GameScreen) h.screen();
        Vector2 p = cellAt(s, cell);
        // hit with touchable set to true returns the actor that would receive a touch at that
        // point, which is the face whose colour the tests compare.
        return h.onRender(() -> s.getStage().hit(p.x, p.y, true));
    }

    private static void waitStill(GameHarness h, Actor... actors) throws Exception {
        h.waitFor(() -> {
            // Any actor still running an action keeps the wait going, for up to 5 seconds in all.
            for (Actor a : actors) if (a.hasActions()) return false;
            return true;
        }, 5000);
    }

    // ---- playing --------------------------------------------------------------------------

    /** Waits for a board on the game screen, closing the help a new player is shown first. */
    private static GameScreen board(GameHarness h) throws Exception {
        // Generation may take up to 30 seconds. The screen must be a GameScreen whose session has
        // a board and whose view has built its cells.
        h.waitFor(() -> h.game.getScreen() instanceof GameScreen && ((GameScreen) h.game.getScreen()).session.board != null
            && ((GameScreen) h.game.getScreen()).boardView.cells != null, 30000);
        // Five frames pass before checking the root's actions, so that the scheduled refresh has
        // been queued and the wait below sees it.
        h.frames(5);
        // a new board rebuilds the screen once more, 0.1 s later (scheduleRefresh)
        h.waitFor(() -> !h.screen().getStage().getRoot().hasActions(), 5000);
        // Once the screen is still, a help dialog shown to a new player is closed with its close
        // button, so later taps reach the board.
        if (find(h, HelpDialog.class) != null) h.tap(button(h, "but_label_close"));
        return (GameScreen) h.screen();
    }

    /** The letter tiles from left to right. */
    private static DraggableTile[] row(GameScreen s) throws Exception {
        // The array is cloned before sorting, so the letter board's own tile order is left as it
        // was.
        DraggableTile[] tiles = s.letterBoard.tiles.clone();
        java.util.Arrays.sort(tiles, (a, b) -> Float.compare(a.getX(), b.getX()));
        return tiles;
    }

    /** Spells the selected word with the letter tiles: each tapped tile goes to the next slot. */
    private static void spell(GameHarness h, String word) throws Exception {
        GameScreen s = (GameScreen) h.screen();
        waitStill(h, s.letterBoard.tiles);
        for (int i = 0; i < word.length(); i++) {
            DraggableTile[] row = row(s);
            DraggableTile pick = null;
            // The search starts at position i, treating the first i tiles from the left as the
            // letters already placed. A repeated letter therefore picks a copy that has not been
            // used yet.
            for (int k = i; k < row.length && pick == null; k++) if (row[k].letter == word.charAt(i)) pick = row[k];
            assertNotNull("tile " + word.charAt(i) + " of " + word, pick);
            h.tap(pick);
            waitStill(h, s.letterBoard.tiles);
        }
    }

    /** Solves every word left as the platform's spoken text (event 7), then goes to the next. */
    private static void solveAll(GameHarness h) throws Exception {
        GameScreen s = (GameScreen) h.screen();
        // The loop is capped at 60 steps, so a session that never completes fails the assertion
        // below instead of looping forever.
        for (int n = 0; n < 60 && !s.session.isComplete(); n++) {
            CrosswordGrid.Word w = s.session.getCurrentEntry();
            if (!s.session.board.isWordSolved(w)) {
                // The answer is sent in lower case, and the next assertion shows the word is
                // solved anyway, so spoken text is matched regardless of case.
                h.game.onPlatformEvent(7, w.text.toLowerCase());
                h.frames(2);
                assertTrue(w.text, s.session.board.isWordSolved(w));
            } else {
                // A current word that is already solved is skipped with the letter board's next
                // button.
                h.tap(s.letterBoard.nextButton);
            }
        }
        assertTrue(s.session.isComplete());
    }

    /** Taps the key of that letter on the keypad or the letter grid shown. */
    private static void type(GameHarness h, char c) throws Exception {
        // The name check leaves out unnamed DraggableTiles, so only a named key tile showing that
        // letter is tapped.
        h.tap(find(h, DraggableTile.class, t -> t.letter == c && t.getName() != null));
    }

    /** Taps the selected word's first cell unless the cursor is on it already. */
    private static GridPoint2 toStart(GameHarness h) throws Exception {
        GameScreen s = (GameScreen) h.screen();
        GridPoint2 start = s.session.getCurrentEntry().getPoints()[0];
        // The cell is pressed only when the cursor is somewhere else, because a second press on
        // the cursor's cell would flip the selected direction.
        if (start.x != s.session.board.cursorX || start.y != s.session.board.cursorY) press(h, cellAt(s, start), 0);
        return start;
    }

    /** An empty cell of a word with at least min empty cells that a press selects with that word. */
    private static GridPoint2 emptyCell(Crossword b, int min) {
        for (CrosswordGrid.Word w : b.words.words) {
            List<GridPoint2> empty = new ArrayList<>();
            // An entered value of 0 marks a cell with nothing typed in it.
            for (GridPoint2 p : w.getPoints()) if (b.getCell(p.x, p.y).entered == 0) empty.add(p);
            if (empty.size() < min) continue;
            // A press keeps the current direction (b.across) when a word runs that way through the
            // cell. So a cell qualifies if its word runs in that direction, or if no word crosses
            // the cell in that direction.
            for (GridPoint2 p : empty) if (w.horizontal == b.across || b.getWordAt(p.x, p.y, b.across) == null) return p;
        }
        return null;
    }

    /** Closes the window as its close button does (pause, dispose) and starts the game again. */
    private static void restart(GameHarness h) throws Exception {
        // pause and dispose do what closing the window does. A new GameApp then has create rebuild
        // everything from what was saved.
        h.run(() -> {
            h.game.pause();
            h.game.dispose();
            h.game.data = new GameApp("crosswords");
            h.game.create();
        });
        // Ten frames let the restarted game build its first screen before board waits for it.
        h.frames(10);
    }

    // ---- the jobs -------------------------------------------------------------------------

    /** Jobs 1, 5 and 6: adventure from a fresh install, left and resumed, solved, rewarded, continued. */
    @Test
    public void adventureIsGeneratedPlayedResumedSolvedAndContinued() throws Exception {
        DialogJobsTest.RecordingBilling platform = new DialogJobsTest.RecordingBilling();
        try (GameHarness h = new GameHarness(platform)) {
            GameApp app = h.game.data;
            // "but1" is the main menu button that starts or resumes the adventure.
            h.tap(h.find("but1"));
            GameScreen s = board(h);
            assertEquals("a fresh install starts the adventure", 1, s.session.mode);
            assertEquals("world 1 is 5x5", 5, s.session.board.cells.length);

            // the tiles spell the first word; then next, and a wrong arrangement of the second
            CrosswordGrid.Word first = s.session.getCurrentEntry();
            spell(h, first.text);
            assertTrue(s.session.board.isWordSolved(first));
            assertTrue(s.letterBoard.nextButton.isVisible());
            h.tap(s.letterBoard.nextButton);
            CrosswordGrid.Word second = s.session.getCurrentEntry();
            assertNotEquals(first, second);
            // Tapping the second word's last tile from the left places one letter, giving an
            // arrangement that must survive leaving the screen and coming back.
            h.tap(row(s)[second.text.length() - 1]);
            waitStill(h, s.letterBoard.tiles);
            String arranged = s.letterBoard.getCurrentWord();
            // The serialized board and the tiles' current word together are the state that must
            // come back unchanged, both from the menu and after a restart.
            String saved = s.session.board.serialize();

            // back to the menu, and the adventure button resumes the same board and tiles
            h.tap(s.coinBar.backButton);
            assertTrue(h.screen() instanceof MainMenuScreen);
            h.tap(h.find("but1"));
            s = board(h);
            assertEquals(saved, s.session.board.serialize());
            assertEquals(arranged, s.letterBoard.getCurrentWord());
            // closing the window and starting again reopens it too
            restart(h);
            // restart replaces h.game.data, so app is read again; the old object would report the
            // old coins and progress.
            app = h.game.data;
            s = board(h);
            assertEquals(saved, s.session.board.serialize());
            assertEquals(arranged, s.letterBoard.getCurrentWord());

            solveAll(h);
            TextButton next = button(h, "but_label_continue");
            assertNotNull("continue", next);
            assertFalse("the input panel goes", s.inputTable.isVisible());
            // At least 200 children in the overlay table are taken as the confetti.
            assertTrue("confetti", s.overlayTable.getChildren().size >= 200);
            String world = app.getText("gameAdv_world") + " " + WorldNames.nameOf(1);
            assertNotNull(world, find(h, Label.class, l -> l.getText().toString().equals(world)));
            // A fresh wallet holds 100, so 110 means solving world 1 paid 10 coins.
            assertEquals(110, app.getCoinWallet().getCoins());
            // A stage of 1 means world 1 is finished, and the label checked above names world 1.
            assertEquals("the world advances", 1, app.getAdventureProgress().getStage());
            GameStats stats = new GameStats(app);
            stats.load();
            assertEquals(1, stats.getWinCount());
            // the ten coins fly to the counter, which counts up to the new balance
            GameTopBar bar = s.coinBar;
            // The counter label must end on the wallet's own balance text within 8 seconds, after
            // the coin animation.
            h.waitFor(() -> bar.counterLabel.getText().toString().equals(h.game.data.getCoinWallet().getCoinsText(false)), 8000);

            // The continue button must stop moving before it is tapped, or the tap could land
            // where it was.
            waitStill(h, next);
            Crossword done = s.session.board;
            h.tap(next);
            // Continue logs a request with the prefix "1:", the interstitial according to the
            // assertion's wording.
            assertTrue("interstitial request", platform.log.stream().anyMatch(r -> r.startsWith("1:")));
            // Waiting for a different board object shows that the next world's board was
            // generated, not the finished one reopened.
            h.waitFor(() -> ((GameScreen) h.screen()).session.board != done, 30000);
            s = board(h);
            assertEquals(1, s.session.mode);
            assertFalse(s.session.isComplete());

            h.tap(s.coinBar.backButton);
            String world2 = WorldNames.nameOf(2);
            // Back on the menu, a label shows the name of world 2.
            assertNotNull(find(h, Label.class, l -> l.getText().toString().contains(world2)));
        }
    }

    /** Jobs 2, 5 and 7: a custom grid of the chosen size, continued, its options menu, solved, tried again. */
    @Test
    public void customGameIsSizedContinuedSolvedAndTriedAgain() throws Exception {
        DialogJobsTest.RecordingBilling platform = new DialogJobsTest.RecordingBilling();
        try (GameHarness h = new GameHarness(platform)) {
            GameApp app = h.game.data;
            // "but2" opens the custom game screen, where size and density are chosen from option
            // lists.
            h.tap(h.find("but2"));
            assertTrue(h.screen() instanceof CustomGameScreen);
            // No actor named "continue" exists before any custom game has been played.
            assertNull("nothing to continue yet", h.find("continue"));
            h.tap(h.find("size"));
            h.tap(find(h, Label.class, l -> l.getText().toString().equals("7 x 7")));
            assertTrue(((TextButton) h.find("size")).getText().toString().contains("7 x 7"));
            String high = app.getText("setcustom_density_3");
            h.tap(h.find("density"));
            h.tap(find(h, Label.class, l -> l.getText().toString().equals(high)));
            assertTrue(((TextButton) h.find("density")).getText().toString().contains(high));

            // texturesKept runs the action and counts textures it leaves behind. Opening and then
            // hiding an OptionDialog must leave none.
            assertEquals("a closed list keeps no texture", 0,
                h.texturesKept(() -> new OptionDialog(app, null, "", new String[] {high}, 0).open(h.screen().getStage()).hide()));

            h.tap(h.find("play"));
            GameScreen s = board(h);
            assertEquals(2, s.session.mode);
            assertEquals(7, s.session.board.cells.length);
            assertTrue("a rebuilt board keeps none of the old one's textures", h.texturesKeptByRebuild() <= 0);
            String saved = s.session.board.serialize();
            h.tap(s.coinBar.backButton);
            assertTrue("back returns to where the game came from", h.screen() instanceof CustomGameScreen);
            h.tap(h.find("continue"));
            s = board(h);
            assertEquals(saved, s.session.board.serialize());
            // A pause followed by a resume must leave the saved board text unchanged.
            h.run(() -> { h.game.pause(); h.game.resume(); });
            assertEquals(saved, ((GameScreen) h.screen()).session.board.serialize());

            // the top bar's menu: help, settings, statistics, share, back to the game, main menu
            Class<?>[] dialogs = {HelpDialog.class, SettingsDialog.class, StatsDialog.class};
            // Menu entries 3 to 5 open help, settings and statistics, matched through dialogs[i -
            // 3]. Each dialog is closed before the menu is opened again.
            for (int i = 3; i <= 5; i++) {
                h.tap(icon(h, "butmenu"));
                h.tap(h.find("optionsmenu_but" + i));
                Class<?> type = dialogs[i - 3];
                assertNotNull(type.getSimpleName(), find(h, BaseDialog.class, type::isInstance));
                h.tap(button(h, "but_label_close"));
            }
            h.tap(icon(h, "butmenu"));
            h.tap(h.find("optionsmenu_but6"));
            // Entry 6 logs a request with the prefix "3:", the share request.
            assertTrue("share request", platform.log.stream().anyMatch(r -> r.startsWith("3:")));
            h.tap(icon(h, "butmenu"));
            // Entry 7 closes the options menu and stays on the game. Entry 2 then returns to the
            // main menu.
            h.tap(h.find("optionsmenu_but7"));
            assertNull(find(h, OptionsDialog.class));
            assertTrue(h.screen() instanceof GameScreen);
            h.tap(icon(h, "butmenu"));
            h.tap(h.find("optionsmenu_but2"));
            assertTrue(h.screen() instanceof MainMenuScreen);

            h.tap(h.find("but2"));
            h.tap(h.find("continue"));
            s = board(h);
            // a spoken word that is not the answer fills nothing and shows in red
            CrosswordGrid.Word w = s.session.getCurrentEntry();
            // "qqq" is not the answer, so nothing is filled. The attempt shows in upper case as a
            // red label.
            h.game.onPlatformEvent(7, "qqq");
            h.frames(2);
            assertFalse(s.session.board.isWordSolved(w));
            assertNotNull(find(h, Label.class, l -> l.getText().toString().equals("QQQ") && l.getColor().equals(Color.RED)));
            solveAll(h);
            assertNotNull(button(h, "but_label_tryagain"));
            // The balance stays at the starting 100 because a custom grid pays nothing, while the
            // win is still counted.
            assertEquals("no coins for a custom grid", 100, app.getCoinWallet().getCoins());
            GameStats stats = new GameStats(app);
            stats.load();
            assertEquals(1, stats.getWinCount());

            // "menu" goes back; the finished grid reopens finished, with no second reward
            TextButton menu = button(h, "but_label_menu");
            // The menu button is waited on until it stops moving, so the tap lands on its final
            // place.
            waitStill(h, menu);
            h.tap(menu);
            assertTrue(h.screen() instanceof CustomGameScreen);
            h.tap(h.find("continue"));
            s = board(h);
            assertTrue(s.session.isComplete());
            TextButton again = button(h, "but_label_tryagain");
            // Stats are reloaded after the finished grid is reopened, and the count stays at 1, so
            // reopening does not record a second win.
            stats.load();
            assertEquals(1, stats.getWinCount());
            Crossword done = s.session.board;
            h.tap(again);
            h.waitFor(() -> ((GameScreen) h.screen()).session.board != done, 30000);
            s = board(h);
            // Try again builds a fresh grid of the same 7x7 size, not yet complete.
            assertEquals(7, s.session.board.cells.length);
            assertFalse(s.session.isComplete());
        }
    }

    /** Jobs 3 and 4: keypad and letter grid picked in the hints dialog, cell taps, help colours, reveals for coins. */
    @Test
    public void keypadLetterGridAndRevealsForCoins() throws Exception {
        // A plain Billing is used here because no platform request is checked.
        try (GameHarness h = new GameHarness(new Billing())) {
            GameApp app = h.game.data;
            h.tap(h.find("but1"));
            GameScreen s = board(h);
            Crossword b = s.session.board;
            // the tiles' hint key opens the hints dialog: right letters turn green, and the keypad
            h.tap(s.letterBoard.hintButton);
            // In the hints dialog, helpmode1 turns on the green right letters and inputmode1 picks
            // the keypad. The dialog then closes and s.keypad exists.
            h.tap(h.find("helpmode1"));
            h.tap(h.find("inputmode1"));
            assertNull(find(h, HintsDialog.class));
            assertNotNull(s.keypad);

            // a tap on a crossing cell selects it in the same direction, a second tap flips it
            CrosswordGrid.Word w = s.session.getCurrentEntry();
            GridPoint2 cross = null;
            CrosswordGrid.Word other = null;
            // Picks the first cell of the word, other than the cursor's, that has a word crossing
            // it, and records that crossing word.
            for (GridPoint2 p : w.getPoints()) {
                if (other == null && (p.x != b.cursorX || p.y != b.cursorY)) {
                    other = b.getWordAt(p.x, p.y, !w.horizontal);
                    cross = p;
                }
            }
            assertNotNull(other);
            // The first press keeps the current word in its direction. The second press on the
            // same cell switches to the crossing word.
            press(h, cellAt(s, cross), 0);
            assertEquals(w, s.session.getCurrentEntry());
            press(h, cellAt(s, cross), 0);
            assertEquals(other, s.session.getCurrentEntry());

            // keys: a wrong letter stays dark, delete, then the word; right letters are green
            GridPoint2 start = toStart(h);
            char right = b.getCell(start.x, start.y).answer;
            // Types any letter other than the answer: Z, or Y when the answer is Z.
            type(h, right == 'Z' ? 'Y' : 'Z');
            // A wrong letter keeps the plain colour. After tile_back deletes it, the right letter
            // turns the highlight colour.
            assertEquals(s.boardView.plainColor, face(h, start).getColor());
            h.tap(h.find("tile_back"));
            type(h, right);
            assertEquals(s.boardView.highlightColor, face(h, start).getColor());
            // The first letter is already typed, so the rest of the crossing word is typed from
            // index 1.
            for (char c : other.text.substring(1).toCharArray()) type(h, c);
            assertTrue(b.isWordSolved(other));
            // With the word complete, the keypad's tab key shows "next", and tapping it moves to a
            // word that is not yet correct.
            assertTrue("the tab key shows next", s.keypad.nextMode);
            h.tap(h.find("tile_tab"));
            assertFalse(s.session.isCurrentCorrect());

            // a long press: one letter for 5 coins, turning purple
            GridPoint2 at = emptyCell(b, 3);
            press(h, cellAt(s, at), 700);
            CrosswordGrid.Word target = s.session.getCurrentEntry();
            assertNotNull(find(h, RevealDialog.class));
            h.tap(button(h, "window_revealletter_yes"));
            // A letter costs 5 coins, taking 100 down to 95. The cell's state becomes 2 and its
            // face takes the special colour.
            assertEquals(95, app.getCoinWallet().getCoins());
            assertEquals(2, b.getCell(at.x, at.y).state);
            assertEquals(s.boardView.specialColor, face(h, at).getColor());
            // the hint key on another empty cell of the word: the word for CoinWallet.rewardFor(empty cells)
            GridPoint2 next = null;
            // The loop keeps the last empty cell of the target word.
            for (GridPoint2 p : target.getPoints()) if (b.getCell(p.x, p.y).entered == 0) next = p;
            press(h, cellAt(s, next), 0);
            // The count is taken before the reveal, because the word's price is
            // CoinWallet.rewardFor of the cells that can still be revealed.
            int n = s.session.countRevealable();
            h.tap(h.find("tile_hint"));
            h.tap(button(h, "window_hints_discover3"));
            h.tap(button(h, "window_revealword_yes"));
            assertEquals(95 - CoinWallet.rewardFor(n), app.getCoinWallet().getCoins());
            assertTrue(b.isWordSolved(target));

            // too few coins: nothing is revealed, the coin shop opens
            app.getCoinWallet().spendCoins(app.getCoinWallet().getCoins() - 3);
            GridPoint2 last = emptyCell(b, 1);
            press(h, cellAt(s, last), 700);
            h.tap(button(h, "window_revealletter_yes"));
            // The coin shop opens instead of a reveal, and both the balance and the cell are
            // unchanged.
            assertNotNull(find(h, CoinsDialog.class));
            assertEquals(3, app.getCoinWallet().getCoins());
            assertEquals(0, b.getCell(last.x, last.y).entered);
            h.tap(button(h, "but_label_close"));

            // the keypad's hint key: the letter grid, holding the word's letters
            CrosswordGrid.Word open = s.session.getCurrentEntry();
            h.tap(h.find("tile_hint"));
            // inputmode3 switches input to the letter grid, which is held in s.keyboard.
            h.tap(h.find("inputmode3"));
            assertNotNull(s.keyboard);
            // The cursor is moved to the word's first cell before all its letters are typed in
            // order.
            toStart(h);
            for (char c : open.text.toCharArray()) type(h, c);
            assertTrue(b.isWordSolved(open));
        }
    }
}
