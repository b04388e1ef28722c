/*
 * Reads the current values of a caller-chosen list of initialization parameters from v$parameter
 * and returns them as a flat String array of alternating names and values. performQuery uses
 * retItem to take initParams, schemaName, schemaPassword and connectString from the input vector.
 * It builds a quoted IN list with escapeLiteral and runs the query through a DBConnect connection.
 * A missing parameter list, a failed connection or a null result set gives null. An exception
 * gives a one-element array holding an "ERROR: " message.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class isDBValid implements OiilQuery {

    public isDBValid() {
    }

    public Object performQuery(Vector inPersistVec) throws OiilQueryException
    {

        String schemaPassword = (String) retItem(inPersistVec, "schemaPassword");
        String connectString = (String) retItem(inPersistVec, "connectString");
        String [] initParams = (String[]) retItem(inPersistVec,"initParams");
        String schemaName = (String) retItem(inPersistVec, "schemaName");
        Connection conn = null;
        String sqlQuery = null;
        String sqlparam = "";
        String[] returnValue = null;

        DBConnect db = new DBConnect();

	// Without a parameter list nothing is queried and no connection is opened.
	if(initParams == null)
	   return returnValue;

	// Builds the IN list: {"job_queue_processes", "db_block_size"} becomes 'job_queue_processes',
	// 'db_block_size', and only the first entry skips the leading comma.
	for(int itIdx =0; itIdx < initParams.length; itIdx++){
		if(itIdx == 0)
            		sqlparam = sqlparam + "'" + escapeLiteral(initParams[itIdx]) + "'";
		else
            		sqlparam = sqlparam + ", '" + escapeLiteral(initParams[itIdx]) + "'";
	}	

        try{

            conn = db.getConnection(schemaName, schemaPassword,connectString);
            if(conn == null){
		return returnValue;
            }

            sqlQuery = "select name,value from v$parameter where name in (" + sqlparam + ")";

            ResultSet rs = db.executeQuery(conn, sqlQuery);
            if (rs == null) {
		return returnValue;
            }
	    
	    // Each row adds two entries, name then value, so the result is twice the row count; two
	    // matches give [name1, value1, name2, value2].
	    Vector rows = new Vector(); 
            while(rs.next()) {
		String parVal1 = rs.getString(1);
		// Null columns are stored as empty strings so that names stay at even and values at odd
		// positions.
		if (parVal1 == null) parVal1="";
	        rows.addElement(parVal1);
		String parVal2 = rs.getString(2);
		if (parVal2 == null) parVal2="";
        	rows.addElement(parVal2);
	    }
	    // Copies the vector into a typed array because callers cast the result to String[].
	    returnValue = new String[rows.size()];	
            for(int ridx = 0; ridx < rows.size(); ridx++){
            	returnValue[ridx] = (String) rows.elementAt(ridx);
	    }

        } catch(Exception e) {

            String ioString = OiQueryFileRes.getString("SqlException_desc");
            ioString = ioString + "\n" + e.getMessage();
            // The error is wrapped in an array so callers expecting String[] can still cast the
            // result.
            returnValue = new String[1];
	     returnValue[0] = "ERROR: " + ioString;
        } finally {
            // The connection is closed on every path.
            try {
                if (conn != null)
                    conn.close();
            } catch(Exception e2) {
            }
        }

        return returnValue;

    }

    // Doubles single quotes so a value stays inside its SQL string literal
    private static String escapeLiteral(String value)
    {
        // Null passes through unchanged; a'b becomes a''b.
        if (value == null) return null;
        return value.replace("'", "''");
    }

    /**
     * Returns the payload of the element named itemName, or null when vectIndexOf reports -1.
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

        isDBValid isd = new isDBValid();

	String[] initParams = new String[2];
        initParams[0] = "job_queue_processes";
        initParams[1] = "db_block_size";

	v.addElement(new OiilActionInputElement("initParams", initParams));
        v.addElement(new OiilActionInputElement("schemaPassword", "<password>"));
	v.addElement(new OiilActionInputElement("connectString", "//dbhost-a.example:1521/service-a.example"));

        try {
            String[] retVal = (String[]) isd.performQuery(v);
	    // Prints names and values on alternate lines.
	    for(int i = 0; i < retVal.length; i++)
            	System.out.println(retVal[i]);
	    
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }    

}
