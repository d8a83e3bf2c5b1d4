/*
 * Wraps a Selenium RC session so a test can report verify results. setUp opens the session through
 * an HttpCommandProcessor, verifyTrue and verifyFalse turn a boolean into a customCommand saying
 * "passed" or "failed", and tearDown stops the session; setUp must run first because the other
 * methods use the fields it sets.
 */
package bromine.brunit;

import com.thoughtworks.selenium.DefaultSelenium;
import com.thoughtworks.selenium.HttpCommandProcessor;
import com.thoughtworks.selenium.Selenium;

public class BRUnit {
	protected Selenium selenium;
	private HttpCommandProcessor processor;

	public void setUp(String host, int port, String browser, String sitetotest, String uid, String tid) {
		processor = new HttpCommandProcessor(host, port, browser, sitetotest);
		selenium = new DefaultSelenium(processor);
		// The start string carries both ids; for example, uid 7 and tid 42 give "uid=7;tid=42".
		selenium.start("uid=" + uid + ";tid=" + tid);
	}

	public void customCommand(String name, String status, String var1, String var2) {
		processor.doCommand("customCommand", new String[] {name, status, var1, var2});
	}

	public void verifyTrue(boolean condition) {
		// The two empty strings fill the var1 and var2 slots, so the command always sends four
		// arguments.
		customCommand("verifyTrue", condition ? "passed" : "failed", "", "");
	}

	public void verifyFalse(boolean condition) {
		customCommand("verifyFalse", condition ? "failed" : "passed", "", "");
	}

	public void tearDown() {
		selenium.stop();
	}
}
