import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JFrame;

public class applet extends JFrame{
	public static void main(String args[]){
		//JFrame
		applet f=new applet();
		f.setVisible(true);
	}
	//ウインドウの初期化
	applet(){
		//タイトルの追加
		setTitle("ぱんつ");
		//×を押す→終了
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		//大きさの固定
		Dimension d = new Dimension(300,300);
		//サイズ設定
		Container c=getContentPane();//ウインドウの内側
		// 300 by 300 matches AppletPanel's width and height.
		c.setPreferredSize(d);
		//サイズ変更禁止
		setResizable(false);
		//微調整
		pack();

		//nullを指定すると画面の真ん中に表示
		setLocationRelativeTo(null);

		//パネルの生成
		moto m=new AppletPanel();
		Container cp=getContentPane(); //ウインドウの内側
		cp.add(m);					//パネルを埋め込む
		m.setVisible(true);
		// init runs after the panel joins a packed frame, so createImage inside it has a
		// displayable component.
		m.init();	//パネルの初期化
	}
}
