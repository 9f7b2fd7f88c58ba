package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import net.dravator.temp.bean.DtEntity;
import net.dravator.temp.bean.DtItemEntity;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.HttpRequestHelper;

public class DtAction extends BaseAction {
	private String liveId;
	private IUpdateProgram updateProgram;
	private List<DtItemEntity> arrayList;
	private UIThread uiThread;

	public interface IUpdateProgram {
		public void update(String programName);
	}

	public DtAction(Context context) {
		super(context);
	}

	public void getDtLiveProgram(String liveId) {
		this.liveId = liveId;
		execute(true);
	}

	@Override
	public void doInbackground() {
		DtEntity dtEntity = HttpRequestHelper.getDtProgram(liveId);
		int arrayListSize = 0;
		if (dtEntity != null) {
			arrayList = dtEntity.getBill();
			if (arrayList != null) {
				arrayListSize = arrayList.size();
				if (arrayListSize > 0) {
					// Programmes that have already ended are removed; j and the size go back by
					// one so that no item is skipped after a removal.
					for (int j = 0; j < arrayListSize; j++) {
						DtItemEntity dtItemEntity = arrayList.get(j);
						if (SimpleDate.isOutCurrentTime(dtItemEntity.getEndTime())) {
							arrayList.remove(j);
							arrayListSize -= 1;
							j -= 1;
						}
					}
				}
			}
		}
		update(dtEntity);
		// The minute-by-minute title updater starts only when programmes are left; each call
		// interrupts the earlier thread, which then ends, and starts a new one.
		if (arrayListSize > 0) {
			if (uiThread != null) {
				uiThread.interrupt();
			}
			uiThread = new UIThread();
			uiThread.start();
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// setUpdateProgram must be called before the first message arrives.
			updateProgram.update("" + msg.obj);
		}
	};

	public void updateProgram(Object object) {
		Message msg = handler.obtainMessage();
		msg.obj = object;
		handler.sendMessage(msg);
	}

	public void setUpdateProgram(IUpdateProgram updateProgram) {
		this.updateProgram = updateProgram;
	}

	public List<DtItemEntity> getArrayList() {
		return arrayList;
	}

	public class UIThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Every minute, ended items are dropped from the front until the current programme is
			// found and sent; the loop ends when the list is empty or the thread is interrupted.
			while (true) {
				int size = arrayList.size();
				if (size <= 0) {
					break;
				}
				int i = 0;
				while (size > 0) {
					DtItemEntity dtItemEntity = arrayList.get(i);
					if (SimpleDate.isCurrentTimeInBetween(dtItemEntity.getStartTime(), dtItemEntity.getEndTime())) {
						updateProgram(dtItemEntity.getTitle());
						break;
					} else {
						arrayList.remove(i);
						// i always stays 0, so the new head of the list is checked after each
						// removal.
						size -= 1;
					}
				}
				try {
					// 1分钟后再执行
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					return;
				}
			}

		}
	}
}
