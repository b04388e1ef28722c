/*
 * Stand-in for the maker's JDBC driver and database server: it accepts jdbc:oracle:thin:@ URLs
 * and hands each connection on to an H2 server over TCP. host:port:sid and //host:port/service
 * both become jdbc:h2:tcp://host:port/<sid or service>. The stand-in database is created from
 * stubs/dictionary.sql.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
    static final String URL_PREFIX = "jdbc:oracle:thin:@";
    static final String SYSDBA_SUFFIX = " as sysdba";

    static
    {
        try
        {
            DriverManager.registerDriver(new OracleDriver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        String target = url.substring(URL_PREFIX.length());
        if (target.startsWith("//"))
            target = target.substring(2);
        else
        {
            // host:port:sid
            int sidAt = target.lastIndexOf(':');
            target = target.substring(0, sidAt) + "/" + target.substring(sidAt + 1);
        }
        String user = info.getProperty("user");
        // The real thin driver logs a user named "sys as sysdba" in with the SYSDBA role. This
        // stub only strips the suffix and connects to H2 as the plain user, with no role.
        if (user != null && user.toLowerCase().endsWith(SYSDBA_SUFFIX))
            user = user.substring(0, user.length() - SYSDBA_SUFFIX.length()).trim();
        return DriverManager.getConnection("jdbc:h2:tcp://" + target + ";MODE=Oracle;NON_KEYWORDS=VALUE",
                                           user, info.getProperty("password"));
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}
