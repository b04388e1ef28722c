/*
 * Checks whether a URL can be fetched, optionally through an HTTP proxy, and reports the HTTP
 * status the server sends back. The constructor copies a Properties set into fields and parses the
 * port and timeout. testProxyConnection later reads those fields to configure one HTTPConnection,
 * adding proxy and basic authorization where given, then issues a GET and returns the status code
 * and reason line as a two-element array. Network and protocol failures leave testProxyConnection
 * as exceptions for the caller to classify. main runs one sample check and prints a message for
 * each exception type.
 */
import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiix.OiixVectorOps;

class TestProxyStatus {

    //Proxy Input Variables

    private String urlToConnect = null;
    private String proxyHost = null;
    /**
     * Stays -1 when ProxyPort is absent or blank.
     */
    private int proxyPort = -1;
    private String user = null;
    private String password = null;
    private String donotProxy = null;
    private String realm = null;
    /**
     * A missing Timeout becomes 0, while an empty or non-numeric one is caught below and leaves
     * -1.
     */
    private int timeout = -1;
    /**
     * Compared as text with element 0 of the array returned by testProxyConnection.
     */
    static String HTTP_OK = "200";

    public TestProxyStatus(Properties props) {

        try {

            // setting the Proxy Input Variables
            urlToConnect = props.getProperty("URL");
            proxyHost = props.getProperty("ProxyHost");
            String strPort = props.getProperty("ProxyPort");
            if (strPort != null && strPort.trim().length() > 0)
                proxyPort = Integer.parseInt(strPort);
            user = props.getProperty("User");
            password = props.getProperty("Password");
            realm = props.getProperty("Realm");
            donotProxy = props.getProperty("DonotProxy");
            String strTimeout = props.getProperty("Timeout");
            if (strTimeout == null)
                timeout = 0;
            else
                timeout = Integer.parseInt(strTimeout);
        } catch (Exception ex) {
            // Parse failures are only printed, and every field after the failing one keeps its
            // initial value; for example, ProxyPort "abc" leaves user, password, realm and
            // donotProxy null and timeout at -1.
            ex.printStackTrace();
        }
    }

    /*
     * get argument from input vector
     */
    public Object retItem(Vector inputs, String param) {
        // iterate through the vector elements looking for param
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        // vectIndexOf gives -1 when no element carries that name, and the lookup then answers
        // null.
        if (pos == -1)
            return null;

        // there is something, get its value
        OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
        return (aie.getObject());
    }
    
    public String[] testProxyConnection() throws MalformedURLException,ProtocolNotSuppException,
    IOException,ModuleException,ParseException
    {
        URL url = new URL(urlToConnect);
        HTTPConnection conn = new HTTPConnection(url);
        
        if (proxyHost != null && proxyHost.trim().length() > 0)
        {
            conn.setCurrentProxy(proxyHost, proxyPort);
            // Credentials are sent only when user, password and realm are all non-blank, and only
            // when a proxy host is set.
            if (user != null && user.trim().length() > 0 && password != null && 
                password.trim().length() > 0 && realm != null && realm.trim().length() > 0) 
            {

              conn.addBasicAuthorization(realm, user, password);

            }
        }
        conn.setTimeout(timeout);
        conn.setAllowUserInteraction(false);
        if ( donotProxy != null && donotProxy.length()>0 )  {
           // Called on the class rather than on conn, so the exclusion list is not tied to this
           // one connection.
           HTTPConnection.dontProxyFor (donotProxy);
        }
        // url.getFile() supplies the path together with its query string, for example "/a?x=1".
        HTTPResponse response = conn.Get(url.getFile());
        int statusCode = response.getStatusCode();
        
        String statusMessage = response.getReasonLine();
        // Element 0 holds the code as text, for example "404", and element 1 holds the server's
        // reason line.
        String retArray[] = new String[2]; 
        retArray[0] = Integer.toString(statusCode);
        retArray[1] = statusMessage;
        return  retArray;

    }

    public static void main(String[] args) throws Exception {
     
        Properties params = new Properties();
        params.setProperty("URL", "http://www.vendor.example");
        params.setProperty("ProxyHost", "http://yahoo.com");
        params.setProperty("ProxyPort", "80");
        params.setProperty("User", "Zebra");
        params.setProperty("Password", "<password>");
        params.setProperty("Realm", "Zebra");
        params.setProperty("DonotProxy", "http://www.vendor.example yahoo.com google.com");
        params.setProperty("Timeout","10000");
        

        TestProxyStatus tp = new TestProxyStatus(params);
        String ret[] =new String[2]; 
        try{
             ret = tp.testProxyConnection();
            // Other status codes finish without any message.
            if (ret[0].equals(HTTP_OK)){
                System.out.println("Message: The Proxy Server is Correct");
            }
        }
       catch (ConnectException e) {
           System.out.println("Message: Invalid Port and return value is 6\n" + "The Java Exception is: " + e);
        } 
    
        
        
        catch (UnknownHostException e) {
            System.out.println("Message: unknown host and the return value is 7\n" + "The  Java Exception is: " + e);
        } 
        catch (MalformedURLException e) {
           System.out.println("Message: The URL is not valid\n" + " The Java Exception is: " + e);
               }
        
        catch (InterruptedIOException e) {
            System.out.println("Message: Time out 3, The return Type is 8\n" +  " The Java Exception is:" + e);
        } 
    
        catch (ProtocolNotSuppException e) {
            System.out.println ("Message: Protocol Not Supported" + e );
        }
        
        catch (NoRouteToHostException e){
        
                        System.out.println("No Route to Proxy");
                     } 
        
       catch (Exception e){
          // Picks up the remaining checked exceptions of testProxyConnection, such as
          // ModuleException and ParseException.
          System.out.println( "Not able to catch the exception" + e);  
       }
    }

    }
