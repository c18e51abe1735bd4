/*
 * Drives the real window as main does: before each test it builds an applet frame and takes its
 * AppletPanel. Tests press buttons by calling actionPerformed directly, then poll panel fields
 * until the expected screen appears. tearDown stops the panel and joins p.tr before disposing the
 * frame. toGame chains the shared steps to go from the title, through the opening text, to the
 * game screen with the characters moved away from the hero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//mainと同じくウインドウを作り、ボタンを押して各画面を確かめる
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

	//ボタンを押す
	void push(Button b) {
		// Calls the listener directly with the button as source, so no real click or event queue
		// is involved.
		p.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
	}

	//条件がそろうまで待つ
	void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!ok.getAsBoolean()) {
			assertTrue(what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	//●でページを送り、flagの画面になるまで進める。各ページの最後の行を返す
	List<String> pageTo(int flag) throws InterruptedException {
		List<String> rows = new ArrayList<String>();
		// Done when the wanted screen is reached, or when the panel sits at KEY with the ● button
		// shown, waiting for a page turn.
		BooleanSupplier ok = () -> p.iveflag == flag || (p.iveflag == p.KEY && p.ivebt.isVisible());
		waitFor("page", ok);
		while (p.iveflag != flag) {
			// Records the last text line s before each press, so the list holds one entry per page
			// turned.
			rows.add(p.s.trim());
			push(p.ivebt);
			waitFor("page", ok);
		}
		return rows;
	}

	//ゲーム画面：6つのボタンが見え、●は隠れている
	void waitGame() throws InterruptedException {
		waitFor("game", () -> p.iveflag == p.GAME && p.bt[5].isVisible() && !p.ivebt.isVisible());
	}

	//キャラを主人公(50,50)から離しておく
	void apart() {
		p.x = 50;
		p.y = 50;
		for (int i = 0; i < p.cm.length; i++) {
			p.cm[i].x = 120;
			p.cm[i].y = 20 + i * 40;
		}
	}

	//タイトルからオープニングを読み終え、ゲーム画面へ
	void toGame() throws InterruptedException {
		push(p.ivebt);
		pageTo(p.GAME);
		waitGame();
		apart();
	}

	@Test
	public void startsOnTitle() {
		assertEquals("ぱんつ", f.getTitle());
		assertEquals(JFrame.EXIT_ON_CLOSE, f.getDefaultCloseOperation());
		assertEquals(p.TTL, p.iveflag);
		//画像は作業フォルダではなくクラスパスから読まれる
		for (Object img : Arrays.asList(p.imgopn, p.imgend, p.img[0], p.img[1], p.img[2])) {
			assertNotNull(img);
		}
		assertTrue(p.ivebt.isVisible());
		for (Button b : p.bt) {
			assertFalse(b.isVisible());
		}
	}

	@Test
	public void openingPagesThenGame() throws InterruptedException {
		push(p.ivebt);
		assertSame(p.imgopn, p.imghai);
		assertTrue(pageTo(p.GAME).size() >= 2);
		waitGame();
	}

	//もとのパネルも33字以上の行を描き、●待ちになる
	@Test
	public void baseDrawsLongLine() {
		moto m = new moto();
		m.gr = new BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB).getGraphics();
		m.fr = new filereadme("", "");
		m.maes = "あ".repeat(40);
		m.runIvent();
		assertEquals(m.KEY, m.iveflag);
	}

	@Test
	public void moveStepsAndWraps() throws InterruptedException {
		toGame();
		// Starting at x 145, bt[2] wraps x to 1 and bt[0] wraps it back to 150, while bt[1] takes
		// y from 100 to 90. The first step raises strtes[0] by at most 9 and lowers strtes[1] by
		// less than the new strtes[0].
		p.x = 145;
		p.y = 100;
		p.strtes[0] = 5;
		p.strtes[1] = 1000;
		push(p.bt[2]);
		assertEquals(1, p.x);
		assertTrue(p.strtes[0] >= 5 && p.strtes[0] <= 14);
		assertTrue(p.strtes[1] <= 1000 && p.strtes[1] > 1000 - p.strtes[0]);
		push(p.bt[0]);
		assertEquals(150, p.x);
		push(p.bt[1]);
		assertEquals(90, p.y);
		assertEquals(p.GAME, p.iveflag);
	}

	@Test
	public void meetingOpensProgressText() throws InterruptedException {
		toGame();
		// Putting cm[1] at 60,50 beside the hero makes bt[2] start a meeting scene showing img[1].
		// Its getStrtes ends at 1, but one already at 4 stays at 4.
		p.cm[1].x = 60;
		p.cm[1].y = 50;
		push(p.bt[2]);
		assertEquals(p.IVENT, p.iveflag);
		assertSame(p.img[1], p.imghai);
		assertEquals(1, p.cm[1].getStrtes());
		assertFalse(pageTo(p.GAME).get(0).isEmpty());
		waitGame();

		apart();
		p.cm[1].strtes = 4;
		p.cm[1].x = 60;
		p.cm[1].y = 50;
		push(p.bt[2]);
		assertEquals(4, p.cm[1].getStrtes());
		assertFalse(pageTo(p.GAME).get(0).isEmpty());
		waitGame();
	}

	@Test
	public void huntThenSleep() throws InterruptedException {
		toGame();
		p.x = 1000; //盤の外なので出会わない
		// Hunting with bt[4] hides the buttons during the scene, then raises strtes[1] and adds at
		// most 90 to strtes[0]; sleeping with bt[5] then lowers both.
		p.strtes[0] = 50;
		p.strtes[1] = 1000;
		push(p.bt[4]);
		assertFalse(p.bt[0].isVisible());
		waitGame();
		assertTrue(p.strtes[1] > 1000);
		assertTrue(p.strtes[0] >= 50 && p.strtes[0] <= 140);

		int food = p.strtes[1], tired = p.strtes[0];
		push(p.bt[5]);
		assertFalse(p.bt[0].isVisible());
		waitGame();
		assertTrue(p.strtes[1] < food);
		assertTrue(p.strtes[0] < tired);
	}

	@Test
	public void starvationBackToTitle() throws InterruptedException {
		toGame();
		// With strtes[1] at 0, one step opens a scene that ends on the title, where strtes[1] is
		// set again within 1000 to 1999 and strtes[0] within 0 to 99.
		p.strtes[0] = 5;
		p.strtes[1] = 0;
		push(p.bt[2]);
		assertEquals(p.IVENT, p.iveflag);
		pageTo(p.TTL);
		//end_startはiveflagをTTLにしてから食料を決めるので、食料も待つ
		waitFor("title", () -> p.ivebt.isVisible() && !p.bt[0].isVisible() && p.strtes[1] >= 1000);
		assertTrue(p.strtes[1] <= 1999);
		assertTrue(p.strtes[0] >= 0 && p.strtes[0] <= 99);
	}

	@Test
	public void allAtFourEnds() throws InterruptedException {
		toGame();
		// With every character's strtes at 4, one step shows imgend and its text runs to the title
		// rather than the game.
		for (charman c : p.cm) {
			c.strtes = 4;
		}
		push(p.bt[2]);
		assertSame(p.imgend, p.imghai);
		assertEquals(p.IVENT, p.iveflag);
		assertFalse(pageTo(p.TTL).get(0).isEmpty());
	}

	@Test
	public void jumpLinesOpenNamedTextAndGame() throws Exception {
		// Writes two files into the classpath txt folder, the first ending in >jumptest2 and the
		// second in >game, so ivestt should show あ then い and finish on the game screen.
		File txt = new File(getClass().getResource("/txt").toURI());
		File a = new File(txt, "jumptest1.dat"), b = new File(txt, "jumptest2.dat");
		try {
			Files.write(a.toPath(), "あ\n>jumptest2\n".getBytes("UTF-8"));
			Files.write(b.toPath(), "い\n>game\n".getBytes("UTF-8"));
			p.ivestt("jumptest1");
			assertEquals(Arrays.asList("あ", "い"), pageTo(p.GAME));
			waitGame();
		} finally {
			a.delete();
			b.delete();
		}
	}
}
