package common.util;

public final class AsciiChars {
    /** Returns true if the given character is printable ASCII. */
    public static boolean isPrintableChar(char ch) {
        // Space through tilde only. Tab, newline, DEL and any non-ASCII char return false.
        return ch >= ' ' && ch <= '~';
    }

    /** Returns true if the given string is empty or only containing printable ASCII. */
    public static boolean isPrintableString(String str) {
        // An empty string has no chars to reject and returns true.
        for (int i = 0; i < str.length(); i++) {
            if (!isPrintableChar(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
