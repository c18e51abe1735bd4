/**
 * Holds one character's position and conversation progress. setX and setY add a step and wrap at
 * the field edges, e.g. with width 150, x 145 plus 7 gives 0, and setStrtes() counts meetings up
 * to 4.
 */
class charman {
	/*
	 * 各キャラクターに、xy座標、各キャラクタのステータス、画面数値を
	 * 用意
	 */
	int x = 0; //x座標
	int y = 0; //y座標
	int strtes = 0; //会話の進行度
	int width = 300; //画面の大きさ
	int height = 300;
	filereadme fr; //テキストデータファイル

	//引数なし
	charman() {
	}
	//引数あり
	charman(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	//座標を変化させ、画面端では反対側へ回り込む
	public void setX(int num) {
		x += num;
		if (x >= width){ x = 0; }
		else if (x <= 0) { x = width; }
	}
	public void setY(int num) {
		y += num;
		if (y >= height){ y = 0; }
		else if (y <= 0) { y = height; }
	}
	public void setStrtes(int num) {
		strtes += num;
	}
	public void setStrtes(){ //strtesは4で一杯になる
		if (strtes >= 4) { strtes = 4;}
		else { strtes++; }
	}
	public int getStrtes() {
		return strtes;
	}

	//X,Yの座標を取得、帰ってくる
	public int getX() { return x; }
	public int getY() { return y; }

}
