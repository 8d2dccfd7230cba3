package support;

/**
 * The parts of a URL before it is parsed: scheme, host and port (-1 when none is given).
 */
public final class UrlBuilder {
    public String scheme;
    public String host;
    public int port = -1;

    /**
     * The URL these parts describe, such as "https://example.com" or "http://example.com:8080".
     */
    @Override
    public String toString() {
        return scheme + "://" + host + (port == -1 ? "" : ":" + port);
    }
}
