import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//mainと同じくウインドウを作り、ボタンを押して各画面を確かめる
//（runのスレッドがパネルをロックし続けるので、パネルのsynchronizedメソッドは呼ばない）
public class appletTest {
	applet f;
	AppletPanel p;

	@Before
	public void setUp() {
		f = new applet();
		f.setVisible(true);
		p = (AppletPanel) f.getContentPane().getComponent(0);
	}

	@After
	public void tearDown() throws InterruptedException {
		p.stop();
		p.tr.join();
		f.dispose();
	}

	@Test
	public void startsOnTitle() {
		assertEquals("ぱんつ", f.getTitle());
		assertEquals(JFrame.EXIT_ON_CLOSE, f.getDefaultCloseOperation());
		assertEquals(3, p.iveflag);
		assertTrue(p.ivebt.isVisible());
		for (Button b : p.bt) {
			assertFalse(b.isVisible());
		}
	}
}
