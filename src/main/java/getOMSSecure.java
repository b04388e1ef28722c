import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
* Class getOMSSecure tests whether OMS is secure or not
* hostname, port is the input parameter
* Return values: 
*  0 : secure port found
*  1 : Error while trying
*  2 : no secure port
*/

public class getOMSSecure implements OiilQuery
{
    /**
     * Returns an Integer: 0 when a secure port is found, 2 when none is found, and 1 when an
     * exception occurs.
     */
    public Object  performQuery(Vector inputs) throws OiilQueryException
    {
        String  hostname    = (String) retItem(inputs, "hostname");
        String  port = (String)retItem(inputs,"port");
        int clientPort = -1;
        // This starts at 1, so any exception before the assignment below returns the error code.
        int ret=1;
        // Missing inputs are not checked. A null hostname or port goes into the URL as the text
        // "null".
        String omsURL = "http://"+hostname+":"+port+"/em/";

        try {
            GetSecPort gsp= new GetSecPort(omsURL, false);
            clientPort = gsp.getSecurePortForReturn();
            // A negative port from GetSecPort means no secure port.
            if (clientPort < 0) {
            
                // no secure port
                ret = 2;
                
            } else {
                
                //No error
                ret=0;
            }
        }
        catch (Exception e)
        {
            // Because ret is still 1 here, every exception maps to the error code.
            return ( new Integer(ret));
        }
        return ( new Integer(ret));
    }

        /**
         *  get argument from input vector
         */

        public Object retItem(Vector inputs, String param) {
        // iterate through the vector elements looking for param
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1)
            return null;

        // there is something, get its value
        OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
        return ( aie.getObject() );
    
        }

    public static void main(String argv[])
    {
        getOMSSecure omssecure = new getOMSSecure();
        Vector inputs = new Vector();
        inputs.addElement(new OiilActionInputElement("hostname","omshost.example"));
        inputs.addElement(new OiilActionInputElement("port","4888"));

        try
           {
                Integer ret = (Integer)  omssecure.performQuery(inputs);
                System.out.println(" Return value : " + ret);
           }
       catch (Exception e) {
       }

        }

}
