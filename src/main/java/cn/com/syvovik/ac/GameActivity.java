/*
 * Shows a paged list of items fetched from a server, with a separate list of ad items loaded
 * alongside it. onCreate sets up the views and configures the process-wide ImageLoader, then fires
 * the ad request and the first page request in parallel. Each request turns an entity into JSON,
 * encrypts it with MyUtil.aes, and posts the result as the "info" parameter. Successful responses
 * are appended to list_addGame and list_addGameAd, the same list objects GameAdapter receives, so
 * notifyDataSetChanged shows new rows. The start field drives paging: pull-down resets it to 0 and
 * clears the list, and pull-up adds 20.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.bean.LineEntity;
import cn.com.syvovik.control.GameAdapter;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 笑话
 * 
 * @className GameActivity
 *
 * XListView.IXListViewListener 上拉加载
 */
public class GameActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {
	private TextView tv_title;
	private ImageView logoImage;
	private ProgressDialog pdGame;
	private LinearLayout ll_gameTitle;
	private XListView listGame;
	/**
	 * Offset of the latest page request. parseDriverChat reads it to choose between building and
	 * refreshing the adapter, and only onRefresh and onLoadMore change it.
	 */
	private int start;
	/**
	 * Hold the infolist of the latest response only; its items are copied into the accumulating
	 * lists below.
	 */
	private List<GoodsEntity> list_game, list_gameAd;
	private GameAdapter adapter_game;
	private GoodsInfoEntity parseGame, parseGameAd;
	private DisplayImageOptions options;
	private ImageView iv_gameNoIntent;

	/**
	 * Accumulated page items shared with the adapter. They are changed in place with add and
	 * clear, never reassigned, so the adapter keeps seeing them.
	 */
	private List<GoodsEntity> list_addGame = new ArrayList<GoodsEntity>();
	/**
	 * Accumulated ad items from getAd; nothing in this class clears them.
	 */
	private List<GoodsEntity> list_addGameAd = new ArrayList<GoodsEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game);
		initWidget();
		// Must precede any adapter creation, because it sets options and initializes the
		// ImageLoader the rows rely on.
		loadImage();
		// The two requests race, so the ads may still be empty when the adapter is first built.
		// Ads that arrive later appear only on the next notifyDataSetChanged.
		getAd();
		initGameData(0);
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		logoImage = (ImageView) findViewById(R.id.logoImage);
		tv_title.setText(R.string.title_driver_chart);

		ll_gameTitle = (LinearLayout) findViewById(R.id.ll_gameTitle);
		iv_gameNoIntent = (ImageView) findViewById(R.id.iv_gameNoIntent);
		listGame = (XListView) findViewById(R.id.listGame);

		ll_gameTitle.setOnClickListener(this);
		logoImage.setOnClickListener(this);
		// Enables the pull-up footer that triggers onLoadMore.
		listGame.setPullLoadEnable(true);
		// Whichever success callback arrives first dismisses this dialog.
		pdGame = ProgressShow.progress(this, "正在加载...");
		pdGame.show();
	}

	/**
	 * imageLoader加界面
	 */
	private void loadImage() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");
		// Three loader threads, disk files named by the MD5 of their URL, and a memory cache of 2
		// * 1024 * 1024 = 2,097,152 bytes that evicts the least used images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).discCache(new UnlimitedDiskCache(cacheDir))// 自定义缓存路径
				.threadPoolSize(3)// 线程池内加载的数量
				.discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URL名称用MD5
																		// 加密
				.writeDebugLogs()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.build();

		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.about_logo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.about_logo) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
	}

	/**
	 * 获取广告
	 */
	private void getAd() {
		// Ads are always requested as page "1".
		String page = "1";
		LineEntity gameEntity = new LineEntity(page);
		String jsonPage = MyUtil.createJsonString(gameEntity);
		String pageAes = null;
		try {
			pageAes = MyUtil.aes(jsonPage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		AsyncHttpClient adClient = new AsyncHttpClient();
		RequestParams adParams = new RequestParams();
		adParams.put("info", pageAes);
		adClient.post(Config.ACTION_GETAD, adParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pdGame.dismiss();
						String returnAd = new String(responseBody);
						// An empty body returns silently and leaves the ad list unchanged.
						if (returnAd == null || "".equals(returnAd))
							return;
						parseGameAd = ParseDataUtil.parseGoods(returnAd);
						// Code 200 is success, and 402 shows the server message and opens
						// LoginActivity. Any other code only shows error_code.
						if (parseGameAd.info.code == 200) {
							list_gameAd = parseGameAd.info.infolist;
							for (int i = 0; i < list_gameAd.size(); i++) {
								list_addGameAd.add(list_gameAd.get(i));
							}
						} else if (parseGameAd.info.code == 402) {
							Toast.makeText(GameActivity.this,
									parseGameAd.info.error_code,
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(GameActivity.this,
									LoginActivity.class));
						} else {
							Toast.makeText(GameActivity.this,
									parseGameAd.info.error_code,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// An ad failure only shows a toast; it neither dismisses the dialog nor
						// hides the list.
						MyUtil.showToastInt(GameActivity.this,
								R.string.intent_fail);
					}
				});
	}

	/**
	 * 获取笑话数据
	 * 
	 * @param start
	 */
	private void initGameData(int start) {
		// The user id and token come from stored user info and go with every page request.
		int userId = MyUtil.getSharedUserInfo(this).getUser_id();
		String token = MyUtil.getSharedUserInfo(this).getToken();
		// The page size of 20 must match the step in onLoadMore, so the third page is requested
		// with start 40.
		GoodsInfoEntity goodsInfoEntity = new GoodsInfoEntity(token, userId,
				start, 20, "0");
		String jsonString = MyUtil.createJsonString(goodsInfoEntity);
		String aes = null;
		try {
			aes = MyUtil.aes(jsonString);
			// Called inside the try, so if encryption throws, no request is sent and the dialog
			// stays up.
			getGameData(aes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getGameData(String aes) {
		AsyncHttpClient gameHttp = new AsyncHttpClient();
		RequestParams paramsGame = new RequestParams();
		paramsGame.put("info", aes);
		gameHttp.post(Config.ACTION_GAME, paramsGame,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						pdGame.dismiss();

						String returnString = new String(responseBody);
						if (returnString == null || "".equals(returnString))
							return;
						parseGame = ParseDataUtil.parseGoods(returnString);
						if (parseGame.info.code == 200) {
							list_game = parseGame.info.infolist;
							for (int i = 0; i < list_game.size(); i++) {
								list_addGame.add(list_game.get(i));
							}
							// Runs only on code 200, so the adapter exists only after a page has
							// loaded.
							parseDriverChat();
						} else if (parseGame.info.code == 402) {
							Toast.makeText(GameActivity.this,
									parseGame.info.error_code,
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent(GameActivity.this,
									LoginActivity.class));
						} else {
							Toast.makeText(GameActivity.this,
									parseGame.info.error_code,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						pdGame.dismiss();
						MyUtil.showToastInt(GameActivity.this,
								R.string.intent_fail);
						// On a network failure the placeholder image replaces the list.
						iv_gameNoIntent.setVisibility(View.VISIBLE);
						listGame.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * 解析司机说数据
	 */
	private void parseDriverChat() {
		// When start is 0, on the first load and after each refresh, a new adapter wraps the same
		// two lists. Otherwise the existing adapter is only notified.
		if (start == 0) {
			adapter_game = new GameAdapter(GameActivity.this, list_addGame,
					list_addGameAd, options);
			listGame.setAdapter(adapter_game);
		} else {
			adapter_game.notifyDataSetChanged();
		}
		// Registered only after a successful load, so pull gestures take effect only once data is
		// on screen.
		listGame.setXListViewListener(this);
	}

	private void onLoad() {
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(System.currentTimeMillis());
		String time = dataFormat.format(date);
		// Runs right after the request is sent, not when it returns, so the indicators stop before
		// the new rows arrive.
		listGame.stopRefresh();
		listGame.stopLoadMore();
		listGame.setRefreshTime(time);
	}

	@Override
	public void onRefresh() {
		// Clearing first makes the refreshed page replace the list rather than append, and the
		// list shows empty while the request is in flight.
		list_addGame.clear();
		adapter_game.notifyDataSetChanged();
		pdGame.show();
		start = 0;
		initGameData(start);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		pdGame.show();
		// Steps by the page size: 0, then 20, then 40.
		start += 20;
		initGameData(start);
		onLoad();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking that is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onClick(View v) {
		// Only the logo finishes the activity; the ll_gameTitle listener falls through to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.logoImage:
			finish();
			break;
		default:
			break;
		}
	}
}
