/*
 * Checks isSMTPGatewayAvailable through performQuery with the smtpServer input. It is expected to
 * give 0 when something listens on port 25 of that host and SmtpTestUtil's codes for failures.
 */
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import org.junit.Test;

public class isSMTPGatewayAvailableTest {

    private Object query(String smtpServer) throws Exception {
        Vector v = new Vector();
        v.addElement(new OiilActionInputElement("smtpServer", smtpServer));
        return new isSMTPGatewayAvailable().performQuery(v);
    }

    @Test
    public void gatewayListeningOnPort25IsAvailable() throws Exception {
        try (ServerSocket smtp = new ServerSocket(25)) {
            assertEquals(Integer.valueOf(0), query("localhost"));
        }
    }

    @Test
    public void failuresGiveTheirCodes() throws Exception {
        assertEquals(Integer.valueOf(SmtpTestUtil.UNKNOWN_HOST), query("no-such-gateway.invalid"));
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The test gives the query only a host, so the refused case is checked on testPort
        // directly with a port known to have no listener.
        assertEquals(SmtpTestUtil.CONNECTION_REFUSED, SmtpTestUtil.testPort("localhost", closed, 5));
    }
}
