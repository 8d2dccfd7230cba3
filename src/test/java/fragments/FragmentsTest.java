/*
 * Plain JUnit tests of host-free pieces: URL parsing with default ports, protobuf lite watch
 * messages built and round-tripped through their own parsers, and the send step's mapping of
 * failures to a closed channel result.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import channels.ChannelResult;
import channels.ClosedResult;
import channels.TrySendBlockingLambda;

import com.google.protobuf.GeneratedMessageLite;

import coroutines.Failure;

import kotlin.Unit;

import net.norvilor.ParsedUrl;

import org.junit.Test;

import support.UrlBuilder;

import watch.Document;
import watch.DocumentChange;
import watch.DocumentChangeBuilder;
import watch.DocumentDelete;
import watch.DocumentName;
import watch.DocumentNameBuilder;
import watch.DocumentRemove;
import watch.WatchChange;
import watch.WatchChangeBuilder;

/** The library fragments that need no Android host: URLs, watch messages, the send step. */
public class FragmentsTest {
    /**
     * Sets the parts on a UrlBuilder and hands them to ParsedUrl, which fills in the port.
     */
    static ParsedUrl url(String scheme, String host, int port) {
        UrlBuilder builder = new UrlBuilder();
        builder.scheme = scheme;
        builder.host = host;
        builder.port = port;
        return new ParsedUrl(builder);
    }

    @Test
    public void parsedUrlsTakeDefaultPortsAndCompareByUrl() {
        // A port of -1 becomes 443 for https and 80 for http, but stays -1 for an unknown scheme.
        // An explicit 8080 is kept and printed after the host.
        ParsedUrl home = url("https", "www.franime.fr", -1);
        assertEquals(443, home.port);
        assertEquals("https://www.franime.fr", home.url);
        assertEquals(80, url("http", "www.franime.fr", -1).port);
        assertEquals(-1, url("ftp", "files.example", -1).port);
        assertEquals(8080, url("http", "localhost", 8080).port);
        assertEquals("http://localhost:8080", url("http", "localhost", 8080).toString());
        assertEquals(home, url("https", "www.franime.fr", -1));
        assertEquals(home.hashCode(), url("https", "www.franime.fr", -1).hashCode());
        // Both URLs end up with port 443, yet they differ, so equality rests on the URL text
        // rather than the resolved port.
        assertNotEquals(home, url("https", "www.franime.fr", 443));
        // Digits and hex letters of either case decode to 0 through 15, as 'b' to 11, and anything
        // else gives -1.
        assertEquals(11, ParsedUrl.decodeHexDigit('b'));
        assertEquals(15, ParsedUrl.decodeHexDigit('F'));
        assertEquals(7, ParsedUrl.decodeHexDigit('7'));
        assertEquals(-1, ParsedUrl.decodeHexDigit('g'));
    }

    static void roundTrips(GeneratedMessageLite message) throws Exception {
        // Serializes with toByteArray and parses with the message's own parser, and equality then
        // compares the fields.
        assertEquals(message, message.getParserForType().parseFrom(message.toByteArray()));
    }

    @Test
    public void watchMessagesBuiltByTheirBuildersReadBackEqual() throws Exception {
        DocumentChangeBuilder change = DocumentChange.newBuilder();
        change.setDocument(Document.getDefaultInstance());
        DocumentChange changed = (DocumentChange) change.build();
        // An empty embedded message set on a field encodes as a tag byte and a zero length byte,
        // hence 2.
        assertEquals(2, changed.toByteArray().length);
        roundTrips(changed);

        DocumentNameBuilder name = DocumentName.newBuilder();
        name.setName("notifications/news");
        DocumentName first = (DocumentName) name.build();
        name.setName("notifications/other");
        // Setting the builder again after build must not alter the message already built.
        assertNotEquals(first, name.build());
        roundTrips(first);

        WatchChangeBuilder watch = WatchChange.newBuilder();
        watch.setDocumentChange(Document.getDefaultInstance());
        watch.setDocumentRemove(DocumentDelete.getDefaultInstance());
        roundTrips((WatchChange) watch.build());

        DocumentRemove removed = (DocumentRemove) DocumentRemove.defaultInstance().toBuilder().build();
        assertEquals("", removed.getDocument());
        roundTrips(removed);
    }

    @Test
    public void theSendStepReportsItsFailureAsAClosedResult() {
        // With no scope, the first step's call throws NullPointerException, which comes back
        // wrapped as a ClosedResult in a ChannelResult rather than being thrown.
        Object result = new TrySendBlockingLambda(null, "element", null).invoke(null, null);
        assertTrue(((ClosedResult) ((ChannelResult) result).holder).cause instanceof NullPointerException);

        TrySendBlockingLambda resumed = new TrySendBlockingLambda(null, "element", null);
        resumed.label = 1;
        // Set to label 1 as if resumed, a plain Unit result passes through as the holder, while a
        // Failure's cause is wrapped into a ClosedResult.
        assertSame(Unit.INSTANCE, ((ChannelResult) resumed.invokeSuspend(Unit.INSTANCE)).holder);
        IllegalStateException cause = new IllegalStateException("send failed");
        assertSame(cause, ((ClosedResult) ((ChannelResult) resumed.invokeSuspend(new Failure(cause))).holder).cause);

        resumed.label = 2;
        // Any label besides 0 and 1 throws.
        assertThrows(IllegalStateException.class, () -> resumed.invokeSuspend(Unit.INSTANCE));
    }
}
