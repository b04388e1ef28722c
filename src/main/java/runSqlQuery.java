/*
 * Runs an SQL query supplied in the input vector and returns the first column of every row as a
 * String array. performQuery reads host, port, service name, schema name, password and query text
 * through retItem, then connects with dbOperations.connectToDatabase and runs the query. A failed
 * connection or a null result set gives null. Any exception gives a one-element array that starts
 * with "Error: ". main runs a query for the database's NLS settings.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class runSqlQuery implements OiilQuery 
{

    public runSqlQuery() 
    { 
    }

    public Object performQuery(Vector inPersistVec) throws OiilQueryException
    {
        String connectHost = (String) retItem(inPersistVec, "connectHost");
        String connectPort = (String) retItem(inPersistVec, "connectPort");
        String serviceName = (String) retItem(inPersistVec, "serviceName");
        String schemaName = (String) retItem(inPersistVec, "schemaName");
        String schemaPassword = (String) retItem(inPersistVec, "schemaPassword");
        String sqlQuery = (String) retItem(inPersistVec, "sqlQuery");

	Connection conn = null;
	String[] returnValue = null;

	dbOperations db = new dbOperations();

	try{

            	conn = db.connectToDatabase(connectHost, connectPort, serviceName, schemaName,schemaPassword);
		if(conn == null){
	    		return returnValue;
        	}

        	ResultSet rs = db.executeQuery(sqlQuery, conn);
       		if (rs == null) {
	    		return returnValue;
        	}

		Vector rows = new Vector();
		while(rs.next()) {
	    		// Only column 1 is read, so further columns in the query are ignored; an SQL NULL
	    		// is stored as null.
	    		rows.addElement(rs.getString(1));
		}
		// Zero rows give an empty array, not null, so callers can tell an empty result from a
		// failed connection.
		returnValue = new String[rows.size()];
		for(int i = 0; i < rows.size(); i++){
	    		returnValue[i] = (String) rows.elementAt(i);
		}
		
		return returnValue;

        } catch(Exception e) {

            // Only the bare exception text is used here, with no resource prefix.
            String ioString = e.getMessage();
            returnValue = new String[1];
	    returnValue[0] = "Error: " + ioString;
            return returnValue;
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

        runSqlQuery runSql = new runSqlQuery();

        v.addElement(new OiilActionInputElement("sqlQuery", "select value from nls_database_parameters where parameter in ('NLS_LANGUAGE','NLS_TERRITORY', 'NLS_CHARACTERSET')"));
	// The role suffix travels inside the schema name string that connectToDatabase receives as the
	// user name.
	v.addElement(new OiilActionInputElement("schemaName", "sys as sysdba"));
	v.addElement(new OiilActionInputElement("schemaPassword", "<password>"));
	v.addElement(new OiilActionInputElement("connectHost", "dbhost-b.example"));
	v.addElement(new OiilActionInputElement("connectPort", "1521"));
	v.addElement(new OiilActionInputElement("serviceName", "service-b.example"));

        try {
            String[] retVal = (String[]) runSql.performQuery(v);
	    // Prints one row per line.
	    for(int i = 0; i < retVal.length; i++)
            	System.out.println(retVal[i]);
	    
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
