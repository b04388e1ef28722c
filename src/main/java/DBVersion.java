import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 *
 * DBVersion.java is a tool to get Version information from an Oracle repository.
 *
 * Example
 *     Vector v = new Vector();
 *     String returnValue;
 *     DBVersion dbver = new DBVersion();
 *     v.addElement(new OiilActionInputElement("connectString", "db.example:1521:orcl"));
 *     v.addElement(new OiilActionInputElement("schemaPassword", "<password>"));
 *     v.addElement(new OiilActionInputElement("schemaName", "<schema>"));
 *     try
 *     {
 *       returnValue = (String) dbver.performQuery(v);
 *     }
 *     catch (Exception e)
 *     {}
 *
 */
 

public class DBVersion implements OiilQuery
{
	/**
	 * Constructor for DBVersion - does nothing.
	 */
	public DBVersion()
	{}
	
	/**
	 * public Object performQuery(Vector inputs)
	 * 
	 * inputs holds the query inputs.
	 * Returns a String. ERROR: Plus error description (Or) Actual string value.
	 */
	
	public Object performQuery(Vector inputs) throws OiilQueryException
	{
		// Missing inputs come back as null from retItem; only connectString and schemaPassword are
		// checked, and a null schemaName reaches getConnection.
		String schemaPassword=(String)retItem(inputs,"schemaPassword");
		String connectString = (String)retItem(inputs,"connectString");
		String schemaName = (String)retItem(inputs,"schemaName");
		Connection conn = null;
		DBConnect db = new DBConnect();
		
		if(connectString == null || connectString.length() == 0)
			return "ERROR:Invalid connectString";
		if(schemaPassword == null || schemaPassword.length() == 0)
			return "ERROR:SchemaPassword is invalid";
		try
		{
			conn = db.getConnection(schemaName, schemaPassword, connectString );
			if(conn == null)
				return "ERROR:Invalid Connection";
			// getDBVersion closes conn itself, so it must not be used after this call.
			return getDBVersion(conn);
		}
		catch(Exception e1)
		{
			// Every failure is folded into an "ERROR:" string rather than thrown, so callers test
			// the prefix instead of catching.
			String ioString=OiQueryFileRes.getString("SqlException_desc")+"\n"+e1.getMessage();
			return "ERROR:"+ioString;
		}
	}
	/**
	 * public String getDBVersion(Connection conn) 
	 * 
	 * This method takes a Connection parameter and returns the release number
	 * from the first banner line of V$version.
	 * Connection will be closed here.
	 */
	public String getDBVersion(Connection conn) throws Exception
	{
		String query = "select banner from v$version";
		String version = null;
		String verLine = null;
		DBConnect db = new DBConnect();
		ResultSet rs = null;
		try
		{
			rs=db.executeQuery(conn,query);
			if(rs == null)
				return("ERROR:SQLException null Resultset");
			// Only the first banner row is read; any further rows are ignored.
			if(rs.next())
				verLine = rs.getString(1);
			if(verLine == null || verLine.length() == 0)
				return("ERROR:Invalid Version information");
			int startloc=0,endloc=0;
			
			// Both spellings are tried because the banner may carry either case.
			if(((startloc=verLine.indexOf("Release")) == -1) && ((startloc=verLine.indexOf("RELEASE")) == -1))
				return("ERROR:Release information unavailable");
			
			// skip past "Release " to the version number
			startloc = startloc + 8;
			
			// The version must be followed by a space; a banner ending right after the number
			// gives no end index and is reported as unavailable. For "Release 10.2.0.1.0 - Prod",
			// startloc points at '1' and endloc at the space after "0", giving "10.2.0.1.0".
			if( ((endloc=verLine.indexOf(' ',startloc)) == -1) || (endloc <= startloc))
				return("ERROR:Release information unavailable");
			version = verLine.substring(startloc,endloc);
			return(version);			
		}
		catch(Exception e)
		{
			return "ERROR:"+e.getMessage();
		}
		finally
		{
			// The connection is closed here even on the error paths, so conn must not be null when
			// this method is called.
			conn.close();
			conn=null;
			if(rs != null)
				rs.close();
		}
	}
	/**
	 * Object retItem(Vector inputs, String param)
	 * 
	 * Looks up the input element named param.
	 * Returns its Object, or null if there is none.
	 */
	Object retItem(Vector inputs, String param)
	{
		// The returned index is used directly with elementAt, so entries found by name must be
		// OiilActionInputElement.
		int pos = OiixVectorOps.vectIndexOf(inputs,param);
		if(pos==-1) return null;
		OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
		return aie.getObject();
	}
	/**
	 * public static void main(String args[])
	 * 
	 * For stand-alone execution only.
	 * Arguments: connectString schemaPassword schemaName
	 * 
	 */
	public static void main(String args[])
	{
		Vector v = new Vector();
		DBVersion dbver = new DBVersion();
		 // Needs three arguments; fewer throw ArrayIndexOutOfBoundsException before the try block.
		 v.addElement(new OiilActionInputElement("connectString", args[0]));
	 	v.addElement(new OiilActionInputElement("schemaPassword", args[1]));
	 	v.addElement(new OiilActionInputElement("schemaName", args[2]));
	 	try
	 	{
		 	System.out.println("RESULT:"+ dbver.performQuery(v));
	 	}
	 	catch (Exception e)
	 	{
		 	System.out.println(e.getMessage());
	 	}
	}
	/**
	 * Returns a sys (sysdba) connection for the given connect string.
	 * 
	 */
	public Connection getMyConnection(String connString)
	{
	
		Connection conn = null;
		try
		{
			Properties info = new Properties();
			info.put("user", "sys"); 
			info.put("password", "<password>"); 
			info.put("internal_logon", "sysdba"); 
			String   driverClass="oracle.jdbc.driver.OracleDriver";
			Class.forName(driverClass);			
			//for example, jdbc:oracle:thin:@db.example:1521:orcl
			conn = DriverManager.getConnection( "jdbc:oracle:thin:@" + connString , info );
		} // try ends here
		catch (Exception e)
		{
			// Failures are only printed, so this returns null when the driver is missing or the
			// login fails.
			e.printStackTrace();
		}
		return conn;
	}
}
