import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
* Class executeSql runs a Sql query and returns
* the first column of the first row.
* The sql query is passed in 
*/


public class executeSql implements OiilQuery 
{
    
    /**
     * Implements the query part of OiilQuery 
     *
     * @param  inputs  Inputs from the SQL text box: 
     *      schemaName
     *      schemaPassword
     *      connectString
     *      sqlQuery  
     */

    public Object  performQuery(Vector inputs) throws OiilQueryException 
    {

        String schemaName = (String)retItem(inputs, "schemaName");
        String schemaPassword = (String)retItem(inputs, "schemaPassword");
        String connectString = (String)retItem(inputs, "connectString");
        String sqlQuery = (String) retItem(inputs, "sqlQuery");

        Connection conn = null;
        String retVal  = null;
        String dbVersion = null;
        DBConnect db = new DBConnect();

        if ( sqlQuery == null )
            return retVal;
    
        try {
            conn = db.getConnection(schemaName, schemaPassword, connectString);
            
            if ( conn == null )  
                return retVal;
            
            // Only the first column of the first row is used. Later rows and columns are ignored.
            ResultSet rs =  db.executeQuery(conn, sqlQuery);
            if (rs != null) {
                if ( rs.next() ) 
                    dbVersion = rs.getString(1);
            
                // An empty result set and an empty or null first value are reported the same way.
                if ( dbVersion == null || dbVersion.length() == 0)
                    retVal  = "ERROR:Invalid Version information";
                else
                    retVal =  dbVersion;
                return ( retVal );
            }
        }
        catch(Exception e1) {
            String   ioString = OiQueryFileRes.getString("SqlException_desc") + "\n" + e1.getMessage();
              return ("ERROR:" + ioString );
        }
        finally {
            // The connection is closed on every path, which also closes its result set.
            try {
                if ( conn != null )
                    conn.close();
            }
            catch(Exception e2) {}
        }
        
        // This is reached only when executeQuery gave a null result set.
        retVal  = "ERROR:SQLException null Resultset";
        
        return ( retVal );

    }

    /**
     * Returns the value of the named input element, or null when absent.
     */
    Object retItem(Vector inputs, String param) 
    {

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
        Vector v = new Vector();
        executeSql cue = new executeSql();

        v.addElement(new OiilActionInputElement("sqlQuery","select version from sys.patch$"));
        v.addElement(new OiilActionInputElement("schemaPassword","<password>"));
        v.addElement(new OiilActionInputElement("schemaName","sys"));
        v.addElement(new OiilActionInputElement("connectString","dbhost1.example:1521:EETP"));
                                
        
        try 
        {
            String retVal = (String)cue.performQuery(v);
            System.out.println("Ret Val :" + retVal);
        }
        
        catch (Exception e1)
        {
            System.out.println(e1.getMessage());
        }
        
    }

}
