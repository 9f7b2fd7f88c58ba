package net.dravator.temp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.temp.activity.AskSelectActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.OpinionReplyActivity;
import net.dravator.temp.activity.OpinionSubmitActivity;
import net.dravator.temp.activity.QueSubmitActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.InteractActions;
import stubserver.StubServer;

/**
 * The public opinion (民意) and public questions (问政) columns, opened from the home screen's left menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublicOpinionQuestionsTest {

	private FragmentHomeActivity home;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void openHome() {
		home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
	}

	@Test
	public void opinionsAreListedSearchedOpenedAndSubmitted() {
		Fragment page = openColumn("民意");
		ListView list = ((BaseFragment) page).getXListView();
		List<InteractActions.Opinion> opinions = InteractActions.opinions();
		waitRows(list, 15);
		assertEquals("提问：" + opinions.get(0).title, rowText(list, 0, R.id.tvNewsTxt));

		// a search key narrows the list to the opinions holding it
		((EditText) page.getView().findViewById(R.id.etSearch)).setText("供暖");
		page.getView().findViewById(R.id.btnSearch).performClick();
		waitRows(list, 1);
		assertEquals("提问：关于供暖温度偏低的意见", rowText(list, 0, R.id.tvNewsTxt));

		// the row shows its question and the official reply
		list.performItemClick(null, 1, 0);
		OpinionReplyActivity detail = next(home, OpinionReplyActivity.class);
		ListView replies = detail.getListView();
		waitRows(replies, 1);
		View row = rows(replies).getView(0, null, replies);
		assertEquals("提问：关于供暖温度偏低的意见", ((TextView) row.findViewById(R.id.tvAsk)).getText().toString());
		assertEquals("供热公司已上门检测并调整。", ((TextView) row.findViewById(R.id.tvReply)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.llReply).getVisibility());

		// asking: an empty opinion is refused, a written one reaches the server
		page.getView().findViewById(R.id.btnAsk).performClick();
		OpinionSubmitActivity submit = next(home, OpinionSubmitActivity.class);
		int before = opinions.size();
		submit.findViewById(R.id.btnRight).performClick();
		assertEquals("请输入您的意见！", toast());
		Wait.until(300, never());
		assertEquals(before, opinions.size());

		((EditText) submit.findViewById(R.id.etContent)).setText("  希望增加夜班公交  ");
		submit.findViewById(R.id.btnRight).performClick();
		waitAlert(submit, "提交成功，请等待回复");
		assertEquals(before + 1, opinions.size());
		assertEquals("希望增加夜班公交", opinions.get(0).title);
		endAlert();
		assertTrue(submit.isFinishing());
	}

	@Test
	public void opinionWithoutReplyHidesTheReplyBlock() {
		InteractActions.Opinion unanswered = null;
		for (InteractActions.Opinion o : InteractActions.opinions()) {
			if (o.reply.isEmpty()) {
				unanswered = o;
				break;
			}
		}
		Intent intent = new Intent(home, OpinionReplyActivity.class).putExtra("id", unanswered.id);
		OpinionReplyActivity detail = Robolectric.buildActivity(OpinionReplyActivity.class, intent).setup().get();
		ListView replies = detail.getListView();
		waitRows(replies, 1);
		View row = rows(replies).getView(0, null, replies);
		assertEquals("提问：" + unanswered.title, ((TextView) row.findViewById(R.id.tvAsk)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.llReply).getVisibility());
	}

	@Test
	public void questionsAreListedAndALoggedInUserAsks() {
		Fragment page = openColumn("问政");
		ListView list = ((BaseFragment) page).getXListView();
		List<InteractActions.Post> questions = InteractActions.questions();
		waitRows(list, 15);
		InteractActions.Post first = questions.get(0);
		assertEquals(first.userName + "对" + first.typeName + "的提问", rowText(list, 0, R.id.name));
		assertEquals(first.contents, rowText(list, 0, R.id.queContent));

		// a row opens its wap page
		list.performItemClick(null, 1, 0);
		Intent wap = shadowOf(home).getNextStartedActivity();
		assertEquals("net.dravator.main.activity.WapDetailActivity", wap.getComponent().getClassName());
		assertEquals(first.wapUrl, wap.getStringExtra("linkUrl"));

		// logged out, asking opens the login screen
		page.getView().findViewById(R.id.ibtnSub).performClick();
		assertEquals("请先登录！", toast());
		LoginActivity login = next(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("test01");
		((EditText) login.findViewById(R.id.etUserPwd)).setText("123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		assertTrue(Wait.until(() -> UIApplication.application.getUserModel() != null));

		// logged in, the user picks a recipient and asks
		page.getView().findViewById(R.id.ibtnSub).performClick();
		QueSubmitActivity ask = next(home, QueSubmitActivity.class);
		ask.findViewById(R.id.askSelectLay).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
		AskSelectActivity select = Robolectric.buildActivity(AskSelectActivity.class, pick.intent).setup().get();
		ListView people = select.getListView();
		waitRows(people, 7);
		assertEquals("市政府部门", ((TextView) rows(people).getView(0, null, people).findViewById(R.id.typeName)).getText().toString());
		assertFalse(rows(people).isEnabled(4));
		people.performItemClick(null, 3, 0);
		assertTrue(select.isFinishing());
		shadowOf(ask).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("市住建局", ((TextView) ask.findViewById(R.id.select)).getText().toString());

		int before = questions.size();
		((EditText) ask.findViewById(R.id.nameInput)).setText("赵先生");
		((EditText) ask.findViewById(R.id.phoneInput)).setText("13912345678");
		((EditText) ask.findViewById(R.id.inputContent)).setText("老旧小区加装电梯如何申请？");
		ask.findViewById(R.id.btnRight).performClick();
		waitAlert(ask, "您的问题已提交");
		assertEquals(before + 1, questions.size());
		InteractActions.Post asked = questions.get(0);
		assertEquals("市住建局", asked.typeName);
		assertEquals("老旧小区加装电梯如何申请？", asked.contents);
		assertEquals("赵先生", asked.userName);
		assertEquals(1, asked.uid);
		endAlert();
		assertTrue(ask.isFinishing());

		// the new question heads the column once it is pulled down again
		((BaseFragment) page).startRefresh();
		assertTrue(Wait.until(() -> "赵先生对市住建局的提问".equals(rowText(list, 0, R.id.name))));
	}

	@Test
	public void askingIsRefusedWithoutPhoneQuestionOrRecipient() {
		UIApplication.application.setUserModel(new net.dravator.temp.bean.UserModel());
		UIApplication.application.getUserModel().setUserId(1);
		QueSubmitActivity ask = Robolectric.buildActivity(QueSubmitActivity.class).setup().get();
		int before = InteractActions.questions().size();
		((EditText) ask.findViewById(R.id.inputContent)).setText("问题");
		((EditText) ask.findViewById(R.id.phoneInput)).setText("12345");
		ask.findViewById(R.id.btnRight).performClick();
		assertEquals(ask.getString(R.string.input_phone_error), toast());

		((EditText) ask.findViewById(R.id.phoneInput)).setText("13912345678");
		((EditText) ask.findViewById(R.id.inputContent)).setText("");
		ask.findViewById(R.id.btnRight).performClick();
		assertEquals("请输入您描述的问题！", toast());

		((EditText) ask.findViewById(R.id.inputContent)).setText("问题");
		ask.findViewById(R.id.btnRight).performClick();
		assertEquals("请选择一个提问对象", toast());
		assertTrue(ask.findViewById(R.id.btnRight).isClickable());
		Wait.until(300, never());
		assertEquals(before, InteractActions.questions().size());
	}

	/** The user opens the left menu with the title bar's left button and taps the column. */
	private Fragment openColumn(String title) {
		View main = home.findViewById(R.id.mainFragmentView);
		main.findViewById(R.id.btnBack).performClick();
		final GridView grid = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(Wait.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((ShowLinkedModel) grid.getAdapter().getItem(i)).getTitle())) {
				position = i;
			}
		}
		assertTrue("no column " + title, position >= 0);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Wait.until(200, never());
		return ((UIMainFragmentView) main).getCurrentFragment();
	}

	/** Builds the activity that from started last, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Wait.Condition never() {
		return () -> false;
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static void waitRows(final ListView list, final int count) {
		assertTrue("rows: " + (rows(list) == null ? 0 : rows(list).getCount()),
				Wait.until(() -> rows(list) != null && rows(list).getCount() == count));
	}

	private static String rowText(ListView list, int row, int id) {
		View view = rows(list).getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static void waitAlert(Activity activity, String text) {
		Wait.until(() -> text.equals(alertText(activity)));
		assertEquals(text, alertText(activity));
	}

	/** Lets the alert's time run out (it then calls its listener). */
	private static void endAlert() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	private static String alertText(Activity activity) {
		View alert = activity.findViewById(R.id.alertView);
		return alert.getVisibility() == View.VISIBLE ? findText((ViewGroup) alert) : null;
	}

	private static String findText(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && !(child instanceof Button)) {
				return ((TextView) child).getText().toString();
			}
			if (child instanceof ViewGroup) {
				String text = findText((ViewGroup) child);
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
