package net.dravator.temp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.dravator.UserPath;
import net.dravator.Wait;
import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.temp.activity.AskSelectActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.OpinionReplyActivity;
import net.dravator.temp.activity.OpinionSubmitActivity;
import net.dravator.temp.activity.QueSubmitActivity;
import net.dravator.temp.application.UIApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.InteractActions;

/**
 * The public opinion (民意) and public questions (问政) columns, opened from the home screen's left menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublicOpinionQuestionsTest extends UserPath {

	private FragmentHomeActivity home;

	@Before
	public void openHome() {
		home = homeScreen().get();
	}

	@Test
	public void opinionsAreListedSearchedOpenedAndSubmitted() {
		Fragment page = openColumn(home, "民意");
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
		Wait.until(300, Wait.never());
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
		Fragment page = openColumn(home, "问政");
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
		logIn(login, "test01", "123456");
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
		back(ask, pick.intent, select);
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
		((EditText) ask.findViewById(R.id.inputContent)).setText("  ");
		ask.findViewById(R.id.btnRight).performClick();
		assertEquals("请输入您描述的问题！", toast());

		((EditText) ask.findViewById(R.id.inputContent)).setText("问题");
		ask.findViewById(R.id.btnRight).performClick();
		assertEquals("请选择一个提问对象", toast());
		assertTrue(ask.findViewById(R.id.btnRight).isClickable());
		Wait.until(300, Wait.never());
		assertEquals(before, InteractActions.questions().size());
	}
}
