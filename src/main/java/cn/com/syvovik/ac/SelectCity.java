/*
 * Lets the user pick a city in one of two ways: tap one of nine fixed hot cities in a grid, or tap
 * a province, fetch its cities over the network and tap one in a second list. Both paths return
 * the same nine string extras (name, code, abbreviation and six further fields) through
 * setResult(RESULT_OK) and then finish. onCreate sets the layout before initActionBar and
 * initView, because both look up views. A successful province request parses the JSON into
 * cityList with a back row at index 0, and adapterCityDate then swaps the province list for the
 * city list. onResume and onPause forward to MobclickAgent.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.service.NetConnection;
import cn.com.syvovik.service.NetConnection.CallBack;
import cn.com.syvovik.util.CityUtil;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCity extends Activity {
    private ListView lv_city;
    private ListView lv_province;
    private GridView gv_hot_city;
    private TextView tv_title;
    /**
     * Replaced in initView by CityUtil's list. That same list is handed to the province adapter,
     * so a click position indexes the row that was shown.
     */
    private ArrayList<HashMap<String, String>> listProvince = new ArrayList<>();
    /**
     * Null until the first successful city response, and rebuilt on each success. Index 0 always
     * holds the back row.
     */
    private ArrayList<HashMap<String,String>> cityList;
    /**
     * Filled by addDate. The grid's click listener reads it by position, so it must be the list
     * the grid adapter was given.
     */
    private ArrayList<HashMap<String, String>> hotCityList = null;
    /**
     * The nine arrays are parallel: index i in each one describes the same city. addDate loops
     * over hotCityName.length, so every other array needs at least that many entries or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] hotCityName = { "北京", "上海", "成都", "深圳", "重庆",
            "广州", "南京", "西安", "杭州" };
    private String[] hotCityCode = { "BJ", "SH", "SC_CD", "GD_SZ", "CQ",
            "GD_GZ", "JS_NJ", "SX_XA", "ZJ_HZ" };
    private String[] hotCityIndex = { "京", "沪", "川", "粤", "渝", "粤", "苏", "陕", "浙" };
    /**
     * These values are copied unchanged into the result extras. Nothing here interprets them.
     */
    private String[] hotCityEngine = { "1", "1", "0", "1", "0", "1", "1", "1", "0" };
    private String[] hotCityEngineno = { "0", "0", "0", "6", "0", "6", "6", "0", "0" };
    private String[] hotCityClassa = { "0", "0", "1", "1", "1", "1", "0", "0", "1" };
    private String[] hotCityClassno = { "0", "0", "6", "6", "6", "6", "0", "0", "6" };
    private String[] hotCityRegist = { "0", "0", "0", "0", "0", "0", "0", "0", "0" };
    private String[] hotCityRegistno = { "0", "0", "0", "0", "0", "0", "0", "0", "0" };

    /**
     * Builds a new list and stores it in hotCityList before returning it, so the adapter and the
     * click listener share one list. For example, i=2 gives cityName "成都", cityCode "SC_CD" and
     * hotCityIndex "川".
     */
    private ArrayList<HashMap<String, String>> addDate() {
        hotCityList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hotCityMap = null;
        for (int i = 0; i < hotCityName.length; i++) {
            hotCityMap = new HashMap<String, String>();
            hotCityMap.put("cityName", hotCityName[i]);
            hotCityMap.put("cityCode", hotCityCode[i]);
            hotCityMap.put("hotCityIndex", hotCityIndex[i]);
            hotCityMap.put("hotCityEngine", hotCityEngine[i]);
            hotCityMap.put("hotCityClassa", hotCityClassa[i]);
            hotCityMap.put("hotCityClassno", hotCityClassno[i]);
            hotCityMap.put("hotCityRegist", hotCityRegist[i]);
            hotCityMap.put("hotCityRegistno", hotCityRegistno[i]);
            hotCityMap.put("hotCityEngineno", hotCityEngineno[i]);
            hotCityList.add(hotCityMap);
        }
        return hotCityList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_city);
        initActionBar();
        initView();
        KApplication.getInstance().addActivity(this);

    }


    private void initView() {
        gv_hot_city = (GridView) findViewById(R.id.gv_hot_city);
        lv_province = (ListView) findViewById(R.id.lv_province);
        lv_city = (ListView) findViewById(R.id.lv_city);
        // The grid only shows cityName and cityCode. The other keys stay in each map for the click
        // handler.
        SimpleAdapter adapter = new SimpleAdapter(this, addDate(),
                R.layout.hotcity_item, new String[] { "cityName", "cityCode" },
                new int[] { R.id.tv_name, R.id.tv_code });
        gv_hot_city.setAdapter(adapter);
        gv_hot_city.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int possion,
                                    long arg3) {
                // The Intent has no target. It only carries data back to the activity that started
                // this one for a result.
                Intent intent = new Intent();
                intent.putExtra("cityName", hotCityList.get(possion).get("cityName"));
                intent.putExtra("cityCode", hotCityList.get(possion).get("cityCode"));
                intent.putExtra("cityAbbr", hotCityList.get(possion).get("hotCityIndex"));
                intent.putExtra("cityClassa", hotCityList.get(possion).get("hotCityClassa"));
                intent.putExtra("cityClassno", hotCityList.get(possion).get("hotCityClassno"));
                intent.putExtra("cityRegist", hotCityList.get(possion).get("hotCityRegist"));
                intent.putExtra("cityRegistno", hotCityList.get(possion).get("hotCityRegistno"));
                intent.putExtra("cityEngine", hotCityList.get(possion).get("hotCityEngine"));
                intent.putExtra("cityEngineno", hotCityList.get(possion).get("hotCityEngineno"));
                // setResult must come before finish so the caller receives the extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Each province map supplies the cityCode used as the province query parameter.
        listProvince = CityUtil.getProvinceDate();
        SimpleAdapter provinceAdapter = new SimpleAdapter(this,
                listProvince, R.layout.select_province, new String[] {
                "cityName", "cityCode" }, new int[] {
                R.id.tv_cityName, R.id.tv_cityCode });
        lv_province.setAdapter(provinceAdapter);
        lv_province.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int possion, long arg3) {
                // Declared final so the callback can use it both in the URL and as the JSON key
                // that selects this province's cities.
                final String provinceCode = listProvince.get(possion).get(
                        "cityCode");
                NetConnection netConnection = new NetConnection();
                // The query is concatenated into the URL, so the RequestParams passed alongside
                // stay empty.
                String url = Config.PATH_JUHE + "wz/citys?key=YOUR_API_KEY&province=" + provinceCode;

                RequestParams params = new RequestParams();
                netConnection.connection(url, params, new CallBack() {

                    @Override
                    public void seccess(String data) {

                        JSONArray jsonArray;
                        try {
                            // The response is expected to hold result, then the province code,
                            // then citys. Any missing level throws JSONException, which the catch
                            // below handles.
                            jsonArray = new JSONObject(data).getJSONObject("result")
                                    .getJSONObject(provinceCode).getJSONArray("citys");
                            cityList = new ArrayList<HashMap<String, String>>();
                            // The back row goes in first so that position 0 in the city list
                            // always means "return to provinces". adapterCityDate relies on this.
                            HashMap<String, String> cityMap = new HashMap<String, String>();
                            cityMap.put("cityName","返回");
                            cityMap.put("cityCode","BACK");
                            cityList.add(cityMap);
                            // City j of the JSON array ends up at position j+1 in cityList because
                            // of the back row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jb = (JSONObject) jsonArray.opt(i);
                                HashMap<String, String> cityMap1 = new HashMap<String, String>();
                                // getString throws JSONException if any field is missing, and that
                                // abandons the whole list, not just the one city.
                                cityMap1.put("cityName", jb.getString("city_name"));
                                cityMap1.put("cityCode", jb.getString("city_code"));
                                // JSON field names are renamed to the map keys that
                                // adapterCityDate's click listener reads.
                                cityMap1.put("cityAbbr", jb.getString("abbr"));
                                cityMap1.put("engine", jb.getString("engine"));
                                cityMap1.put("engineno", jb.getString("engineno"));
                                cityMap1.put("classa", jb.getString("classa"));
                                cityMap1.put("classno", jb.getString("classno"));
                                cityMap1.put("regist", jb.getString("regist"));
                                cityMap1.put("registno", jb.getString("registno"));
                                cityList.add(cityMap1);
                            }
                            // Reached only when every element parsed. The screen switches to the
                            // city list only here.
                            adapterCityDate(cityList);

                        } catch (JSONException e) {
                            // After a parse error the province list stays visible, so the user can
                            // tap again.
                            e.printStackTrace();
                            MyUtil.showToast(SelectCity.this, "获取数据异常");
                        }
                    }

                    @Override
                    public void failure() {
                        // On network failure nothing is shown beyond the toast, and the province
                        // list stays in place.
                        MyUtil.showToast(SelectCity.this, "您的网络不给力");
                    }

                    @Override
                    public void exception() {
                        // Same as the failure path: a fixed toast and no change to the views.
                        MyUtil.showToast(SelectCity.this, "数据下载错误,代码:300");
                    }
                });

            }
        });
    }

    /**
     * Hides the provinces, shows the cities and attaches a new adapter on each call. The listener
     * reads from the list passed in, not from the cityList field.
     */
    private void adapterCityDate(final ArrayList<HashMap<String, String>> listCityDate) {
        lv_province.setVisibility(View.GONE);
        lv_city.setVisibility(View.VISIBLE);
        SimpleAdapter cityAdapter = new SimpleAdapter(this, listCityDate,
                R.layout.select_province, new String[] { "cityName", "cityCode" },
                new int[] { R.id.tv_cityName, R.id.tv_cityCode });
        lv_city.setAdapter(cityAdapter);
        lv_city.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int possion, long arg3) {
                //如果是返回按钮
                if (possion == 0) {
                    lv_province.setVisibility(View.VISIBLE);
                    lv_city.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent();
                    // The extra names match the hot-city path, so the caller reads one set of keys
                    // for either path. Position 1, for example, returns the first city from the
                    // JSON array.
                    intent.putExtra("cityName", listCityDate.get(possion).get("cityName"));
                    intent.putExtra("cityCode", listCityDate.get(possion).get("cityCode"));
                    intent.putExtra("cityAbbr", listCityDate.get(possion).get("cityAbbr"));
                    intent.putExtra("cityClassa", listCityDate.get(possion).get("classa"));
                    intent.putExtra("cityClassno", listCityDate.get(possion).get("classno"));
                    intent.putExtra("cityRegist", listCityDate.get(possion).get("regist"));
                    intent.putExtra("cityRegistno", listCityDate.get(possion).get("registno"));
                    intent.putExtra("cityEngine", listCityDate.get(possion).get("engine"));
                    intent.putExtra("cityEngineno", listCityDate.get(possion).get("engineno"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void initActionBar(){

        // Tapping the logo finishes without setResult, so the caller gets RESULT_CANCELED and no
        // data.
        findViewById(R.id.logoImage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title is fixed text, set here rather than in the layout.
        tv_title.setText("违章查询");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
