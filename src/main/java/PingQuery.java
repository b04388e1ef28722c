import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.Socket;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * This class provides basic logic for PING A HOST to check If it is reachable
 **/
public class PingQuery implements OiilQuery {
	private int[] portNumbers;

	/**
	 * Set by either port loop on UnknownHostException or NoRouteToHostException and never reset,
	 * so one instance carries it into later queries; use a fresh instance per host.
	 */
	private boolean unKnownHost = false;

	private static final int PING_SUCCESS = 0;
	private static final int PING_UNKNOWN_HOST = 1;
	private static final int PING_FAILURE = 2;

	/**
	 * Handles TCP ping query.
	 * 
	 * @param inputs
	 *            OiilActionInputElement.
	 * @return the ping state code as a string, or an error message.
	 * @exception OiilQueryException
	 *                if any error occurs during execute.
	 * 
	 */

	public Object performQuery(Vector inputs) throws OiilQueryException {

		// Both inputs are cast to String, so a non-String value under either name throws
		// ClassCastException before any check runs.
		String hostName = (String) retItem(inputs, "hostName");
		String sPort = (String) retItem(inputs, "listenPort");
		int iPort = 0;
		//
		if (hostName == null || hostName.length() == 0) {
			return "ERROR:Invalid HostName";
		}
		//
		if (sPort != null && sPort.length() != 0) {
			// Try to validate given port Number
			try {
				iPort = Integer.parseInt(sPort);
				if (iPort <= 0) {
					return "ERROR:Invalid port number -" + iPort;
				}
			} catch (NumberFormatException nfe) {
				return "ERROR: Invalid Port Number -" + sPort;
			}
		}
		try {
			// The code is returned as text, "0", "1" or "2"; error cases instead return strings
			// starting with "ERROR".
			return String.valueOf(checkPingState(hostName, iPort));
		} catch (Exception e1) {
			String ioString = OiQueryFileRes.getString("PingException_desc")
					+ "\n" + e1.getMessage();
			return "ERROR: " + ioString;
		}

	}

	/**
	 * Method to retrieve item from vector.
	 * 
	 * @param inputs
	 *            OiilActionInputElement.
	 * @return the object stored for the given parameter, or null if absent.
	 */

	Object retItem(Vector inputs, String sParamName) {
		// Returns null when no element matches the name, so callers must treat absent inputs as
		// null.
		int iParamPos = OiixVectorOps.vectIndexOf(inputs, sParamName);
		if (iParamPos == -1) {
			return null;
		}
		OiilActionInputElement aie = (OiilActionInputElement) inputs
				.elementAt(iParamPos);
		return aie.getObject();
	}

	/**
	 * Method to retrieve ping state.
	 * 
	 * @param hostName
	 * @param portNumber
	 * @return the ping state code
	 */

	public int checkPingState(String hostName, int portNumber) {

		Socket s = null;
		boolean pingSuccess = false;

		try {
			// A caller-given port is tried alone, with no ping command or full scan behind it.
			if (portNumber > 0) {
				portNumbers = new int[1];
				portNumbers[0] = portNumber;
				// loop through all well known ports
				if (loopThruWellKnownPorts(s, hostName, portNumbers)) {
					pingSuccess = true;
				}
			} else {
				portNumbers = new int[47];
				setWellKnownPortArray(portNumbers);

				// Now that have established the array of well known ports to
				// check against
				// loop through all well known ports
				if (loopThruWellKnownPorts(s, hostName, portNumbers)) {
					pingSuccess = true;
				}

				// The fallbacks are skipped once the host is known to be unresolvable or
				// unroutable, since more attempts would fail the same way.
				if (!unKnownHost && !pingSuccess) {
					if (isPinging(hostName)) {
						pingSuccess = true;
					} else {
						// need to loop thru all ports but only wait 20 seconds
						if (loopThruAllPorts(s, hostName)) {
							pingSuccess = true;
						}
					}
				}
			}

		} catch (Exception ioe) {
			return PING_FAILURE; // since we can't get here then return an
			// error
		} finally {
			// The finally block runs on every path, so connector threads left over from timed-out
			// attempts are interrupted even after success.
			try {
				if (s != null) {
					s.close();
				}
				stopAllRunningThreads();

			} catch (Exception e) {
				e.printStackTrace();
				// A return inside finally replaces any earlier return value, so a failure during
				// cleanup turns even a success into PING_FAILURE.
				return PING_FAILURE;
			}
		}
		// Success is checked before unKnownHost, so a host that answered is reported as reachable.
		if (pingSuccess) {
			return PING_SUCCESS;
		}
		if (unKnownHost) {
			return PING_UNKNOWN_HOST;
		}
		return PING_FAILURE;
	} // end checkPingState

	/*
	 * Fills the given array with the well known ports to try when simulating
	 * a PING to a host.
	 */

	public void setWellKnownPortArray(int[] portArray) {
		// Order matters: ports are tried from index 0 and the first connection accepted ends the
		// search. The caller must pass an array of at least 47 entries.
		portArray[0] = 1;
		portArray[1] = 23;
		portArray[2] = 139;
		portArray[3] = 21;
		portArray[4] = 20;
		portArray[5] = 137;
		portArray[6] = 143;
		portArray[7] = 150;
		portArray[8] = 5;
		portArray[9] = 7;
		portArray[10] = 18;
		portArray[11] = 22;
		portArray[12] = 25;
		portArray[13] = 29;
		portArray[14] = 37;
		portArray[15] = 42;
		portArray[16] = 43;
		portArray[17] = 49;
		portArray[18] = 53;
		portArray[19] = 69;
		portArray[20] = 70;
		portArray[21] = 79;
		portArray[22] = 80;
		portArray[23] = 103;
		portArray[24] = 108;
		portArray[25] = 109;
		portArray[26] = 110;
		portArray[27] = 115;
		portArray[28] = 118;
		portArray[29] = 119;
		portArray[30] = 156;
		portArray[31] = 161;
		portArray[32] = 179;
		portArray[33] = 190;
		portArray[34] = 194;
		portArray[35] = 197;
		portArray[36] = 389;
		portArray[37] = 396;
		portArray[38] = 443;
		portArray[39] = 444;
		portArray[40] = 445;
		portArray[41] = 458;
		portArray[42] = 546;
		portArray[43] = 547;
		portArray[44] = 563;
		portArray[45] = 569;
		portArray[46] = 1080;
	}

	public boolean loopThruWellKnownPorts(Socket s, String hostName,
			int[] wellKnownPorts) {
		boolean found = false;
		long currentTime = 0;
		long elapsedSeconds = 0;

		// absolute maximum allowable wait to 60 seconds
		long startTime = System.currentTimeMillis() / 1000;

		for (int i = 0; i < wellKnownPorts.length; i++) {

			try {
				currentTime = System.currentTimeMillis() / 1000;
				elapsedSeconds = currentTime - startTime;
				// Once 60 seconds have passed the loop stops at the next port, whatever i is; each
				// attempt can take about 0.9 seconds (9 polls of 100 ms).
				if ((elapsedSeconds > 60) && (i >= 10)) {
					break;
				}
				//
				if (elapsedSeconds > 60) {
					break;
				}

				/*
				 * Since host will not be up unless entire boot is completed,
				 * the last check be a ping and is expected that prior these
				 * checks would have sufficed before it would work. The ping is
				 * in essence our last chance attempt to make sure that it is
				 * avaialble
				 */
				s = getSocket(hostName, wellKnownPorts[i], 8, 100, "PingKnown");
				found = true;
				s.close();
				break;
			} catch (java.net.UnknownHostException e1) {
				// if invalid host exception is thrown we can't proceed further
				// and return
				unKnownHost = true;
				break;
			} catch (java.net.NoRouteToHostException e2) {
				// if no route to host exception is thrown we can't proceed
				// further and return
				unKnownHost = true;
				break;
			} catch (Exception e) {

			}

		}
		return found;
	}

	public boolean loopThruAllPorts(Socket s, String hostName) {

		// The wait period cannot be more than 20 seconds
		long startTime = System.currentTimeMillis() / 1000;
		long currentTime = 0;
		long elapsedSeconds = 0;
		boolean found = false;

		// Ports 1 to 1023, stopping after roughly 20 seconds; at about 0.9 seconds per port only
		// some 22 ports are reached.
		for (int i = 1; i < 1024; i++) {

			try {
				currentTime = System.currentTimeMillis() / 1000;
				elapsedSeconds = currentTime - startTime;
				if ((elapsedSeconds > 20) && (i >= 10)) {
					break;
				}
				//
				if (elapsedSeconds > 20) {
					break;
				}
				//
				// Poll the connection every 0.1 seconds.
				s = getSocket(hostName, i, 8, 100, "PingAll");
				found = true;
				s.close();
				break;

			} catch (java.net.UnknownHostException e1) {
				// if invalid host exception is thrown we can't proceed further
				// and return
				unKnownHost = true;
				break;
			} catch (java.net.NoRouteToHostException e2) {
				// if no route to host exception is thrown we can't proceed
				// further and return
				unKnownHost = true;
				break;
			} catch (Exception e) {

			}

		}
		return found;
	}

	/*
	 * This method is used to execute operating system command to ping a host to
	 * ensure it's reachable.
	 */

	public boolean isPinging(String hostName) {
		boolean found = false;
		BufferedReader inputBuffer = null;
		StringBuffer allResultBuffer = new StringBuffer();
		try {

			Runtime runObj = Runtime.getRuntime();
			// Runs the ping command with no count argument; where ping runs until stopped, it is
			// stopped after 20 seconds and the lines it printed so far are parsed.
			Process pObj = runObj.exec(new String[] { "ping", hostName });
			if (pObj == null) {
				return false;
			}
			if (!pObj.waitFor(20, java.util.concurrent.TimeUnit.SECONDS)) {
				pObj.destroy();
			}

			inputBuffer = new BufferedReader(new InputStreamReader(pObj
					.getInputStream()));
			// loop through the input buffer
			String result = null;
			while ((result = inputBuffer.readLine()) != null) {
				// Lines are joined with spaces so parsePingResult can treat the whole output as
				// one token stream.
				allResultBuffer.append(result).append(" ");
			}
			found = parsePingResult(allResultBuffer.toString());
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (inputBuffer != null) {
					inputBuffer.close();
				}
			} catch (Exception ioe) {
				// no matter what go on, we are done with this connection
			}
		}
		return found;
	}

	/*
	 * Purpose of this method is to parse through result of ping output
	 */

	public boolean parsePingResult(String pingOutput) throws Exception {
		if (pingOutput == null || pingOutput.trim().length() == 0)
			return false;

		int probabilityFound = 0;
		int probabilityNotFound = 0;

		String currentString = pingOutput.trim();
		int startLoc = 0;
		boolean eos = false;
		int endLoc = 0;
		String pattern = null;

		// Tokens are split on single spaces, and the last token (with no space after it) is never
		// examined.
		while (!eos) {
			endLoc = currentString.indexOf(' ', startLoc);
			if (endLoc != -1) {
				pattern = currentString.substring(startLoc, endLoc);
			} else {
				if (endLoc == -1) {
					eos = true;
				}
				continue;
			}

			if (pattern.equalsIgnoreCase("unknown")
					|| pattern.equalsIgnoreCase("unreachable")
					|| pattern.equalsIgnoreCase("timed")
					|| pattern.equalsIgnoreCase("out")
					|| pattern.equalsIgnoreCase("no")) {
				// Each failure word adds 10 against; each sign of success adds 10 for and clears
				// the count against, so one reply outweighs earlier failures.
				probabilityNotFound += 10;
			} else if (pattern.equalsIgnoreCase("alive")) {
				probabilityFound += 10;
				probabilityNotFound = 0;
			} else if (pattern.equalsIgnoreCase("received")) {

				// the current position in text is EQUAL. We skip to next
				// string
				currentString = currentString.substring(endLoc).trim();
				endLoc = currentString.indexOf(' ', 0);
				if (endLoc != -1) {
					pattern = currentString.substring(0, endLoc);
					// Handles output of the form "received = N", where "N," is trimmed at the
					// comma; for example "received = 4," counts as found and "received = 0," adds
					// nothing.
					if (pattern.equalsIgnoreCase("=")) {

						// the current position in text is at number of packets
						// received. We check the number of packets received

						currentString = currentString.substring(endLoc).trim();
						endLoc = currentString.indexOf(' ', 0);
						if (endLoc != -1) {
							pattern = currentString.substring(0, endLoc);
							try {
								int commaIndex = 0;
								if (pattern != null) {
									commaIndex = pattern.indexOf(',', 0);
									if (commaIndex != -1) {
										pattern = pattern.substring(0, commaIndex);
									}
									//
									if (Integer.parseInt(pattern) > 0) {
										probabilityFound += 10;
										probabilityNotFound = 0;
									}
								}
							} catch (NumberFormatException nfe) {
								nfe.toString();
							}
						}
					}
				}

			}
			// parse this string further starting at positoin endLoc
			currentString = currentString.substring(endLoc).trim();

		} // end while loop
		if (probabilityFound > probabilityNotFound) {
			return true; // chances are it's pinging
		}
		if (probabilityFound < probabilityNotFound) {
			return false; // chances are it's same one not pinging
		}
		// A tie, including no matching words at all, counts as not reachable.
		return false;

	}

	/**
	 * This method tries to create a socket for the given host on a specified
	 * port. If an error occurs, the exception is thrown.
	 * 
	 * @param hostName
	 *            The name of the host to connect to.
	 * @param time
	 *            The number of checks to make while waiting for a connection.
	 * @param threadSleepTime
	 *            The amount of time to wait before looking for a response
	 *            again.
	 */
	private static Socket getSocket(String hostName, int port, int time,
			int threadSleepTime, String threadType)
			throws java.io.InterruptedIOException,
			java.net.UnknownHostException, java.net.NoRouteToHostException,
			java.io.IOException, Exception {
		// time=8 and sleep 100 ms let the loop poll 9 times, about 0.9 seconds, before it throws
		// InterruptedIOException.
		SocketThread st = new SocketThread(hostName, port, threadType);
		st.start();

		int timer = 0;
		while (!st.isConnected()) {
			if (timer > time) {
				throw new java.io.InterruptedIOException(
						"Failed to establish connection");
			}
			// The connector's own IOException is rethrown so callers can tell an unknown host from
			// a plain timeout.
			if (st.isError()) {
				throw st.getException();
			}
			try {
				Thread.sleep(threadSleepTime);
			} catch (InterruptedException e) {
			}
			timer++;
		}
		return st.getSocket();
	}

	/* INNER CLASS TO CREATE SOCKET THREADS *************************** */
	private static class SocketThread extends Thread {
		private volatile Socket s_connection = null;
		private String s_host = null;
		private int s_port = 0;
		private volatile java.io.IOException s_exception = null;

		public SocketThread(String host, int port, String threadType) {
			// Names begin with the given type ("PingKnown" or "PingAll") so stopAllRunningThreads
			// can find them by prefix.
			super(threadType + port);
			s_host = host;
			s_port = port;
		}

		/* RUN METHOD OF Thread SUBCLASS ****************************** */
		public void run() {
			Socket sock = null;
			try {
				// new Socket has no connect timeout, so this thread may keep blocking after
				// getSocket has given up on it.
				sock = new Socket(s_host, s_port);
			} catch (java.io.IOException ioe) {
				s_exception = ioe;
				return;
			}
			s_connection = sock;
		} // run()

		/* METHODS TO CHECK THE CONNECTION STATUS ********************* */
		public boolean isConnected() {
			return (null != s_connection);
		}

		public boolean isError() {
			return (null != s_exception);
		}

		public Socket getSocket() {
			return s_connection;
		}

		public java.io.IOException getException() {
			return s_exception;
		}
	} // inner class SocketThread

	public void stopAllRunningThreads() {
		int threadsRunning = Thread.activeCount();
		// The count is only an estimate; enumerate fills at most this many slots, and the null
		// check covers slots it leaves empty.
		Thread t[] = new Thread[threadsRunning];
		Thread.enumerate(t);
		for (int i = 0; i < threadsRunning; i++) {
			if (t[i] != null) {
				if ((t[i].getName()).startsWith("PingKnown")
						|| (t[i].getName()).startsWith("PingAll")) {
					t[i].interrupt();
				}
			}
		}
	}

	public static void main(String[] args) throws MalformedURLException

	{
		long currentTime = 0;
		long elapsedSeconds = 0;
		long startTime = System.currentTimeMillis() / 1000;
		//
		Vector v = new Vector();

		// One argument gives a host only; two add a listen port; other counts print usage.
		if (args.length == 1) {
			// first argument is the host name
			v.addElement(new OiilActionInputElement("hostName", args[0]));
		}
		if (args.length == 2) {
			// first argument is the host name, second the port
			v.addElement(new OiilActionInputElement("hostName", args[0]));
			v.addElement(new OiilActionInputElement("listenPort", args[1]));
		}
		if (args.length == 0 || args.length > 2) {
			System.out
					.println("Please Enter two arguments 1.hostname-mandatory argument 2.portNumber-optional argument");
			return;
		}

		try {
			PingQuery p = new PingQuery();
			System.out.println("PINGING STATE:" + p.performQuery(v));
		} catch (Exception e) {
		}
		currentTime = System.currentTimeMillis() / 1000;
		elapsedSeconds = currentTime - startTime;
		System.out.println("Total pinging wait period in seconds is:"
				+ elapsedSeconds);
	}
}
