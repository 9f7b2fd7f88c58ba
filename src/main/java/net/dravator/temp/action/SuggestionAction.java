/*
 * Submits feedback text: submitSugesstion stores the content and calls execute(true), and
 * doInbackground sends it with an empty contact method and passes the status to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.HttpRequestHelper;

public class SuggestionAction extends BaseAction {
	
	private String content;

	public SuggestionAction(Context context) {
		super(context);
	}
	
	public void submitSugesstion(String content){
		this.content=content;
		execute(true);
	}


	@Override
	public void doInbackground() {
		// The contact method is always sent empty.
		String linkMethod="";
		StatusModel statusModel=HttpRequestHelper.subimitSuggess(content, linkMethod);
		update(statusModel);
	}

}
