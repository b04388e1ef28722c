/*
 * Tests getOMSSecure and GetSecPort against OmsStandIn, an HTTP server that answers the
 * secure-port query with the HTTPS port from a properties file written to a temporary folder.
 * getOMSSecure runs through performQuery with hostname and port. It is expected to give 0 when the
 * server reports a port, 2 when the server reports none, and 1 when no full answer arrives.
 * GetSecPort takes either a URL or a properties file named by the propertiesFile system property,
 * which stop clears after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** getOMSSecure and GetSecPort against the management-server stand-in. */
public class SecurePortTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private HttpServer oms;

    @After
    public void stop() {
        // oms stays null in tests that never start a server.
        if (oms != null)
            oms.stop(0);
        // The property is global to the JVM. Clearing it keeps one test's file from being seen by
        // a later test, such as the one that expects no propertiesFile.
        System.clearProperty("propertiesFile");
    }

    private String file(String content) throws Exception {
        // Each call gives a new file with a unique name in the folder, deleted with it after the
        // test.
        File f = dir.newFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write(content);
        }
        return f.getPath();
    }

    private int startOms(String properties) throws Exception {
        // Port 0 lets the server take a free port, which is then read back from its bound address.
        oms = OmsStandIn.start(0, file(properties));
        return oms.getAddress().getPort();
    }

    private Object omsSecure(int port) throws Exception {
        Vector v = new Vector();
        v.addElement(new OiilActionInputElement("hostname", "localhost"));
        v.addElement(new OiilActionInputElement("port", String.valueOf(port)));
        return new getOMSSecure().performQuery(v);
    }

    @Test
    public void getOMSSecureFindsTheSecurePort() throws Exception {
        assertEquals(Integer.valueOf(0), omsSecure(startOms("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort=4889\n")));
    }

    @Test
    public void getOMSSecureWithoutSecurePortOrServer() throws Exception {
        // A file without the HTTPS key makes the server answer -1, which getOMSSecure is expected
        // to report as 2. A port with no listener gives 1.
        assertEquals(Integer.valueOf(2), omsSecure(startOms("# secure mode off\n")));
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertEquals(Integer.valueOf(1), omsSecure(closed));
    }

    @Test
    public void getOMSSecureRejectsAReplyCutShort() throws Exception {
        // A raw socket serves a chunked reply. The first chunk, 6 bytes, is "4889\r\n". The second
        // announces 0x10, 16 bytes, but sends only "12" before the socket closes. getOMSSecure is
        // expected to treat this cut-short body as a failure, 1, rather than use the digits it
        // received.
        try (ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket c = server.accept()) {
                    // Reads the request once, up to 4096 bytes, before replying. Exceptions are
                    // dropped because the thread may still be running when the test ends.
                    c.getInputStream().read(new byte[4096]);
                    c.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "6\r\n4889\r\n\r\n10\r\n12").getBytes("US-ASCII"));
                } catch (Exception e) {
                }
            }).start();
            assertEquals(Integer.valueOf(1), omsSecure(server.getLocalPort()));
        }
    }

    @Test
    public void strPairsMatchByValue() {
        // contains on a HashSet needs both equals and hashCode to match by value. The second check
        // covers a null value.
        HashSet pairs = new HashSet();
        pairs.add(new StrPair("reqstatus", "query"));
        assertTrue(pairs.contains(new StrPair("reqstatus", "query")));
        assertEquals(new StrPair("reqstatus", null), new StrPair("reqstatus", null));
    }

    @Test
    public void getSecPortAsksTheServerAtTheURL() throws Exception {
        int port = startOms("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort=4889\n");
        // The URL form asks the server at that address and is expected to give the port as an int.
        assertEquals(4889, new GetSecPort("http://localhost:" + port + "/em/console", false).getSecurePortForReturn());
    }

    @Test
    public void getSecPortLocalOMSReadsTheConsoleFile() throws Exception {
        System.setProperty("propertiesFile", file("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort=7799\n"));
        // With no URL and true, the port is read from the file named by propertiesFile instead of
        // from a server.
        assertEquals(7799, new GetSecPort(null, true).getSecurePortForReturn());
    }

    @Test
    public void getSecPortDisplayURLGivesTheSecureUploadURL() throws Exception {
        int port = startOms("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort=4889\n");
        // The expected URL keeps REPOSITORY_URL's host and path but has https and port 4889, the
        // port that the server named by emdWalletSrcUrl reports.
        System.setProperty("propertiesFile", file("emdWalletSrcUrl=http://localhost:" + port + "/em/wallets/emd\n"
                + "REPOSITORY_URL=http://localhost:" + port + "/em/upload\n"));
        assertEquals("https://localhost:4889/em/upload", new GetSecPort().getSecureURLForReturn());
    }

    @Test
    public void getSecPortNeedsAPropertiesFile() throws Exception {
        // Constructing GetSecPort with no propertiesFile set is expected to throw with exactly
        // this message.
        try {
            new GetSecPort();
            fail("no propertiesFile");
        } catch (Exception e) {
            assertEquals("GetSecPort: missing propertiesFile", e.getMessage());
        }
    }
}
