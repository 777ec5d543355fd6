/*
 * Shows the signed-in user's saved routes, each a start and end city code, in a list whose labels
 * treat five entries as full, and lets the user add, edit and delete them. Each request builds a
 * LineEntity from the token, user id and name in shared user info, turns it into JSON,
 * AES-encrypts it with MyUtil.aes and posts it as the "info" form field. The add button's label
 * (增加, 编辑, 保存) acts as the mode state that onClick reads. City picks from StartEndRouteActivity
 * come back through onActivityResult into cityCodeS and cityCodeE, where "0" means nothing picked.
 * Saving posts the whole listInfo and, on success, reloads it from the server.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.ac.LineGoodsListActivity;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.ac.OrderDetailActivity;
import cn.com.syvovik.ac.StartEndRouteActivity;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.bean.LineEntity;
import cn.com.syvovik.control.LineAdapter;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.OnSelectListioner;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.StringUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LineFragment extends Fragment implements View.OnClickListener,OnSelectListioner{
	private TextView tv_title,tv_lineState,tv_lineStart,tv_lineEnd,tv_insuranceOrder;	
	private ImageView logoImage;
	private ListView listView;
	private RelativeLayout rl_fgLineAdd;
	private LinearLayout ll_lineStart,ll_lineEnd,ll_noDataWarn;
	private Button btn_add;
	/**
	 * btnStr holds the button label read at the start of each click, so onClick branches on the
	 * mode the user saw, not on labels it sets during that click.
	 */
	private String btnStr,tokenStr,unameStr;
	/**
	 * listInfo is the single list shared by every adapter built here; server reloads clear and
	 * refill it in place rather than replacing it.
	 */
	private List<GoodsEntity> listInfo = new ArrayList<GoodsEntity>();
	private LineAdapter lineAdapter;
	private boolean flag = true;
	/**
	 * A code of "0" means no city picked yet; new entries are appended only when both start and
	 * end codes differ from "0", and each use resets them to "0".
	 */
	private String cityNameS = "0", cityCodeS = "0";
	private String cityNameE = "0", cityCodeE = "0";
	/**
	 * position is the row index last reported by onSelect; result codes 3 and 4 overwrite that
	 * entry.
	 */
	private int  position,userId;
	/**
	 * Last parsed list response; its info.code picks the branch taken in getLineData.
	 */
	private GoodsInfoEntity parseLine;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_line = inflater.inflate(R.layout.fragment_line, container,false);
		initWidget(view_line);
		// Token, user id and name are read before initLineData, which puts all three into the
		// request.
		tokenStr = MyUtil.getSharedUserInfo(getActivity()).getToken();
		userId = MyUtil.getSharedUserInfo(getActivity()).getUser_id();
		unameStr = MyUtil.getSharedUserInfo(getActivity()).getUname();
		// The request is asynchronous, so the label check below sees listInfo as it stands now,
		// empty on the first creation; getLineData's success handler sets the label again once
		// data arrives.
		initLineData();
		// Fewer than five entries shows 增加 and exactly five shows 编辑; any larger count leaves the
		// layout's own text.
		if(listInfo.size() < 5){			
			btn_add.setText("增加");
		}else {
			if(listInfo.size() == 5){
				btn_add.setText("编辑");
			}
		}
		return view_line;
	}
	
	//初始化控件
	private void initWidget(View view){
		logoImage = (ImageView)view.findViewById(R.id.logoImage);
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_lineState = (TextView)view.findViewById(R.id.tv_lineState);
		listView = (ListView)view.findViewById(android.R.id.list);
		btn_add = (Button)view.findViewById(R.id.btn_add);
		rl_fgLineAdd = (RelativeLayout)view.findViewById(R.id.rl_fgLineAdd);
		ll_lineStart = (LinearLayout)view.findViewById(R.id.ll_lineStart);	
		ll_lineEnd = (LinearLayout)view.findViewById(R.id.ll_lineEnd);
		tv_lineStart = (TextView)view.findViewById(R.id.tv_lineStart);
		tv_lineEnd = (TextView)view.findViewById(R.id.tv_lineEnd);
		tv_insuranceOrder = (TextView)view.findViewById(R.id.tv_insuranceOrder);
		ll_noDataWarn = (LinearLayout)view.findViewById(R.id.ll_noDataWarn);
		// Starts in view mode: title set, add button and order link visible, logo and save label
		// hidden.
		tv_title.setText("线路");
		btn_add.setVisibility(View.VISIBLE);
		logoImage.setVisibility(View.GONE);
		tv_lineState.setVisibility(View.GONE);
		tv_insuranceOrder.setVisibility(View.VISIBLE);
		
		ll_lineStart.setOnClickListener(this);
		ll_lineEnd.setOnClickListener(this);
		tv_lineState.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		tv_insuranceOrder.setOnClickListener(this);
		// Tapping a row opens LineGoodsListActivity with that entry's start and end city codes,
		// read from listInfo at the tapped index.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent_lineFragment = new Intent();
				intent_lineFragment.putExtra("cityCodeS", listInfo.get(position).start_city);
				intent_lineFragment.putExtra("cityCodeE", listInfo.get(position).end_city);
				intent_lineFragment.setClass(getActivity(), LineGoodsListActivity.class);
				startActivity(intent_lineFragment);
			}
			
		});
	}
	//初始化线路列表数据
	private void initLineData(){
		LineEntity lineEntity = new LineEntity(tokenStr, userId, unameStr);
		String jsonLine = MyUtil.createJsonString(lineEntity);
		// If encryption throws, the stack trace is printed and no request is sent, so the list
		// stays as it was.
		try {
			getLineData(MyUtil.aes(jsonLine));
		} catch (Exception e) {				
			e.printStackTrace();
		}
	}
	//获取线路列表数据
	private void getLineData(String lineData){
		AsyncHttpClient lineClient = new AsyncHttpClient();
    	RequestParams lineParams = new RequestParams();
    	lineParams.put("info", lineData);
    	// The handlers below run later, after the request to Config.ACTION_LINE_LIST completes.
    	lineClient.post(Config.ACTION_LINE_LIST, lineParams, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The fragment may be detached by the time the response arrives; with no activity
				// the UI steps here would fail, so the response is dropped.
				if (getActivity() == null) return;
				String returnLine = new String(responseBody);
				parseLine = ParseDataUtil.parseGoods(returnLine);
				// Code 200 carries the list, 400 is shown as no saved lines, and 402 sends the
				// user to log in and finishes the host activity; any other code is ignored.
				if (parseLine.info.code == 200) {
					if (parseLine.info.infolist.size() != 5) {						
						btn_add.setText("增加");
					}else {
						btn_add.setText("编辑");
					}
					// Clearing before copying keeps repeated reloads, such as the one after each
					// successful save, from duplicating entries.
					listInfo.clear();
					for (int i = 0; i < parseLine.info.infolist.size(); i++) {
						listInfo.add(parseLine.info.infolist.get(i));
					}
					// This is the only adapter built with true; the edit paths build it with false
					// and register this fragment as its select listener.
					lineAdapter = new LineAdapter(getActivity(), true,listInfo);	
					listView.setAdapter(lineAdapter);
				} else if(parseLine.info.code == 400){
					tv_lineState.setVisibility(View.VISIBLE);
					tv_lineState.setText("保存");
					tv_insuranceOrder.setVisibility(View.GONE);
					ll_noDataWarn.setVisibility(View.VISIBLE);
				}else if (parseLine.info.code == 402) {
					MyUtil.showToast(getActivity(), parseLine.info.error_code);
					startActivity(new Intent(getActivity(), LoginActivity.class));
					getActivity().finish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				if (getActivity() == null) return;
					// On network failure a generic toast is shown and the list is not changed.
					MyUtil.showToastInt(getActivity(), R.string.intent_fail);
			}
    		
    	});
	}
	@Override
	public void onClick(View view) {
		// The label is read before the size-4 rewrite below. Example: with four entries and label
		// 增加, btnStr is 增加, the label becomes 保存, then the add branch sets 保存 again if a pending
		// pair makes a fifth entry, or back to 增加 if not.
		btnStr = btn_add.getText().toString();
		if(listInfo.size() == 4){
			btn_add.setText("保存");
		}
		switch (view.getId()) {
		// Request code 1 picks a new line's start city and code 2 its end city; onActivityResult
		// stores the result in cityCodeS or cityCodeE.
		case R.id.ll_lineStart:
			Intent intent_line = new Intent();
			intent_line.putExtra("have", "yes");
			intent_line.setClass(getActivity(), StartEndRouteActivity.class);
			startActivityForResult(intent_line, 1);
			break;
		case R.id.ll_lineEnd:
			Intent intent_lineEnd = new Intent();
			intent_lineEnd.putExtra("have", "yes");
			intent_lineEnd.setClass(getActivity(), StartEndRouteActivity.class);
			startActivityForResult(intent_lineEnd, 2);
			break;
		case R.id.btn_add:
			if(!flag){
				if(listInfo.size() == 0){
					ll_noDataWarn.setVisibility(View.VISIBLE);
				}else {
					tv_lineState.setVisibility(View.VISIBLE);
					tv_insuranceOrder.setVisibility(View.GONE);
					lineAdapter = new LineAdapter(getActivity(), false,listInfo);	
					listView.setAdapter(lineAdapter);
					lineAdapter.setSelectListioner(this);	
					if (listInfo.size() == 5) {						
						btn_add.setText("编辑");
					}else{
						btn_add.setText("增加");
					}
					flag = true;
				}
			} else{
				// Save appends any complete pending pair, posts the full list and returns to view
				// mode; the visible list only changes once addLineitem's success handler reloads
				// it.
				if(btnStr.equals("保存")){
					if(listInfo.size() == 0){
						ll_noDataWarn.setVisibility(View.VISIBLE);
					}else{
						tv_lineState.setVisibility(View.VISIBLE);
						tv_insuranceOrder.setVisibility(View.GONE);
						tv_lineState.setText("保存");
						// Hides the pick row and resets both picker labels to their placeholders.
						rl_fgLineAdd.setVisibility(View.GONE);
						tv_lineStart.setText("出发地");
						tv_lineEnd.setText("目的地");		
						// Both ends must be picked; with only one set, that code stays pending and
						// nothing is appended.
						if(!cityCodeS.equals("0")&&!cityCodeE.equals("0")){
							GoodsEntity lineAdd = new GoodsEntity(cityCodeS, cityCodeE);
							listInfo.add(lineAdd);
							cityCodeS = "0";
							cityCodeE = "0";
						}
						LineEntity addEntity = new LineEntity(tokenStr, userId, unameStr, listInfo);
						String addJson = MyUtil.createJsonString(addEntity);
						try {
							addLineitem(MyUtil.aes(addJson));
						} catch (Exception e) {
							e.printStackTrace();
						}
						tv_lineState.setVisibility(View.GONE);
						tv_insuranceOrder.setVisibility(View.VISIBLE);	
						if (listInfo.size() != 5) {						
							btn_add.setText("增加");
						}else {
							btn_add.setText("编辑");
						}
					}			
				}else if(btnStr.equals("增加")){
					// Add shows the pick row and, if a complete pair is pending, appends it
					// locally; nothing is sent to the server until save.
					tv_lineState.setVisibility(View.VISIBLE);
					tv_insuranceOrder.setVisibility(View.GONE);
					tv_lineState.setText("保存");
					rl_fgLineAdd.setVisibility(View.VISIBLE);
					if(!cityCodeS.equals("0")&&!cityCodeE.equals("0")){
						GoodsEntity lineAdd = new GoodsEntity(cityCodeS, cityCodeE);
						listInfo.add(lineAdd);
						cityCodeS = "0";
						cityCodeE = "0";
						tv_lineStart.setText("出发地");
						tv_lineEnd.setText("目的地");
					}
					// Five entries switch the label to 保存 so the next tap submits; zero hides the
					// list behind the no-data warning.
					if(listInfo.size() == 5){
						btn_add.setText("保存");
					}else if(listInfo.size() == 0){
						ll_noDataWarn.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						btn_add.setText("增加");
						ll_noDataWarn.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					// Rebuilt with false and this fragment as listener, so rows report selection,
					// start and end edits, and deletes back here.
					lineAdapter = new LineAdapter(getActivity(), false,listInfo);	
					listView.setAdapter(lineAdapter);
					lineAdapter.setSelectListioner(this);	
				}else if (btnStr.equals("编辑")) {
					// Edit switches the list into edit mode without changing its contents; at five
					// entries the label becomes 保存 so the next tap submits.
					if(listInfo.size() == 0){
						ll_noDataWarn.setVisibility(View.VISIBLE);
					}else{
						tv_lineState.setVisibility(View.VISIBLE);
						tv_insuranceOrder.setVisibility(View.GONE);
						tv_lineState.setText("保存");
						lineAdapter = new LineAdapter(getActivity(), false,listInfo);
						if (listInfo.size() == 5) {							
							btn_add.setText("保存");
						}
						listView.setAdapter(lineAdapter);		
						lineAdapter.setSelectListioner(this);							
					}
				}
				flag = true;
			}
			break;
		case R.id.tv_insuranceOrder:
			// Opens OrderDetailActivity with no extras.
			startActivity(new Intent(getActivity(), OrderDetailActivity.class));
			break;
		case R.id.tv_lineState:
			// The save label works like the button's save branch: it appends a complete pending
			// pair, posts the full list and restores view mode, choosing list or no-data warning
			// by the current count.
			tv_lineStart.setText("出发地");
			tv_lineEnd.setText("目的地");		
			if(!cityCodeS.equals("0")&&!cityCodeE.equals("0")){
				GoodsEntity lineAdd = new GoodsEntity(cityCodeS, cityCodeE);
				listInfo.add(lineAdd);
				cityCodeS = "0";
				cityCodeE = "0";
			}
			LineEntity addEntity = new LineEntity(tokenStr, userId, unameStr, listInfo);
			String addJson = MyUtil.createJsonString(addEntity);
			try {
				addLineitem(MyUtil.aes(addJson));				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(listInfo.size() == 0){
				ll_noDataWarn.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				ll_noDataWarn.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			tv_lineState.setVisibility(View.GONE);
			rl_fgLineAdd.setVisibility(View.GONE);
			tv_insuranceOrder.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	//1、2为新增线路的出发地/目的地，3、4为修改所选条目的出发地/目的地
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if(data != null){
				// Extras are read only when data is present; a cancelled picker leaves the
				// previous name and code in place.
				cityNameS = data.getExtras().getString("cityName");
				cityCodeS = data.getExtras().getString("cityCode");
			}
			// The name is shown only when it passes StringUtil.stringNull and is not "0"; the code
			// is stored either way.
			if(data != null && StringUtil.stringNull(cityNameS)){
				if(!cityNameS.equals("0")){							
					tv_lineStart.setText(cityNameS);
				}
			}
			break;
		case 2:
			if(data != null){
				cityNameE = data.getExtras().getString("cityName");
				cityCodeE = data.getExtras().getString("cityCode");
			}
			if(data != null && StringUtil.stringNull(cityNameE)){
				if(!cityNameE.equals("0")){
					tv_lineEnd.setText(cityNameE);
				}
			}
			break;
		case 3:
			if(data != null){
				cityNameS = data.getExtras().getString("cityName");
				cityCodeS = data.getExtras().getString("cityCode");
			}
			if(data != null && StringUtil.stringNull(cityNameS)){
				if(!cityNameS.equals("0")){							
					tv_lineStart.setText(cityNameS);
					// With no end city pending, the selected entry keeps its current end_city.
					// Example: entry (A, B) with new start C becomes (C, B).
					if(cityCodeE.equals("0")){
						cityCodeE = listInfo.get(position).end_city;
					}
					listInfo.set(position, new GoodsEntity(cityCodeS, cityCodeE));
					lineAdapter = new LineAdapter(getActivity(), false,listInfo);	
					listView.setAdapter(lineAdapter);
					lineAdapter.setSelectListioner(this);	
					// Both codes reset so this edit's values are not appended as a new line on the
					// next save or add.
					cityCodeS = "0";
					cityCodeE = "0";
				}
			}
			break;
		case 4:
			if(data != null){
				cityNameE = data.getExtras().getString("cityName");
				cityCodeE = data.getExtras().getString("cityCode");
			}
			if(data != null && StringUtil.stringNull(cityNameE)){
				if(!cityNameE.equals("0")){
					tv_lineEnd.setText(cityNameE);
					// With no start city pending, the selected entry keeps its current start_city.
					// Example: entry (A, B) with new end D becomes (A, D).
					if(cityCodeS.equals("0")){
						cityCodeS = listInfo.get(position).start_city;
					}
					listInfo.set(position, new GoodsEntity(cityCodeS, cityCodeE));
					lineAdapter = new LineAdapter(getActivity(), false,listInfo);	
					listView.setAdapter(lineAdapter);
					lineAdapter.setSelectListioner(this);	
					cityCodeS = "0";
					cityCodeE = "0";
				}			
			}
			break;
		default:
			break;
		}
		// The superclass call runs after every case, including unknown request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSelect(int ID) {
		// Cases 3 and 4 of onActivityResult replace the entry at this index, so it must hold the
		// edited row when the picker returns.
		position = ID;
	}
	
	@Override
	public void onOperationS() {
		Intent intent_line = new Intent();
		intent_line.putExtra("have", "yes");
		intent_line.setClass(getActivity(), StartEndRouteActivity.class);
		// Request code 3 makes the picked city replace the start of the entry at position.
		startActivityForResult(intent_line, 3);
	}

	@Override
	public void onOperationE() {
		Intent intent_line = new Intent();
		intent_line.putExtra("have", "yes");
		intent_line.setClass(getActivity(), StartEndRouteActivity.class);
		// Request code 4 makes the picked city replace the end of the entry at position.
		startActivityForResult(intent_line, 4);
	}
	//从服务器提交增加线路条目的信息
	private void addLineitem(String addJson){
		AsyncHttpClient addCilent = new AsyncHttpClient();
		RequestParams addParams = new RequestParams();
		addParams.put("info", addJson);
		// Posts the encrypted full list to Config.ACTION_ADD_LINE; success triggers a reload so
		// listInfo matches what the server returns.
		addCilent.post(Config.ACTION_ADD_LINE, addParams, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (getActivity() == null) return;
				String returnAdd = new String(responseBody);
				// An empty body is ignored with no message.
				if(returnAdd != null && !"".equals(returnAdd)){
					if(ParseDataUtil.parseLine(returnAdd).getCode().equals("200")){
						initLineData();
					}else if(ParseDataUtil.parseLine(returnAdd).getCode().equals("402")){
						MyUtil.showToast(getActivity(), "登录超时，请重新登录");
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}else {
						MyUtil.showToast(getActivity(), 
								ParseDataUtil.parseLine(returnAdd).getError_code());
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
	//从服务器删除线路条目信息
	private void deleteLineItem(String deleteJson, final int ID){
		AsyncHttpClient deleteClient = new AsyncHttpClient();
		RequestParams deleteParams = new RequestParams();
		deleteParams.put("info", deleteJson);
		deleteClient.post(Config.ACTION_DELETE_LINE, deleteParams, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (getActivity() == null) return;
				String returnDelete = new String(responseBody);
				if(returnDelete != null && !"".equals(returnDelete)){
					if(ParseDataUtil.parseLine(returnDelete).getCode().equals("200")){
						// Pending picks are discarded after a successful delete.
						cityCodeS = "0";
						cityCodeE = "0";
						// The label is chosen from the count before removal: five entries gives
						// 保存, otherwise 增加.
						if(listInfo.size() == 5){
							btn_add.setText("保存");
						}else {							
							btn_add.setText("增加");
						}
						// Removes by index, then refreshes the current adapter, which was built
						// over listInfo.
						listInfo.remove(ID);
						lineAdapter.notifyDataSetChanged();
					}else if(ParseDataUtil.parseLine(returnDelete).getCode().equals("402")){
						MyUtil.showToast(getActivity(), "登录超时，请重新登录");
						startActivity(new Intent(getActivity(), LoginActivity.class));
					}else{
						MyUtil.showToast(getActivity(), 
								ParseDataUtil.parseLine(returnDelete).getError_code());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure a generic toast is shown and the entry stays in the list.
				if (getActivity() == null) return;
					MyUtil.showToastInt(getActivity(), R.string.intent_fail);
			}
			
		});
	}
	@Override
	public void onDelete(int ID) {
		// The id decides the path: a null or empty habitline_id removes the entry locally at once
		// with no request, otherwise removal waits for the server delete to succeed.
		String habitline_idStr = listInfo.get(ID).habitline_id;
		// Label uses the count before removal, matching deleteLineItem's success handler.
		if(listInfo.size() != 5){
			btn_add.setText("增加");
		} else {
			btn_add.setText("保存");
		}
		if(!(habitline_idStr == null || "".equals(habitline_idStr))){
			LineEntity deleteEntity = new LineEntity(tokenStr, userId, unameStr, habitline_idStr);
			String jsonDelete = MyUtil.createJsonString(deleteEntity);
			try {
				deleteLineItem(MyUtil.aes(jsonDelete), ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			listInfo.remove(ID);
			lineAdapter.notifyDataSetChanged();
		}
	}
	
}
