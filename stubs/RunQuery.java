/*
 * Stand-in for the installer that hosts these queries: it creates the named query, hands it one
 * input element per name=value argument and prints what performQuery returns.
 *
 *   java -cp "target/classes:target/lib/*" RunQuery <queryClass> name=value ... name[]=a,b ...
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;

public class RunQuery
{
    public static void main(String args[]) throws Exception
    {
        if (args.length == 0)
        {
            System.out.println("Usage: RunQuery <queryClass> name=value ... name[]=a,b ...");
            System.exit(1);
        }
        OiilQuery query = (OiilQuery) Class.forName(args[0]).newInstance();
        Vector inputs = new Vector();
        for (int i = 1; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            String name = args[i].substring(0, eq);
            String value = args[i].substring(eq + 1);
            // a name ending in [] passes its comma-separated values as a String[]
            if (name.endsWith("[]"))
                inputs.addElement(new OiilActionInputElement(name.substring(0, name.length() - 2),
                                                             value.split(",")));
            else
                inputs.addElement(new OiilActionInputElement(name, value));
        }
        Object result = query.performQuery(inputs);
        if (result instanceof String[])
        {
            String lines[] = (String[]) result;
            for (int i = 0; i < lines.length; i++)
                System.out.println(lines[i]);
        }
        else
            System.out.println(String.valueOf(result));
    }
}
