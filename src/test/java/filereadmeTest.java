import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class filereadmeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	//行は順にUTF-8で読まれ、使い切ると終わりの印が続く。開けないテキストは終わったものになる
	@Test
	public void readsLinesThenEnd() throws Exception {
		File dir = tmp.newFolder();
		Files.write(new File(dir, "a.dat").toPath(), "一行目\n\n三行目\n".getBytes("UTF-8"));
		filereadme fr = new filereadme(dir.getPath() + "/", ".dat");

		fr.openFile("a");
		assertEquals("一行目", fr.readLine());
		assertEquals("", fr.readLine());
		assertEquals("三行目", fr.readLine());
		assertEquals(fr.getEnd(), fr.readLine());
		assertEquals(fr.getEnd(), fr.readLine());

		fr.openFile("a");
		assertEquals("一行目", fr.readLine());
		fr.openFile("nosuch");
		assertEquals(fr.getEnd(), fr.readLine());
	}
}
