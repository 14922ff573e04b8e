package com.lorbefen.mall.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;

/**
 * Percent-encoding of URL parts.
 */
public class URLEncodedUtils {

    /** The characters RFC 3986 leaves unencoded: letters, digits and "-._~". */
    public static final BitSet UNRESERVED = new BitSet(256);

    static {
        // Each lower-case letter also sets its upper-case form.
        for (char c = 'a'; c <= 'z'; c++) {
            UNRESERVED.set(c);
            UNRESERVED.set(Character.toUpperCase(c));
        }
        for (char c = '0'; c <= '9'; c++) {
            UNRESERVED.set(c);
        }
        for (char c : "-._~".toCharArray()) {
            UNRESERVED.set(c);
        }
    }

    /**
     * Encodes the text's bytes in that charset: bytes in safechars stay, a blank becomes "+" when
     * blankAsPlus, every other byte becomes "%XX".
     */
    public static String urlencode(String content, Charset charset, BitSet safechars, boolean blankAsPlus) {
        if (content == null) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        ByteBuffer bytes = charset.encode(content);
        while (bytes.hasRemaining()) {
            // Masking turns the signed byte into 0..255, e.g. -61 becomes 195, so it can index the
            // BitSet.
            int b = bytes.get() & 0xff;
            // safechars is checked first, so a blank that is in safechars stays a blank even when
            // blankAsPlus is set.
            if (safechars.get(b)) {
                encoded.append((char) b);
            } else if (blankAsPlus && b == ' ') {
                encoded.append('+');
            } else {
                // forDigit gives lower-case hex, so both digits are upper-cased. Example: "/"
                // becomes "%2F", and "é" in UTF-8 becomes "%C3%A9".
                encoded.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return encoded.toString();
    }
}
