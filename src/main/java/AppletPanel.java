/*
 * Runs a small adventure game on a 300×300 panel on top of moto's mode machine. init loads the
 * images, font, three wandering characters and the text reader, then starts moto's worker thread.
 * Button presses reach moto.actionPerformed, which calls iveTtl, iveKey or iveGame according to
 * iveflag, while the thread repeatedly calls the paint and run methods for the current mode. Text
 * pages are drawn letter by letter over a backdrop image, and the key button moves on to the next
 * page; an end line or ">" line leads to the game, another text or the title. In the game, moves,
 * hunting and sleeping change fatigue and food, and touching a character opens its next
 * conversation, all drawn into the off-screen image imgbak through gr.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

public class AppletPanel extends moto{
	//初期化メソッド
	@Override
	public void init() {

		//画像の読み込み
		for (int i = 0; i < img.length; i++) {
			// Files 1.jpg to 3.jpg belong to characters 0 to 2, and charmove shows img[i] when
			// character i is touched.
			img[i] = getImage("img/"+(1+i)+".jpg");
			// Tracker IDs start at 2 because IDs 0 and 1 are used for the opening and end images.
			tracker.addImage(img[i], i+2);
		}
		//オープニング画像の読み込み
		imgopn = getImage("img/opn.jpg");
		tracker.addImage(imgopn, 0);//トラッカーID 0
		//エンド画像の読み込み
		imgend = getImage("img/end.jpg");
		tracker.addImage(imgend, 1);//トラッカーID 1

		//ボタンレイアウトをnullに設定
		setLayout(null);

		//ボタンの配置
		bt[0] = new Button("←"); //左
		bt[1] = new Button("↑"); //上
		bt[2] = new Button("→"); //右
		bt[3] = new Button("↓"); //下
		bt[4] = new Button("狩"); //狩に行く
		bt[5] = new Button("寝"); // Sleep
		//ボタンのを設定を一括
		for (int i = 0; i < bt.length; i++) {
			// Stacks the six buttons in a 30-pixel column at the left edge, bt[i] at y = i*30 (0
			// to 150); the null layout set above keeps these sizes and positions as given.
			bt[i].setSize(30, 30);
			bt[i].setLocation(0, i * 30);
			add(bt[i]);
			bt[i].addActionListener(this); //押されたときの処理はmotoのactionPerformedへ
			bt[i].setBackground(new Color(200, 200, 255));
			bt[i].setForeground(new Color(0, 100, 255));
		}
		//キーボタンの配置
		ivebt.setSize(30, 30);
		// Puts the key button in the bottom-right corner, at (270, 270) on the 300×300 panel.
		ivebt.setLocation(width - 30, height - 30);
		add(ivebt);
		ivebt.addActionListener(this);
		ivebt.setBackground(new Color(200, 200, 255));
		ivebt.setForeground(new Color(0, 0, 255));

		//裏画面を生成
		imgbak = createImage(width, height);
		// gr is moto's field, so moto's drawing helpers and this class draw into the same
		// off-screen image.
		gr = imgbak.getGraphics();
		((Graphics2D)gr).setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		//フォントの設定
		stageFont = createFont("font/mogihaPen.ttf");
		stageFont = stageFont.deriveFont((float)font_size);
		gr.setFont(stageFont);

		//キャラの作成
		for (int i = 0; i < cm.length; i++) {
			// Each character wraps within ww×hh (150×150), the same field the player moves in, and
			// all start at (0,0) until iveend scatters them.
			cm[i] = new charman(ww, hh);
		}

		//テキストデータの読み込み
		fr = new filereadme("txt/",".dat");


		//画像の読込がすべて終了するまで待つ
		try {
			// Blocks until every image registered here has loaded or failed, so the title screen
			// and the thread are set up after loading; an interrupt just ends the wait early.
			tracker.waitForAll();
		}catch (InterruptedException e) {
		}
		//初期画面
		end_start(); //初期化のメソッド
		//スレッド起動・スタート
		start();
		//イベントリスナーに追加
		addMouseListener(this);
	}

	//イベント時キーの設定
	@Override
	public void iveTtl(Object obj) {
		// The opening image becomes the backdrop that paintIvent stretches over the screen while
		// the "opn" text plays.
		imghai = imgopn;
		ivestt("opn"); //各イベントハンドラ→opnイベントへ飛ばす
	}

	//イベント時キーの設定
	@Override
	public void iveKey(Object obj) {
		//キーボタン
		ivebt.setVisible(false);
		// Returning to IVENT lets the worker thread call runIvent again, which continues from the
		// line held in maes.
		iveflag = IVENT;   //お話フラグ
		sys("[key]iveflag:" + iveflag);
	}

	//Game、各イベントハンドラ
	@Override
	public void iveGame(Object obj) {
		// Reached only in GAME mode, since actionPerformed sends every other mode elsewhere; a
		// move button does the whole turn here.
		sys("Button Click:" + obj);
		//キーボタンが押されたときの処理
		if (obj == ivebt) {
			//ゲーム番に戻る
			seeGame();
		} else if (bt[4] == obj) {
			//狩りを行う
			seeBt(false);
			// Hunt and sleep only hide the buttons and set gameflag; the worker thread's next
			// runGame does the rounds and restores the buttons.
			gameflag = 1;
		} else if (bt[5] == obj) {
			//寝る
			seeBt(false);
			gameflag = 2;
		} else {
			//移動ボタン
			if (bt[0] == obj) {
				// Each press moves the player 10 pixels; x and y start at 0.
				x = x - 10;
			}
			if (bt[2] == obj) {
				x = x + 10;
			}
			if (bt[1] == obj) {
				y = y - 10;
			}
			if (bt[3] == obj) {
				y = y + 10;
			}
			//反対側への移動
			if (x >= ww) { sys("in"); x = 1; }
			else if (x <= 1) {x = ww;}
			// Wraps around the 150×150 field: moving right from x=140 gives 150, which becomes 1,
			// and moving left from x=0 gives -10, which becomes 150; y works the same way.
			if (y >= hh) { y = 1; }
			else if (y <= 1) {y = hh;}

			//全てのキャラの会話進行度が4に達した場合に終了
			if (cm[0].getStrtes() >= cm[1].getStrtes() && cm[1].getStrtes() >= cm[2].getStrtes()
					&& cm[2].getStrtes() >= 4) {
				//終了へ
				imghai = imgend; //画像
				// Reached only when all three counts are 4, because setStrtes caps each at 4 and
				// the chained test needs cm[2] ≥ 4 with the others at least as large; the end
				// image then frames the "end" text.
				ivestt("end");
				return; //スキップしたい場合
			}
			//キャラに近づいたらイベントへ
			if (charmove() == true) {
				return; //イベントに切り替わったため以降の処理は行わない
			}
			//力の変化
			strChange(0, ran(10)); //正の方向へ変化させる
			// Each step first adds 0 to 9 fatigue, then takes 0 to fatigue−1 from food, e.g.
			// fatigue 40 costs up to 39 food; when fatigue is negative, ran gives a non-positive
			// value and food rises instead.
			strChange(1, -(ran(strtes[0]))); //負の方向へ

			//食料が０になったら終了
			if (strtes[1] <= 0) {
				// Checked after the step, so food at zero or below opens the "badend" text instead
				// of redrawing the field.
				ivestt("badend");
				return;
			}
			sys("[x,y]" + x + "." + y);
			paintGame();
		}
	}

	//キャラクターの移動と接触判定
	public boolean charmove() {
		// Characters are tested in order, and each one not touched takes one random step; the
		// first hit ends the loop, so later characters don't move that turn.
		for (int i = 0; i < cm.length; i++) {
			//自分がキャラの-5~+10の範囲にいればイベントへ
			if ((cm[i].getX() - 5) <= x && (cm[i].getX() + 10) >= x
					&& (cm[i].getY() - 5) <= y && (cm[i].getY() + 10) >= y) {
				// The hit box spans x from cx−5 to cx+10 and y from cy−5 to cy+10, e.g. a
				// character at (40, 60) is met anywhere from (35, 55) to (50, 70).
				imghai = img[i];
				//イベントチェンジ
				ivestt(String.valueOf(i) + String.valueOf(cm[i].getStrtes()));
				//会話進行したことを知らせる
				cm[i].setStrtes();
				// The text opened was named by index and progress, e.g. "02" for character 0 at
				// step 2, and progress rises only afterward, so the next meeting opens "03".
				return true;
			}
			//ランダムにx軸かy軸のどちらかへ動く
			if (ran(100) < ran(100)) {
				// Picks the x axis about half the time; steps are 0 to 9 pixels, always forward,
				// and charman wraps them at 150.
				cm[i].setX(ran(10)); //x軸方向
			}else {
				cm[i].setY(ran(10)); //y軸方向
			}
		}
		return false;
	}

	//タイトル画面
	@Override
	public void paintTtl() {
		// Called on each TITLE-mode tick of the thread, so each call redraws the title lines and
		// 303 coloured colons at new random places over a fresh black screen.
		int x2 = 10;
		paintClear(new Color(0, 0, 0));
		gr.setColor(new Color(255, 255, 0));
		gr.drawString("欠陥品の子供たち", x2 += 15, ran(height));
		gr.drawString("From Example Studio", x2 += 15 + ran(width), ran(height));
		gr.drawString("http://studio.example/", x2 += 15 + ran(width), ran(height));
		for (int i = 0; i <= 100; i++) {
			gr.setColor(new Color(ran(100), ran(255), ran(255)));
			gr.drawString(":", ran(width), ran(height));
			gr.drawString(":", ran(width), ran(height));
			gr.drawString(":", ran(width), ran(height));
			repaint();
		}
	}

	//コンポーネントを貼り付けるための処理
	@Override
	public void paint(Graphics g) {
		// checkAll(true) also starts loading any image not yet loading; until all are done, the
		// loading text is drawn over the copied buffer.
		if (tracker.checkAll(true) == false) {
			g.drawImage(imgbak, 0, 0, this);
			//ローディング画面を重ねる
			paintLoad(g);
		} else {
			g.drawImage(imgbak, 0, 0, this);
		}
	}

	//画面を指定色で塗りつぶす
	public void paintClear(Color col) {
		gr.setColor(col);
		gr.fillRect(0, 0, width, height);
		// Asks for a repaint so the panel shows the freshly filled buffer.
		repaint();
	}

	//ゲーム画面
	@Override
	public void paintGame() {
		//背景を変更
		gr.setColor(new Color(200, 244, 235));
		// Rebuilt from scratch on each call: background, 300 random colons, the stat lines and the
		// four markers, so it can run on every thread tick and after every move.
		gr.fillRect(0, 0, width, height);

		//背景に:を描く
		for (int i = 0; i < 100; i++) {
			gr.setColor(new Color(ran(100), ran(255), ran(255)));
			gr.drawString(":", ran(width), ran(height));
			gr.drawString(":", ran(width), ran(height));
			gr.drawString(":", ran(width), ran(height));
		}

		//力の数値表示
		gr.setColor(new Color(0,100,255));
		gr.drawString("食料：" + strtes[1], 150, 15);
		gr.drawString("疲労：" + strtes[0], 150, 30);
		// 1体目のキャラを赤●で描画
		gr.setColor(new Color(ran(255), 0, 0));
		// Markers are offset by ll and tt (50, 50), so the 150×150 field appears from 50 to 200 on
		// screen.
		gr.drawString("●", cm[0].getX() + ll, cm[0].getY() + tt);
		// 2体目のキャラを緑●で描画
		gr.setColor(new Color(0, ran(255), 0));
		gr.drawString("●", cm[1].getX() + ll, cm[1].getY() + tt);
		// 3体目のキャラを青●で描画
		gr.setColor(new Color(0, 0, ran(255)));
		gr.drawString("●", cm[2].getX() + ll, cm[2].getY() + tt);

		//主人公をランダムな色で描写
		gr.setColor(new Color(ran(255),ran(255),ran(255)));
		gr.drawString("☆", x + ll, y + tt);
		repaint();	//再描画 → Updateを呼び出し
	}

	//値を半分にするメソッド
	public int getInt(int val) {
		// Integer division truncates toward zero, e.g. 7 gives 3 and -7 gives -3.
		return val / 2;
	}
	//イベント画像を描画
	@Override
	public void paintIvent() {
	      // Stretches the current backdrop to the full 300×300, which also covers the previous
	      // page's text before runIvent draws the next.
	      gr.drawImage(imghai,0,0,width,height,this);
	}

	//ゲーム画面になる
	public void seeGame() {
		//6個のボタンを表示、ゲームモードへ
		seeBt(true);
		//ボタン類の変更
		ivebt.setVisible(false);
	}

	//イベント画面になる(イベントを見る)
	public void seeIvent() {
		sys("seeIvent");
		seeBt(false);
		//ボタンを非表示にする
		ivebt.setVisible(false);
	}
	//ボタンの表示を一括で切り替えるメソッド
	public void seeBt(boolean type) {
		for (int i = 0; i < bt.length; i++) {
			bt[i].setVisible(type);
		}
	}

	//イベント画面文字
	@Override
	public void paintStr(String s, int i, int j) {
		// Cells are font_size (24) pixels square: column 10 of row 9 starts at (250, 266), which
		// fits the panel for the 11-character rows runIvent allows.
		gr.drawString(s , i * font_size + 10, j * font_size + 50);
	}

	//力の変化
	@Override
	public int strChange(int no, int up) {
		sys("[strtes] " + no + "/" + up);
		strtes[no] += up;
		// Limits are STRMAX from this class (10000) and STRMIN from moto (-300), e.g. food 9995
		// plus 20 is held at 10000, and the held value is returned.
		if(strtes[no] >= STRMAX){ strtes[no] = STRMAX; }
		else if(strtes[no] <= STRMIN){ strtes[no] = STRMIN; }
		return strtes[no];
	}
	@Override
	public void strClear() {
		for(int i = 0;i < strtes.length-1; i++){ strtes[i] = 0; }
	}

	//ゲーム画面の操作
	@Override
	public void runGame() {
		 // 狩りの相手を探す
        if (gameflag == 1) {
            // Declared outside the loop so the check after it can tell a full run (i reaches 10)
            // from a break on meeting a character.
            int i = 0;
            for (; i < 10; i++) {
                // Each hunt round adds 0 to 99 food and 0 to 9 fatigue, moves the characters and
                // redraws the field with a 10 ms pause.
                strChange(1, ran(100)); //食料が増える
                strChange(0, ran(10)); //疲労が増える

                if(charmove() == true) {
                    break;
                }
                paintGame();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    sys("Time Error!\n" + e);
                }
            }
            //イベントに入らなかった場合のみボタンを戻す
            if (i >= 10) {
                // After a break, ivestt has already hidden the buttons for the conversation, so
                // they are shown only after a full run.
                seeBt(true);
            }

        // 寝る
        } else if (gameflag == 2) {
            int i = 0;
            for (; i < 100; i++) {
                // A full sleep of 100 rounds lowers food and fatigue by up to 900 each, and the
                // characters move every round.
                strChange(1, -ran(10));	//食料が減る
                strChange(0, -ran(10));	//疲労が減る

                if(charmove() == true) {
                    break;
                }
                paintGame();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    sys("Time Error!\n" + e);
                }
            }
            //イベントに入らなかった場合のみボタンを戻す
            if (i >= 100) {
                seeBt(true);
            }
        }

        // Reset after every run, even after a break, so the next thread tick does not repeat the
        // action.
        gameflag = 0;	//ゲームフラグをデフォルトに戻す
	}

	//キー操作の話
	@Override
	public void runKey() {
		// Pressing the key button shown here calls iveKey, which hides it and resumes the text.
		ivebt.setVisible(true);
	}

	//イベント時の文章表示
	@Override
	public void runIvent() {
		//テキストからの取り出し
		//1行がline_maxより長い場合は分割して表示する
		sys("runivent");
		// Draws at most LEN (10) rows per page, and the row index i sets both the vertical
		// position and the blue shade; each pass moves maes into s, so maes holds the next line to
		// show.
		for (int i = 0; i < LEN; i++) {
			//配列の文字を入れ替え
			s = maes;

			// Lines longer than line_max (11) are split across rows: a 25-character line shows 11,
			// then 11, then 3 characters before the next line is read.
			if (s.length() > line_max) {
				maes = s.substring(line_max);	//line_max文字目以降を次回のために取り出し
				s = s.substring(0, line_max);	//本文に代入
			}else {
				//新たな文字列に代入できよう
				maes = fr.readLine();
			}
			//表示しているもの
			sys("in puls " + s + "/ " + s.length());

			// At the reader's end marker, iveend scatters the characters and shows the game
			// buttons.
			if (s.equals(fr.getEnd())) {
				sys("s" + s);
	             iveflag = GAME; // ゲームモードへ
	             iveend();
	             sys("[game]iveflag:" + iveflag);
	             return;
			}

			// A line holding ">" is a directive; substring(1) drops only the first character, so
			// ">game" gives "game". "ending" calls end_start, "game" calls iveend, and anything
			// else names the next text to open.
			if (s.indexOf(">") >= 0) {
				String jdg = s.substring(1, s.length());
				sys("---------------jdg:" + jdg);
				if (jdg.equals("ending")) {
					end_start();	//初期画面に強制的に戻す
				} else if (jdg.equals("game")) {
					iveend();	//ゲーム開始
				}else {
					ivestt(jdg); //次の文字列をファイルから呼び出す
				}
				// Returns before the KEY switch below, so iveflag stays as the branch left it,
				// e.g. TITLE after end_start and IVENT after ivestt.
				return; //一回切り、次の文字にうつる
			}

			//画面表示
			for (int j = 0; j < s.length(); j++) {
				// Red rises with the column (j*8, at most 80 for 11 columns) and blue falls with
				// the row (255 − i*20, at least 75 for row 9), keeping both within 0 to 255.
				gr.setColor(new Color(j * 8, 0, 255 - i * 20));
				paintStr(s.substring(j,1 + j),j, i); //一文字づつ表示
				repaint();
				//処理休憩
				try {
					// The 10 ms pause per character, with a repaint each time, makes the text
					// appear letter by letter.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					sys("Time Error!\n"+e);
				}
			}
			// Ends the page early when the next line is the end marker, a directive or empty, so
			// that line is handled at the top of the next page after the key press; an empty line
			// is first replaced by the following one.
			if (maes.equals(fr.getEnd()) || maes.indexOf(">") >= 0 || maes.length() <= 0) {
				if (maes.length() <= 0) {
					maes = fr.readLine();
				}
				sys(">>>>> next papa"); //強制的にイベントチェンジをさせる
				break; //行末に達した場合or次の文字列に達した場合
			}

		}
		sys("stop");
		// run then calls runKey, which shows ivebt.
		iveflag = KEY; //キー選択モードへ
		sys("[ivent]iveflag:" + iveflag);
	}

	//次の文へ代わる
	@Override
	void ivestt(String title) {
		//テキストを書き変える
		paintClear(bakcolor);
		s = "";	//文字の内容、1行ずつ読み込むためこれを作った　→吹っ飛ばされる
		// The two spaces become the first row the next runIvent draws, a blank row, while that
		// pass reads the file's first line into maes.
		maes = "  ";
		//テキストの読み込み、テキストファイルの切り替え
		System.out.println(title + " open");
		// Titles come from iveTtl ("opn"), iveGame ("end", "badend"), charmove (index plus
		// progress) and ">" lines in the text.
		fr.openFile(title); //ファイル読み込み
		//IVENT時にコントロール取得
		iveflag = IVENT;
		sys("[ivent]iveflag:" + iveflag);
		seeIvent(); //ボタンを見えなくする
	}

	//ゲーム画面に戻り、一日を終える
	@Override
	synchronized void iveend() {
		// Scatters all three characters to random spots in the 150×150 field, adds 0 to 9 fatigue
		// and shows the game buttons; iveflag is left to the caller.
		for (int i = 0; i < cm.length; i++) {
			cm[i].setX(ran(ww));
			cm[i].setY(ran(hh));
		}
		strChange(0, ran(10)); //イベントが終わる毎に疲労が少し増える
		seeGame();	//ゲーム画面の表示
	}

	//最初のタイトル画面
	@Override
	synchronized void end_start() {
		// Only the key button stays visible, so its press goes to iveTtl; fatigue then starts at 0
		// to 99 and food at 1000 to 1999.
		paintClear(bakcolor);
		seeBt(false);
		ivebt.setVisible(true);
		strClear();
		iveflag = TTL;
		strtes[0] = ran(100); // 疲労の初期値
        strtes[1] = ran(1000)+1000; // 食料初期値
        sys("[ttl]iveflag:" + iveflag);
	}


	//画像読み込み
	public Image getImage(String fpath) {
	      // Looks the path up through the class loader, so "img/1.jpg" is resolved from the
	      // resource root; a missing file gives null instead of an exception.
	      URL url = this.getClass().getClassLoader().getResource(fpath);
	      sys("image read:" + fpath +"(" + (url != null)+")");
	        if(url == null){
	          sys(" file is none :" +fpath );
	          return null;
	        }
	        return new ImageIcon(url).getImage();

	  }

	//フォントを生成する
	private Font createFont(String file){
        Font font=null;
        InputStream in=null;
        try{
            in = this.getClass().getResourceAsStream(file);
            font=Font.createFont(Font.TRUETYPE_FONT, in);
            font = font.deriveFont((float)font_size);
            in.close();
        }catch(IOException e){
            e.printStackTrace();
        }catch(FontFormatException e){
            e.printStackTrace();
        }
        // Null when the font file couldn't be read or parsed, after the stack trace is printed.
        return font;
    }


	//intに直す
	public int par(String s) {
		// Throws NumberFormatException for text that isn't a decimal integer.
		return Integer.parseInt(s);
	}
	//デバッグ用(出力なし)
	@Override
	public void sys(String s) {
	}



	//文字サイズ
	int font_size = 24;
	//表示する文字の最大値
	int line_max = 11;

	//------------------------------------------------
	//		インスタンス
	//------------------------------------------------

	//キーボタン
	Button ivebt = new Button("●");
	//操作ボタン
	Button bt[] = new Button[6];
	//力の数値(0:疲労、1:食料)
	int strtes[] = new int[2];
	//主人公の座標
	int x = 0;
	int y = 0;

	//キャラクター作成
	charman cm[] = new charman[3];
	//最大値
	final int STRMAX = 10000; //力の最大値
	/**
	 * Hides moto's LEN (5), so this class's runIvent shows up to ten rows per page; STRMAX hides
	 * moto's 300 the same way, while STRMIN (-300) is inherited.
	 */
	final int LEN = 10; //一回の呼出行数

	//初期設定
	int width = 300; //画面の大きさ
	int ll = 50; //●の移動のための数値
	int tt = 50;
	/**
	 * ww and hh bound the field where the player and characters wrap, and ll and tt shift it on
	 * screen.
	 */
	int ww = 150;
	/**
	 * width and height hide moto's 500×500 values; methods inherited unchanged from moto, such as
	 * paintLoad, still read moto's copies.
	 */
	int height = 300;
	int hh = 150;
	//ゲーム中の行動フラグ(1:狩り、2:寝る)
	int gameflag = 0;
	Image img[] = new Image[3]; //イメージ
	Image imgopn; //イメージ（opn)
	Image imgend; //イメージ(end)
	/**
	 * Set to the opening image, the end image or the touched character's image before the matching
	 * text opens.
	 */
	Image imghai; //はめ込み用

	//背景色
	Color bakcolor = new Color(255, 255, 255);

	/**
	 * Separate from moto's tracker; init registers the images on this one, and paint checks it.
	 */
	MediaTracker tracker = new MediaTracker(this);
	//フォント
	Font stageFont;


}
