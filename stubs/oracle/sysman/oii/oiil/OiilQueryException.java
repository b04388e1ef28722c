/*
 * Stand-in for the installer that hosts these queries: the failure a query may throw.
 */
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception
{
}
