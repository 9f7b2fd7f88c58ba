/*
 * Backs a list of saved news items with one row layout, keeping the items in a list that callers
 * replace, shrink or empty, and each of those changes is followed by a redraw request. getView
 * inflates a row once and caches its child views in a ViewHolder tag. On every call it then fills
 * the title, date, type text, an optional image and a play marker from the item at that position.
 * A flag flipped by edit() decides whether each row's delete button shows, and a tap on that
 * button hands the item and its position to the callback set through setOnItemClickCallBack.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import net.dravator.d0992.R;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.common.TemplateDef;

public class CollectionAdapter extends BaseAdapter {
    //文档
    private final static int NEWS_TXT_TYPE = 1;

    //专题
    private final static int NEWS_SUBJECT_TYPE = 2;

    /**
     * Holds the rows in display order; setNewsEntities stores the caller's list object itself, and
     * getNewsEntities returns it, so changes made to that list show up at the next redraw.
     */
    private ArrayList<CollectionNewsModel> newsEntities;

    LayoutInflater mInflater;

    /**
     * When true, rows show their delete button; it starts false, so buttons stay hidden until
     * edit() is first called.
     */
    private boolean isEdit;

    private Context mContext;

    public CollectionAdapter(Context c) {
        newsEntities = new ArrayList<CollectionNewsModel>();
        mContext = c;
        // Inflater taken from the context given at construction and used for every new row.
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNewsEntities(ArrayList<CollectionNewsModel> newsEntities) {
        this.newsEntities = newsEntities;
        notifyDataSetChanged();
    }

    public ArrayList<CollectionNewsModel> getNewsEntities() {
        return newsEntities;
    }

    /**
     * Removes by index and shifts later items down by one; an index outside 0..size-1 throws from
     * ArrayList.
     */
    public void removeItem(int position) {
        newsEntities.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        newsEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsEntities.size();
    }

    @Override
    public CollectionNewsModel getItem(int position) {
        return newsEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Every position maps to the text row type, which matches getViewTypeCount reporting a single
     * type.
     */
    @Override
    public int getItemViewType(int position) {
        CollectionNewsModel model = newsEntities.get(position);
        return NEWS_TXT_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The type picks both the layout to inflate and the way the row is filled, so the two
        // switches below must stay in step.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case NEWS_TXT_TYPE:
                    convertView = mInflater.inflate(R.layout.collection_item_layout, null);
                    holder.ibtnDel = (ImageButton) convertView.findViewById(R.id.ibtnDel);
                    holder.ivNewsImg = (ImageView) convertView.findViewById(R.id.ivNewsImg);
                    holder.tvNewsTxt = (TextView) convertView.findViewById(R.id.tvNewsTxt);
                    holder.tvDateTxt = (TextView) convertView.findViewById(R.id.tvDateTxt);
                    holder.tvTypeTxt = (TextView) convertView.findViewById(R.id.tvTypeTxt);
                    holder.ivPlay = (ImageView) convertView.findViewById(R.id.videoPlay);
                    break;

                case NEWS_SUBJECT_TYPE:
                    break;
            }
            // The holder is stored as the view's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CollectionNewsModel collectionNewsEntity;
        switch (type) {
            case NEWS_TXT_TYPE:
                collectionNewsEntity = getItem(position);
                // Visibility is set in both branches because a recycled row may still show the
                // play marker of the item it held before.
                if (collectionNewsEntity.getType() == TemplateDef.VideoNews){
                    holder.ivPlay.setVisibility(View.VISIBLE);
                }else {
                    holder.ivPlay.setVisibility(View.GONE);
                }
                String url = collectionNewsEntity.getImageUrlOne();
                // An empty or null URL hides the image, so a recycled row does not keep the
                // previous item's picture.
                if (!TextUtils.isEmpty(url)) {
                    holder.ivNewsImg.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(holder.ivNewsImg, url);
                } else {
                    holder.ivNewsImg.setVisibility(View.GONE);
                }
                holder.tvNewsTxt.setText(collectionNewsEntity.getTitle());
                holder.tvDateTxt.setText(collectionNewsEntity.getDate());
                holder.tvTypeTxt.setText(collectionNewsEntity.getNewsType());

                // The delete button is looked up by id and may be absent from the layout, hence
                // the check.
                if (holder.ibtnDel != null) {
                    if (isEdit) {
                        holder.ibtnDel.setVisibility(View.VISIBLE);
                    } else {
                        holder.ibtnDel.setVisibility(View.GONE);
                    }
                    // A new listener is made on each bind and captures this row's item and
                    // position, so a recycled button reports the item it now shows; after
                    // removeItem the redraw rebinds rows with their new positions.
                    holder.ibtnDel.setOnClickListener(new ItemClickListener(collectionNewsEntity, position));
                }
                break;

            case NEWS_SUBJECT_TYPE:
                break;
        }

        return convertView;
    }

    /**
     * Flips edit mode and redraws, so each call shows or hides the delete button on every row.
     */
    public void edit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Caches the child views of one row; only the first group of fields is filled by getView.
     */
    public static class ViewHolder {
        TextView tvNewsTxt, tvDateTxt, tvTypeTxt;
        ImageView ivNewsImg;
        ImageButton ibtnDel;
        ImageView ivPlay;

        FrameLayout subjectFrameOne, subjectFrameTwo, subjectFrameThree;
        TextView tvSubjectTypeTxt, tvSubjectDateTxt, tvOneSubjectTitle;
        ImageButton ibtnSubjectDel, ibtnSubjectImgOne, ibtnSubjectImgTwo, ibtnSubjectImgThree;

        ImageView ivSubjectImgOne, ivSubjectImgTwo, ivSubjectImgThree;
    }


    /**
     * Forwards a delete-button tap, with the item and position captured at bind time, to the
     * registered callback.
     */
    public class ItemClickListener implements View.OnClickListener {

        public CollectionNewsModel collectionNewsEntity;
        private int position;

        public ItemClickListener(CollectionNewsModel collectionNewsEntity, int position) {
            this.collectionNewsEntity = collectionNewsEntity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onItemClickCallBack.del(collectionNewsEntity, position);
        }
    }

    private IOnItemClickCallBack onItemClickCallBack;

    public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface IOnItemClickCallBack {
        void del(CollectionNewsModel collectionNewsEntity, int position);
    }
}
