/*
 * Answers whether a named database user exists with the string "true" or "false", or with an
 * "ERROR:" string when the lookup fails. performQuery pulls the connection details and the user
 * name from the input vector through retItem, opens a connection with DBConnect and looks the name
 * up in all_users through a bound parameter. The finally block closes the connection whatever the
 * outcome. main builds a sample vector and takes the connect string from the first argument when
 * one is given.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
* Class checkUserExists - checks if a user exists in the
* database
*/


public class checkUserExists implements OiilQuery {
    
    /* Implements the query part of OiilQuery  */
    public Object  performQuery(Vector inputs) throws OiilQueryException {

        String schemaName = (String)retItem(inputs, "schemaName");
        String schemaPassword = (String)retItem(inputs, "schemaPassword");
        String connectString = (String)retItem(inputs, "connectString");
        String userName = (String) retItem(inputs, "userName");
        Connection conn = null;
        String sqlQuery = null;
        String retValTrue = "true";
        String retValFalse = "false";
        String retVal = null;
        DBConnect db = new DBConnect();

        // A missing user name answers "false" without opening a connection.
        if ( userName == null )
            return retValFalse;
    
        try {
            conn = db.getConnection(schemaName, schemaPassword, connectString);
            if ( conn == null ) 
                return retValFalse;


         sqlQuery = "select * from all_users where username=?";
            PreparedStatement ps = conn.prepareStatement(sqlQuery);
            // The name is upper-cased because all_users lists unquoted user names in upper case,
            // so "sysman" is matched as "SYSMAN".
            ps.setString(1, userName.toUpperCase());
            ResultSet rs =  ps.executeQuery();
            if ( rs == null ) 
                retVal = retValFalse;
            else {
                // One matching row is enough, and the row's columns are never read.
                if ( rs.next() ) 
                    retVal = retValTrue;
                else 
                    retVal = retValFalse;
            }
        }
        catch(Exception e1)
        {
        
               // Exceptions from connecting, preparing or executing all become a string result
               // instead of an OiilQueryException.
               String   ioString = OiQueryFileRes.getString("SqlException_desc")+"\n"+e1.getMessage();

               return ("ERROR:"+ioString );

        }
        finally
        {
            // The connection is closed on every path, which also closes its statement and result set.
            try {
                if ( conn != null )
                    conn.close();
            }
            catch(Exception e2) {}
        }

        return ( retVal);
    }

    /*
     *  get argument from input vector
     */
    Object retItem(Vector inputs, String param) {
        // iterate through the vector elements looking for param
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1) {
            return null;
        }
        // there is something, get its value
        OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
        return ( aie.getObject() );
    }

    public static void main(String argv[]) {

        Vector v = new Vector();
        checkUserExists cue = new  checkUserExists();
        v.addElement(new OiilActionInputElement("userName","sysman"));
        v.addElement(new OiilActionInputElement("schemaPassword","<password>"));
        v.addElement(new OiilActionInputElement("schemaName","sys"));
        // argv[0], if present, replaces the sample connect string.
        if ( argv.length > 0 )
            v.addElement(new OiilActionInputElement("connectString",argv[0]));
        else
            v.addElement(new OiilActionInputElement("connectString","dbhost1.example:1521:EETP"));

        try {
                String retVal = (String)cue.performQuery(v);
                System.out.println("Ret Val :" + retVal);
            }
        catch (Exception e1)
            {
                   System.out.println(e1.getMessage());
            }
       
    }

}
