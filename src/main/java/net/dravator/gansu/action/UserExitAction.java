package net.dravator.gansu.action;

import android.content.Context;

import net.dravator.gansu.bean.UserExitEntity;
import net.dravator.gansu.request.GanSuHttpRequestHelper;
import net.dravator.temp.action.BaseAction;

public class UserExitAction extends BaseAction {

  public UserExitAction(Context context) {
    super(context);
  }

  /**
   * Fetches the check-out result and hands it to update, also when none came back (the user is
   * logged out locally either way).
   */
  @Override
  public void doInbackground() {
    UserExitEntity userExitEntity = GanSuHttpRequestHelper.getUserCheckOut();
    update(userExitEntity);
  }
}
