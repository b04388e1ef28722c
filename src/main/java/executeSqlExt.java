/*
 * Runs a caller-supplied query and returns the first column of each row as a String array.
 * performQuery reads the connection details and the query text from the input vector and opens a
 * connection through DBConnect. It collects column 1 of every row into a Vector, then copies that
 * into an array of the same length. The finally block closes the connection on every path. main
 * prints each element of the result for a sample query.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
* Class executeSqlExt runs a Sql query and returns
* the first column of every row.
* The sql query is passed in 
*/


public class executeSqlExt implements OiilQuery {
    
    /* Implements the query part of OiilQuery  */
    public Object  performQuery(Vector inputs) throws OiilQueryException {

        String schemaName = (String)retItem(inputs, "schemaName");
        String schemaPassword = (String)retItem(inputs, "schemaPassword");
        String connectString = (String)retItem(inputs, "connectString");
        String sqlQuery = (String) retItem(inputs, "sqlQuery");
        Connection conn = null;
        String retVal [] = null;
        DBConnect db = new DBConnect();

        // Null is returned, not an array, when the query text is missing, the connection cannot be
        // opened or the result set is null; callers must check for null before reading length.
        if ( sqlQuery == null )
            return retVal;
    
        try {
            conn = db.getConnection(schemaName, schemaPassword, connectString);
            if ( conn == null ) 
                return retVal;

            ResultSet rs =  db.executeQuery(conn, sqlQuery);
            if ( rs == null ) 
                return retVal;
           
             Vector rows = new Vector();
             while ( rs.next() ) 
             {
                  // Rows keep result set order, and a SQL NULL in column 1 becomes a null element;
                  // for example, rows "a", NULL, "c" give {"a", null, "c"}, and no rows give a
                  // zero-length array.
                  rows.addElement( rs.getString(1));
             }

             retVal = new String[rows.size()];
             for ( int i=0;i<rows.size(); i++ ) 
                 retVal[i] = (String)rows.elementAt(i);
        }
        catch(Exception e1)
        {
               String   ioString = OiQueryFileRes.getString("SqlException_desc") +"\n"+e1.getMessage();
               // Failure is reported in-band as a one-element array whose text starts with "Error:
               // ", a different prefix from the "ERROR:" used by the string-returning queries.
               retVal = new String[1];
               retVal[0] = "Error: "+ioString;
        }
        finally
        {
            // The connection is closed on every path, which also closes its result set.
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
        String retVal[] = null ;
        executeSqlExt cue = new  executeSqlExt();

        v.addElement(new OiilActionInputElement("sqlQuery","select host_url from sysman.mgmt_failover_table" ));
        v.addElement(new OiilActionInputElement("schemaPassword","<password>"));
        v.addElement(new OiilActionInputElement("schemaName","sys"));
        v.addElement(new OiilActionInputElement("connectString","dbhost2.example:1521:emrep"));
        try {
                retVal = (String[])cue.performQuery(v);
                for ( int i=0;i<retVal.length;i++ )
                  System.out.println("Ret Val :" + retVal[i]);
            }
        catch (Exception e1)
            {
                   System.out.println(e1.getMessage());
            }
       
    }

}
