/*
 * Drives NameGenerator through all four quiz modes and checks the shape of each SaveRecord it
 * returns: its owner, the number of choices, the answer index range, distinct choices, and no
 * empty choice or choice holding '|' or '@'. Every round goes through the round helper, which adds
 * the generator's history to a shared RepeatCounter, so later rounds in a test see earlier words
 * as recent. One test also sends a record through serialize and parse and back; the other runs
 * many rounds against a counter with a fixed size.
 */
package crossword;

import app.HeadlessGdx;
import app.ui.RepeatCounter;
import app.ui2.OverlayArgs;
import app.ui2.SaveRecord;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Quiz rounds from the shipped word lists, as CrosswordGame.createOverlay asks for them. */
public class NameGeneratorTest {

    /**
     * Runs once for the class, before either test builds a generator.
     */
    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    /**
     * Builds a generator for one mode and choice count, asks generate(2) for a round, and fails
     * unless the record has the expected shape; each later generator gets this round's words only
     * because the history goes into recent here.
     */
    private static SaveRecord round(RepeatCounter recent, int mode, int choices) {
        OverlayArgs args = new OverlayArgs();
        args.mode = mode;
        args.choiceCount = choices;
        NameGenerator gen = new NameGenerator(recent, args);
        SaveRecord r = gen.generate(2);
        assertNotNull("mode " + mode, r);
        for (String s : gen.getHistory()) recent.add(s);
        assertEquals(args, r.owner);
        assertEquals(choices, r.fields.length);
        // number must index into fields: with 4 choices, any of 0 to 3.
        assertTrue(r.number >= 0 && r.number < choices);
        // A repeated choice makes the set smaller than choices: 4 fields with one repeat give a
        // set of 3.
        assertEquals("choices differ", choices, new HashSet<String>(java.util.Arrays.asList(r.fields)).size());
        for (String f : r.fields) assertFalse(f.isEmpty() || f.indexOf('|') >= 0 || f.indexOf('@') >= 0);
        return r;
    }

    @Test
    public void everyModeGivesARound() {
        RepeatCounter recent = new RepeatCounter();
        SaveRecord def = round(recent, 1, 4);          // a definition, pick the word
        for (String word : def.fields) assertFalse(word.indexOf(' ') >= 0);
        SaveRecord rev = round(recent, 2, 4);          // a word, pick the definition
        assertFalse(rev.name.indexOf(' ') >= 0);
        SaveRecord syn = round(recent, 3, 8);          // a word, pick its synonym
        assertFalse(syn.name.indexOf(' ') > 0);
        round(recent, 4, 6);                           // a word, pick the one that is no synonym
        // The record built here has a null owner; parsing syn's text must return 0 and serialize
        // to the same string.
        SaveRecord back = new SaveRecord(null);
        assertEquals(0, back.parse(syn.serialize()));
        assertEquals(syn.serialize(), back.serialize());
    }

    @Test
    public void aLongQuizOutlastsTheRecentWords() {
        // the game's counter keeps 300 recent tokens; the synonym lists run out of fresh ones first
        RepeatCounter recent = new RepeatCounter(HeadlessGdx.freshPreferences("model_quiz"), "recuseworquiz", 300);
        // 40 iterations make 80 rounds: mode 3 with 8 choices, then mode 1 when i is even and mode
        // 2 when it is odd, each with 6 choices.
        for (int i = 0; i < 40; i++) {
            round(recent, 3, 8);
            round(recent, 1 + i % 2, 6);
        }
    }
}
