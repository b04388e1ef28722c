/*
 * Reports whether the database reached with the given credentials has Real Application Clusters
 * enabled, as the string "true" or "false". performQuery uses retItem to take schemaName,
 * schemaPassword and connectString from the input vector. It connects through DBConnect and reads
 * the matching row of v$option. Exceptions are not thrown but returned as an "ERROR: " string
 * built from the SqlException_desc resource text. main runs one query from the command line.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class isDBRAC implements OiilQuery {

    public isDBRAC() {
    }

    public Object performQuery(Vector inPersistVec) throws OiilQueryException
    {

        // Each lookup yields null when the vector has no element of that name, and the values go
        // to getConnection as they are.
        String schemaPassword = (String) retItem(inPersistVec, "schemaPassword");
        String connectString = (String) retItem(inPersistVec, "connectString");
        String schemaName = (String) retItem(inPersistVec, "schemaName");
        Connection conn = null;
        String sqlQuery = null;
        String retValTrue = "true";
        String retValFalse = "false";
        String retVal = null;
        DBConnect db = new DBConnect();


        try{

            conn = db.getConnection(schemaName, schemaPassword,connectString);
            // A failed connection answers "false", the same as a database without the option,
            // rather than an error string.
            if(conn == null){
                System.out.println("Conn null");
                // return retval as false;
                retVal = retValFalse;
                return retVal;
            }


            sqlQuery = "select value from v$option where parameter = 'Real Application Clusters'";

            ResultSet rs = db.executeQuery(conn, sqlQuery);
            if (rs == null) {
                retVal = retValFalse;
            }else{
                // Each row overwrites retVal, so the last row decides; with no rows retVal stays
                // null and performQuery returns null.
                while(rs.next()) {
                    // The comparison is case-sensitive, so only the exact value TRUE gives "true".
                    if(rs.getString(1).equals("TRUE")){
                        retVal = retValTrue;

                    }else{
                        retVal = retValFalse;
                    }
                }
            }

            return retVal;

        } catch(Exception e) {

            String ioString = OiQueryFileRes.getString("SqlException_desc");
            ioString = ioString + "\n" + e.getMessage();
            return("ERROR: " + ioString);
        } finally {
            // The connection is closed on every path.
            try {
                if (conn != null)
                    conn.close();
            } catch(Exception e2) {
            }
        }
    }
    /**
     * Finds the element whose name matches itemName through vectIndexOf and returns its payload;
     * an index of -1 means absent and gives null.
     */
    Object retItem(Vector list, String itemName)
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
        Vector v = new Vector();
        String returnValue = null;

        isDBRAC isd = new isDBRAC();

        // No schemaName element is added, so retItem returns null for it.
        v.addElement(new OiilActionInputElement("schemaPassword", "<password>"));
	v.addElement(new OiilActionInputElement("connectString", "//dbhost-a.example:1521/service-a.example"));

        try {
            returnValue = (String) isd.performQuery(v);
            System.out.println("Return valu : " + returnValue);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } 

    }    

}
