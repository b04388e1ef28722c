/**
 A two String pair.
 */
public class StrPair {
    private String m_str1;
    private String m_str2;

    public StrPair(String str1, String str2) {
        m_str1 = str1;
        m_str2 = str2;
    }

    public boolean equals(Object obj) {
	// The cast throws ClassCastException for non-StrPair arguments, and pairs holding a null
	// string never equal anything, even themselves. hashCode is not overridden, so hash-based
	// collections will not match equal pairs.
	if (obj != null) {
	    String str1 = ((StrPair)obj).getStr1();
	    String str2 = ((StrPair)obj).getStr2();
	    if (str1 != null && str2 != null)
		if (str1.equals(m_str1) && str2.equals(m_str2))
		    return true;
	}
	return false;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer("{StrsPair: ");
        buf.append("str1=").append(m_str1);
        buf.append(", str2=").append(m_str2);
        buf.append("}");
        return buf.toString();
    }
   
    public String getStr1() {
        return m_str1;
    }

    public String getStr2() {
        return m_str2;
    }
}
