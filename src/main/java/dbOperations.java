import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * dbOperations connects to a database by host, port and service name, and runs queries on it,
 * through DBConnect.
 *
 * Example
 *         dbOperations db = new dbOperations();
 *         Connection conn = db.connectToDatabase("db.example", "1521", "orcl",
 *                                                "userid", "password");
 *         ResultSet rs = db.executeQuery("select ...", conn);
 */

public class dbOperations
{
	/**
	 * Method connectToDatabase builds a Connection to //host:port/serviceName.
	 *
	 * @returns Connection      /class java.sql.Connection
	 * @throws  java.sql.SQLException
	 */

	public Connection connectToDatabase(String host,
	                                    String port,
	                                    String serviceName,
	                                    String user,
	                                    String password) throws SQLException
	{
		// For example, host "db.example", port "1521" and service "orcl" give
		// "//db.example:1521/orcl".
		return new DBConnect().getConnection(user, password,
		                                     "//" + host + ":" + port + "/" + serviceName);
	}

	/**
	 * Method executeQuery builds a ResultSet object for passed parameters.
	 *
	 * @returns the query result, or null on error      class java.sql.ResultSet
	 */

	public ResultSet executeQuery(String sqlQuery, Connection conn)
	{
		// DBConnect takes the connection first and the SQL second, the reverse of this method.
		// Each call builds a new DBConnect, so no state carries between calls.
		return new DBConnect().executeQuery(conn, sqlQuery);
	}
} // dbOperations class ends here
