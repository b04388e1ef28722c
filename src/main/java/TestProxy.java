/*
 * Checks that a configured URL can be reached by sending one HTTP GET through the HTTPClient
 * library, optionally through a proxy that uses basic authentication. The constructor reads every
 * setting from a Properties object. testConnection then calls testProxyConnection, which builds
 * the connection and returns the status code and reason line. It reports a code other than 200 as
 * a combined message.
 */
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class TestProxy {

    private String urlToConnect = null;
    private String proxyHost = null;
    private int proxyPort = -1;
    private String user = null;
    private String password = null;
    private String donotProxy = null;
    private String realm = null;
    /**
     * Stays -1 only when parsing fails before the Timeout property is read; a missing Timeout
     * gives 0.
     */
    private int timeout = -1;
    static String  HTTP_OK = "200";
 
    
    public TestProxy(Properties props)
    {
    	try
    	{
    		this.urlToConnect = props.getProperty("URL");
    	    this.proxyHost = props.getProperty("ProxyHost");
    		String strPort = props.getProperty("ProxyPort");
    		// A blank or missing ProxyPort leaves proxyPort at -1. A non-numeric value throws and
    		// is caught below, which leaves user, password, realm and donotProxy null and timeout
    		// at -1.
    		if (strPort != null && strPort.trim().length() > 0)
    			this.proxyPort = Integer.parseInt(strPort);
    		this.user = props.getProperty("User");
    	    this.password = props.getProperty("Password");
    	    this.realm = props.getProperty("Realm");
    	    this.donotProxy = props.getProperty("DonotProxy");
    	    String strTimeout = props.getProperty("Timeout");
    	    if (strTimeout == null)
    	    {
    	    	this.timeout = 0;
    	    }
    	    else
    	    {
    	    	this.timeout = Integer.parseInt(strTimeout);
    	    }
    	}catch (Exception ex)
    	{
    		// The object is still constructed after a failure, holding whatever fields were set
    		// before the exception.
    		ex.printStackTrace();
    		
    	}
    	
    }
    
    public static void main(String args[]) throws Exception
    {
        Properties params = new Properties();
        params.setProperty("URL","http://www.oracle.com");
        params.setProperty("ProxyHost","zebra.com");
        params.setProperty("ProxyPort","80");
        params.setProperty("User","Zebra");
        params.setProperty("Password","Zebra");
        params.setProperty("Realm","Zebra");
        params.setProperty("DonotProxy","yahoo.com google.com");
        params.setProperty("Timeout","10000");
    	TestProxy tp = new TestProxy(params);
    	System.out.println("Testing Proxy Connection="+tp.testConnection());
    }
    
	 public String testConnection() throws Exception {
	    String[] ret = testProxyConnection();
	    String returned = HTTP_OK;
	    // The status code is compared as text, so a 302 with reason Found returns "302 Message
	    // is:Found".
	    if(!ret[0].equals(HTTP_OK))
	    {
	        returned = ret[0] + " Message is:"+ret[1];
	    }
        return returned;
	    }	
	 
	 private String[] testProxyConnection() throws MalformedURLException, ProtocolNotSuppException, IOException, ModuleException, ParseException {
		
	        //set up URL to connect to
	        URL url          = new URL(urlToConnect);
	        HTTPConnection conn = new HTTPConnection(url);    
	        if (proxyHost != null && proxyHost.trim().length() > 0)
	        {
	        	conn.setCurrentProxy(proxyHost, proxyPort);
	        	// Credentials are added only when user, password and realm are all non-blank;
	        	// otherwise the proxy is used without authorization.
	        	if (user != null && user.trim().length() > 0 && 
	        		password != null && password.trim().length() > 0 &&
	        		realm != null && realm.trim().length() > 0)
	        		conn.addBasicAuthorization (realm, user, password);
	        }
	        conn.setTimeout(timeout) ;
	        conn.setAllowUserInteraction (false);
	        if ( donotProxy != null && donotProxy.length() > 0)
	        {
	            // dontProxyFor is called on the class and not on conn, and it runs after the proxy
	            // has been set on this connection.
	            HTTPConnection.dontProxyFor(donotProxy);
	        }

	        //do GET request and save the response
	        HTTPResponse response = conn.Get(url.getFile());
	        int statusCode = response.getStatusCode();
	        String statusMessage = response.getReasonLine();
	        String[] retArray = new String[2];
	        retArray[0] = Integer.toString(statusCode);
	        retArray[1] = statusMessage;
	        return retArray;
	    
}  
}
