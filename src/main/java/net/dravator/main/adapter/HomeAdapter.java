/*
 * Feeds a home-screen list whose rows are HomeEntity objects, each tagged with a numeric key that
 * picks one of three layouts: a more-column bar, an advert banner built from the first
 * ShowLinkedModel in the row's data, or a news block of up to three NewsModel items that serves
 * both text and video keys. getView maps the key to a view type, inflates the layout and caches
 * its child views in a ViewHolder on first use, then rebinds them for every position. Each
 * clickable view it binds gets an ItemClickListener carrying the row key and item, which on click
 * opens a detail screen, plays a video, launches a template or shows the activity's menu. Rows
 * come only through addList and clear, and neither notifies the list of the change.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d0992.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.common.TemplateDef;

@SuppressWarnings("unchecked")
public class HomeAdapter extends BaseAdapter {

	/**
	 * Obtained from the activity's system services in the constructor and used for every row
	 * inflation.
	 */
	private LayoutInflater mInflater;
	/**
	 * Stays null until the first addList; getCount, getSize and getItem check for that, so an
	 * adapter with no data reports zero rows. Elements are cast to HomeEntity when typed and
	 * bound.
	 */
	private ArrayList<Object> alObjects;// 首页数据集合

	/**
	 * View type numbers; getView switches on them, and the text and video types share one layout
	 * and one binding path.
	 */
	private final int NEWS_TXT_TYPE = 0;
	private final int NEWS_VIDEO_TYPE = 1;
	private final int NEWS_ADV_TYPE = 2;//广告
	public static final int NEWS_MORE_TYPE = 3;
	/**
	 * Kept for the click listeners, which start screens from it and open its menu.
	 */
	private FragmentHomeActivity activity;

	public HomeAdapter(FragmentHomeActivity activity) {
		mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	/**
	 * Appends after the existing rows rather than replacing them, so a refresh needs clear()
	 * first; for example, two calls with 3 rows each give getCount 6. Nothing here calls
	 * notifyDataSetChanged.
	 */
	public void addList(ArrayList<Object> alObject) {
		if (alObjects == null) {
			alObjects = new ArrayList<Object>();
		}
		alObjects.addAll(alObject);
	}

	public void clear() {
		if (alObjects != null) {
			alObjects.clear();
		}
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}
	
	public int getSize(){
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only while no list exists; a position past the end throws
		// IndexOutOfBoundsException from the list.
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The row key is mapped to an adapter view type: 50001 to 0, 50002 to 1, 50003 to 2 and
		// 50006 to 3. Any other key is returned unchanged as the view type.
		HomeEntity homeEntity = (HomeEntity) getItem(position);
		int key = homeEntity.getKey();
		switch (key) {
		case 50001:
			key = NEWS_TXT_TYPE;
			break;
		case 50002:
			key = NEWS_VIDEO_TYPE;
			break;
		case 50006:
			key = NEWS_MORE_TYPE;
			break;
		case 50003:
			key = NEWS_ADV_TYPE;
			break;
		default:
			break;
		}
		return key;
	}

	@Override
	public int getViewTypeCount() {
		// Six view types are reserved even though only 0 to 3 are mapped. Every value returned
		// by getItemViewType must stay within 0 to 5.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The type is computed once and drives both the layout choice when inflating and the
		// binding below; because the list recycles views only within a view type, a reused
		// convertView carries a holder filled for this same type.
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {

			// A holder gets only the fields of its own layout; the rest stay null.
			holder = new ViewHolder();
			switch (type) {
			case NEWS_MORE_TYPE:
				// Inflating with a null parent means the root's layout parameters from the XML are
				// not applied.
				convertView = mInflater.inflate(R.layout.more_column_bar_layout, null);
				holder.frameMoreColumn = (FrameLayout) convertView.findViewById(R.id.frameMoreColumn);
				break;
			case NEWS_ADV_TYPE:
				convertView = mInflater.inflate(R.layout.home_advert_layout, null);
				holder.ivAdvertImg = (ImageView) convertView.findViewById(R.id.ivAdvertImg);
				holder.tvBigAdvertTxtNewsTitle = (TextView) convertView.findViewById(R.id.tvBigAdvertTxtNewsTitle);
				holder.ibtnAdvert = (ImageButton) convertView.findViewById(R.id.ibtnAdvert);
				holder.advertframeLayout = (FrameLayout) convertView.findViewById(R.id.advertframeLayout);
				break;

			case NEWS_VIDEO_TYPE:
			case NEWS_TXT_TYPE:
				convertView = mInflater.inflate(R.layout.home_news_txt_layout, null);
				holder.ivNewsImgOne = (ImageView) convertView.findViewById(R.id.ivNewsImgOne);
				holder.videoPlayOne = (ImageView)convertView.findViewById(R.id.videoPlayOne);
				holder.tvNewsTxtOne = (TextView) convertView.findViewById(R.id.tvNewsTxtOne);
				holder.tvNewssummaryOne = (TextView) convertView.findViewById(R.id.tvNewssummaryOne);
				holder.llNewsLayoutOne = (LinearLayout) convertView.findViewById(R.id.llNewsLayoutOne);

				holder.ivNewsImgTwo = (ImageView) convertView.findViewById(R.id.ivNewsImgTwo);
				holder.videoPlayTwo = (ImageView)convertView.findViewById(R.id.videoPlayTwo);
				holder.tvNewsTxtTwo = (TextView) convertView.findViewById(R.id.tvNewsTxtTwo);
				holder.tvNewssummaryTwo = (TextView) convertView.findViewById(R.id.tvNewssummaryTwo);
				holder.llNewsLayoutTwo = (LinearLayout) convertView.findViewById(R.id.llNewsLayoutTwo);

				holder.ivNewsImgThree = (ImageView) convertView.findViewById(R.id.ivNewsImgThree);
				holder.videoPlayThree = (ImageView)convertView.findViewById(R.id.videoPlayThree);
				holder.tvNewsTxtThree = (TextView) convertView.findViewById(R.id.tvNewsTxtThree);
				holder.tvNewssummaryThree = (TextView) convertView.findViewById(R.id.tvNewssummaryThree);
				holder.llNewsLayoutThree = (LinearLayout) convertView.findViewById(R.id.llNewsLayoutThree);
				break;
			default:
				break;
			}

			// Caching the holder on the view lets later reuses skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
		case NEWS_MORE_TYPE:
			// The bar gets a listener with key 50006 and no item, so a tap only shows the
			// activity's menu.
			if(holder.frameMoreColumn!=null)
				holder.frameMoreColumn.setOnClickListener(new ItemClickListener(50006, null));
			break;
		case NEWS_ADV_TYPE:
			ArrayList<Object> homeItemEntity = ((HomeEntity) getItem(position)).getData();
			// An advert row with null or empty data hides its frame and binds nothing else, so old
			// advert content on a recycled view stays out of sight.
			if (homeItemEntity != null && homeItemEntity.size() > 0) {
				holder.advertframeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.advertframeLayout.setVisibility(View.GONE);
				break;
			}

			// Only the first entry is shown. Any exception here, such as a first entry that is not
			// a ShowLinkedModel, is caught, and the row keeps whatever was set before it was
			// thrown.
			try {
				if(holder.advertframeLayout!=null){
					ShowLinkedModel homeItemEntityAdv = (ShowLinkedModel) homeItemEntity.get(0);
	
					holder.ibtnAdvert.setOnClickListener(new ItemClickListener(50003, homeItemEntityAdv));
					ImageLoaderUtil.display(holder.ivAdvertImg, homeItemEntityAdv.getImgUrl(),R.drawable.home_big_bg);
					holder.tvBigAdvertTxtNewsTitle.setText(homeItemEntityAdv.getTitle());
				}
			} catch (Exception e) {
			}

			break;

		case NEWS_VIDEO_TYPE:
		case NEWS_TXT_TYPE:
			// Text and video rows differ only in the key handed to the slot listeners: 50001 opens
			// the detail screen on tap, 50002 plays the video.
			HomeEntity homeEntity = (HomeEntity) getItem(position);
			ArrayList<Object> homeItemEntityNews = homeEntity.getData();
			NewsModel itemEntityNewsOne, itemEntityNewsTwo, itemEntityNewsThree;
			String imgUrlOne, imgUrlTwo, imgUrlThree;
			int newTypeOne, newTypeTwo, newTypeThree;
			String descriptionOne, descriptionTwo, descriptionThree;
			
			if (homeItemEntityNews != null) {
				// All three slots are hidden first, so a recycled row never keeps slots from its
				// previous item; then one slot is shown per entry, up to three. For example, data
				// of size 2 shows slots one and two, and size 5 shows only the first three.
				holder.llNewsLayoutOne.setVisibility(View.GONE);
				holder.llNewsLayoutTwo.setVisibility(View.GONE);
				holder.llNewsLayoutThree.setVisibility(View.GONE);
				if (homeItemEntityNews.size() > 0) {
					// An exception in any slot, such as an entry that is not a NewsModel, is
					// caught and ends binding for this row, so slots not yet reached stay hidden.
					try {
						itemEntityNewsOne = (NewsModel) homeItemEntityNews.get(0);
						holder.llNewsLayoutOne.setVisibility(View.VISIBLE);
						holder.llNewsLayoutOne.setOnClickListener(new ItemClickListener(homeEntity.getKey(), itemEntityNewsOne));
	
						imgUrlOne = itemEntityNewsOne.getImgUrl();
						newTypeOne = itemEntityNewsOne.getNewsType();
						descriptionOne = itemEntityNewsOne.getDescription();
						// A null or empty URL hides the image; otherwise it is made visible again,
						// since a recycled view may have hidden it, and then loaded.
						if (TextUtils.isEmpty(imgUrlOne)) {
							holder.ivNewsImgOne.setVisibility(View.GONE);// 没图片不显示
						} else {
							holder.ivNewsImgOne.setVisibility(View.VISIBLE);
							ImageLoaderUtil.display(holder.ivNewsImgOne, imgUrlOne);
						}
						// Video news shows the play overlay on the image. Every other type
						// hides it, so a recycled row never keeps a stale overlay.
						if(newTypeOne == TemplateDef.VideoNews){
							holder.videoPlayOne.setVisibility(View.VISIBLE);
						}else{
							holder.videoPlayOne.setVisibility(View.GONE);
						}
						// Without a description the summary is hidden and the title may wrap to
						// two lines; with one, the title is cut to a single line and the summary
						// is shown.
						if (TextUtils.isEmpty(descriptionOne)) {
							holder.tvNewssummaryOne.setVisibility(View.GONE);// 没描述不显示
							holder.tvNewsTxtOne.setSingleLine(false);
							holder.tvNewsTxtOne.setMaxLines(2);
						} else {
							holder.tvNewssummaryOne.setVisibility(View.VISIBLE);
							holder.tvNewssummaryOne.setText(descriptionOne);
							holder.tvNewsTxtOne.setSingleLine(true);// 有描述只显示一行
						}
						holder.tvNewsTxtOne.setText(itemEntityNewsOne.getTitle());
	
						// Two
						if (homeItemEntityNews.size() > 1) {
							// Slot two repeats slot one's binding for the second entry.
							itemEntityNewsTwo = (NewsModel) homeItemEntityNews.get(1);
							holder.llNewsLayoutTwo.setVisibility(View.VISIBLE);
							holder.llNewsLayoutTwo.setOnClickListener(new ItemClickListener(homeEntity.getKey(), itemEntityNewsTwo));
	
							imgUrlTwo = itemEntityNewsTwo.getImgUrl();
							newTypeTwo = itemEntityNewsTwo.getNewsType();
							descriptionTwo = itemEntityNewsTwo.getDescription();
							if (TextUtils.isEmpty(imgUrlTwo)) {
								holder.ivNewsImgTwo.setVisibility(View.GONE);// 没图片不显示
							} else {
								holder.ivNewsImgTwo.setVisibility(View.VISIBLE);
								ImageLoaderUtil.display(holder.ivNewsImgTwo, imgUrlTwo);
							}
							if(newTypeTwo == TemplateDef.VideoNews){
								holder.videoPlayTwo.setVisibility(View.VISIBLE);
							}else{
								holder.videoPlayTwo.setVisibility(View.GONE);
							}
							if (TextUtils.isEmpty(descriptionTwo)) {
								holder.tvNewssummaryTwo.setVisibility(View.GONE);// 没描述不显示
								holder.tvNewsTxtTwo.setSingleLine(false);
								holder.tvNewsTxtTwo.setMaxLines(2);
							} else {
								holder.tvNewssummaryTwo.setVisibility(View.VISIBLE);
								holder.tvNewssummaryTwo.setText(descriptionTwo);
								holder.tvNewsTxtTwo.setSingleLine(true);// 有描述只显示一行
							}
	
							holder.tvNewsTxtTwo.setText(itemEntityNewsTwo.getTitle());
						}
	
						// Three
						if (homeItemEntityNews.size() > 2) {
							// Slot three repeats the same binding for the third entry.
							itemEntityNewsThree = (NewsModel) homeItemEntityNews.get(2);
							holder.llNewsLayoutThree.setVisibility(View.VISIBLE);
							holder.llNewsLayoutThree.setOnClickListener(new ItemClickListener(homeEntity.getKey(), itemEntityNewsThree));
	
							imgUrlThree = itemEntityNewsThree.getImgUrl();
							newTypeThree = itemEntityNewsThree.getNewsType();
							descriptionThree = itemEntityNewsThree.getDescription();
							if (TextUtils.isEmpty(imgUrlThree)) {
								holder.ivNewsImgThree.setVisibility(View.GONE);// 没图片不显示
							} else {
								holder.ivNewsImgThree.setVisibility(View.VISIBLE);
								ImageLoaderUtil.display(holder.ivNewsImgThree, imgUrlThree);
							}
							if(newTypeThree == TemplateDef.VideoNews){
								holder.videoPlayThree.setVisibility(View.VISIBLE);
							}else{
								holder.videoPlayThree.setVisibility(View.GONE);
							}
							if (TextUtils.isEmpty(descriptionThree)) {
								holder.tvNewssummaryThree.setVisibility(View.GONE);// 没描述不显示
								holder.tvNewsTxtThree.setSingleLine(false);
								holder.tvNewsTxtThree.setMaxLines(2);
							} else {
								holder.tvNewssummaryThree.setVisibility(View.VISIBLE);
								holder.tvNewssummaryThree.setText(descriptionThree);
								holder.tvNewsTxtThree.setSingleLine(true);// 有描述只显示一行
							}
	
							holder.tvNewsTxtThree.setText(itemEntityNewsThree.getTitle());
						} 
					} catch (Exception e) {
					}
				}
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * As an inner class it reaches the adapter's activity field. Each bind creates a new listener,
	 * which replaces the one a recycled view held.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private Object homeItemEntity;
		private int key;

		public ItemClickListener(int key, Object homeItemEntity) {
			this.homeItemEntity = homeItemEntity;
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			// The key picks the action; for keys 50001 to 50003 the instanceof checks make a null
			// or mismatched item do nothing on tap, and any other key is ignored.
			switch (key) {
			 case 50001:
				if (this.homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;
					TemplateLogic.skipToDetail(activity, newsModle);
				}
				break;
			 case 50002:
				 if(this.homeItemEntity instanceof NewsModel){
					 NewsModel videoModel = (NewsModel)homeItemEntity;
					 VideoPlayerHelper.palyVideo(videoModel.getVideoUrl(), activity, null);
				 }
				 break;
			 case 50003:
				 if(this.homeItemEntity instanceof ShowLinkedModel){
					 ShowLinkedModel showModel = (ShowLinkedModel)homeItemEntity;
					 TemplateLogic.skipToTemplate(activity, showModel, TemplateDef.LaunchActivity);
				 }
				 break;
			 case 50006:
				 // Reads the activity's menu field directly, so that field must be set before a
				 // bar is tapped.
				 activity.menu.showMenu();
				 break;
			default:
				break;
			}
		}
	}

	/**
	 * Fields are package-private and filled per view type: the news layout fills the fifteen slot
	 * views, the advert layout four, and the more bar one.
	 */
	public static class ViewHolder {
		ImageView videoPlayOne,videoPlayTwo,videoPlayThree;
		ImageView ivNewsImgOne, ivNewsImgTwo, ivNewsImgThree;
		TextView tvNewsTxtOne, tvNewsTxtTwo, tvNewsTxtThree;
		TextView tvNewssummaryOne, tvNewssummaryTwo, tvNewssummaryThree;
		LinearLayout llNewsLayoutOne, llNewsLayoutTwo, llNewsLayoutThree;

		ImageButton ibtnAdvert;
		ImageView ivAdvertImg;
		TextView tvBigAdvertTxtNewsTitle;
		FrameLayout advertframeLayout,frameMoreColumn;
	}

}
