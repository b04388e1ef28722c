import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
* Class getDBInstances gets the host name and instance name
* of every instance of a database.
* connectString is the input parameter
*
* The result holds host name and instance name
* alternately, one pair per instance.
*/


public class getDBInstances implements OiilQuery {
    
    /* Implements the query part of OiilQuery  */
    public Object  performQuery(Vector inputs) throws OiilQueryException {

        // schemaName may be absent, as in main. It is then passed on as null.
        String schemaName = (String)retItem(inputs, "schemaName");
        String schemaPassword = (String)retItem(inputs, "schemaPassword");
        String connectString = (String)retItem(inputs, "connectString");
        Connection conn = null;
        String sqlQuery = null;
        String returnValue[] = null;
        DBConnect db = new DBConnect();

    
        try {
            conn = db.getConnection(schemaName, schemaPassword, connectString);
            if ( conn == null ) 
                return returnValue;

           
             sqlQuery = "select host_name, instance_name from gv$instance";

            ResultSet rs =  db.executeQuery(conn, sqlQuery);
            if ( rs != null )  {
             Vector rows = new Vector();
             while ( rs.next() ) 
             {
                  // The two adds per row keep the pairing. Host k is at index 2k and instance k at
                  // 2k+1, so two instances give four elements.
                  rows.addElement( rs.getString(1));
                  rows.addElement( rs.getString(2));
            
             }

             returnValue = new String[rows.size()];
             for ( int ridx=0;ridx<rows.size(); ridx++ ) 
                 returnValue[ridx] = (String)rows.elementAt(ridx);
           }
        }
        catch(Exception e1)
        {
            
            String   ioString = OiQueryFileRes.getString("SqlException_desc") +"\n"+ e1.getMessage();
            // An error gives a one-element array with the prefix "ERROR: ", which breaks the
            // host/instance pairing.
            returnValue = new String[1];
            returnValue[0] = "ERROR: "+ioString;
        }
        finally
        {
            // The connection is closed on every path, also when the result set was null.
            try {
                if ( conn != null )
                    conn.close();
            }
            catch(Exception e2) {}
        }

        return ( returnValue);
    }

    /**
     *  get argument from input vector
     * @param inputs  input elements
     * @param param name of the element to look up
     */
    Object retItem(Vector inputs, String param) {
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1) {
            return null;
        }

        OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
        return ( aie.getObject() );
    }

    public static void main(String argv[]) {

        Vector v = new Vector();
        getDBInstances isd = new  getDBInstances();
        v.addElement(new OiilActionInputElement("schemaPassword","<password>"));
        v.addElement(new OiilActionInputElement("connectString","//dbhost4.example:1521/r3seed2"));
        
        try {
                String retVal[] = (String[])isd.performQuery(v);

                for ( int i=0;i<retVal.length; i++ )
                          System.out.println( retVal[i]);
            }
        catch (Exception e1)
            {
                   System.out.println(e1.getMessage());
            }
       
    }

}
