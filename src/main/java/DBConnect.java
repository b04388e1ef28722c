import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/** 
 * DBConnect.java is an utility class to give connection to an Oracle database.
 *
 * Can throw SQLException
 *
 * Example
 *         DBConnect  dbConnection = new DBConnect();
 *         Connection conn  = dbConnection.getConnection("userid", "password",
 *                                                       "db.example:1521:orcl"); 
 *
 */

public class DBConnect
{
	/**
	 * Constructor for DBConnect - Does nothing.
	 */

	public DBConnect()
	{}

	/**
	 * Method getConnection builds a Connection object for passed parameters.
	 * A null or empty user name, or "sys", connects as sys with the sysdba role.
	 *
	 * @param  username
	 * @param  password
	 * @param  connstring
	 * @returns Connection      /class java.sql.Connection
	 * @throws  java.sql.SQLException
	 */

	public Connection getConnection(String username,
	                                String password,
	                                String connstring) throws SQLException
	{
		// Connection failures are rethrown to the caller, unlike executeQuery, which returns null
		// instead of throwing.
		Connection conn = null;
		try
		{
			String   driverClass="oracle.jdbc.driver.OracleDriver";
			Class.forName(driverClass);
		}
		catch (ClassNotFoundException e)
		{
			// A missing driver class is only printed; the failure then surfaces as the
			// SQLException from DriverManager below.
			e.printStackTrace();
		}
		try
		{
			Properties info = new Properties();
			info.put("password",password);
			if(( username == null ) || ( username.equals("") ) || (username.equalsIgnoreCase("sys")))
			{
				info.put("user","sys");
				info.put("internal_logon","sysdba");
			}
			else
				info.put("user", username);
			//for example, jdbc:oracle:thin:@db.example:1521:orcl
			conn = DriverManager.getConnection( "jdbc:oracle:thin:@" + connstring, info );
		} // try ends here
		catch (SQLException e)
		{
			conn=null;
			throw e;
		}
		return conn;
	}

	/**
	 * Method executeQuery builds a ResultSet object for passed parameters.
	 *
	 * @param  conn Connection
	 * @param  sqlQuery String
	 * @returns the query result, or null on error      class java.sql.ResultSet
	 */

	public ResultSet executeQuery(Connection conn, String sqlQuery )
	{
		ResultSet rs = null;
		try
		{
	 		// The Statement is not closed here; it stays open until the connection is closed.
	 		Statement stmt = conn.createStatement();
	 		rs = stmt.executeQuery(sqlQuery);
		}
	 	catch (Exception e)
	 	{}
		return rs;
    }

	/**
	 * Method executeSqlProcedure  fetchs the returned value by executing a
	 * SQL stored Procedure
	 *
	 * @param  conn Connection
	 * @param  procedureName String
	 * @returns  number of rows affected   int
	 * @throws  java.sql.SQLException
	 */

	public int executeSqlProcedure(Connection conn, String procedureName ) throws SQLException
	{
		int no_rows_affected=0;
     	// Only parameterless procedures can be called, since the call string always ends with
     	// empty parentheses.
     	String procedureCall = "{ call "+procedureName+"( ) }";
		try
		{
	 		CallableStatement cstmt = conn.prepareCall(procedureCall);
		 	no_rows_affected=cstmt.executeUpdate();
		 	cstmt.close();
		}
		catch (SQLException e)
		{
			throw e;
		}
		return no_rows_affected;
    }
} // DBConnect class ends here
