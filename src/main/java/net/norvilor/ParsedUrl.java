/*
 * Immutable snapshot of a UrlBuilder that holds its host, its string form, and a port with the
 * http and https defaults filled in. Equality and hashing use only the string, so two instances
 * with the same text are equal. A static helper turns one hex digit into its value.
 */
package net.norvilor;

import support.UrlBuilder;

public final class ParsedUrl {
    public final String host;
    public final int port;
    public final String url;

    public ParsedUrl(UrlBuilder builder) {
        String scheme = builder.scheme;
        host = builder.host;
        int resolvedPort = builder.port;
        // -1 means no explicit port. http maps to 80 and https to 443; any other scheme keeps -1.
        // The scheme must not be null.
        if (resolvedPort == -1) {
            if (scheme.equals("http")) {
                resolvedPort = 80;
            } else if (scheme.equals("https")) {
                resolvedPort = 443;
            } else {
                resolvedPort = -1;
            }
        }
        port = resolvedPort;
        url = builder.toString();
    }

    /**
     * Returns 0 to 15 for 0-9, a-f or A-F; for example, 'c' gives 12. Any other character gives
     * -1.
     */
    public static int decodeHexDigit(char ch) {
        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        } else if (ch >= 'a' && ch <= 'f') {
            return ch - 'a' + 10;
        } else if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 10;
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ParsedUrl
                && ((ParsedUrl) obj).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
