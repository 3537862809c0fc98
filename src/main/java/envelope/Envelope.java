/*
 * Holds the bytes from Base64-decoding a trimmed string with the DEFAULT flags, and asString reads
 * those bytes back as UTF-8 text. open throws on text that is not valid Base64.
 */
package envelope;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The inner layer of an encrypted QR payload: Base64 text that wraps the portal's JSON. */
public final class Envelope {
    public final byte[] content;

    private Envelope(byte[] content) {
        this.content = content;
    }

    public static Envelope open(String sealed) {
        return new Envelope(Base64.decode(sealed.trim(), Base64.DEFAULT));
    }

    public String asString() {
        return new String(content, StandardCharsets.UTF_8);
    }
}
