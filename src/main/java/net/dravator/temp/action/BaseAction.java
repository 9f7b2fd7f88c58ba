/*
 * Base class for background jobs. execute first moves the PageAction page, then runs the
 * subclass's doInbackground on a new AbThread, calling the optional TaskListener before and after.
 * Subclasses send results through update, and getData reads the task item's result.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.task.AbThread;

/**
 *
 * 此类描述的是：提供了基本可以继承的类，通过继承实现获取更新UI 和进度调
 */
public abstract  class BaseAction extends PageAction {
	protected Context context;
	protected AbThread abThread;
	protected AbTaskItem abTaskItem;
	protected TaskListener taskListener;

	public BaseAction(Context context) {
		this.context = context;
	}

	public interface TaskListener {
		public void onPreExecute();
		public void onPostExecute();
	}

	protected abstract void doInbackground();

	/**
	 * true resets to the first page and false advances one page. Each call replaces abThread and
	 * abTaskItem.
	 */
	public void execute(boolean isRefresh) {
		if (isRefresh) {
			resertCurrentPage();
		} else {
			nextPage();
		}
		abThread = new AbThread();
		abTaskItem = new AbTaskItem();
		abTaskItem.setListener(new AbTaskListener() {
			@Override
			public void pre() {
				super.pre();
				// 你可以在这显示进度框
				if (taskListener != null) {
					taskListener.onPreExecute();
				}
			}

			@Override
			public void get() {
				super.get();
				// 在这里做耗时间的操作
				doInbackground();
			}

			@Override
			public void update() {
				super.update();
				// 你可以在这隐藏进度框
				if (taskListener != null) {
					taskListener.onPostExecute();
				}
			}
		});
		abThread.execute(abTaskItem);
	}

	// 跟新界面
	protected void update(Object data) {
		// This depends on execute having created abThread.
		abThread.update(data);
	}

	public Object getData() {
		return abTaskItem.getResult();
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

}
