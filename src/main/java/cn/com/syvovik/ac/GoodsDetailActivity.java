/*
 * Shows the details of one goods listing and lets the user phone its contact. onCreate binds the
 * views, shows a progress dialog, then builds a request from the stored user info and the goodsId
 * and goodsUserId intent extras. The request is turned into JSON, passed through MyUtil.aes and
 * posted as the "info" parameter. The response callback fills the top panel from the first
 * returned entry and the list below from the rest, or sends the user to LoginActivity on code 402.
 * The dial button opens the dialer with the shown phone number and, once a response has been
 * parsed, posts an order request whose result is ignored.
 */
package cn.com.syvovik.ac;

import cn.com.syvovik.Config;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.bean.RegisterEntity;
import cn.com.syvovik.control.GoodsDetailAdapter;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.KApplication;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ProgressShow;
import cn.com.syvovik.util.ReadAssets;
import cn.com.syvovik.view.MyListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**详情*/
public class GoodsDetailActivity extends Activity implements View.OnClickListener {


    //定义变量
    private TextView tv_title;//头部标题
    private ImageView logoImage;//头部返回
    /**
     * Read from shared preferences in initGoodsDetailData; supplies the token and user name for
     * the detail request.
     */
    private RegisterEntity user;//实例化注册实体类
    private String token;//token
    /**
     * Taken from the intent with 0 as the default, and reused by the call button when the order
     * request is built.
     */
    private int goodsId;//货源id
    private MyListView lv_goodsDetailList;//listView
    private TextView tv_goodsDetailTopName;//最上面货源名称
    private TextView tv_goodsDetailTopType;//货物类型
    private TextView tv_goodsDetailTopTime;//货源发布时间
    private TextView tv_goodsDetailTopAdd;//货源起始地址
    private TextView tv_goodsDetailTopCarChange;//车型
    private TextView tv_goodsDetailTopLength;//车长
    private TextView tv_goodsDetailTopNumber;//需要车数
    private TextView tv_goodsDetailTopPower;//货物单位
    private TextView tv_goodsDetailTopMoney;//期望运费
    private TextView tv_goodsDetailSendAddress;//装车地址
    private TextView tv_goodsDetailGetAddress;//收货地址
    private TextView tv_goodsDetailTopPhoneChange;//联系电话
    private TextView tv_goodsDetailTopLinkman;//联系人
    private TextView tv_goodsDetailTopWeight;//重量
    private Button btn_approveCall;//直接打电话底部
    /**
     * Stays null until a detail response is parsed, so onClick only creates an order after this is
     * set.
     */
    private GoodsInfoEntity parseGoodsDetail;//解析数据实体类
    /**
     * Element 0 is the listing being shown; any later elements are other listings.
     */
    private List<GoodsEntity> list_parseGoodsDetail;//解析完成后的集合
    private RelativeLayout rl_goodsDetailOther;
    /**
     * Starts empty and receives the entries from index 1 onward of the parsed list, for the
     * adapter.
     */
    private List<GoodsEntity> list_parseGoodsDetailList = new ArrayList<GoodsEntity>();
    /**
     * Shown in initWidget before the request starts and dismissed in both network callbacks.
     */
    private ProgressDialog pdGoodsDetail;
    /**
     * Hidden together with rl_goodsDetailOther when the request fails, so no empty panel is left.
     */
    private RelativeLayout rl_goodDetailTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_detail);
        // Must come before initGoodsDetailData, because the network callbacks use these views and
        // the progress dialog.
        initWidget();
        initGoodsDetailData();
        KApplication.getInstance().addActivity(this);
    }

    //初始化控件
    private void initWidget() {
        logoImage = (ImageView) findViewById(R.id.logoImage);
        logoImage.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(R.string.goods_detail);
        // The dialog is shown here, so it is already visible when the request is sent.
        pdGoodsDetail = ProgressShow.progress(GoodsDetailActivity.this, "正在加载货源详情...");
        pdGoodsDetail.show();
        tv_goodsDetailTopTime = (TextView) findViewById(R.id.tv_goodsDetailTopTime);
        tv_goodsDetailTopAdd = (TextView) findViewById(R.id.tv_goodsDetailTopAdd);
        tv_goodsDetailTopType = (TextView) findViewById(R.id.tv_goodsDetailTopType);
        tv_goodsDetailTopName = (TextView) findViewById(R.id.tv_goodsDetailTopName);
        tv_goodsDetailTopCarChange = (TextView) findViewById(R.id.tv_goodsDetailTopCarChange);
        tv_goodsDetailTopLength = (TextView) findViewById(R.id.tv_goodsDetailTopLength);
        tv_goodsDetailTopNumber = (TextView) findViewById(R.id.tv_goodsDetailTopNumber);
        tv_goodsDetailTopMoney = (TextView) findViewById(R.id.tv_goodsDetailTopMoney);
        tv_goodsDetailTopPower = (TextView) findViewById(R.id.tv_goodsDetailTopPower);
        tv_goodsDetailTopPhoneChange = (TextView) findViewById(R.id.tv_goodsDetailTopPhoneChange);
        tv_goodsDetailTopLinkman = (TextView) findViewById(R.id.tv_goodsDetailTopLinkman);
        btn_approveCall = (Button) findViewById(R.id.btn_approveCall);
        rl_goodsDetailOther = (RelativeLayout) findViewById(R.id.rl_goodsDetailOther);
        rl_goodDetailTop = (RelativeLayout) findViewById(R.id.rl_goodDetailTop);
        lv_goodsDetailList = (MyListView) findViewById(R.id.lv_goodsDetailList);
        tv_goodsDetailTopWeight = (TextView) findViewById(R.id.tv_goodsDetailTopWeight);
        tv_goodsDetailSendAddress = (TextView) findViewById(R.id.tv_goodsDetailSendAddress);
        tv_goodsDetailGetAddress = (TextView) findViewById(R.id.tv_goodsDetailGetAddress);
        logoImage = (ImageView) findViewById(R.id.logoImage);

        // The call button and the back image share this activity's onClick, which tells them apart
        // by view id.
        btn_approveCall.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void initGoodsDetailData() {
        Intent intent = getIntent();
        user = MyUtil.getSharedUserInfo(GoodsDetailActivity.this);
        token = user.getToken();
        // A missing extra gives 0, and the request is still sent with that id.
        goodsId = intent.getIntExtra("goodsId", 0);
        String uname = user.getUname();
        int goodsUserId = intent.getIntExtra("goodsUserId", 0);
        // This four-argument constructor takes the poster's id, the token, the goods id and the
        // user name.
        GoodsInfoEntity goodsDetailGoodsList = new GoodsInfoEntity(goodsUserId, token, goodsId,
                uname);
        // If MyUtil.aes throws, the exception is only printed, no request is sent and the progress
        // dialog stays on screen.
        String jsonString = MyUtil.createJsonString(goodsDetailGoodsList);
        try {
            getDataGoodsDetail(MyUtil.aes(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataGoodsDetail(String jsonString) {
        ReadAssets readAssets = new ReadAssets();
        // Two handles from ReadAssets, one for the start city lookup and one for the end city
        // lookup.
        final SQLiteDatabase db = readAssets.openDatabase(this);
        final SQLiteDatabase db2 = readAssets.openDatabase(this);
        AsyncHttpClient goodsDetailClient = new AsyncHttpClient();
        RequestParams paramsDetail = new RequestParams();
        paramsDetail.put("info", jsonString);
        // loopj delivers these callbacks on the thread that created the handler, here the UI
        // thread, so they can update views directly.
        goodsDetailClient.post(Config.ACTION_GOOD_DETAIL, paramsDetail,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        // Dismissed first so the dialog closes whatever branch follows.
                        pdGoodsDetail.dismiss();
                        // The body is decoded with the platform default charset before parsing.
                        String goodsDetail = new String(bytes);
                        if (goodsDetail != null && !"".equals(goodsDetail)) {
                            parseGoodsDetail = ParseDataUtil.parseGoods(goodsDetail);
                            if (parseGoodsDetail.getCode() == 200) {
                                list_parseGoodsDetail = parseGoodsDetail.infolist;
                                //第一条为当前货源,其余显示在下方列表中
                                if (list_parseGoodsDetail.size() > 1) {
                                    for (int i = 1; i < list_parseGoodsDetail.size(); i++) {
                                        list_parseGoodsDetailList.add(list_parseGoodsDetail.get(i));
                                    }
                                    GoodsDetailAdapter gda = new GoodsDetailAdapter(
                                            GoodsDetailActivity.this,
                                            list_parseGoodsDetailList);
                                    lv_goodsDetailList.setAdapter(gda);
                                } else {
                                    rl_goodsDetailOther.setVisibility(View.GONE);
                                }
                            } else {
                                // For any code other than 200 the server's error_code text is
                                // shown as a toast.
                                MyUtil.showToast(GoodsDetailActivity.this, parseGoodsDetail.getError_code());
                            }
                            // The top panel is filled only on code 200, and always from entry 0.
                            if (parseGoodsDetail.getCode() == 200) {
                                tv_goodsDetailTopTime.setText(list_parseGoodsDetail.get(0).submit_time);
                                // Builds "start--end" from the city names that DButil finds for
                                // the two city codes.
                                tv_goodsDetailTopAdd.setText(new StringBuilder().
                                        append(DButil.findCityNameByCityCode(
                                                db, list_parseGoodsDetail.get(0).start_city)).
                                        append("--").
                                        append(DButil.findCityNameByCityCode(
                                                db2, list_parseGoodsDetail.get(0).end_city)));
                                // goods_type is used as the key into the table from
                                // MyUtil.initGoodsType, and driver_type below works the same way
                                // with initTruckType.
                                tv_goodsDetailTopType.setText(
                                        MyUtil.initGoodsType().get(list_parseGoodsDetail.get(0).goods_type));
                                tv_goodsDetailTopName.
                                        setText(list_parseGoodsDetail.get(0).goods_name);
                                tv_goodsDetailTopCarChange.setText(
                                        MyUtil.initTruckType()
                                                .get(list_parseGoodsDetail.get(0).driver_type));
                                // A driver_len of 13 is shown as "13米"; the car count gets "辆" the
                                // same way.
                                tv_goodsDetailTopLength.setText(
                                        list_parseGoodsDetail.get(0).driver_len + "米");
                                tv_goodsDetailTopNumber.setText(
                                        list_parseGoodsDetail.get(0).driver_count + "辆");
                                // A price of "0" shows as negotiable, while "5000" shows as
                                // "期望运价:5000元"; goods_price must not be null for equals to run.
                                if (list_parseGoodsDetail.get(0).goods_price.equals("0")) {
                                    tv_goodsDetailTopMoney.setText("期望运价:面议");
                                } else {
                                    tv_goodsDetailTopMoney.setText("期望运价:"
                                            + list_parseGoodsDetail.get(0).goods_price + "元");
                                }
                                // Appending "" makes a String, so setText(CharSequence) is used
                                // and not the setText(int) overload that treats its argument as a
                                // resource id.
                                tv_goodsDetailTopWeight.setText(list_parseGoodsDetail.get(0)
                                        .goods_unit_count + "");
                                tv_goodsDetailSendAddress.setText("装车地址:" +
                                        list_parseGoodsDetail.get(0).shipper_address);
                                // A null or empty arrival address hides that line instead of
                                // showing only the label.
                                if (list_parseGoodsDetail.get(0).arrival_address == null ||
                                        "".equals(list_parseGoodsDetail.get(0).arrival_address)) {
                                    tv_goodsDetailGetAddress.setVisibility(View.GONE);
                                } else {
                                    tv_goodsDetailGetAddress.setText("收货地址:" +
                                            list_parseGoodsDetail.get(0).arrival_address);
                                }
                                tv_goodsDetailTopPower.setText(list_parseGoodsDetail.get(0).goods_unit);
                                // onClick later reads this text to build the tel: URI.
                                tv_goodsDetailTopPhoneChange.setText(list_parseGoodsDetail.get(0).phone);
                                tv_goodsDetailTopLinkman.setText("来源:" + list_parseGoodsDetail.get(0).name);
                            } else if (parseGoodsDetail.getCode() == 402) {
                                MyUtil.showToast(GoodsDetailActivity.this, parseGoodsDetail.getError_code());
                                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                                finish();
                            } else {
                                MyUtil.showToast(GoodsDetailActivity.this, parseGoodsDetail.getError_code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        // On a network failure both panels are hidden and only the intent_fail
                        // message is shown.
                        pdGoodsDetail.dismiss();
                        rl_goodDetailTop.setVisibility(View.GONE);
                        rl_goodsDetailOther.setVisibility(View.GONE);
                        MyUtil.showToastInt(GoodsDetailActivity.this, R.string.intent_fail);
                    }
                }
        );
    }


    /**
     * Builds the order request from the token and user_id stored in preferences, the goods id and
     * the poster's id as a String, with "" and 0 for the last two fields.
     */
    private void initGoodsDetailData(String goodsUserId, int goodsId) {
        String token = MyUtil.getSharedUserInfo(GoodsDetailActivity.this).getToken();
        int userId = MyUtil.getSharedUserInfo(GoodsDetailActivity.this).getUser_id();
        GoodsInfoEntity goodsDetailGoodsList = new GoodsInfoEntity(token, userId, goodsId,
                goodsUserId, "", 0);
        String jsonString = MyUtil.createJsonString(goodsDetailGoodsList);
        try {
            // As with the detail request, an exception from aes is only printed and no order
            // request is sent.
            createOrder(MyUtil.aes(jsonString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //拨打电话后通知服务器创建订单,不处理返回结果
    private void createOrder(String jsonString) {
        AsyncHttpClient goodsLineClient = new AsyncHttpClient();
        RequestParams parameGoodsLine = new RequestParams();
        parameGoodsLine.put("info", jsonString);
        // Both callbacks are empty, so neither success nor failure gives the user any feedback.
        goodsLineClient.post(Config.ACTION_CREATE_ORDER, parameGoodsLine,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    }
                }

        );
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; other ids do nothing.
        switch (v.getId()) {
            case R.id.logoImage:
                finish();
                break;
            case R.id.btn_approveCall:
                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                intent.setAction(Intent.ACTION_DIAL);
                // The number is read from the TextView, so before a response arrives it is
                // whatever the layout shows there.
                intent.setData(Uri.parse("tel:" + tv_goodsDetailTopPhoneChange.getText().toString()));
                startActivity(intent);
                // The order request is sent as soon as the dialer opens, whether or not a call is
                // made; appending "" turns the poster's int user_id into the String the overload
                // expects.
                if (parseGoodsDetail != null)
                    initGoodsDetailData(parseGoodsDetail.getUser_id() + "", goodsId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so that Umeng analytics can record time
        // spent on this page.
        MobclickAgent.onResume(this);//统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
