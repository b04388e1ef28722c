/*
 * Tests whether a TCP connection to the given host and port can be opened, and is meant to run on
 * its own thread. run records the outcome under the object's lock, so callers poll isFinished
 * before reading wasSuccessful and the SmtpTestUtil error code.
 */
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

class Connect implements Runnable
{
	String m_host;
	int    m_port;
	int    m_err;
	
	boolean m_bSuccess = false;
	boolean m_bFinished = false;
	
	public Connect(String host,int port)
	{
		m_host = host;
		m_port = port;
	}
	
	public void run()
	{
		try 
		{
			Socket s = new Socket(m_host,m_port);
			s.close();
			synchronized(this)
			{
				m_bFinished = true;
				m_bSuccess = true;
			}
		}
		catch(Exception e)
		{
			synchronized(this)
			{
				// The failure is turned into a SmtpTestUtil code by exception type, and any other
				// exception counts as unknown.
				if ( e instanceof UnknownHostException )
				{
					m_err = SmtpTestUtil.UNKNOWN_HOST;
				}
				else if ( e instanceof ConnectException )
				{
					m_err = SmtpTestUtil.CONNECTION_REFUSED;
				}
				else
				{
					m_err = SmtpTestUtil.UNKNOWN_ERROR;
				}
				m_bFinished = true;
				m_bSuccess = false;
			}
		}
	}
	
	public synchronized boolean isFinished()
	{
		return m_bFinished;
	}
	
	public synchronized boolean wasSuccessful()
	{
		return m_bSuccess;
	}
	
	public int getError()
	{
		return m_err;
	}
	
}
