/*
 * Checks Parser lookups: UI and data names found regardless of case, an indexed second value, the
 * count of values, and null for unknown names. It also builds a one-sheet workbook to check that a
 * row with no key does not replace the entry above it.
 */
import static org.junit.Assert.*;

import bromine.parser.Parser;
import java.io.File;
import jxl.Workbook;
import jxl.write.*;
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

	@Test
	public void aRowWithoutKeyLeavesTheEntryAboveIt() throws Exception {
		File file = File.createTempFile("sheet", ".xls");
		WritableWorkbook w = Workbook.createWorkbook(file);
		WritableSheet sheet = w.createSheet("Words", 0);
		// In jxl, Label takes column then row; column 1 holds the key and column 2 the value, so
		// row 2 has a value but no key.
		sheet.addCell(new Label(1, 1, "name"));
		sheet.addCell(new Label(2, 1, "kept"));
		sheet.addCell(new Label(2, 2, "other"));
		w.write();
		w.close();
		Parser p = new Parser("http://localhost:4444", Parser.class);
		p.setInputFile(file.getPath());
		// The sheet "Words" is read back under "words", and the key "name" must still give "kept"
		// first.
		assertEquals("kept", p.read().get("words").get("name").firstElement());
	}
}
