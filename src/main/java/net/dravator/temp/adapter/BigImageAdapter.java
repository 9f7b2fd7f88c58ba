/*
 * Feeds a ViewPager with one page per NewsModel, each showing the model's image under a full-page
 * button. Tapping a page passes that page's model to a detail handler, found through Reflection by
 * class and method name. Pages are built on demand in instantiateItem and removed in destroyItem.
 * getItemPosition makes the pager rebuild every page after a data change.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.LinkedList;
import java.util.List;

import net.dravator.d0992.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 新闻头部轮播图适配器
 */
public class BigImageAdapter<T> extends PagerAdapter {
	private LinkedList<NewsModel> alObjects = new LinkedList<NewsModel>();
	private Context context;
	private LayoutInflater layoutInflater;

	public BigImageAdapter(Context context) {
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Does not notify the pager; the next addList call does, so clear followed by addList redraws
	 * once.
	 */
	public void clear() {
		alObjects.clear();
	}

	public void addList(List<NewsModel> alData) {
		alObjects.addAll(alData);
		notifyDataSetChanged();
	}

	public NewsModel getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		try {
			view = layoutInflater.inflate(R.layout.advert_page_item_layout,
					null);
			ImageView imageView = (ImageView) view.findViewById(R.id.ivNewsImg);
			ImageButton ibtnClick= (ImageButton) view.findViewById(R.id.ibtnClick);			
			((ViewPager) container).addView(view);
			NewsModel newsEntity =alObjects.get(position);
			ImageLoaderUtil.displayImage(imageView,
					newsEntity.getImgUrl(), R.drawable.home_big_bg);
			// Each page gets its own listener, holding the model that was at its position when the
			// page was created.
			ibtnClick.setOnClickListener(new OnItemClickListener(newsEntity));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	public class OnItemClickListener implements View.OnClickListener{
		private NewsModel newsAdvertEntity;
		public OnItemClickListener(NewsModel newsAdvertEntity) {
			this.newsAdvertEntity=newsAdvertEntity;
		}
		@Override
		public void onClick(View v) {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail",v.getContext(),newsAdvertEntity);
			
		}
		
	}
	@Override
	public void destroyItem(View container, int position, Object item) {
		((ViewPager) container).removeView((View) item);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
		// recreates all of them from the new list.
		return POSITION_NONE;
	}

}
