/*
 * Finds the secure (HTTPS) port of the em server, either by asking the server over HTTP or by
 * reading a properties file named by the propertiesFile system property. The port text ends up in
 * sslPortFromOMS. getSecurePortForReturn turns it into an int, and getSecureURLForReturn builds an
 * upload URL from it and httpRepositoryURL, which only the agent-properties path fills in. main
 * picks the source from its first argument and reports the result through its exit code.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class GetSecPort implements SecConstants {
	
	String sslPortFromOMS    = null;
	String servletURL        = null;
	String httpRepositoryURL = null;
	private static String LOCAL_OMS = "-localOMS";
	private static String DISPLAY_URL = "-displayURL";
 	    
	/**
	 * Only one source is used: a non-null omsURL is queried directly, and only without one is the
	 * propertiesFile property required.
	 */
	public GetSecPort(String omsURL, boolean localOMS) throws Exception {	        
	    String propertyFileName = (String) System.getProperties().get("propertiesFile");

        if (omsURL != null) {
            servletURL = constructServletURL(omsURL);            
            sslPortFromOMS = getSecurePort(servletURL);
        } else {
        	if( (propertyFileName == null) || (propertyFileName.length() <= 0 )){
        		throw( new Exception("GetSecPort: missing propertiesFile") );
        	}
        	if (localOMS) {        		
        		sslPortFromOMS = getSecurePortByConsolePoperties(propertyFileName);
        	} else {
        		sslPortFromOMS = getSecurePortByAgentPoperties(propertyFileName);
        	}
        }
    }

    public GetSecPort() throws Exception {	     
        this(null, false);
        
    }//end public GetSecPort() {	    

	public String getSecurePort(String svtURL) throws IOException {
		String szRes = null;

		int nIndex = svtURL.indexOf("em/");
		if (nIndex != -1) {
			svtURL = svtURL.substring(0, nIndex + "em".length() + 1);
			svtURL = constructQueryURL(svtURL);

			szRes = OMSConnect.requestServer(svtURL);
		}
		return szRes;
	}//public String getSecurePort(String svtURL) throws IOException {    
	
	public String getSecurePortByConsolePoperties(String propertiesFile) throws IOException {
		String ret = null;

		File propfile = new File(propertiesFile);
	    FileInputStream fs = new FileInputStream (propfile);
	    Properties prop = new Properties ();
	    try {
	    	prop.load (fs);
	    } finally {
	    	fs.close ();
	    }
	    
	    // This is null if the property is absent. httpRepositoryURL is not set on this path.
	    ret = (String) prop.get("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");
	    
	    return ret;
	}//public String getSecurePortByConsolePoperties(String propertiesFile) {    
	    
	public String getSecurePortByAgentPoperties(String propertiesFile) throws Exception {
		String ret = null;

		File propfile = new File(propertiesFile);
	    FileInputStream fs = new FileInputStream (propfile);
	    Properties prop = new Properties ();
	    try {
	    	prop.load (fs);
	    } finally {
	    	fs.close ();
	    }
	    
	    // The agent file supplies both the wallet URL to query and the repository URL that
	    // getSecureURLForReturn reuses later.
	    String walletURL = (String) prop.get("emdWalletSrcUrl");
	    httpRepositoryURL = (String) prop.get(REPOSITORY_URL);
	    servletURL = constructServletURL(walletURL);
        ret = getSecurePort(servletURL);
	    
	    return ret;
	}//public String getSecurePortByAgentPoperties(String propertiesFile) {    	
	
	public int getSecurePortForReturn() {		
		int ret = -1;		
        if (sslPortFromOMS != null) {
        	// A reply that is not a plain integer throws NumberFormatException. A missing port
        	// gives -1.
        	ret = new Integer(sslPortFromOMS).intValue();          
        }				
		return ret;
	}//public int getSecurePortForReturn() {    
	
	public String getSecureURLForReturn() {		
		String ret = null;
		
		int sslPort = getSecurePortForReturn();
		if(sslPort > 0) {			
			//Format the SSL upload string.
		    int l = httpRepositoryURL.length ();
		    int i = httpRepositoryURL.indexOf ("/");
		    ret    = "https:" + httpRepositoryURL.substring (i, l);
		    int j= ret.lastIndexOf (":");
		    ret = ret.substring (0, j + 1);
		    ret = ret + sslPort;
		    ret = ret + "/em/upload";
		} else {
			ret = ""+sslPort;
		}		
		
		return ret;
	}//public String getSecureURLForReturn() {    
	
	public static void main (String []args) {
        // Exit code 1 means an exception was thrown, 2 means no port was found, and 0 means
        // success.
        int    ret     = 1;   //error unless a port lookup completes
        int    portOut = -1;
        String outBuf  = null;
        
        /* args from command-line */
        try {            
        	if ( (args != null) && (args.length > 0) ){
        		if (args[0].equalsIgnoreCase(DISPLAY_URL)){
        			GetSecPort obj = new GetSecPort();
        			portOut = obj.getSecurePortForReturn();
        			outBuf  = obj.getSecureURLForReturn();
        		} else if ( args[0].equalsIgnoreCase(LOCAL_OMS) ){
        			GetSecPort obj = new GetSecPort(null, true);
        			portOut = obj.getSecurePortForReturn();
        			outBuf  = ""+portOut;
        		} else {
        			String omsURL = args[0];
        			GetSecPort obj = new GetSecPort(omsURL, false);
        			portOut = obj.getSecurePortForReturn();
        			outBuf  = ""+portOut;
        		}
        	} else {
        		GetSecPort obj = new GetSecPort();
            	portOut = obj.getSecurePortForReturn();
            	outBuf  = ""+portOut;
        	}
            
            if( portOut < 0 ) {            
                ret = 2;            
            } else {
                ret = 0;
            }        
        }
        catch(Exception e_m){
        		System.out.println(e_m.toString());
        } //catch(Exception e_m){
        
        // Output is printed only when no exception occurred, so a failure prints only the
        // exception text.
        if(ret!=1){
        	System.out.println(outBuf);
        }
        
        /* Send exit code back to the caller */
        System.exit (ret);
    }//main
	
	private String constructServletURL (String szBase)
	{
		String szURL = szBase;

		int nIndex = szBase.indexOf("em/");
		if (nIndex != -1) {
			szURL = szURL.substring(0, nIndex + "em".length() + 1);
		}

		return szURL;
	}
	
	private String constructQueryURL (String szBase)
	{
		String szURL = szBase;

		szURL = szURL + "genwallet?";

		ArrayList alStrPair = new ArrayList ();
		alStrPair.add (new StrPair ("reqstatus", "query"));

		szURL = OMSConnect.constructPropURL (szURL, alStrPair);

		return szURL;
	}
}
