/*
 * Holds two strings that are set once in the constructor and have no setters, with equality and
 * hashing over both, so a pair can serve as a key in hash-based collections.
 */
import java.util.Objects;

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
	// Pairs are equal when both strings are, null matching null.
	if (obj instanceof StrPair) {
	    String str1 = ((StrPair)obj).getStr1();
	    String str2 = ((StrPair)obj).getStr2();
	    if (Objects.equals(str1, m_str1) && Objects.equals(str2, m_str2))
		return true;
	}
	return false;
    }

    public int hashCode() {
	// Objects.hash accepts null fields and uses the same two fields that equals compares, so equal
	// pairs always hash alike.
	return Objects.hash(m_str1, m_str2);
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
