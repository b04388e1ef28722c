import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * OiQueryFileRes holds the messages that the queries put before an error's own text.
 * The messages are a ListResourceBundle, nested here because ResourceBundle's own
 * getString is an instance method and the queries call a static one.
 *
 * Example
 *         String desc = OiQueryFileRes.getString("SqlException_desc");
 */

public class OiQueryFileRes
{
	/**
	 * Must stay public and static: ResourceBundle.getBundle creates the bundle by reflection
	 * through a public no-argument constructor.
	 */
	public static class Messages extends ListResourceBundle
	{
		public Object[][] getContents()
		{
			return new Object[][]
			{
				{ "SqlException_desc",  "A SQL error occurred while running the query." },
				{ "PingException_desc", "An error occurred while checking whether the host is reachable." }
			};
		}
	}

	/**
	 * Method getString returns the message stored under key.
	 *
	 * @param  key String
	 * @returns the message      String
	 */

	public static String getString(String key)
	{
		// A key missing from getContents throws MissingResourceException; getString never returns
		// null here.
		return ResourceBundle.getBundle(Messages.class.getName()).getString(key);
	}
} // OiQueryFileRes class ends here
