import static org.junit.Assert.*;

import bromine.parser.Parser;
import org.junit.Test;

public class ParserTest {
	@Test
	public void readsTheUiMapAndTestDataOfTheSite() {
		Parser p = new Parser("http://www.localhost:4444", TEST_1325_single_hit.class);
		assertEquals("id=where", p.getUI("SuperSearch", "Where-field"));
		assertEquals("30000", p.getUI("selenium", "TIMEOUT"));
		assertEquals("Kerkstraat 12", p.getData("SearchWords", "Single Map Hit"));
		assertEquals("Molenlaan", p.getData("searchwords", "single map hit", 1));
		assertEquals(2, p.getDataLength("searchwords", "single map hit"));
		assertNull(p.getUI("supersearch", "no such name"));
		assertNull(p.getData("searchwords", "no such name"));
	}
}
