/*
 * Runs the proxy check of TestProxyStatus from named input elements and turns its outcome into a
 * two-element array of code and message. performQuery copies each named input into a Properties
 * object, builds a TestProxyStatus from it and calls testProxyConnection once. A 200 status
 * becomes code "2", any other HTTP status is passed through as code and reason line, and each
 * caught exception type maps to its own code.
 */
import HTTPClient.ProtocolNotSuppException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getProxyStatus implements OiilQuery
{
     int i;
    
     public Object performQuery(Vector inputs) throws OiilQueryException
     {
     
     Properties proxyProperties = new Properties();
       
     // Every input must be present, because Properties.setProperty throws NullPointerException on
     // a null value and these calls run outside the try.
     proxyProperties.setProperty("URL",(String)retItem(inputs,"URL"));
     proxyProperties.setProperty("ProxyHost",(String)retItem(inputs,"ProxyHost"));
     proxyProperties.setProperty("ProxyPort",(String)retItem(inputs,"ProxyPort"));
     proxyProperties.setProperty("User",(String)retItem(inputs,"User"));
     proxyProperties.setProperty("Password",(String)retItem(inputs,"Password"));
     proxyProperties.setProperty("Realm",(String)retItem(inputs,"Realm"));
     proxyProperties.setProperty("DonotProxy",(String)retItem(inputs,"DonotProxy"));
     // The input is looked up as "TimeOut" but stored under the "Timeout" key that TestProxyStatus
     // reads.
     proxyProperties.setProperty("Timeout",(String)retItem(inputs,"TimeOut"));  
        TestProxyStatus tp = new TestProxyStatus(proxyProperties);
        String ret[] =new String[2]; 
        try {
                ret = tp.testProxyConnection();
                if (ret[0].equals(TestProxyStatus.HTTP_OK)){
                            ret[0]="2";
                            ret[1]="The Proxy Connection is successful";
                            
                }
                return ret;
        }
        
        catch (ConnectException e) {
             ret[0]="6";
             ret[1]= "No process Listening on that Port or Gateway timeout";
             return ret;
            
         } 
        
        catch (UnknownHostException e) {
            ret[0]="7";
            ret[1]= "UnKnown Proxy Host";
            return ret;
            
        } 
        catch (InterruptedIOException e) {
            ret[0]="8";
            ret[1]= "Time Out";
            return ret;
        } 
    
        catch (ProtocolNotSuppException e) {
            ret[0]="9";
            ret[1]= "Protocol not supported for Test URL";
            return ret;
         }
        
        catch (NoRouteToHostException e){
            // Shares code "A" with a malformed URL, so only the message tells the two apart.
            ret[0]="A";
            ret[1] ="No Route to the Proxy";
            return ret;
            
         } 
        
       catch (MalformedURLException e){
              ret[0]="A";
              ret[1] ="The test URL format is not Correct";
              return ret;
       }
        catch (Exception e){
                ret[0]="X";
                ret[1] = e.toString();
                return ret;
        }
          
        finally { 
            // A return in finally replaces any pending return or throw, so every path out of the
            // try hands back ret.
            return ret;
        } // For all the failure Cases
      }    
        
        public static Object retItem(Vector inputs, String param) {
        // iterate through the vector elements looking for param
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1)
            return null;

        // there is something, get its value
        OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
        return ( aie.getObject() );
    
        }
   
}
