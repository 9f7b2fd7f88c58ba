package net.dravator.watherflow;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.listener.AbOnListViewListener;

import net.dravator.temp.view.MultiImageColumnListView;

/**
 * The waterfall photo wall: a MultiImageColumnListView whose listener type is its own
 * IXListViewListener.
 */
public class WaterFallListView extends MultiImageColumnListView {

	/**
	 * Adds nothing to AbOnListViewListener, and setXListViewListener accepts it as that type.
	 */
	public interface IXListViewListener extends AbOnListViewListener {
	}

	public WaterFallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
