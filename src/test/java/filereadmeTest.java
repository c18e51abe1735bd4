/*
 * Writes a UTF-8 resource with an empty middle line and reads it back, checking that lines come in
 * order and END repeats after the last one. It also checks that reopening restarts from the top
 * and a missing file reads as ended at once.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class filereadmeTest {
	//行は順にUTF-8で読まれ、使い切ると終わりの印が続く。開けないテキストは終わったものになる
	@Test
	public void readsLinesThenEnd() throws Exception {
		File a = new File(new File(getClass().getResource("/txt").toURI()), "readtest.dat");
		try {
			Files.write(a.toPath(), "一行目\n\n三行目\n".getBytes("UTF-8"));
			filereadme fr = new filereadme("txt/", ".dat");

			fr.openFile("readtest");
			assertEquals("一行目", fr.readLine());
			assertEquals("", fr.readLine());
			assertEquals("三行目", fr.readLine());
			assertEquals(fr.getEnd(), fr.readLine());
			assertEquals(fr.getEnd(), fr.readLine());

			fr.openFile("readtest");
			assertEquals("一行目", fr.readLine());
			fr.openFile("nosuch");
			assertEquals(fr.getEnd(), fr.readLine());
		} finally {
			a.delete();
		}
	}
}
