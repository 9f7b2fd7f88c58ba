/*
 * Lists linked items through the PowerAdapter base. The view binder attaches a click listener to
 * each row's ibtnClickActivity button. A tap calls a template-navigation method located by name
 * through Reflection and passes it the tapped item. Images load through ImageLoaderUtil with no
 * default drawable.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class ConverAdapter extends PowerAdapter<ShowLinkedModel> {

    public ConverAdapter(Context context, int layoutResourceId, int[] to,
                         Class<?> cla, String[] from) {
        super(context, layoutResourceId, to, cla, from);
        // Field initializers have already run at this point, so both hooks are non-null when
        // registered.
        setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
        setViewBinder(viewBinder);
    }

    ViewBinder viewBinder = new com.ab.base.adapter.PowerAdapter.ViewBinder() {

        @Override
        public void binderViewValue(View parentView, View itemView, int position) {

            if (itemView.getId() == R.id.ibtnClickActivity) {
                ShowLinkedModel showLinkedModel = getItem(position);
                // A fresh listener on each bind captures the item at this position, so a recycled
                // button opens the item it currently shows.
                itemView.setOnClickListener(new ItemClick(showLinkedModel));
            }

        }
    };

    IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

        @Override
        public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
            ImageLoaderUtil.displayImage(imageView, imagePath);
        }
    };

    public class ItemClick implements View.OnClickListener {

        ShowLinkedModel showModel;

        public ItemClick(ShowLinkedModel showModel) {
            this.showModel = showModel;
        }

        @Override
        public void onClick(View v) {
            // Class and method are given as strings, so renaming either target breaks this only at
            // run time; the tapped view supplies the context, and 1 is passed as the last
            // argument.
            Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic",
                    "skipToTemplate", v.getContext(), showModel, 1);
        }
    }

}
