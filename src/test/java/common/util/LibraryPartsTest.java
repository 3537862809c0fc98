/*
 * Checks small shared helpers under Robolectric without the test portal: message formatting and
 * argument checks, character and service-provider checks, a zero clock, pair creation, date and
 * elapsed-time texts, and the bundled icon font. The date tests turn instants into portal-style
 * timestamps through portalTime and compare DateHelper's output with texts computed from the same
 * instant.
 */
package common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mikepenz.iconics.Iconics;
import com.quabenix.mobile.utils.custom.customFonts.UpsideIconFont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ServiceConfigurationError;
import java.util.TimeZone;

import app.pairs.PairFactory;
import app.util.DateHelper;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void lenientFormatFillsPlaceholdersInOrderAndAppendsExtras() {
        // Placeholders are filled left to right and unmatched ones stay, so "a %s b %s" with 1
        // gives "a 1 b %s". Surplus arguments are appended in brackets, nulls included, and a null
        // argument array leaves the template unchanged, even with %d in it. checkArgumentFormatted
        // builds its exception message the same way.
        assertEquals("a 1 b %s", Preconditions.lenientFormat("a %s b %s", 1));
        assertEquals("x 1 [2, null]", Preconditions.lenientFormat("x %s", 1, 2, null));
        assertEquals("keep %d", Preconditions.lenientFormat("keep %d", (Object[]) null));
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgumentFormatted(false, "%s of %s", 3));
        assertEquals("3 of %s", refused.getMessage());
    }

    @Test
    public void checkElementIndexChecksTheSizeBeforeTheIndex() {
        // The size is checked first, so a negative size throws IllegalArgumentException even
        // though index 5 is also out of range; an index equal to the size, or a negative one,
        // throws IndexOutOfBoundsException, and index 1 of size 2 passes.
        assertThrows(IllegalArgumentException.class, () -> Preconditions.checkElementIndex(5, -1));
        assertThrows(IndexOutOfBoundsException.class, () -> Preconditions.checkElementIndex(2, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> Preconditions.checkElementIndex(-1, 2));
        Preconditions.checkElementIndex(1, 2);
    }

    @Test
    public void smallHelpersKeepTheirRules() {
        // Space and tilde count as printable and a tab does not; String paired with Number, which
        // String does not extend, must fail with ServiceConfigurationError; the zero ticker reads
        // 0 nanoseconds and returns the shared ZERO timestamp.
        assertTrue(AsciiChars.isPrintableString("Hello ~"));
        assertFalse(AsciiChars.isPrintableString("tab\there"));
        assertThrows(ServiceConfigurationError.class, () -> ServiceProviders.instantiate(String.class, Number.class));
        assertEquals(0L, ZeroTicker.getTicker().readNanos());
        assertSame(ZeroTicker.ZERO, ZeroTicker.getTicker().readTimestamp());
        assertEquals(new Pair<Object, Object>("a", 1), PairFactory.INSTANCE.invoke("a", 1));
    }

    /** A +01:00 timestamp with seven fraction digits, as the portal sends them. */
    static String portalTime(Date when) {
        // The quoted 9999 follows the three millisecond digits to make up the seven-digit
        // fraction, and XXX writes the offset as +01:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'9999'XXX", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT+01:00"));
        return format.format(when);
    }

    @Test
    public void dateTextsForTodayYesterdayAndElapsedTime() {
        // A time one minute in the past gives Today and a clock time formatted as hh:mm aa in the
        // default zone, while the same time a day back gives Yesterday from both methods.
        Date now = new Date(System.currentTimeMillis() - 60_000);
        assertEquals("Today", DateHelper.formatTodayOrYesterday(portalTime(now)));
        assertEquals(new SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(now), DateHelper.formatMessageTime(portalTime(now)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals("Yesterday", DateHelper.formatTodayOrYesterday(portalTime(yesterday.getTime())));
        assertEquals("Yesterday", DateHelper.formatMessageTime(portalTime(yesterday.getTime())));
        // Three and ten o'clock on the same day are seven hours apart, which isSameDayAndClose
        // does not treat as close.
        yesterday.set(Calendar.HOUR_OF_DAY, 3);
        String early = portalTime(yesterday.getTime());
        yesterday.set(Calendar.HOUR_OF_DAY, 10);
        assertFalse(DateHelper.isSameDayAndClose(early, portalTime(yesterday.getTime())));

        Context context = RuntimeEnvironment.getApplication();
        // timeAgo gets UTC timestamps without an offset: one minute back is Today, three days and
        // a minute back is "3 days ago", and 400 and 800 days back give 1 and 2 years.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long day = 24L * 60 * 60 * 1000;
        assertEquals("Today", DateHelper.timeAgo(context, iso.format(new Date(System.currentTimeMillis() - 60_000))));
        assertEquals("3 days ago", DateHelper.timeAgo(context, iso.format(new Date(System.currentTimeMillis() - 3 * day - 60_000))));
        assertEquals("1 year ago", DateHelper.timeAgo(context, iso.format(new Date(System.currentTimeMillis() - 400 * day))));
        assertEquals("2 years ago", DateHelper.timeAgo(context, iso.format(new Date(System.currentTimeMillis() - 800 * day))));
    }

    @Test
    public void iconFontIsRegisteredAndLooksUpGlyphs() {
        Context context = RuntimeEnvironment.getApplication();
        // The font is found through Iconics by its key. Its glyph map gives each icon name a
        // character, formatted names wrap the name in braces, it holds 54 icons, and an unknown
        // name throws IllegalArgumentException.
        UpsideIconFont font = (UpsideIconFont) Iconics.findFont(context, "001");
        assertNotNull(font);
        assertEquals('A', font.getIcon("_search").getCharacter());
        assertEquals("{_eye_slash}", font.getIcon("_eye_slash").getFormattedName());
        assertEquals(Character.valueOf('1'), font.getCharacters().get("_eye_slash"));
        assertEquals(54, font.getIconCount());
        assertThrows(IllegalArgumentException.class, () -> font.getIcon("_unknown"));
        assertNotNull(font.getTypeface(context));
    }
}
