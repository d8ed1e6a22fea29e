/*
 * Runs both entry classes with no arguments and requires that they print nothing to standard
 * output.
 */
import static org.junit.Assert.assertEquals;

import com.application.TestFiles;

import org.junit.Test;

public class EntryClassesTest {

	@Test
	public void entryClassesDoNothing() {
		assertEquals("", TestFiles.printedBy(() -> {
			GenCoreData.main(new String[0]);
			GenDataIO.main(new String[0]);
		}));
	}
}
