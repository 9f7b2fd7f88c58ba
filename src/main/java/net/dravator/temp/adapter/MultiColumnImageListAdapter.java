/*
 * Feeds a grid of captured photos in which each cell is half the screen width less 15 pixels wide
 * and as tall as the height stored on its ImgModel. Items sit in a linked list that can grow at
 * either end. getView inflates one cell layout, caches its views in a ViewHolder tag, and rebinds
 * the title, image and size on every call. Tapping a cell's button opens the detail screen for
 * that item's id.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import net.dravator.d0992.R;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.help.ScreenSize;

/**
 * 类描述：随手拍列表adapter
 */

public class MultiColumnImageListAdapter extends BaseAdapter {

    private LinkedList<ImgModel> mImageList;
    private Context context;
    private int width;

    public MultiColumnImageListAdapter(Context context) {
        this.context = context;
        mImageList = new LinkedList<ImgModel>();
        Display display = ScreenSize.getDisplay(context);
        // Computed once at construction; a 1080-pixel-wide display gives 540 - 15 = 525, and later
        // rotation does not update it.
        width = display.getWidth() / 2 - 15;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
            convertView = layoutInflator.inflate(R.layout.conveniently_shoot_item_layout, null);
            holder = new ViewHolder();
            holder.ivItemImg = (ImageView) convertView.findViewById(R.id.ivItemImg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ibtnItemImg = (ImageButton) convertView.findViewById(R.id.ibtnItemImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImgModel shootEntity = mImageList.get(position);

        int imgHeight = shootEntity.getHeight();
        // The cast relies on the image's parent in this layout being a FrameLayout; the params
        // object is edited in place and set back so that the new size takes effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivItemImg.getLayoutParams();
        layoutParams.width = width;
        // The height comes straight from the model, so cells can differ in height while all share
        // one width.
        layoutParams.height = imgHeight;

        holder.ivItemImg.setLayoutParams(layoutParams);
        holder.tvTitle.setText(shootEntity.getTitle());

        ImageLoaderUtil.displayImage(holder.ivItemImg, shootEntity.getImgUrl());
        holder.ibtnItemImg.setOnClickListener(new ItemClickListener(shootEntity));
        return convertView;
    }

    static class ViewHolder {
        ImageView ivItemImg;
        TextView tvTitle;
        ImageButton ibtnItemImg;
    }

    /**
     * Appends to the end of the list and redraws only when isRefresh is true.
     */
    public void addItemLast(ArrayList<ImgModel> datas, boolean isRefresh) {
        mImageList.addAll(datas);
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mImageList.clear();
        notifyDataSetChanged();
    }

    /**
     * Each item is pushed to the front in turn, so the batch lands in reverse: [a, b, c] ends up
     * as c, b, a ahead of the old items; no redraw is requested here.
     */
    public void addItemTop(ArrayList<ImgModel> datas) {
        for (ImgModel imageInfo : datas) {
            mImageList.addFirst(imageInfo);
        }
    }

    public class ItemClickListener implements View.OnClickListener {

        private ImgModel shootEntity;

        public ItemClickListener(ImgModel shootEntity) {
            this.shootEntity = shootEntity;
        }

        @Override
        public void onClick(View v) {
            // The item's id is converted to a String and passed along with the adapter's context
            // to open the detail screen.
            ShootDetailActivity.detailLauncher(context, shootEntity.getId() + "");
        }
    }
}
