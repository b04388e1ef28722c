import java.sql.Connection;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
* Class executeSqlProcedure runs a Sql procedure
* and returns the number of rows affected.
* The sql procedure is passed in 
*/


public class executeSqlProcedure implements OiilQuery 
{


/**
     * Implements the query part of OiilQuery  
     *
     * @param inputs  Inputs from the SQL text box: 
     *      schemaName
     *      schemaPassword
     *      connectString
     *      sqlProcedure 
     *
     */

	public Object  performQuery(Vector inputs) throws OiilQueryException {

		String schemaName = (String)retItem(inputs, "schemaName");
		String schemaPassword = (String)retItem(inputs, "schemaPassword");
		String connectString = (String)retItem(inputs, "connectString");
		String sqlProcedure = (String) retItem(inputs, "sqlProcedure");
		Connection conn = null;
		String retVal  = null;
		DBConnect db = new DBConnect();

		if ( sqlProcedure == null )
			return retVal;

		try {

			conn = db.getConnection(schemaName, schemaPassword, connectString);

			if ( conn == null )
				return retVal;

			// The int count is turned into text so every outcome is a String. For example, 3
			// becomes "3".
			Integer no_of_rows_affected = new Integer(db.executeSqlProcedure(conn, sqlProcedure));
			retVal = no_of_rows_affected.toString();
		}

		catch(Exception e1) {
			// Failures are returned as "ERROR:" text rather than thrown.
			String   ioString = OiQueryFileRes.getString("SqlException_desc") + "\n" + e1.getMessage();
			return ("ERROR:" + ioString );
		}
		finally {
			// The connection is closed on every path.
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



	/**
	 * Sample run. Credentials and the connect string are fixed here.
	 */
	public static void main(String argv[])
	{
		Vector v = new Vector();
		executeSqlProcedure cue = new  executeSqlProcedure();

		v.addElement(new OiilActionInputElement("sqlProcedure","sysman.mgmt_failover.check_failure"));
		v.addElement(new OiilActionInputElement("schemaPassword","<password>"));
		v.addElement(new OiilActionInputElement("schemaName","sysman"));
		v.addElement(new OiilActionInputElement("connectString","dbhost3.example:1521:mm3"));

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
