public class SmtpTestUtil {

  /**
   * Codes returned by testPort; Connect.getError is expected to return one of these.
   */
  public static int UNKNOWN_ERROR = -1;
  public static int NO_ERROR = 0;

  public static int UNKNOWN_HOST = 1;
  public static int CONNECTION_REFUSED = 2;
  public static int CONNECTION_TIMED_OUT = 3;

  /**
   * Test the mail gateway to see if there are any connection issues
   * 
   * @param gateway
   *            Mail gateway hostname
   * @return Result code of the test. 0 means success
   */
  public static int testGateWay(String gateway) {
    // nothing to test without a gateway
    if (gateway == null) {
      // A null gateway counts as success, since there is nothing to test.
      return NO_ERROR;
    }

    // Tests SMTP port 25 with a 20 second limit.
    return testPort(gateway, 25, 20);
  }

  /*
   * Test if a port on the given hostname is open. Returns an integer return
   * code. 0 for success otherwise the error from one of the four public vars
   * defined in this class above.
   */
  public static int testPort(String host, int port, int timeout) {
    try {
      Connect c = new Connect(host, port);
      Thread t = new Thread(c);
      t.setName("notificationTcpTest");
      t.start();
      // wait for the connection test to finish. Timeout on this user defined.
      for (int i = 0; i < timeout; i++) {
        try {
          Thread.sleep(1000);
          if (c.isFinished()) {
            if (c.wasSuccessful()) {
              return NO_ERROR;
            } else {
              return c.getError();
            }
          }
        } catch (InterruptedException ie) {
        }
      } // end for loop
      if (!c.isFinished()) {
        // kill the thread
        t.interrupt();
        return CONNECTION_TIMED_OUT;
      }
      // Reached only if the connector finished after the last check; its own error code is
      // returned.
      return c.getError();
    } catch (Exception e) {
      return UNKNOWN_ERROR;
    }

  }

}
