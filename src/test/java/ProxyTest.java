/*
 * Before each test, starts a local HTTP server that records the request URI and answers with no
 * body: 404 if the URI contains "missing", 200 otherwise. getProxyStatus runs through performQuery
 * with this server as its proxy, and TestProxy connects to it directly. The tests check the codes
 * and messages each one returns.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** getProxyStatus and TestProxy against an HTTP server of the test's own, as proxy or as target. */
public class ProxyTest {

    private HttpServer server;
    /**
     * Holds the last URI the server saw. When the server acts as a proxy, this is the full target
     * URL.
     */
    private String seenUri;

    @Before
    public void start() throws Exception {
        // Port 0 takes a free port. A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            seenUri = exchange.getRequestURI().toString();
            int code = seenUri.contains("missing") ? 404 : 200;
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String[] proxyStatus(String url, String proxyHost, int proxyPort) throws Exception {
        Vector v = new Vector();
        // All eight inputs are passed, with the credentials, realm and DonotProxy left empty and a
        // 5000 timeout.
        String[][] inputs = { { "URL", url }, { "ProxyHost", proxyHost },
                { "ProxyPort", String.valueOf(proxyPort) }, { "User", "" }, { "Password", "" },
                { "Realm", "" }, { "DonotProxy", "" }, { "TimeOut", "5000" } };
        for (String[] input : inputs)
            v.addElement(new OiilActionInputElement(input[0], input[1]));
        return (String[]) new getProxyStatus().performQuery(v);
    }

    @Test
    public void proxyConnectionSucceeds() throws Exception {
        // target.invalid never resolves, so success shows that the request went through the proxy
        // rather than straight to the target.
        String[] ret = proxyStatus("http://target.invalid/page", "localhost", server.getAddress().getPort());
        assertArrayEquals(new String[] { "2", "The Proxy Connection is successful" }, ret);
        // The test expects the default port :80 to be written into the URL sent to the proxy.
        assertEquals("http://target.invalid:80/page", seenUri);
    }

    @Test
    public void proxyFailuresGiveTheirCodes() throws Exception {
        int port = server.getAddress().getPort();
        // A status from the proxy other than success comes back as its code and reason phrase.
        assertArrayEquals(new String[] { "404", "Not Found" },
                proxyStatus("http://target.invalid/missing", "localhost", port));
        // Code "7" is expected for a proxy host that does not resolve, "6" for a proxy port with
        // no listener, and "A" for a URL that cannot be parsed.
        assertEquals("7", proxyStatus("http://target.invalid/", "no-such-proxy.invalid", 80)[0]);
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertEquals("6", proxyStatus("http://target.invalid/", "localhost", closed)[0]);
        assertEquals("A", proxyStatus("not a url", "localhost", port)[0]);
    }

    @Test
    public void testConnectionReportsTheStatus() throws Exception {
        Properties props = new Properties();
        props.setProperty("URL", "http://localhost:" + server.getAddress().getPort() + "/page");
        // A 200 is reported as the bare code. Any other status is the code plus " Message is:"
        // plus the reason phrase.
        assertEquals("200", new TestProxy(props).testConnection());
        props.setProperty("URL", "http://localhost:" + server.getAddress().getPort() + "/missing");
        assertEquals("404 Message is:Not Found", new TestProxy(props).testConnection());
    }
}
