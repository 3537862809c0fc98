/*
 * Prints the current time in the seven-digit-fraction form, padded by the literal 0000, with its
 * day label and clock time, then lenientFormat of two placeholders with three arguments, which
 * gives "3 of 12 lessons done [extra]".
 */
package example;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.DateHelper;
import common.util.Preconditions;

/**
 * The README's example of the library parts:
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=example.LibraryExample
 */
public class LibraryExample {
    public static void main(String[] args) {
        String sent = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000'XXX", Locale.ENGLISH).format(new Date());
        System.out.println("Message sent " + sent + " -> " + DateHelper.formatTodayOrYesterday(sent) + " at " + DateHelper.formatMessageTime(sent));
        System.out.println(Preconditions.lenientFormat("%s of %s lessons done", 3, 12, "extra"));
    }
}
