/*
 * Checks PingQuery's result codes, run through performQuery with hostName and an optional
 * listenPort. The expected results are "0" when the host is reachable, "1" for an unknown host,
 * "2" when the port has no listener, and error strings for bad input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import org.junit.Test;

public class PingQueryTest {

    private Object ping(String host, String port) throws Exception {
        Vector v = new Vector();
        v.addElement(new OiilActionInputElement("hostName", host));
        // A null port leaves listenPort out, so the query uses whatever port it chooses when none
        // is given.
        if (port != null)
            v.addElement(new OiilActionInputElement("listenPort", port));
        return new PingQuery().performQuery(v);
    }

    @Test
    public void reachableOnTheGivenPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            assertEquals("0", ping("localhost", String.valueOf(s.getLocalPort())));
        }
    }

    @Test
    public void reachableOnTheFirstWellKnownPort() throws Exception {
        // With no listenPort, the test expects a listener on port 1 to count as reachable.
        try (ServerSocket s = new ServerSocket(1)) {
            assertEquals("0", ping("localhost", null));
        }
    }

    @Test
    public void unknownHostAndClosedPort() throws Exception {
        assertEquals("1", ping("no-such-host.invalid", null));
        // The port was free and its socket is now closed, so nothing listens on it.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertEquals("2", ping("localhost", String.valueOf(closed)));
    }

    /**
     * The timeout fails the test if isPinging has not returned within 60 seconds.
     */
    @Test(timeout = 60000)
    public void pingCommandIsStoppedWhereItRunsUntilStopped() throws Exception {
        // Where no ping command is installed, this returns at once.
        new PingQuery().isPinging("localhost");
    }

    @Test
    public void badInputsGiveErrors() throws Exception {
        // The exact message puts the rejected port text after a dash.
        assertEquals("ERROR: Invalid Port Number -abc", ping("localhost", "abc"));
        assertTrue(((String) ping("", null)).startsWith("ERROR:Invalid HostName"));
    }
}
