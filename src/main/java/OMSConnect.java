/*
 * Helpers for talking to the em server over HTTP. constructPropURL appends name/value pairs to a
 * base URL. requestServer fetches that URL and returns the reply body as one string, which
 * GetSecPort reads as the secure port.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OMSConnect implements SecConstants
{
	public static String constructPropURL (String szBase, ArrayList alStrPair)
	{
		String szRes = null;

		StringBuffer szURL = new StringBuffer ();
		if (szURL != null) {
			szURL = szURL.append (szBase);

			if (alStrPair != null) {
				for (int i = 0; i < alStrPair.size(); ++i) {
					StrPair strPair = (StrPair)alStrPair.get (i);
					// Each pair becomes "&name=value" with no escaping, so names and values must
					// already be URL-safe. A base ending in "?" therefore yields "?&".
					szURL = szURL.append ("&");
					szURL = szURL.append (strPair.getStr1());
					szURL = szURL.append ("=");
					szURL = szURL.append (strPair.getStr2());
				}
			}

			szRes = szURL.toString();
		}

		return szRes;
	}

	public static String requestServer (String szURL) throws IOException
	{
		String szRes = null;

		URL theURL = new URL(szURL);

		URLConnection omsConn = theURL.openConnection();
		// The whole body is read into one string, and read errors are thrown on to the caller. The
		// finally block closes the stream again and ignores any error from that close.
		if (omsConn != null) {
			InputStream is = null;

			try {
				is = omsConn.getInputStream();
				szRes = getInputStr(is);

				is.close();
			} catch (IOException e_io) {
				throw(e_io);
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					;
				}
			}
		} else {
			throw new IOException(szURL);
		}

		return szRes;
	}

	/**
	 * Line breaks are dropped, so a multi-line reply is joined into one string. A read error is
	 * printed and thrown on, so a reply cut short is never returned.
	 */
	private static String getInputStr (InputStream is) throws IOException
	{
		BufferedReader bufRead = null;
		String szLine = null;
		StringBuffer szReturn = new StringBuffer();

		try{
			bufRead = new BufferedReader(new InputStreamReader(is));

			if (bufRead!=null){
				do{
					szLine = bufRead.readLine();
					if(szLine!= null){
						szReturn.append (szLine);
					}
				}while(szLine!=null);
			}
		}
		catch(IOException e){
			System.out.println("getInputStr:" + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		finally {
			try{
				if(bufRead!=null) bufRead.close();
			}
			catch(Exception e){
				;
			}
		}

		return szReturn.toString();
	}
}
