/*
 * Binds a list of news rows, each a string map, to list item views, reusing inflated rows through
 * a holder stored as the view tag. The constructor loads the read IDs from NewsDao once, and
 * getView greys the title of any row whose "ID" is among them. The isShowPic flag shows or hides
 * the xinwen_text_text layout for every row alike. Each row's "apppic" URL goes to the shared
 * ImageLoader with one set of placeholder and caching options.
 */
package com.bravara.main.dating.xwtz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragmenttabhost_njlg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sqlite.dao.NewsDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class AdapterNEWS extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;
	private LayoutInflater mInflater = null;
	/**
	 * Built once in the constructor. The same drawable is shown while loading, for an empty URI
	 * and on failure; images are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options; 
	private boolean isShowPic;
	NewsDao dao;
	List <String> list_biaoji;
	/**
	 * Scratch marker that getView sets to 1 on an ID match and puts back to 0 before the next row
	 * is drawn, so a match never carries over to another row.
	 */
	int flag = 0;
	private SimpleDateFormat sdf = null;

	public AdapterNEWS(Context context, List<Map<String, String>> list,
			boolean isShowPic) {
		this.context = context;
		this.isShowPic = isShowPic;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shibai_yangda)
				.showImageForEmptyUri(R.drawable.shibai_yangda)
				.showImageOnFail(R.drawable.shibai_yangda)
				.cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		dao = new NewsDao(context);
		// Read once here; getView only scans this list and never reloads it.
		list_biaoji = dao.findNewsList();

		sdf = new SimpleDateFormat("yy-MM-dd HH:ss");
	}

	public int getCount() {
		return list.size();
	}

	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class viewHolder {
		public TextView tv_Title;
		public TextView tv_Author;
		public TextView tv_UpdateTime;
		public TextView tv_Clicks;
		LinearLayout xinwen_text_text;
		ImageView iv;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder item = null;
		Map<String, String> map = list.get(position);
		// A new row is inflated only when no recycled view is passed. A recycled view already
		// carries its holder in its tag, so the findViewById lookups run once per row view.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.ydhq_main_dt_xwgg_item,
					null);
			item = new viewHolder();
			item.tv_Title = (TextView) convertView
					.findViewById(R.id.xinwen_biaoti);
			item.tv_Author = (TextView) convertView
					.findViewById(R.id.xinwen_text_zuozhe);
			item.tv_UpdateTime = (TextView) convertView
					.findViewById(R.id.xinwen_text_shijain);
			item.tv_Clicks = (TextView) convertView
					.findViewById(R.id.xinwen_text_llcs);
			item.iv = (ImageView) convertView.findViewById(R.id.xinwen_pic);
			item.xinwen_text_text = (LinearLayout) convertView
					.findViewById(R.id.xinwen_text_text);
			convertView.setTag(item);
		} else
		{
			item = (viewHolder) convertView.getTag();
		}

		
		if(isShowPic){
			item.xinwen_text_text.setVisibility(View.VISIBLE);
		}else{
			item.xinwen_text_text.setVisibility(View.GONE);
		}
		
		// Items already marked as read get a lighter title colour
		String id = map.get("ID");
		// Linear scan of the read IDs. Null entries are skipped, and an empty list or a null row
		// ID finds no match, so the title gets gray666.
		for(int i =0;i<list_biaoji.size();i++){
			String id_temp = list_biaoji.get(i);
			if(null!=id_temp && id_temp.equals(id)){
				flag = 1;
				break;
			}
		}
		if(flag==1){
			flag=0;
			item.tv_Title.setTextColor(context.getResources().getColor(
					R.color.gray4));
		}else{
			item.tv_Title.setTextColor(context.getResources().getColor(
					R.color.gray666));
		}
		
		item.tv_Title.setText(map.get("title").toString());
		item.tv_Author.setText(map.get("CFrom").toString());
		try {
			// Parsing and reformatting with the same pattern shows the time in that pattern; text
			// that does not parse is shown raw by the catch below.
			item.tv_UpdateTime.setText(sdf.format(sdf.parse(map.get("UpdateTime"))));
		} catch (ParseException e) {
			e.printStackTrace();
			item.tv_UpdateTime.setText(map.get("UpdateTime"));
		}
		// The click count is shown with the suffix 次.
		item.tv_Clicks.setText(map.get("Clicks").toString() + "次");
		
		
		// Surrounding whitespace is trimmed so it does not become part of the image URI.
		String apppic = map.get("apppic").trim();
		ImageLoader.getInstance().displayImage(apppic, item.iv, options);

		return convertView;
	}

}
