/*
 * A JavaFX digit-guessing game that shows nine of the ten digits 0 to 9 as images cropped from one
 * picture, in shuffled order, and asks for the missing digit. question() shuffles ary, rebuilds
 * the ivs views and sets ans to the digit left out at position 9. The text field handler checks
 * the typed number against ans and shows the elapsed time since start. A correct answer adds the
 * next-question button. That button and the menu's other-question item both call question(),
 * refill the row with the new ivs views and reset start.
 */
import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

public class Kazuate extends Application{
	private int ans;//答え
	private Label anslb; 
	private Font ft = new Font("HGSoeiKakupoptai", 20);//メッセージのフォント指定
	/**
	 * start is set whenever a question appears and end when it is solved; the shown time uses
	 * integer division, so 4500 ms displays as 4 seconds.
	 */
	private long start, end; 
	/**
	 * Holds a permutation of 0 to 9; indexes 0 to 8 are displayed and index 9 is the hidden
	 * answer.
	 */
	private int[] ary = new int[10];
	//rts[ ]は切り抜きのための変数例(114,183)
	private Rectangle2D rts[] = new Rectangle2D[10];
	/**
	 * lst holds the VBox children and qlst the HBox children; the handlers change the screen by
	 * editing these lists.
	 */
	private ObservableList<Node> lst, qlst;
	//問題を表示するためのImageViewクラスの変数
	private ImageView[] ivs = new ImageView[10];
	/**
	 * Kept as a field so handlers can add it after a correct answer and remove it afterwards.
	 */
	private Button btn;
	

	public void start(Stage ps) throws Exception{
		start = System.currentTimeMillis();
		//menubar1つ目のnode
		MenuBar mb = new MenuBar();
		mb.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		Menu menu = new Menu("メニュー");
		MenuItem mi1 = new MenuItem("違う問題");
		mi1.setId("違う問題");
		MenuItem mi2 = new MenuItem("終了");
		mi2.setId("終了");
		
		//menubar1つ目のnodeの登録
		mb.getMenus().add(menu);// mb,menu
		ObservableList<MenuItem> oblst = menu.getItems();
		oblst.add(mi1);
		oblst.add(mi2);
		
		//iv[n]の初期化
		ImageView[] iv = new ImageView[10];
		// These local views serve only the first question; later questions use the ivs views
		// recreated by question().
		for(int i = 0; i < iv.length; i++) {
			iv[i] = new ImageView("Digital.jpg");
			iv[i].setFitWidth(30);
			iv[i].setFitHeight(50);
			
		}
		
		// Must run before the viewports are set, since it fills rts and ary.
		question();
		for(int i = 0; i < 9; i++) {
			// For example, if ary[0] is 7, the first image is cropped to rts[7].
			iv[i].setViewport(rts[ary[i]]);
		}
		
		//quetionlabel2つ目のnode
		Label qlb = new Label("0~9の間で抜けている数字\nを教えてください");
		qlb.setFont(ft);
		
		//TextField5つ目のnode
		TextField tf = new TextField();
		
		//答えを入れるときに入れるnode
		anslb = new Label("　\n ");
		
		btn = new Button("次の問題");
		
		
		//ハンドラの登録
		tf.addEventHandler(ActionEvent.ANY, new MyEventHandler());
		// Item actions reach the menu, and MenuEventHandler tells the items apart by the ids set
		// above.
		menu.addEventHandler(ActionEvent.ANY, new MenuEventHandler());
		btn.addEventHandler(ActionEvent.ANY, new ButtonEventHandler());
		
		//1~9までのnodeをhboxに登録(横並びにするため)
		HBox hb = new HBox();
		qlst = hb.getChildren();
		for(int i = 0; i < 9; i++) {
			qlst.add(iv[i]);
		}
		
		//VBoxの生成
		VBox vb = new VBox();
		//listの登録
		lst = vb.getChildren();
		lst.add(mb);
		lst.add(qlb);
		lst.add(hb);
		lst.add(anslb);
		lst.add(tf);
		vb.setPadding(new Insets(10));
		vb.setBackground(null);
		
		//vboxのステージへの登録
		Scene sc = new Scene(vb);
		sc.setFill(Color.AQUA);
		ps.setScene(sc);
		ps.setTitle("数字当てアプリ");
		ps.setWidth(300);
		ps.setHeight(300);
		ps.show();

	}
	private class MyEventHandler implements EventHandler<ActionEvent>{
		public void handle(ActionEvent ae) {
			TextField tf = (TextField)ae.getTarget();
			int ja;
			try{
				// Text that is not a number becomes -1, which can never equal ans because ans is
				// in 0 to 9.
				ja = Integer.parseInt(tf.getText());
			}catch(NumberFormatException e){
				//数字でない入力は不正解とする
				ja = -1;
			}
			if(ja == ans){
				end = System.currentTimeMillis();
				anslb.setText("正解!!  タイムは" + (end-start)/1000 + "秒かかりました");
				anslb.setTextFill(Color.BLUE);
				anslb.setFont(ft);
				//同じボタンを二重に追加しない
				if(!lst.contains(btn)){
					lst.add(btn);
				}
			}
			else{
				anslb.setText("不正解");
				anslb.setTextFill(Color.RED);
				anslb.setFont(ft);
			}
			
			
		}
	}
	private class MenuEventHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent ae) {
			MenuItem mi = (MenuItem)ae.getTarget();
			String s = mi.getId();
			// Compares against the ids given to the items in start.
			if(s.equals("違う問題")){
				question();
				// The row is cleared and refilled because question() created new ImageView
				// objects, not the ones already shown.
				qlst.clear();
				for(int i = 0; i < 9; i++){
					ivs[i].setViewport(rts[ary[i]]);
				}
				for(int i = 0; i < 9; i++){
					qlst.add(ivs[i]);
					
				}
				// Restarts the timer, so the next time is measured from this question.
				start = System.currentTimeMillis();
			}
			else if(s.equals("終了")){
				System.exit(0);
			}
			
		}
	}
	private class ButtonEventHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent ae) {
			Button b = (Button)ae.getTarget();
			//前問の正解を消す　anslbを空にする
			anslb.setText("");
			//問題の数字を再配置
			question();
			//1~9までを横並びの状態で消していく
			qlst.clear();
			for(int i = 0; i < 9; i++){
				ivs[i].setViewport(rts[ary[i]]);
			}
			for(int i = 0; i < 9; i++){
				qlst.add(ivs[i]);
				
			}
			start = System.currentTimeMillis();
			//次の問題ボタンを消す
			lst.remove(b);
		
			
		}
	}
	
	private void question(){
		//ivs[n]の初期化
		for(int i = 0; i < ivs.length; i++) {
		ivs[i] = new ImageView("Digital.jpg");
		ivs[i].setFitWidth(30);
		ivs[i].setFitHeight(50);
		}
		// The picture is treated as a grid of 5 columns and 2 rows of 114 by 183 cells; rts[k] is
		// the cell at column k%5 and row k/5, so rts[6] starts at x 114, y 183.
		rts[0] = new Rectangle2D(0, 0, 114, 183);
		rts[1] = new Rectangle2D(114, 0, 114, 183);
		rts[2] = new Rectangle2D(228, 0, 114, 183);
		rts[3] = new Rectangle2D(342, 0, 114, 183);
		rts[4] = new Rectangle2D(456, 0, 114, 183);
		rts[5] = new Rectangle2D(0, 183, 114, 183);
		rts[6] = new Rectangle2D(114, 183, 114, 183);
		rts[7] = new Rectangle2D(228, 183, 114, 183);
		rts[8] = new Rectangle2D(342, 183, 114, 183);
		rts[9] = new Rectangle2D(456, 183, 114, 183);
		
		//添字の配列の10個に0~9を格納
		for(int i = 0; i < ary.length; i++) {
			ary[i] = i;
		}
		
		//配列をシャッフルする
		for(int i = 0; i < ary.length; i++) {
			// Each position swaps with a random index from 0 to 9, which may be itself.
			int num = (int)(Math.random()*ary.length);
			//入れ替える
			int temp = ary[i];
			ary[i] = ary[num];
			ary[num] = temp;
			
		}
		
		//答えの入力　最後の添字が正解と仮定する
		ans = ary[9];
	}

	/**
	 * launch builds the application and calls start on the JavaFX thread.
	 */
	public static void main(String[]args) {launch(args);}
}
