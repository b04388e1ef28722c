/*
 * Checks an SMTP gateway by passing the smtpServer input to SmtpTestUtil.testGateWay and returning
 * its int result boxed as an Integer. main runs that check against a fixed host name.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class isSMTPGatewayAvailable implements OiilQuery 
{

    public isSMTPGatewayAvailable() 
    { 
    }

    public Object performQuery(Vector inPersistVec) throws OiilQueryException
    {
	// A missing smtpServer element gives null, which is handed to testGateWay unchanged.
	String smtpgw  = (String) retItem(inPersistVec,"smtpServer"); 
	int retVal = SmtpTestUtil.testGateWay(smtpgw);		
	// Boxed because performQuery must return an Object, and callers cast it back to Integer.
	return (new Integer(retVal)); 	
    }

    public Object retItem(Vector list, String itemName)
    {
        int index =OiixVectorOps.vectIndexOf(list,itemName);
        if (index==-1) return (null);
        else 
	{
            OiilActionInputElement ie=(OiilActionInputElement)list.elementAt(index);
            return (ie.getObject());
        }
    }

    public static void main(String args[])
    {
	isSMTPGatewayAvailable	issmtp = new isSMTPGatewayAvailable();
	Vector			inputs = new Vector();
	String 			smtpgw = "smtp-gateway.example";
	
	inputs.addElement(new OiilActionInputElement("smtpServer",smtpgw));
	
	try 
	{ 
	   Integer ret = (Integer) issmtp.performQuery(inputs); 
	    System.out.println(" Return value : " + ret);
	}
	catch(OiilQueryException q) 
	{ 
	    System.out.println(q.getMessage()); 
	}
    }
}
