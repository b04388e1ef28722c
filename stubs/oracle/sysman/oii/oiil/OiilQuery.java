/*
 * Stand-in for the installer that hosts these queries: the installer creates a query class and
 * calls performQuery with its inputs. Only what the queries use is here.
 */
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery
{
    Object performQuery(Vector inputs) throws OiilQueryException;
}
