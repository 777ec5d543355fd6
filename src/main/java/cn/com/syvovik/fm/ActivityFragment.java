/*
 * Shows a paged, pull-to-refresh list of promotional activities fetched from the server, and opens
 * a detail page for a tapped entry. onCreateView wires the widgets, sets up the global image
 * loader and requests the first page. Each request sends an AES-encrypted JSON of the user's
 * token, id, name and paging window as the info parameter. Successful pages are appended to
 * list_addParseActivity, the same list the adapter holds, and parseReturnActivity either builds
 * the adapter or notifies it. Refresh clears that list and restarts at offset 0, while load-more
 * advances the start field by 20.
 */
package cn.com.syvovik.fm;

import cn.com.syvovik.Config;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.ac.AdDetailActivity;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.control.ActivityAdapter;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.view.XListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 活动Fragment
 */
public class ActivityFragment extends Fragment implements XListView.IXListViewListener {
	private XListView lv_fragmentActivity;
	private GoodsInfoEntity parseActivity;
	private List<GoodsEntity> list_parseActivity;
	/**
	 * Accumulates every page received since the last refresh. The adapter is built on this same
	 * object, so appending to it and then calling notifyDataSetChanged is what shows new rows.
	 */
	private List<GoodsEntity> list_addParseActivity = new ArrayList<GoodsEntity>();
	private ActivityAdapter adapter_activity;
	// 分页起始位置
	private int start;
	private TextView tv_title;
	private DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	private RelativeLayout rl_noActivity;
	private ImageView logoImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_activity = inflater.inflate(R.layout.fragment_activity, null);
		initWidget(view_activity);
		loadImage();
		getActivityData(0);
		return view_activity;
	}

	// 控件初始化
	private void initWidget(View view) {
		list_parseActivity = new ArrayList<GoodsEntity>();
		lv_fragmentActivity = (XListView) view.findViewById(R.id.lv_fragmentActivity);
		logoImage = (ImageView) view.findViewById(R.id.logoImage);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		rl_noActivity = (RelativeLayout) view.findViewById(R.id.rl_noActivity);
		logoImage.setVisibility(View.GONE);
		tv_title.setText("活动");
		lv_fragmentActivity.setPullLoadEnable(true);
		lv_fragmentActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent_activity = new Intent();
				// The click position is one higher than the index into list_addParseActivity, so
				// position 1 opens entry 0.
				intent_activity.putExtra("adHref", list_addParseActivity.get(position - 1).activity_href);
				intent_activity.putExtra("adName", list_addParseActivity.get(position - 1).activity_title);
				intent_activity.setClass(getActivity(), AdDetailActivity.class);
				startActivity(intent_activity);
			}
		});
	}

	// 获取活动数据
	private void getActivityData(int start) {
		// 获取用户验证码
		String tokenStr = MyUtil.getSharedUserInfo(getActivity()).getToken();
		// 获取用户ID
		int userId = MyUtil.getSharedUserInfo(getActivity()).getUser_id();
		// 获取用户名
		String unameStr = MyUtil.getSharedUserInfo(getActivity()).getUname();
		// 获取活动数据Bean类
		GoodsInfoEntity activityEntity = new GoodsInfoEntity(tokenStr, userId, start, 20, unameStr);
		String activityJson = MyUtil.createJsonString(activityEntity);
		String aesJson = null;
		try {
			// If encryption throws, the trace is printed and the post below still runs with
			// aesJson left null.
			aesJson = MyUtil.aes(activityJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncHttpClient activityClient = new AsyncHttpClient();
		RequestParams activityParams = new RequestParams();
		activityParams.put("info", aesJson);
		activityClient.post(Config.ACTION_ACTIVITY, activityParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The response can arrive after the fragment has been detached, when
						// getActivity() returns null, so the handler returns before touching any
						// UI.
						if (getActivity() == null) return;
						String returnActivity = new String(responseBody);
						// An empty body is ignored without a message, and the list is left
						// unchanged.
						if (returnActivity != null && !"".equals(returnActivity)) {
							parseActivity = ParseDataUtil.parseGoods(returnActivity);
							list_parseActivity = parseActivity.info.infolist;
							// Code 200 appends this page's entries and redraws from the
							// accumulated list. Code 402 shows the server's message, opens the
							// login screen and finishes the host activity. Any other code only
							// shows the message.
							if (parseActivity.info.code == 200) {
								for (int i = 0; i < list_parseActivity.size(); i++) {
									list_addParseActivity.add(list_parseActivity.get(i));
								}
								parseReturnActivity(list_addParseActivity);
							} else if (parseActivity.info.code == 402) {
								MyUtil.showToast(getActivity(), parseActivity.info.error_code);
								startActivity(new Intent(getActivity(), LoginActivity.class));
								getActivity().finish();
							} else {
								Toast.makeText(getActivity(),
										parseActivity.info.error_code,
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (getActivity() == null) return;
						MyUtil.showToastInt(getActivity(), R.string.intent_fail);
					}
				});
	}

	// 加载网络图片
	private void loadImage() {
		// Images are cached on disk under imageloader/Cache in the app's own cache directory, with
		// MD5-hashed file names. They are fetched on three threads, with a frequency-limited
		// memory cache of 2 * 1024 * 1024 = 2,097,152 bytes.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity(), "imageloader/Cache");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
				.discCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
				.threadPoolSize(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.writeDebugLogs()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.build();
		// The configuration goes into the shared ImageLoader singleton, so it governs every
		// ImageLoader.getInstance() user, not only this fragment.
		ImageLoader.getInstance().init(config);// 全局初始化此配置
		@SuppressWarnings("unused")
		ImageLoader imageLoader = ImageLoader.getInstance();// 创建ImageLoader实例
		// 设置DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading) // resource or drawable
				.showImageForEmptyUri(R.drawable.loading_fail) // resource or drawable
				.showImageOnFail(R.drawable.loading_fail) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	// 处理活动数据
	private void parseReturnActivity(List<GoodsEntity> activityList) {
		// The empty placeholder and the list swap visibility based on the accumulated count, so
		// the placeholder shows only when no page since the last refresh returned entries.
		if (activityList.size() != 0) {
			rl_noActivity.setVisibility(View.GONE);
			lv_fragmentActivity.setVisibility(View.VISIBLE);
		} else {
			rl_noActivity.setVisibility(View.VISIBLE);
			lv_fragmentActivity.setVisibility(View.GONE);
		}
		// start is 0 on the first load and after a refresh, so the adapter is rebuilt then. For
		// later pages, the existing adapter already holds the grown list and only needs notifying.
		if (start == 0) {
			adapter_activity = new ActivityAdapter(getActivity(), activityList, options);
			lv_fragmentActivity.setAdapter(adapter_activity);
		} else {
			adapter_activity.notifyDataSetChanged();
		}
		// The pull listener is set only once data arrives, and that first arrival has start 0 and
		// so creates the adapter. This is why onRefresh and onLoadMore use adapter_activity
		// without a null check.
		lv_fragmentActivity.setXListViewListener(this);
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the current time
	 * in yyyy-MM-dd HH:mm form.
	 */
	private void onLoad() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date currentDate = new Date(System.currentTimeMillis());
		String refreshTime = format.format(currentDate);
		lv_fragmentActivity.stopRefresh();
		lv_fragmentActivity.stopLoadMore();
		lv_fragmentActivity.setRefreshTime(refreshTime);
	}

	@Override
	public void onRefresh() {
		// 刷新时清除原有数据避免数据重复
		list_addParseActivity.clear();
		// Notifying right after clearing empties the visible list at once, before the new first
		// page arrives.
		adapter_activity.notifyDataSetChanged();
		start = 0;
		getActivityData(0);
		// onLoad runs as soon as the request is queued rather than inside the response handler, so
		// the indicators stop before any data arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// start is advanced before the call, so starting from 0 the first load-more asks for
		// offset 20, and the next asks for 40.
		getActivityData(start += 20);
		onLoad();
	}
}
