import bromine.brunit.BRUnit;
import bromine.parser.Parser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Runs one search that should produce a single map hit, driven by locators and data looked up by
 * site name.
 */
public class TEST_1325_single_hit extends BRUnit {

	public void testUntitled(String sitetotest) throws Exception {
		
		
		Parser p = new Parser(sitetotest, getClass());
		
       // Open the home page
	 	selenium.open("/"); 
        
       // Insert the search words in the search field
        selenium.type(p.getUI("supersearch", "Where-field"), p.getData("searchwords", "single map hit"));
        
        // Click the search button
		selenium.click(p.getUI("supersearch", "Search-button")); 
    	
        selenium.waitForPageToLoad(p.getUI("selenium", "timeout"));
        
        // Verify if a map is shown
        verifyTrue(selenium.isElementPresent(p.getUI("supersearch", "imageholder")));
        // Verify if a adress is shown
        verifyTrue(selenium.isElementPresent(p.getUI("supersearch", "map-adress")));
        // Verify if no maps list is shown
        verifyFalse(selenium.isElementPresent(p.getUI("supersearch", "map-list")));
        
	}

	public static void main(String[] args)
	{
		try
		{
			// Arguments are host, port, browser, site, uid and tid. Fewer than six, or a
			// non-numeric port, ends in the outer catch, which drops the error silently.
			String host = args[0];
			int port = Integer.parseInt(args[1]);
			String browser=args[2];
			String sitetotest=args[3];
			String uid = args[4];
			String tid = args[5];
			browser = browser + "," + uid;
			TEST_1325_single_hit t = new TEST_1325_single_hit();
			t.setUp(host,port,browser,sitetotest,uid,tid);
			// A failing test is reported through customCommand with its stack trace, so tearDown
			// below still runs.
			try {
			t.testUntitled(sitetotest);
			} catch( Exception e )
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				t.customCommand("An Exception occured in the test","failed", sw.toString(),"");
			}
			t.tearDown();
			
		}
		catch(Exception e)
		{
			
		}
		
	}
}
