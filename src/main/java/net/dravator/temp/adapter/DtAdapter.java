/*
 * Highlights the first row of a PowerAdapter list: the binder gives llDtItemLayout a background
 * drawable at position 0 and clears it at every other position.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.DtItemEntity;

public class DtAdapter extends PowerAdapter<DtItemEntity> {
    public DtAdapter(Context context, int layoutResourceId, int[] to,
                     Class<?> cla, String[] from) {
        super(context, layoutResourceId, to, cla, from);
        setViewBinder(viewBinder);
    }

    ViewBinder viewBinder = new com.ab.base.adapter.PowerAdapter.ViewBinder() {

        @Override
        public void binderViewValue(View parentView, View itemView, int position) {

            if (itemView.getId() == R.id.llDtItemLayout) {
                if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.progrom_item_bg);
                } else {
                    // Resource 0 removes the background, which is needed because a recycled row
                    // may still carry the first row's highlight.
                    itemView.setBackgroundResource(0);
                }
            }

        }
    };
}
