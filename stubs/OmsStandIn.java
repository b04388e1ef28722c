/*
 * Stand-in for the management server (the code's OMS): it answers the secure-port query that
 * OMSConnect.requestServer sends, GET /em/genwallet?&reqstatus=query, with the HTTPS port from a
 * console properties file, or -1 (SecConstants.NON_SECURE_MODE) when the file has none. Any
 * other request is answered 404.
 *
 *   java -cp target/classes OmsStandIn <port> <properties file>
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class OmsStandIn implements SecConstants
{
    public static HttpServer start(int port, String propertiesFile) throws IOException
    {
        Properties prop = new Properties();
        FileInputStream fs = new FileInputStream(propertiesFile);
        prop.load(fs);
        fs.close();
        final String securePort = prop.getProperty(HTTPS_PORT, NON_SECURE_MODE);

        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                if (!path.equals("/" + SERVELET_NAME + "/" + GEN_WALLET_SERVLET_NAME)
                    || query == null || query.indexOf(REQUEST_STATUS_PARAM + "=" + QUERY) == -1)
                {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte reply[] = securePort.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream os = exchange.getResponseBody();
                os.write(reply);
                os.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String args[]) throws IOException
    {
        if (args.length != 2)
        {
            System.out.println("Usage: OmsStandIn <port> <properties file>");
            System.exit(1);
        }
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("OmsStandIn listening on port " + args[0]);
    }
}
