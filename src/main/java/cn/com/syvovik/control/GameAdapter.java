/*
 * Feeds a list whose first row is an ad carousel and whose other rows are joke entries, each with
 * praise, trample and share buttons. Row 0 is built from list_ad; row n (n ≥ 1) shows list_game[n
 * - 1]. A vote updates the row at once, then an encrypted request goes to the server, and only on
 * success is the vote written to the "gameInfo" SharedPreferences under the entry's news_id ("1"
 * praise, "2" trample). The stored value decides the icons on every later bind and blocks a second
 * vote on the same entry.
 */
package cn.com.syvovik.control;

import cn.com.syvovik.Config;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.util.KInitViewPagerUtil;
import cn.com.syvovik.util.MyUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 毒鸡汤
 */
public class GameAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private List<GoodsEntity> list_game;
	private List<GoodsEntity> list_ad;
	private DisplayImageOptions options;

	public GameAdapter(Context context, List<GoodsEntity> list_game, List<GoodsEntity> list_ad, DisplayImageOptions options) {
		this.context = context;
		this.list_game = list_game;
		this.list_ad = list_ad;
		this.options = options;
	}

	@Override
	public int getCount() {
		// The extra row is the carousel header, so an empty list_game still yields one row.
		return list_game.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position > 0 ? list_game.get(position - 1) : list_game.get(position + 1) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Declaring two view types makes the ListView recycle header views only into row 0 and entry
	 * views only into entry rows, so the tag casts in getView always meet the holder type they
	 * expect.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		int currentType = getItemViewType(position);
		View v;
		if (currentType == 0) {// 轮播图的布局
			ViewHolderGameTop viewHolderGameTop;
			v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.item_game_top,null);
				viewHolderGameTop = new ViewHolderGameTop();
				viewHolderGameTop.vg_kZhuYeMessage = (ViewPager) v.findViewById(R.id.vg_kZhuYeMessage);
				viewHolderGameTop.view_dot1 = v.findViewById(R.id.view_kZhuYeDot1);
				viewHolderGameTop.view_dot2 = v.findViewById(R.id.view_kZhuYeDot2);
				viewHolderGameTop.view_dot3 = v.findViewById(R.id.view_kZhuYeDot3);
				viewHolderGameTop.view_dot4 = v.findViewById(R.id.view_kZhuYeDot4);
				viewHolderGameTop.view_dot5 = v.findViewById(R.id.view_kZhuYeDot5);
				v.setTag(viewHolderGameTop);
			} else {
				viewHolderGameTop = (ViewHolderGameTop)v.getTag();
			}

			// "图片路径"
			List<String> imageParh = new ArrayList<String>();
			for (int i = 0; i < list_ad.size(); i++) {
				imageParh.add(list_ad.get(i).ad_src);
			}

			// "点击跳转路径"
			List<String> imageUrl = new ArrayList<String>();
			for (int i = 0; i < list_ad.size(); i++) {
				imageUrl.add(list_ad.get(i).ad_href);
			}

			// "图片对应名称"
			List<String> imageName = new ArrayList<String>();
			for (int i = 0; i < list_ad.size(); i++) {
				imageName.add(list_ad.get(i).ad_title);
			}
			
			//广告id
			List<String> adId = new ArrayList<String>();
			for (int i = 0; i < list_ad.size(); i++) {
				adId.add(list_ad.get(i).ad_id);
			}

			// Both the pager setup and the five dots receive list_ad.size(), so the pager and its
			// indicator are sized from the same ad count.
			if (viewHolderGameTop.vg_kZhuYeMessage != null) {
				// 初始化ViewPager
				KInitViewPagerUtil.initViewPager(context,viewHolderGameTop.vg_kZhuYeMessage, list_ad.size(),imageParh, imageUrl, imageName,adId, options);

				// 初始化动点
				KInitViewPagerUtil.initDots(list_ad.size(),viewHolderGameTop.view_dot1,viewHolderGameTop.view_dot2,
						                                                        viewHolderGameTop.view_dot3,viewHolderGameTop.view_dot4, 
						                                                        viewHolderGameTop.view_dot5,viewHolderGameTop.vg_kZhuYeMessage);
			}
		} else {
			ViewHolderGameBottom viewHolderGameBottom;
			v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.item_game,null);
				viewHolderGameBottom = new ViewHolderGameBottom();
				viewHolderGameBottom.tv_itemGameContent = (TextView) v.findViewById(R.id.tv_itemGameContent);
				viewHolderGameBottom.tv_parse = (TextView) v.findViewById(R.id.tv_parse);
				viewHolderGameBottom.tv_trample = (TextView) v.findViewById(R.id.tv_trample);
				viewHolderGameBottom.iv_parse = (ImageView) v.findViewById(R.id.iv_parse);
				viewHolderGameBottom.iv_trample = (ImageView) v.findViewById(R.id.iv_trample);
				viewHolderGameBottom.ll_gamePraise = (LinearLayout) v.findViewById(R.id.ll_gamePraise);
				viewHolderGameBottom.ll_gameTrample = (LinearLayout) v.findViewById(R.id.ll_gameTrample);
				viewHolderGameBottom.ll_gameShare = (LinearLayout) v.findViewById(R.id.ll_gameShare);
				v.setTag(viewHolderGameBottom);
			} else {
				viewHolderGameBottom = (ViewHolderGameBottom) v.getTag();
			}
			// 复用的item也要更新为当前条目的下标
			viewHolderGameBottom.ll_gamePraise.setTag(position - 1);
			viewHolderGameBottom.ll_gameTrample.setTag(position - 1);
			viewHolderGameBottom.ll_gameShare.setTag(position - 1);
			SharedPreferences sharedPreferences = context.getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
			// A news_id with no saved vote yields "", which falls to the last branch and shows
			// both plain icons. This runs on every bind, so a recycled row never keeps another
			// entry's highlighted icon.
			String voteState = sharedPreferences.getString((list_game.get(position - 1).news_id) + "", "");
			if (voteState.equals("1")) {
				viewHolderGameBottom.iv_parse.setBackgroundResource(R.drawable.parse_green);
				viewHolderGameBottom.iv_trample.setBackgroundResource(R.drawable.trample);
			} else 
				if (voteState.equals("2")){
					viewHolderGameBottom.iv_trample.setBackgroundResource(R.drawable.trample_green);
					viewHolderGameBottom.iv_parse.setBackgroundResource(R.drawable.parse);
			} else {
				viewHolderGameBottom.iv_parse.setBackgroundResource(R.drawable.parse);
				viewHolderGameBottom.iv_trample.setBackgroundResource(R.drawable.trample);
			}
			// The main text of the entry comes from its new_count field.
			viewHolderGameBottom.tv_itemGameContent.setText(list_game.get(position - 1).new_count);
			viewHolderGameBottom.tv_parse.setText(list_game.get(position - 1).good + "");
			viewHolderGameBottom.tv_trample.setText(list_game.get(position - 1).bad + "");

			// The anonymous listeners need a final reference to the holder, so this copy is
			// captured by them.
			final ViewHolderGameBottom bottom = viewHolderGameBottom;
			// A new listener replaces the old one on every bind, so the position it captures
			// always matches the row now shown.
			viewHolderGameBottom.ll_gamePraise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The vote state is read again at click time rather than reused from bind
					// time, so a vote saved after the row was bound still blocks a repeat.
					String voteState = sharedPreferences.getString((list_game.get(position - 1).news_id)+ "", "");
					if (!voteState.equals("1") && !voteState.equals("2")) {
						bottom.iv_parse.setBackgroundResource(R.drawable.parse_green);
						// The count shown is the model's good value plus one; the model field
						// itself is left unchanged, so a later rebind shows the old number until
						// the list is refreshed.
						bottom.tv_parse.setText((list_game.get(position - 1).good + 1) + "");
						initGameData(bottom, position - 1, 1);
					} else {
						MyUtil.showToast(context, "您已点过了哦~~");
					}
				}
			});

			viewHolderGameBottom.ll_gameTrample.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String voteState = sharedPreferences.getString((list_game.get(position - 1).news_id) + "", "");
					if (!voteState.equals("1") && !voteState.equals("2")) {
						bottom.iv_trample.setBackgroundResource(R.drawable.trample_green);
						bottom.tv_trample.setText((list_game.get(position - 1).bad + 1) + "");
						initGameData(bottom, position - 1, 2);
					} else {
						MyUtil.showToast(context, "您已点过了哦~~");
					}
				}

			});

			// Share clicks go to the adapter's own onClick, which finds the entry through the tag
			// set above instead of a captured position.
			viewHolderGameBottom.ll_gameShare.setOnClickListener(this);
		}
		return v;
	}

	/**
	 * Builds the vote payload from the stored user's token and id, the entry's news_id and the
	 * mode (1 praise, 2 trample), serialises it to JSON and passes it through MyUtil.aes before
	 * sending. Any exception while encrypting or sending is printed and no request is made, so
	 * nothing is saved and the entry can be voted again.
	 */
	private void initGameData(ViewHolderGameBottom viewHolderGameBottom, int position, int mode_code) {
		String token = MyUtil.getSharedUserInfo(context).getToken();
		int userId = MyUtil.getSharedUserInfo(context).getUser_id();
		String news_id = list_game.get(position).news_id;
		GoodsInfoEntity gameData = new GoodsInfoEntity(token, userId, 0, "",news_id, mode_code);
		String jsonString = MyUtil.createJsonString(gameData);
		try {
			sendGameData(viewHolderGameBottom, MyUtil.aes(jsonString), mode_code, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendGameData(final ViewHolderGameBottom viewHolderGame, String info, final int mode_code, final int position) {
		AsyncHttpClient gameHttp = new AsyncHttpClient();
		RequestParams gameParam = new RequestParams();
		gameParam.put("info", info);
		// The encrypted payload is posted as the single form field "info".
		gameHttp.post(Config.ACTION_JOKE_MODE, gameParam, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any non-empty response body counts as success; its contents are not inspected.
				String returnGame = new String(responseBody);
				if (returnGame != null && !"".equals(returnGame)) {
					SharedPreferences sharedPreferences = context.getSharedPreferences("gameInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The current user id is stored beside the vote keys in the same preferences
					// file.
					editor.putInt("userId",MyUtil.getSharedUserInfo(context).getUser_id());
					if (mode_code == 2) {
						editor.putString(list_game.get(position).news_id	+ "", "2");
						viewHolderGame.tv_trample.setText(viewHolderGame.tv_trample.getText().toString());
						viewHolderGame.iv_trample.setBackgroundResource(R.drawable.trample_green);
					} else if (mode_code == 1) {
						editor.putString(list_game.get(position).news_id+ "", "1");
						viewHolderGame.tv_parse.setText(viewHolderGame.tv_parse.getText().toString());
						viewHolderGame.iv_parse.setBackgroundResource(R.drawable.parse_green);
					}
					// Nothing is saved until this commit, so when the request fails only a toast
					// appears, no vote is recorded and the buttons stay clickable for that entry.
					editor.commit();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 失败
				MyUtil.showToastInt(context, R.string.intent_fail);
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The tag holds the zero-based list_game index (row position minus one), set on every
		// bind, so a recycled share button points at the entry it now shows.
		int position = (Integer) view.getTag();
		switch (view.getId()) {
		case R.id.ll_gameShare: // 分享
			MyUtil.showShare(context, list_game.get(position).new_count);
			break;
		}
	}

	class ViewHolderGameBottom {
		TextView tv_itemGameContent, tv_parse, tv_trample;
		ImageView iv_parse, iv_trample;
		LinearLayout ll_gamePraise, ll_gameTrample, ll_gameShare;
	}

	class ViewHolderGameTop {
		ViewPager vg_kZhuYeMessage;
		View view_dot1, view_dot2, view_dot3, view_dot4, view_dot5;
	}

}
