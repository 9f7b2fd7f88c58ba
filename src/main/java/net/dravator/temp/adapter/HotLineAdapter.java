/*
 * Shows hotline entries through the PowerAdapter base, with a binder that reveals the
 * viewBottomLine divider only on the final row.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.d0992.R;
import net.dravator.temp.bean.HotLineModel;

public class HotLineAdapter extends PowerAdapter<HotLineModel> {

    public HotLineAdapter(Context context, int layoutResourceId, int[] to,
                          Class<?> cla, String[] from) {
        super(context, layoutResourceId, to, cla, from);
        setViewBinder(viewBinder);
    }

    ViewBinder viewBinder = new ViewBinder() {

        @Override
        public void binderViewValue(View parentView, View itemView, int position) {
            if (itemView.getId() == R.id.viewBottomLine) {
                // getCount() - 1 is the last index, so with 5 items only position 4 shows the
                // line; both branches set visibility so recycled rows do not keep it.
                if (position == getCount() - 1) {
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                }
            }
        }
    };
}
