/*
 * Starts one H2 TCP server for the whole class on a free port, creates database orcl from the
 * dictionary script plus an items table through an admin connection, and runs each installer query
 * against it through performQuery with name/value input elements. The asSys helper puts the sys
 * login and connect string ahead of a test's own inputs. Tests that read dictionary rows
 * (gv$instance, v$option, v$parameter, v$version) set those rows themselves first. Several tests
 * end by asking otherSessions whether the query closed every connection it opened.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The database queries against an H2 server created from stubs/dictionary.sql. */
public class DatabaseQueriesTest {

    /**
     * As a class rule the folder exists for every test of the class, serves as H2's base directory
     * and is deleted after the last one.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static Server server;
    private static Connection admin;
    private static int port;
    private static String connect;

    @BeforeClass
    public static void startDatabase() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed at once so that H2 can
        // bind that port next.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // -ifNotExists lets a remote connection create database orcl in the base directory on
        // first use. Without it H2 refuses to create a database over TCP.
        server = Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir",
                dir.getRoot().getPath(), "-ifNotExists").start();
        // Names the same database the admin connection uses, in host:port:sid form, e.g.
        // localhost:41234:orcl.
        connect = "localhost:" + port + ":orcl";
        // This first connection creates the database, so sys with password secret becomes its
        // admin user, and the queries log in with those credentials.
        admin = DriverManager.getConnection("jdbc:h2:tcp://localhost:" + port + "/orcl", "sys", "secret");
        // The script path is relative to the working directory, so the tests must run from the
        // project root.
        RunScript.execute(admin, new FileReader("stubs/dictionary.sql"));
        // The rows are inserted out of position order, so a query that ignored its order by would
        // give "second" first and fail the tests.
        sql("create table items(pos int, name varchar(20))",
            "insert into items values (2, 'second'), (1, 'first'), (3, 'third')");
    }

    @AfterClass
    public static void stopDatabase() throws Exception {
        admin.close();
        server.stop();
    }

    /**
     * Runs each statement on one Statement in the order given and reads no results.
     */
    private static void sql(String... statements) throws Exception {
        try (Statement st = admin.createStatement()) {
            for (String s : statements)
                st.execute(s);
        }
    }

    /** Sessions open besides the test's own, once the server has ended those closed a moment ago. */
    private static int otherSessions() throws Exception {
        // count(*) - 1 leaves out the admin session itself. The loop polls up to 21 times, 100 ms
        // apart, because the server may still be ending a session the query has just closed. After
        // the last try it returns the count even if it is not zero, so the assertion shows how
        // many sessions were left.
        for (int tries = 0; ; tries++) {
            try (Statement st = admin.createStatement();
                 ResultSet rs = st.executeQuery("select count(*) - 1 from information_schema.sessions")) {
                rs.next();
                if (rs.getInt(1) == 0 || tries == 20)
                    return rs.getInt(1);
            }
            Thread.sleep(100);
        }
    }

    /** Runs the query the way the installer does, with name, value pairs as its inputs. */
    private static Object query(OiilQuery query, Object... namesAndValues) throws Exception {
        // Inputs come in name, value pairs: e.g. ("sqlQuery", "select ...") becomes one element.
        // An odd count would throw at namesAndValues[i + 1].
        Vector v = new Vector();
        for (int i = 0; i < namesAndValues.length; i += 2)
            v.addElement(new OiilActionInputElement((String) namesAndValues[i], namesAndValues[i + 1]));
        return query.performQuery(v);
    }

    private static Object asSys(OiilQuery q, Object... more) throws Exception {
        // The login pairs fill the first 6 slots and the caller's pairs follow. For example, more
        // = {"sqlQuery", q} gives 8 inputs.
        Object[] inputs = new Object[6 + more.length];
        Object[] login = { "schemaName", "sys", "schemaPassword", "secret", "connectString", connect };
        System.arraycopy(login, 0, inputs, 0, 6);
        System.arraycopy(more, 0, inputs, 6, more.length);
        return query(q, inputs);
    }

    @Test
    public void executeSqlGivesTheFirstColumnOfTheFirstRow() throws Exception {
        // Expects column 1 of the first row after ordering, so "first", not the "second" that was
        // inserted first.
        assertEquals("first", asSys(new executeSql(), "sqlQuery", "select name, pos from items order by pos"));
        // A query that matches no rows gives this error string rather than null.
        assertEquals("ERROR:Invalid Version information",
                asSys(new executeSql(), "sqlQuery", "select name from items where pos > 9"));
        // A wrong password only needs to give some "ERROR:" string, whatever its text.
        String wrong = (String) query(new executeSql(), "schemaName", "sys", "schemaPassword", "wrong",
                "connectString", connect, "sqlQuery", "select name from items");
        assertTrue(wrong, wrong.startsWith("ERROR:"));
        // SQL that fails to run gives this fixed message.
        assertEquals("ERROR:SQLException null Resultset", asSys(new executeSql(), "sqlQuery", "select nothing from nowhere"));
        assertEquals(0, otherSessions());
    }

    @Test
    public void executeSqlExtGivesEveryRow() throws Exception {
        assertArrayEquals(new String[] { "first", "second", "third" },
                (String[]) asSys(new executeSqlExt(), "sqlQuery", "select name from items order by pos"));
        // Unlike executeSql, a failing query here is expected to give null, not an error string.
        assertNull(asSys(new executeSqlExt(), "sqlQuery", "select nothing from nowhere"));
        assertEquals(0, otherSessions());
    }

    @Test
    public void executeSqlProcedureCallsTheProcedure() throws Exception {
        // An H2 alias whose method takes a java.sql.Connection first gets the caller's connection
        // passed in, so in SQL the procedure takes no arguments. The insert leaves a row as proof
        // that it ran.
        sql("create schema sysman",
            "create table sysman.failures(n int)",
            "create alias sysman.check_failure as $$ void check(java.sql.Connection c) throws Exception {"
                + " c.createStatement().executeUpdate(\"insert into sysman.failures values (1)\"); } $$");
        // "0" is the success result. The row count that follows checks that the procedure really
        // ran once.
        assertEquals("0", asSys(new executeSqlProcedure(), "sqlProcedure", "sysman.check_failure"));
        try (Statement st = admin.createStatement();
             ResultSet rs = st.executeQuery("select count(*) from sysman.failures")) {
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
        String missing = (String) asSys(new executeSqlProcedure(), "sqlProcedure", "sysman.no_such_procedure");
        assertTrue(missing, missing.startsWith("ERROR:"));
        assertEquals(0, otherSessions());
    }

    @Test
    public void checkUserExistsReadsTheUserList() throws Exception {
        sql("create user if not exists sysman password 'x'");
        assertEquals("true", asSys(new checkUserExists(), "userName", "sysman"));
        assertEquals("false", asSys(new checkUserExists(), "userName", "nobody"));
    }

    @Test
    public void getDBInstancesPairsHostAndInstance() throws Exception {
        // The expected array is flat, with host then instance for each row, in insertion order.
        sql("delete from gv$instance",
            "insert into gv$instance values ('host1', 'orcl1'), ('host2', 'orcl2')");
        assertArrayEquals(new String[] { "host1", "orcl1", "host2", "orcl2" },
                (String[]) query(new getDBInstances(), "schemaPassword", "secret", "connectString", connect));
    }

    @Test
    public void isDBRACReadsTheOption() throws Exception {
        // The query is expected to read v$option as "true" or "false", both with and without the
        // schemaName input.
        sql("update v$option set value = 'TRUE'");
        // no schemaName, as its main calls it
        assertEquals("true", query(new isDBRAC(), "schemaPassword", "secret", "connectString", connect));
        sql("update v$option set value = 'FALSE'");
        assertEquals("false", asSys(new isDBRAC()));
    }

    @Test
    public void isDBValidGivesNameValuePairs() throws Exception {
        // The quote is doubled inside the SQL literal, so the stored name is o'quote. The second
        // call checks that the query still finds a name that contains a quote.
        sql("delete from v$parameter",
            "insert into v$parameter values ('db_block_size', '8192'), ('job_queue_processes', '10'),"
                + " ('o''quote', 'kept')");
        assertArrayEquals(new String[] { "db_block_size", "8192", "job_queue_processes", "10" },
                (String[]) asSys(new isDBValid(), "initParams", new String[] { "db_block_size", "job_queue_processes" }));
        assertArrayEquals(new String[] { "o'quote", "kept" },
                (String[]) asSys(new isDBValid(), "initParams", new String[] { "o'quote" }));
    }

    @Test
    public void dbVersionReadsTheRelease() throws Exception {
        // The version is taken from the text after "Release", in whatever letter case. A banner
        // with no version gives the error below.
        sql("delete from v$version",
            "insert into v$version values ('Oracle Database 10g Release 10.2.0.1.0 - Production')");
        assertEquals("10.2.0.1.0", asSys(new DBVersion()));
        sql("update v$version set banner = 'Database RELEASE 9.2.0.1.0 - Production'");
        assertEquals("9.2.0.1.0", asSys(new DBVersion()));
        sql("update v$version set banner = 'A banner with no version'");
        assertEquals("ERROR:Release information unavailable", asSys(new DBVersion()));
    }

    @Test
    public void dbVersionChecksItsInputs() throws Exception {
        // An empty connectString or an empty password is rejected with these exact messages.
        assertEquals("ERROR:Invalid connectString",
                query(new DBVersion(), "schemaPassword", "secret", "connectString", ""));
        assertEquals("ERROR:SchemaPassword is invalid",
                query(new DBVersion(), "schemaPassword", "", "connectString", connect));
    }

    @Test
    public void runSqlQueryConnectsByHostPortAndService() throws Exception {
        // Host, port and service come as separate inputs here, and the schema name carries " as
        // sysdba". The first result array holds every row.
        Object[] inputs = { "connectHost", "localhost", "connectPort", String.valueOf(port),
                "serviceName", "orcl", "schemaName", "sys as sysdba", "schemaPassword", "secret",
                "sqlQuery", "select name from items order by pos" };
        assertArrayEquals(new String[] { "first", "second", "third" }, (String[]) query(new runSqlQuery(), inputs));
        // Replaces the host value, index 1, with a name under .invalid, which never resolves. The
        // failure is expected as a one-element array.
        inputs[1] = "no-such-db.invalid";
        String[] error = (String[]) query(new runSqlQuery(), inputs);
        assertEquals(1, error.length);
        assertTrue(error[0], error[0].startsWith("Error: "));
    }
}
