/*
 * Starts the command server once on port 4444 and checks its shared log for three cases: a whole
 * run of TEST_1325_single_hit, failed verifies sent straight through BRUnit, and a run against a
 * site path that makes the test throw. Each test clears the log before it acts, so only its own
 * commands are checked.
 */
import static org.junit.Assert.*;

import bromine.brunit.BRUnit;
import org.junit.BeforeClass;
import org.junit.Test;

public class BromineRunTest {
	@BeforeClass
	public static void startServer() throws Exception {
		BromineServer.main(new String[] {"4444"});
	}

	/**
	 * Runs the test with uid 7 and tid 42 and returns the log as one string, one command per line.
	 */
	private static String run(String sitetotest) {
		BromineServer.log.clear();
		TEST_1325_single_hit.main(new String[] {"localhost", "4444", "*htmlunit", sitetotest, "7", "42"});
		return String.join("\n", BromineServer.log);
	}

	@Test
	public void theTestRunsAsBromineStartsIt() {
		String log = run("http://localhost:4444");
		assertTrue(log.contains("getNewBrowserSession [*htmlunit,7, http://localhost:4444, , uid=7;tid=42] OK"));
		// Splitting gives one more piece than there are matches when no match ends the string, and
		// lines here end in "OK", so 3 means two passed verifyTrue commands and 2 below means one
		// passed verifyFalse.
		assertEquals(3, log.split("customCommand \\[verifyTrue, passed").length);
		assertEquals(2, log.split("customCommand \\[verifyFalse, passed").length);
		assertFalse(log.contains("failed"));
		// Ending on testComplete shows the session was closed after the last verify.
		assertTrue(log.endsWith("testComplete [] OK"));
	}

	@Test
	public void failedVerifiesAreReported() {
		BromineServer.log.clear();
		BRUnit t = new BRUnit();
		t.setUp("localhost", 4444, "*htmlunit", "http://localhost:4444", "7", "42");
		t.verifyTrue(false);
		t.verifyFalse(true);
		t.tearDown();
		String log = String.join("\n", BromineServer.log);
		assertTrue(log.contains("customCommand [verifyTrue, failed, , ]"));
		assertTrue(log.contains("customCommand [verifyFalse, failed, , ]"));
	}

	@Test
	public void anExceptionInTheTestIsReportedAsFailed() {
		// The run is expected to turn the exception into a failed customCommand and still close
		// the session.
		String log = run("http://localhost:4444/nomap");
		assertTrue(log.contains("customCommand [An Exception occured in the test, failed, java.lang."));
		assertTrue(log.endsWith("testComplete [] OK"));
	}
}
