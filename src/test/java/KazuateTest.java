/*
 * Drives the Kazuate JavaFX app through TestFX: start hands the test stage to the app, and the
 * helpers read the nine digit tiles, type answers and find the success label and the "次の問題"
 * button. The tests check the window title, that a wrong answer is rejected and a right one
 * accepted, that the next-problem button and the "違う問題" menu item replace every tile, and that
 * "終了" asks for exit code 0. Because tiles asserts nine distinct digits out of 0–9, missing can
 * subtract their sum from 45.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Permission;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.matcher.control.LabeledMatchers;
import org.testfx.util.WaitForAsyncUtils;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

public class KazuateTest extends ApplicationTest {
	private Stage stage;

	public void start(Stage stage) throws Exception {
		this.stage = stage;
		new Kazuate().start(stage);
	}

	//列のタイルが9枚で、9つの異なる数字を表示していることを確かめて返す
	private List<ImageView> tiles() {
		List<ImageView> ivs = List.copyOf(lookup(".image-view").queryAllAs(ImageView.class));
		assertEquals(9, ivs.size());
		assertEquals(9, ivs.stream().mapToInt(this::digit).distinct().count());
		return ivs;
	}

	//切り抜き位置から数字を求める(114x183のセルが5列2行)
	private int digit(ImageView iv) {
		// A viewport at (228, 183) is column 2, row 1, so it gives 2 + 5 = 7.
		return (int)(iv.getViewport().getMinX() / 114) + 5 * (int)(iv.getViewport().getMinY() / 183);
	}

	//列に抜けている数字
	private int missing() {
		// For example, if the tiles sum to 38, the missing digit is 7.
		return 45 - tiles().stream().mapToInt(this::digit).sum();
	}

	private void answer(int n) {
		TextField tf = lookup(".text-field").query();
		// The field is cleared on the FX thread first, so an earlier answer is not left in front
		// of the new digits.
		interact(tf::clear);
		clickOn(tf).write(String.valueOf(n)).type(KeyCode.ENTER);
	}

	private Optional<Label> correct() {
		return lookup(".label").<Label>match(lb -> lb.getText().matches("正解!!  タイムは\\d+秒かかりました")).tryQuery();
	}

	private int buttons() {
		return lookup(".button").match(LabeledMatchers.hasText("次の問題")).queryAll().size();
	}

	@Test
	void startShowsWindow() {
		assertEquals("数字当てアプリ", stage.getTitle());
		tiles();
	}

	@Test
	void answerIsJudged() {
		int ans = missing();
		// Adding 1 mod 10 always gives a different digit, with 9 wrapping to 0.
		answer((ans + 1) % 10);
		assertTrue(lookup(".label").match(LabeledMatchers.hasText("不正解")).tryQuery().isPresent());
		assertEquals(0, buttons());
		answer(ans);
		assertTrue(correct().isPresent());
		assertEquals(1, buttons());
		// Answering again after a correct answer must not add a second button.
		answer(ans);
		assertEquals(1, buttons());
	}

	@Test
	void nextProblemButton() {
		List<ImageView> before = tiles();
		answer(missing());
		Label lb = correct().orElseThrow();
		clickOn("次の問題");
		assertEquals("", lb.getText());
		assertEquals(0, buttons());
		// The tiles are compared with List.contains, so new ImageView nodes must replace the old
		// ones.
		assertTrue(tiles().stream().noneMatch(before::contains));
	}

	@Test
	void menuOtherProblem() {
		List<ImageView> before = tiles();
		clickOn("メニュー").clickOn("違う問題");
		assertTrue(tiles().stream().noneMatch(before::contains));
	}

	@Test
	@SuppressWarnings("removal")
	void menuExit() {
		AtomicInteger status = new AtomicInteger(-1);
		//System.exitを止めて、求められた終了コードを記録する
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so that only exit is stopped.
			public void checkPermission(Permission p) {}
			public void checkExit(int s) {
				status.set(s);
				throw new SecurityException("exit " + s);
			}
		});
		try {
			clickOn("メニュー").clickOn("終了");
		} finally {
			System.setSecurityManager(null);
			//止めたexitの例外はFXスレッドに残るので捨てる
			WaitForAsyncUtils.clearExceptions();
		}
		assertEquals(0, status.get());
	}
}
