/*
 * Shows complaint entries through the PowerAdapter base and adds two hooks, both registered in the
 * constructor. One is a view binder that picks a state icon and sets the complaint target text.
 * The other is an image loader that passes a default drawable along with each image path.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0992.R;
import net.dravator.temp.bean.QuestionModel;

public class ComplaintsAdapter extends PowerAdapter<QuestionModel> {
    private Context context;

    /**
     * Field initializers run after super() and before the rest of this body, so both hook fields
     * are already set when they are registered.
     */
    public ComplaintsAdapter(Context context, int layoutResourceId,
                             int[] to, Class<?> cla, String[] from) {
        super(context, layoutResourceId, to, cla, from);
        this.context = context;
        setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
        setViewBinder(viewBinder);
    }

    ViewBinder viewBinder = new ViewBinder() {

        @Override
        public void binderViewValue(View parentView, View itemView, int position) {
            // Only the view with the videoPlay id triggers work; the target text view is reached
            // through the row's parent view inside the same hook.
            if (itemView.getId() == R.id.videoPlay) {
                QuestionModel model = getItem(position);
                // State values 3, 0, 1 and 2 each map to their own drawable; any other value sets
                // no image here.
                if (model.getStateValue() == 3) {
                    ((ImageView) itemView).setImageResource(R.drawable.complaint_state_one);
                } else if (model.getStateValue() == 0) {
                    ((ImageView) itemView).setImageResource(R.drawable.complaint_state_two);
                } else if (model.getStateValue() == 1) {
                    ((ImageView) itemView).setImageResource(R.drawable.complaint_state_three);
                } else if (model.getStateValue() == 2) {
                    ((ImageView) itemView).setImageResource(R.drawable.complaint_state_four);
                }
                // The text is a fixed label prefix followed by the model's type name.
                TextView comTarget = (TextView) parentView.findViewById(R.id.tvComplainTxt);
                comTarget.setText("投诉对象：" + model.getTypeName());
            }
        }
    };

    IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

        @Override
        public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
            // Loads imagePath into the view with complaint_default passed as the extra drawable
            // argument.
            ImageLoaderUtil.displayImage(imageView, imagePath, R.drawable.complaint_default);
        }
    };

}
