/*
 * Lets the user pick a place and returns it to the caller with setResult(RESULT_OK), using the
 * extras cityName and cityCode and, on the list path, provinceName and provinceCode. A grid of
 * fixed hot cities returns a choice at once. Otherwise a province list read from the asset
 * database is shown, and tapping a province swaps in that province's cities, headed by a back row.
 * The "have" intent extra decides whether the province itself can be chosen as a row. Fields that
 * were not chosen are sent as the string "0".
 */
package cn.com.syvovik.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.Province;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.ReadAssets;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartEndRouteActivity extends Activity {
	private TextView tv_title; 
	private GridView gv_hot_city;
	private ListView lv_province,lv_city;
	private List<Province> list_province,list_city;
	/**
	 * The three arrays are parallel by index. addDate loops over hotCityName.length, so the code
	 * arrays need at least as many entries, in the same order.
	 */
	private String[] hotCityName ={"北京","上海","成都","深圳","重庆","广州","南京","西安","杭州"};
	private String[] hotCityCode={"110100","310100","510100","440300","500100","440100","320100","610100","330100"};
	private String[] hotProvienceCode={"110000","310000","510000","440000","500000","440000","320000","610000","330000"};
	private ArrayList<HashMap<String, String>> hotCityList=null; 
	private String provinceName,provinceCode,ifHave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_city);
		initWidget();	
		// Read after initWidget, but it is only used inside click listeners, so it is set before
		// any click. Only the value "no" adds the province row to the city list.
		ifHave=getIntent().getStringExtra("have");
		KApplication.getInstance().addActivity(this);
	}
	/**
	 * Builds one map per hot city with the keys cityName, cityCode and provinceCode. The list is
	 * kept in hotCityList so the grid click can look up a row by its position.
	 */
	private ArrayList<HashMap<String, String>> addDate() {
		hotCityList=new ArrayList<HashMap<String,String>>();
		for(int i=0;i<hotCityName.length;i++){
			HashMap<String, String> hotCityMap=new HashMap<String, String>();
			hotCityMap.put("cityName", hotCityName[i]);
			hotCityMap.put("cityCode", hotCityCode[i]);
			hotCityMap.put("provinceCode", hotProvienceCode[i]);
			hotCityList.add(hotCityMap);
		}
		return hotCityList;	
	}
	private void initWidget() {
		gv_hot_city=(GridView) findViewById(R.id.gv_hot_city);
		lv_province=(ListView) findViewById(R.id.lv_province);
		lv_city=(ListView) findViewById(R.id.lv_city);
		findViewById(R.id.logoImage).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择城市");
		SimpleAdapter adapter=new SimpleAdapter(this, addDate(), R.layout.hotcity_item, new String[]{"cityName","cityCode"}, new int[]{R.id.tv_name,R.id.tv_code});
		gv_hot_city.setAdapter(adapter);
		gv_hot_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int possion, long arg3) {
				Intent intent=new Intent();
				intent.putExtra("cityName", hotCityList.get(possion).get("cityName"));
				intent.putExtra("cityCode", hotCityList.get(possion).get("cityCode"));
				// The grid result sets provinceCode to "0" and sends no provinceName, unlike the
				// results from the list.
				intent.putExtra("provinceCode","0");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// initData also installs the province click listener, which needs list_province to be
		// filled first.
		lv_province.setAdapter(new ArrayAdapter<String>(this, R.layout.province_item,initData()));
	}

	private List<String> initData() {
		ReadAssets readAsset=new ReadAssets();
		// list_province holds the Province objects in the same order as the names shown, so a
		// click position indexes both lists.
		list_province=DButil.findAll(readAsset.openDatabase(this));
		List<String> province=new ArrayList<String>();
		for (int i = 0; i < list_province.size(); i++) {
			province.add(list_province.get(i).getName());
		}
		lv_province.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				ReadAssets readAssets=new ReadAssets();
				// Opens the asset database again on each click and looks up cities by the clicked
				// province's id.
				list_city=DButil.findAllByCode(readAssets.openDatabase(StartEndRouteActivity.this), list_province.get(position).getId());
				provinceName=list_province.get(position).getName();
				provinceCode=list_province.get(position).getId();
				List<HashMap<String, String>>city =new ArrayList<HashMap<String, String>>();
				// Row 0 is always the back row, with cityCode "back".
				HashMap<String, String> cityMap=new HashMap<String, String>();
				cityMap.put("cityCode", "back");
				cityMap.put("cityName", "返回");
				city.add(cityMap);
				// With "no", row 1 is the province itself, using its id as cityCode, and cities
				// start at row 2. Otherwise cities start at row 1. For example, a province with 3
				// cities gives 5 rows with "no" and 4 without.
				if(ifHave.equals("no")){
					HashMap<String, String> cityMap1=new HashMap<String, String>();
					cityMap1.put("cityCode",provinceCode);
					cityMap1.put("cityName", provinceName);
					city.add(cityMap1);
				}				
				for(int i=0;i<list_city.size();i++){
					HashMap<String, String> cityMap1=new HashMap<String, String>();
					cityMap1.put("cityCode",list_city.get(i).getId());
					cityMap1.put("cityName", list_city.get(i).getName());
					city.add(cityMap1);
				}
				adapterCity(list_city,city);
			}
		});
		return province;
	}
	private void adapterCity(List<Province> city,final List<HashMap<String, String>> strCity){
		// Switches between the two lists in place instead of opening a new screen; the back row
		// reverses the switch.
		lv_province.setVisibility(ListView.GONE);
		lv_city.setVisibility(ListView.VISIBLE);
		lv_city.setAdapter(new SimpleAdapter(this, strCity, R.layout.select_province, new String[]{"cityName","cityCode"}, new int[]{R.id.tv_cityName,R.id.tv_cityCode}));
		lv_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position checks here must match the row layout built in the province
				// listener.
				if(ifHave.equals("no")){
					if(position==0){
						lv_province.setVisibility(ListView.VISIBLE);
						lv_city.setVisibility(ListView.GONE);
					}else if(position==1){
						// Choosing the province row returns provinceName and provinceCode, with
						// both city extras set to "0".
						Intent intent=new Intent();
						intent.putExtra("provinceName",strCity.get(position).get("cityName"));
						intent.putExtra("provinceCode", strCity.get(position).get("cityCode"));
						intent.putExtra("cityName", "0");
						intent.putExtra("cityCode", "0");
						setResult(RESULT_OK, intent);
						finish();
					}else{
						Intent intent=new Intent();
						intent.putExtra("provinceName","0");
						intent.putExtra("provinceCode", "0");
						intent.putExtra("cityName",strCity.get(position).get("cityName"));
						intent.putExtra("cityCode", strCity.get(position).get("cityCode"));
						setResult(RESULT_OK, intent);
						finish();
					}
				}else{
					if(position==0){
						lv_province.setVisibility(ListView.VISIBLE);
						lv_city.setVisibility(ListView.GONE);
					}else{
						Intent intent=new Intent();
						intent.putExtra("provinceName", "0");
						intent.putExtra("provinceCode", "0");
						intent.putExtra("cityName", strCity.get(position).get("cityName"));
						intent.putExtra("cityCode", strCity.get(position).get("cityCode"));
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent hooks are paired in onResume and onPause around each visible period.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
