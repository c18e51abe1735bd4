/*
 * Reads a classpath text resource named head + title + tail fully into memory as UTF-8 lines, then
 * hands them out one per readLine call. openFile resets the list and index, so one object can be
 * reused, and once the lines run out readLine keeps returning END.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

//テキストファイルを1行ずつ取り出すクラス
class filereadme {
	//ファイル名の前につける文字列（フォルダ）
	String head = "";
	//ファイル名の後につける文字列（拡張子）
	String tail = "";
	//読み込んだ行
	ArrayList<String> lines = new ArrayList<String>();
	//次に渡す行の番号
	int no = 0;
	//テキストの終わりの印（>と-は含まない）
	final String END = "[END]";

	//引数あり
	filereadme(String head, String tail) {
		this.head = head;
		this.tail = tail;
	}

	//テキストファイルを開く（開けなければ終わったものとする）
	public void openFile(String title) {
		// Reset first, so a failed open leaves no lines and readLine reports END at once.
		lines.clear();
		no = 0;
		String fname = head + title + tail;
		//クラスパスから読む（アーカイブの中からも読める）
		InputStream in = filereadme.class.getClassLoader().getResourceAsStream(fname);
		if (in == null) {
			System.out.println("file open error:" + fname);
			return;
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			String line;
			while ((line = br.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			System.out.println("file open error:" + fname + " " + e);
		}
	}

	//次の1行、使い切ったら終わりの印を返し続ける
	public String readLine() {
		if (no < lines.size()) {
			return lines.get(no++);
		}
		return END;
	}

	//終わりの印
	public String getEnd() {
		return END;
	}
}
