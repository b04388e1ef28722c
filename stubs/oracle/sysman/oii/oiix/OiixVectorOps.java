/*
 * Stand-in for the installer that hosts these queries: looks up a named input in a query's inputs.
 */
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps
{
    /**
     * Returns the index of the first input element named name, or -1 when there is none.
     */
    public static int vectIndexOf(Vector inputs, String name)
    {
        for (int i = 0; i < inputs.size(); i++)
        {
            Object item = inputs.elementAt(i);
            if (item instanceof OiilActionInputElement
                && name.equals(((OiilActionInputElement) item).getName()))
                return i;
        }
        return -1;
    }
}
