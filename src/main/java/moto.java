/*
 * Base panel that drives screen modes with a worker thread and button events sharing iveflag.
 * actionPerformed sends each button press to iveKey, iveTtl, iveIvent or iveGame by mode, then
 * repaints, while run loops about every 100 ms calling the paint and run method for the current
 * mode. Drawing goes to the off-screen imgbak through gr, which paint copies to the panel. init
 * must run first, since it creates imgbak, gr and the text reader before end_start and start use
 * them. Several methods are left empty for a subclass to fill.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

//各画面処理の土台となるパネル
public class moto extends JPanel
	implements Runnable,ActionListener,MouseListener{
    Button ivebt = new Button("●");
    /**
     * Five stat slots, each kept by strChange within STRMIN to STRMAX (-300 to 300).
     */
    int strtes[]=new int [5];
    final int STRMAX = 300; //力の最大値
    final int STRMIN = -300; //力の最小値

    final String strTTL = "TITLE";
    //１回に出力できる行数
    final int LEN=5;
    String s="";	//1行を分けて記入することに、1度に入力される→その書き換え
    String maes="";	//テキストから読み込まれる時に変数に入っている
    //画面の大きさ
    int width=500;
    int height=500;

    //テキストからデータを取り出す
    filereadme fr;
    //画面のデータのフラグ（０イベント表示モード、１移動モード、２key入力モード、３タイトル）
    int iveflag=0;
    /**
     * These are the iveflag modes.
     */
    final int TTL=3; //タイトル
    final int IVENT=0;//イベント
    final int GAME=1;//ゲーム
    final int KEY=2;  //キー選択モード時
    //スレッドの仕込み
    Thread tr;
    /**
     * ranflag keeps run looping until stop clears it; goflag, once set by gostop, makes run wait
     * until gostart clears it and notifies.
     */
    boolean ranflag=true, goflag=false;

    /**
     * Off-screen image that every screen draws into; it is null until init creates it.
     */
    Image imgbak;
    //画面書き込み用グラフィックス
    Graphics gr;
    //background Color
    Color bakcolor = new Color(255,255,255);

    MediaTracker tracker = new MediaTracker(this);

    public moto(){

    }


    /**
     * createImage returns null when the panel isn't displayable, so this must run after the panel
     * is added to a shown window.
     */
    public void init(){
        //キーボタン
        add(ivebt);
        ivebt.addActionListener(this);
        ivebt.setBackground(new Color(200,200,255));
        ivebt.setForeground(new Color(0,0,255));

        //裏画面を生成
        imgbak =createImage(width, height);
        gr =imgbak.getGraphics();

        //テキストデータの読み込み
        fr = new filereadme("", ".txt");

        //初期画面
        end_start();

        //スレッド起動・スタート
        start();
        //イベントリスナーに追加
        addMouseListener(this);
    }


    //コンポーネントを貼り付けるための処理
    public void paint(Graphics g){
        if(tracker.checkAll(true) == false){
        	g.drawImage(imgbak, 0, 0, this);
            paintLoad(g);
        }else {
        	g.drawImage(imgbak, 0, 0, this);
        }
    }
    /**
     * Skips the background fill that JComponent.update does before paint.
     */
    public void update(Graphics g){
        paint(g);
    }

    public void paintLoad(Graphics g) {
    	// Sets the font on the passed Graphics only, so gr keeps its own font, and ran(255)
    	// changes the red part between repaints.
    	g.setFont(new Font("TimesRoman", Font.ITALIC,10));
        g.setColor(new Color(ran(255),255,0));
        g.drawString("NOW LOADING", 0, height - 5);

    }

    //タイトル画面
    public void paintTtl(){
        int x2 = 10;
        gr.setColor(new Color(ran(255), ran(255), ran(255)));
        // x2 grows by 15 plus a random amount below width for each line, so each line starts
        // further right than the one before.
        gr.drawString(strTTL,x2 += 15 + ran(width), ran(height));
        gr.drawString("From Sample Circle By Sample Author",x2 += 15 + ran(width), ran(height));
        gr.drawString("http://circle.example/",x2 += 15 + ran(width), ran(height));

    }



    //イベント画面の背景を塗る
    public void paintIvent(){
        gr.setColor(bakcolor);
        gr.fillRect(0, 0, width, height);
    }
    //ゲーム画面の背景を塗る
    public void paintGame(){
        gr.setColor(bakcolor);
        gr.fillRect(0,0,width,height);
    }
    //ボタン処理画面
    public void paintKey(){
        //キー操作メソッド
    }
    //1文字を指定位置に描く
    public void paintStr(String substring,int i,int j){
        // The first number is the column and the second the row, in 15-pixel cells, e.g. (2, 3)
        // draws at (40, 95).
        gr.drawString(substring, i*15+10, j*15+50);
    }

    public void mouseExited(MouseEvent e){
    	//使わないので中身はなし
    }
    public void mouseEntered(MouseEvent e){
    }
    public void mouseClicked(MouseEvent e){
    }
    public void mousePressed(MouseEvent e){
    }
    public void mouseReleased(MouseEvent e){
    }


    //処理メソッドメインモジュール
    public void actionPerformed(ActionEvent ae){
        sys("iveflag:"+iveflag);
        // Any mode other than KEY, TTL or IVENT, which means GAME, goes to iveGame; the source
        // lets handlers tell which button was pressed.
        if (iveflag==KEY) {
        	//キー選択時の処理
        	iveKey(ae.getSource());
        } else if (iveflag == TTL) {
        	//タイトル画面のボタン処理
        	iveTtl(ae.getSource());
        } else if (iveflag==IVENT) {
        	//Iventモード時のイベントハンドラ
        	iveIvent(ae.getSource());
        } else {
        	//ゲームモードイベントハンドラから飛ぶ
        	iveGame(ae.getSource());//ゲーム選択モードからイベントハンドラが飛ぶ
        }
        repaint();//再描画
    }

    //キー選択時の処理
    public void iveKey(Object obj){
        // Resumes text display, since the thread's next pass calls runIvent again.
        iveflag = IVENT;
    }
    //タイトル画面のボタン
    public void iveTtl(Object obj) {
    	//次の文へ移る
        ivestt("opn");
    }
    //Ivent用イベントハンドラ
    public void iveIvent(Object obj) {
    }
    //Game、各イベントハンドラ
    public void iveGame(Object obj) {
    }

    public int strChange(int no, int n){
        sys("[strtes] "+no+"/"+n);
        // For example, 290 plus 20 is held at 300, and the clamped value is returned.
        strtes[no]+=n;
        if(strtes[no] >= STRMAX){ strtes[no] = STRMAX; }
        else if(strtes[no] <= STRMIN){ strtes[no] = STRMIN; }
        return strtes[no];
    }
    //0クリア
    public void strClear(){
        for(int i = 0;i < strtes.length;i++){ strtes[i] = 0; }
    }
    public int strMax(){
        // Returns the index of the largest stat, and <= lets a later equal value win, so
        // {3,5,5,0,0} gives 2.
        int maxno =0;
        for(int i = 1; i<strtes.length;i++){
            if(strtes[maxno] <= strtes[i]){
                maxno =i;
            }
        }
        return maxno;
    }


    //スレッドの再開(synchronized同期をとる)
    public synchronized void gostart(){
        // Clears goflag before notify so the woken wait loop in run sees it false and exits.
        goflag=false;
        notify();	//待機中のスレッドを起こす
    }
    //スレッドの停止
    public void gostop(){
        goflag = true;
    }
    //スレッドの生成・開始
    public void start(){
        // Each call starts a new thread running this panel's run loop.
        tr = new Thread(this);
        tr.start();
    }
    public void stop(){
        ranflag = false;
    }

    //スレッド状態での処理（gostopからgostartまでは待つ）
    public void run() {
        // Checked once per pass, so after stop the current pass finishes, including its 100 ms
        // sleep.
        while (ranflag == true ) {
            try {
                synchronized(this){
                    // A loop rather than a single wait, so a wakeup while goflag is still set
                    // waits again.
                    while(goflag){ wait(); }
                }

                // 画像の読み込みが完了するまで待つ
                try {
                    tracker.waitForAll();
                } catch (InterruptedException e) { }

                // Each mode pairs a paint method with a run method, and a run method that changes
                // iveflag takes effect on the next pass.
                switch ( iveflag ){
                case KEY:
                    paintKey();
                    runKey();	//キー操作、ボタンモード
                    break;

                case IVENT:
                    //Iventの仕込みはここから
                    paintIvent();
                    runIvent();						//Iventモード→テキストの読み出しモード
                    break;
                case GAME:
                    paintGame();
                    runGame();						//ゲーム画面の表示
                    break;
                case TTL:
                	//タイトル画面
                    paintTtl();
                    runTtl();
                    break;
                }
                repaint();

                // This sleep sets the pace of the whole loop, e.g. how often the title is redrawn.
                Thread.sleep(100);
            } catch(InterruptedException e){ }
        }
    }

    public void runTtl() {
        repaint();
    }

    //キー入力モードになったときのメソッド
    public void runKey() {
    }

    public void check(String jadg) {
    	//ＩＶＥＮＴ時にフラグチェックを行う唯一メソッド→ゲーム、キーモードと区別
    }

    //テキストを読み込み1文字ずつ表示する
    public void runIvent(){
        //テキストデータから読んでくる
        for(int i = 0; i < LEN; i++){
            //配列の本文をここに入れ替え
        	s=maes;
        	//次に出力するために変数maesに記録
        	maes = fr.readLine();

            sys("in puls " +s+"/ "+s.length());

            // At the end marker, iveend runs and then iveflag becomes GAME.
            if(s.equals(fr.getEnd()) ){
                //文章が終了したらゲーム画面に戻す
                iveend();
                //テキストの終わりが来た時点でゲーム選択画面へ飛ばす
                iveflag=GAME;
                return;
            }

            // ">next" drops its first character to give "next"; "ending" returns to the title, and
            // anything else opens that text after iveend.
            if(s.indexOf(">") >= 0){
                //画面終了“＞”の場合は次の文章へ移行
                String jdg=s.substring(1, s.length());
                sys("---------------jdg:"+jdg);
                if (jdg.equals("ending")) {
                    iveend();
                    end_start();
                } else {
                    iveend();
                    ivestt(jdg);
                }
                check(jdg);
                return;
            }

            for(int j=0;j <s.length() ;j++){
                // i is under 5, so red stays at 55 or above. Blue j*8 is held at 255 from the
                // 33rd character on.
                gr.setColor(new Color(255-i*50,0,Math.min(j*8,255)));
                paintStr(s.substring(j,1+j), j, i);	//1文字ずつ表示
                //表示直す
                repaint();
                //処理休憩
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    sys("Time Error!\n" + e);
                }
            }

            // Stops the page when the next line is the end marker, a directive or empty, so that
            // line is handled first on the next page; an empty line is replaced by the following
            // one.
            if(maes.equals(fr.getEnd()) ||
                    maes.indexOf(">") >= 0 ||
                    maes.length() <=0 ){
                if(maes.length() <=0){
                    maes=fr.readLine();
                }
                sys(">>>>> next papa");
                break;
            }

        }

        sys("stop");
        //action制御
        iveflag=KEY;

    }


    public void runGame() {
    	//処理はサブクラスで実装する
    }
    //次の文へ移る(テキスト用)メソッド
    void ivestt(String title) {
        sys(title+" open");
        //次のテキストファイルの読み込み
        fr.openFile(title);
        //IVENT時にコントロール
        iveflag=IVENT;
        // Reset after opening; the two spaces in maes become the first row the next runIvent
        // draws, since each pass draws the line read before it.
        s="";
        maes="  ";
        }
    //会話が終わったあとのメソッド
    synchronized void iveend(){
    }

    //タイトル画面への初期化
    synchronized void end_start(){
        //background
        gr.setColor(bakcolor);
        // gr must already exist here, which is why init calls this only after creating it.
        gr.fillRect(0, 0, width, height);
        strClear();
        iveflag=TTL;
    }

    //乱数用メソッド
    int ran(int rand){
        // Returns 0 to rand−1 for positive rand, 0 for 0, and −(|rand|−1) to 0 for negative rand,
        // since the cast truncates toward zero.
        return (int)(Math.random()*rand);
    }
    void sys(String mes) {
        // Overridden in AppletPanel to print nothing.
        System.out.println("[main]"+mes);
    }
}
