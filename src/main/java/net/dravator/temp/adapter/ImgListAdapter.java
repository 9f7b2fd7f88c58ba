/*
 * Lays out image-set items two per row, where row index n maps to a left item at 2n and a right
 * item at 2n + 1. Data is appended through setList into one flat list. getCount rounds the item
 * count up to whole pairs, and the last row hides its right cell when the count is odd. Tapping
 * either cell's button sends that cell's ImgModel to the callback set through
 * setOnItemClickCallBack. Items are cast to ImgModel while binding, so T must be ImgModel or a
 * subtype.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.ImgModel;

/**
 * <pre>
 * 类描述：图集列表adapter
 * </pre>
 */
public class ImgListAdapter<T> extends BaseAdapter {

    /**
     * Cells per row; the index math in getView and getCount depends on this value.
     */
    private final static int COLUMNSIZE = 2;

    private LayoutInflater inflater = null;

    /**
     * Holds all items, not rows, so the positions passed to getView are row indexes and not
     * indexes into this list.
     */
    private List<T> alObjects;

    public ImgListAdapter(Activity context) {
        alObjects = new LinkedList<T>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置列表数据
     *
     * @param alObjects
     * @param isUpdate
     */
    public void setList(ArrayList<T> alObjects, boolean isUpdate) {
        // Appends rather than replaces, so call clear() first to swap contents; with isUpdate
        // false the list changes without a redraw request until a later notify.
        this.alObjects.addAll(alObjects);
        if (isUpdate) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        alObjects.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.podcast_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivLeftItemImg = (ImageView) convertView.findViewById(R.id.ivLeftItemImg);
            viewHolder.txtLeftTitle = (TextView) convertView.findViewById(R.id.txtLeftTitle);
            viewHolder.rlLeftLayout = (RelativeLayout) convertView.findViewById(R.id.rlLeftLayout);
            viewHolder.ibtnLeft = (ImageButton) convertView.findViewById(R.id.ibtnLeft);

            viewHolder.ivRightItemImg = (ImageView) convertView.findViewById(R.id.ivRightItemImg);
            viewHolder.txtRightTitle = (TextView) convertView.findViewById(R.id.txtRightTitle);
            viewHolder.rlRightLayout = (RelativeLayout) convertView.findViewById(R.id.rlRightLayout);
            viewHolder.ibtnRight = (ImageButton) convertView.findViewById(R.id.ibtnRight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Clears both images before rebinding so a reused row does not show its old pictures
            // while the new ones load.
            resetView(viewHolder);
        }

        // Reset to visible first, because a recycled row may have been made invisible when it was
        // the last row.
        viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
        //左边图片
        int leftPosition = position * COLUMNSIZE;

        // Row 3 reads items 6 and 7; the left item always exists because getCount rounds up.
        ImgModel leftModel = (ImgModel) alObjects.get(leftPosition);
        String leftImagePath = leftModel.getImgUrl();

        ImageLoaderUtil.displayImage(viewHolder.ivLeftItemImg, leftImagePath);
        viewHolder.txtLeftTitle.setText(leftModel.getTitle());
        viewHolder.ibtnLeft.setOnClickListener(new ItemClickListener(leftModel));

        //右边图片
        if (position == getCount() - 1) {
            // On the last row, an even item count means a full pair. With 5 items the last row is
            // 2 and its left cell is item 4. Its right cell is made invisible, keeping its space,
            // because there is no item 5.
            if (alObjects.size() % COLUMNSIZE == 0) {
                viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
                int rightPosition = leftPosition + 1;
                fillRightView(rightPosition, viewHolder);
            } else {
                viewHolder.rlRightLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            // Every row before the last has both items.
            int rightPosition = leftPosition + 1;
            fillRightView(rightPosition, viewHolder);
        }

        return convertView;
    }

    /**
     * Binds the item at a list index, not a row index, into the right cell.
     */
    public void fillRightView(int position, ViewHolder viewHolder) {
        ImgModel rightModel = (ImgModel) alObjects.get(position);
        String rightImagePath = rightModel.getImgUrl();

        viewHolder.txtRightTitle.setText(rightModel.getTitle());

        ImageLoaderUtil.displayImage(viewHolder.ivRightItemImg, rightImagePath);
        viewHolder.ibtnRight.setOnClickListener(new ItemClickListener(rightModel));
    }


    /**
     * The null check guards against a missing tag; only the images are cleared, because the titles
     * and listeners are overwritten on every bind.
     */
    public void resetView(ViewHolder viewHolder) {
        if (viewHolder != null) {

            viewHolder.ivLeftItemImg.setImageDrawable(null);
            viewHolder.ivRightItemImg.setImageDrawable(null);
        }
    }

    static class ViewHolder {
        ImageView ivLeftItemImg;
        TextView txtLeftTitle;
        RelativeLayout rlLeftLayout;
        ImageButton ibtnLeft;

        ImageView ivRightItemImg;
        TextView txtRightTitle;
        RelativeLayout rlRightLayout;
        ImageButton ibtnRight;
    }

    @Override
    public int getCount() {
        int count;
        if (alObjects == null) {
            count = 0;
        } else {
            int size = alObjects.size();
            // Rounds up to whole rows: 4 items give 2 rows and 5 items give 3.
            if (size % COLUMNSIZE == 0) {
                count = size / COLUMNSIZE;
            } else {
                count = (size / COLUMNSIZE) + 1;
            }
        }
        return count;
    }

    @Override
    public T getItem(int position) {
        // Takes a list index, so getItem(row) returns item 'row' of the flat list rather than that
        // row's items.
        return alObjects.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row index doubles as the id.
        return position;
    }

    /**
     * Captures one cell's model at bind time so the tap reports that cell's item.
     */
    public class ItemClickListener implements View.OnClickListener {

        public ImgModel imgModel;

        public ItemClickListener(ImgModel imgModel) {
            this.imgModel = imgModel;
        }

        @Override
        public void onClick(View v) {
            // Called without a null check, so the callback has to be set before any cell is
            // tapped.
            onItemClickCallBack.onItemclickCallBack(imgModel);
        }
    }

    private IOnItemClickCallBack onItemClickCallBack;

    public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface IOnItemClickCallBack {
        void onItemclickCallBack(ImgModel imgModel);
    }

}
