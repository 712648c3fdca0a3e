/*
 * Pins the text helpers that the save formats depend on: split with and without a required field
 * count, and the wrap/unwrap envelope that rejects damaged input by returning null. It also covers
 * StringDecoder's encode/decode round trip and the fraction and version formatting. Each test
 * gives literal inputs and exact outputs, so any change to a helper's edge behaviour breaks a line
 * here first.
 */
package app.promo;

import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The split and wrapping rules the save formats rest on. */
public class StringUtilsTest {

    @Test
    public void splitEndsFieldsAtEachSeparator() {
        // Crossword cells: empty cells in the middle and at the end stay, the trailing ';' adds none
        assertArrayEquals(new String[] {"A 0", "", "B 1", ""}, StringUtils.split("A 0;;B 1;;", ';'));
        // keyboard rows: a last field without a separator is kept
        assertArrayEquals(new String[] {"QWE", "ASD", "ZXC"}, StringUtils.split("QWE|ASD|ZXC", '|'));
        // An empty string gives zero fields but null gives null, so a caller can tell "no string"
        // from "a string with no fields".
        assertEquals(0, StringUtils.split("", ';').length);
        assertNull(StringUtils.split(null, ';'));
    }

    @Test
    public void splitWithCountNeedsThatManyAndNeverTruncates() {
        // Crossword.load: 8 sections each ended by '#'
        String[] s = StringUtils.split("5;5;0;2;2;2;0;0;0;#words@#cells;#clues;#SOL#0#0#1#", '#', 8);
        assertEquals(8, s.length);
        assertEquals("1", s[7]);
        // Three separators make three fields, one short of the four required, so the counted split
        // returns null and does not pad.
        assertNull(StringUtils.split("a|b|c|", '|', 4));
        // QuizStats asks for 3 and reads the 4th: nothing is cut off
        assertEquals(4, StringUtils.split("1|5|3|12|", '|', 3).length);
        // GameCode: the draft field stays whole even when empty
        assertArrayEquals(new String[] {"CWv1", "1", "7", "1", ""}, StringUtils.split("CWv1|1|7|1||", '|', 5));
    }

    @Test
    public void wrapIsReversibleAndRefusesDamage() {
        String text = "CWQv1|2|20|1.5|3|8|0|0;0;0;0;|1;4;2;1;2;0;|Añejo@Uno@Dos@1|| ñ";
        String wrapped = StringUtils.wrap(text);
        assertEquals(text, StringUtils.unwrap(wrapped));
        // unwrap returns null for text that was never wrapped, for a wrapped string missing its
        // first character, and for one whose ':' characters were replaced, so both ends of the
        // envelope and its delimiters are checked on read.
        assertNull(StringUtils.unwrap("plain text"));
        assertNull(StringUtils.unwrap(wrapped.substring(1)));
        assertNull(StringUtils.unwrap(StringUtils.wrap("uno").replace(':', 'x')));
    }

    @Test
    public void decoderReversesEncodeWithOneKeyCharacter() {
        Random random = new Random(3);
        // Seeding Random with 3 makes the encoded strings repeatable. The inputs cover plain
        // capitals, an accented letter in both cases, digits mixed with letters, and the empty
        // string.
        for (String s : new String[] {"QUARZOGHF", "NIÑOniño", "97A115A111", ""}) {
            String enc = StringDecoder.encode(s, random);
            // Encoding always adds exactly one character, the key, whatever the input's length,
            // including zero.
            assertEquals(s.length() + 1, enc.length());
            assertEquals(s, StringDecoder.decode(enc));
        }
    }

    @Test
    public void numberFormats() {
        // 9 out of 20 is 0.45 and prints as "45%". With 0 as the first argument the result is an
        // empty string, not a division by zero.
        assertEquals("45%", StringUtils.formatFraction(20, 9, 0, true));
        assertEquals("", StringUtils.formatFraction(0, 9, 0, true));
        // Dotted parts compare as numbers, so 10 beats 9. A missing part counts as zero, so "2.0"
        // equals "2", and any version ranks above an empty one.
        assertEquals(1, StringUtils.compareVersions("1.10", "1.9"));
        assertEquals(0, StringUtils.compareVersions("2.0", "2"));
        assertEquals(1, StringUtils.compareVersions("1.0", ""));
    }
}
