/*
 * Builds an image carousel and its page indicator. initViewPager inflates one page layout per
 * image (one to five), loads each vipImg URL into that page's ImageView through the universal
 * image loader, and hands the pages and the imgUrl, imgName and ad_id lists to
 * KZhuYeMyPagerAdapter. initDots shows the first picSize of five caller-supplied dot views, keeps
 * them in the static listViewsDots, and installs a page-change listener that moves the gold
 * highlight between them. Both methods branch on picSize, so callers should pass the same value to
 * each, and vipImg must hold at least picSize entries or get() throws.
 */
package cn.com.syvovik.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.control.KZhuYeMyPagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * description:实现ViewPager的效果  
 */
public class KInitViewPagerUtil {
	
	/**
	 * Dot views in page order. Every initDots call rebuilds this list, and the listener holds a
	 * reference to the list from its own call.
	 */
	private static List<View> listViewsDots = null;
	

	/**
	 * picSize picks the branch, and page i shows vipImg.get(i). A value outside 1 to 5 runs no
	 * branch: listViewPager stays null, textViews stays null so the dot loop is skipped, and the
	 * adapter is still set.
	 */
	public static void initViewPager(Context context,
			ViewPager viewPager,int picSize,
			List<String> vipImg,List<String> imgUrl,List<String> imgName,List<String> ad_id,DisplayImageOptions options) {
		List<View> listViewPager = null;
		TextView []textViews = null;
		
		/**给指定数据分页赋值*/
		if (picSize == 1) {
			// Each branch repeats one pattern with one more page. For example, picSize 3 inflates
			// k_zhuye_lay1 to lay3 and fills iv_one to iv_three from vipImg indexes 0 to 2.
			listViewPager = new ArrayList<View>();
			//第一页数据页面
			LinearLayout linearLayout1 = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.k_zhuye_lay1, null);
			ImageView iv_one = (ImageView)linearLayout1.findViewById(R.id.iv_one);
			// No DisplayImageOptions are passed here, so the loader's defaults apply. Only the
			// picSize 3 branch uses the caller's options.
			ImageLoader.getInstance().displayImage(vipImg.get(0), iv_one);
			listViewPager.add(linearLayout1);
			
			// The array length equals the page count; the loop below fills it with one dot per
			// page.
			textViews = new TextView[1];
		}
		
		else if(picSize == 2){
			listViewPager = new ArrayList<View>();
			//第一页数据页面
			LayoutInflater inLayoutInflater = LayoutInflater.from(context);
			LinearLayout linearLayout1 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay1, null);
			ImageView iv_one = (ImageView)linearLayout1.findViewById(R.id.iv_one);
			ImageLoader.getInstance().displayImage(vipImg.get(0), iv_one);
			listViewPager.add(linearLayout1);
			//第二页数据页面
			LinearLayout linearLayout2 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay2, null);
			ImageView iv_two = (ImageView)linearLayout2.findViewById(R.id.iv_two);
			ImageLoader.getInstance().displayImage(vipImg.get(1), iv_two);
			listViewPager.add(linearLayout2);
			
			textViews = new TextView[2];
		}
		
		else if(picSize == 3){
			listViewPager = new ArrayList<View>();
			//第一页数据页面
			LayoutInflater inLayoutInflater = LayoutInflater.from(context);
			LinearLayout linearLayout1 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay1, null);
			ImageView iv_one = (ImageView)linearLayout1.findViewById(R.id.iv_one);
			// This is the only branch that passes the caller's options to displayImage.
			ImageLoader.getInstance().displayImage(vipImg.get(0), iv_one,options);
			listViewPager.add(linearLayout1);
			//第二页数据页面
			LinearLayout linearLayout2 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay2, null);
			ImageView iv_two = (ImageView)linearLayout2.findViewById(R.id.iv_two);
			ImageLoader.getInstance().displayImage(vipImg.get(1), iv_two,options);
			listViewPager.add(linearLayout2);
			//第三页数据页面
			LinearLayout linearLayout3 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay3, null);
			ImageView iv_three = (ImageView)linearLayout3.findViewById(R.id.iv_three);
			ImageLoader.getInstance().displayImage(vipImg.get(2), iv_three,options);
			listViewPager.add(linearLayout3);
			
			textViews = new TextView[3];
		}
		
		else if(picSize == 4){
			listViewPager = new ArrayList<View>();
			//第一页数据页面
			LayoutInflater inLayoutInflater = LayoutInflater.from(context);
			LinearLayout linearLayout1 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay1, null);
			ImageView iv_one = (ImageView)linearLayout1.findViewById(R.id.iv_one);
			ImageLoader.getInstance().displayImage(vipImg.get(0), iv_one);
			listViewPager.add(linearLayout1);
			//第二页数据页面
			LinearLayout linearLayout2 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay2, null);
			ImageView iv_two = (ImageView)linearLayout2.findViewById(R.id.iv_two);
			ImageLoader.getInstance().displayImage(vipImg.get(1), iv_two);
			listViewPager.add(linearLayout2);
			//第三页数据页面
			LinearLayout linearLayout3 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay3, null);
			ImageView iv_three = (ImageView)linearLayout3.findViewById(R.id.iv_three);
			ImageLoader.getInstance().displayImage(vipImg.get(2), iv_three);
			listViewPager.add(linearLayout3);
			//第四页数据页面
			LinearLayout linearLayout4 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay4, null);
			ImageView iv_four = (ImageView)linearLayout4.findViewById(R.id.iv_four);
			ImageLoader.getInstance().displayImage(vipImg.get(3), iv_four);
			listViewPager.add(linearLayout4);
			
			textViews = new TextView[4];
		}
		
		else if(picSize == 5){
			listViewPager = new ArrayList<View>();
			//第一页数据页面
			LayoutInflater inLayoutInflater = LayoutInflater.from(context);
			LinearLayout linearLayout1 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay1, null);
			ImageView iv_one = (ImageView)linearLayout1.findViewById(R.id.iv_one);
			ImageLoader.getInstance().displayImage(vipImg.get(0), iv_one);
			listViewPager.add(linearLayout1);
			//第二页数据页面
			LinearLayout linearLayout2 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay2, null);
			ImageView iv_two = (ImageView)linearLayout2.findViewById(R.id.iv_two);
			ImageLoader.getInstance().displayImage(vipImg.get(1), iv_two);
			listViewPager.add(linearLayout2);
			//第三页数据页面
			LinearLayout linearLayout3 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay3, null);
			ImageView iv_three = (ImageView)linearLayout3.findViewById(R.id.iv_three);
			ImageLoader.getInstance().displayImage(vipImg.get(2), iv_three);
			listViewPager.add(linearLayout3);
			//第四页数据页面
			LinearLayout linearLayout4 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay4, null);
			ImageView iv_four = (ImageView)linearLayout4.findViewById(R.id.iv_four);
			ImageLoader.getInstance().displayImage(vipImg.get(3), iv_four);
			listViewPager.add(linearLayout4);
			//第五页数据页面
			LinearLayout linearLayout5 = (LinearLayout)inLayoutInflater.inflate(
					R.layout.k_zhuye_lay5, null);
			ImageView iv_five = (ImageView)linearLayout5.findViewById(R.id.iv_five);
			ImageLoader.getInstance().displayImage(vipImg.get(4), iv_five);
			listViewPager.add(linearLayout5);
			
			textViews = new TextView[5];
		}	
		
		if (textViews != null && !"".equals(textViews)) {
			for (int i = 0; i < textViews.length; i++) {
				// Each dot is a 15x15 TextView, and ViewGroup.LayoutParams sizes are in pixels.
				// Index 0 is gold because the pager opens on page 0, and every other dot is white.
				TextView textView = new TextView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(15, 15);// 定义文本视图显示的尺寸
				textView.setLayoutParams(params);
				textViews[i] = textView;
				if (i == 0) {
					textViews[i].setBackgroundResource(R.drawable.img_dot_goldsmall);  //设置选中时候的图形
				} else {
					textViews[i].setBackgroundResource(R.drawable.img_dot_whitesmall);
				}
			}
		}
		// The three lists are passed as given, so keeping them in the same order as vipImg is up
		// to the caller.
		viewPager.setAdapter(new KZhuYeMyPagerAdapter(context, listViewPager,imgUrl,imgName,ad_id));
		
		
	}

	/**
	 * Only the first picSize dot views are dereferenced, made visible and collected. For picSize
	 * 2, for example, view_dot3 to view_dot5 are never touched and may be null.
	 */
	public static void initDots(int picSize, View view_dot1,
			View view_dot2, View view_dot3, View view_dot4, View view_dot5,
			ViewPager viewPager) {
		listViewsDots = new ArrayList<View>();
		// This is a standalone if, but the chain after it tests only 2 to 5, so at most one branch
		// runs.
		if(picSize==1){
			view_dot1.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot1);
		}
		if (picSize == 2) {
			view_dot1.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot1);
			view_dot2.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot2);
		}
		else if(picSize == 3){
			view_dot1.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot1);
			view_dot2.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot2);
			view_dot3.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot3);
		}
		else if(picSize == 4){
			view_dot1.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot1);
			view_dot2.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot2);
			view_dot3.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot3);
			view_dot4.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot4);
		}
		else if(picSize == 5){
			view_dot1.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot1);
			view_dot2.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot2);
			view_dot3.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot3);
			view_dot4.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot4);
			view_dot5.setVisibility(View.VISIBLE);
			listViewsDots.add(view_dot5);
		}
		// This replaces any listener already set on the pager.
		viewPager.setOnPageChangeListener(new KZhuYeMyPagerChangeListener(listViewsDots));
	}
	
	
	/**
	 * 内部类
	 */
	static class KZhuYeMyPagerChangeListener implements 
				android.support.v4.view.ViewPager.OnPageChangeListener{

		/**
		 * Index of the dot last made gold. It starts at 0, so the first selection whitens dot 0.
		 */
		int oldPosition;
		TextView tv_name;
		List<View> listViewsDots;
		
		/**
		 * Stores the caller's list reference. Each selected position indexes into this list, so
		 * the pager must not have more pages than there are dots.
		 */
		public KZhuYeMyPagerChangeListener(List<View> listViewsDots ) {
			this.listViewsDots = listViewsDots;
		}
		@Override
		public void onPageSelected(int position) {
			// position and oldPosition must both be below the dot count. The old dot turns white and
			// the selected one gold; when they are equal, the gold call runs last.
			listViewsDots.get(oldPosition).setBackgroundResource(R.drawable.img_dot_whitesmall);
			listViewsDots.get(position).setBackgroundResource( R.drawable.img_dot_goldsmall);
			oldPosition = position;
		}

		/**
		 * Scroll state and offsets are ignored; only onPageSelected changes the dots.
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
	}
	
	
	
	
	
}
