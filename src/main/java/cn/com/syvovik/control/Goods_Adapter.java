/*
 * Binds a list of goods entries to list rows and lets an authenticated user grab an order from a
 * row. Each row shows the start and end city names looked up by code, the weight, truck type,
 * volume, approval text and loading time, plus either a distance or the goods name, and a grab
 * button whose label and enabled state follow order_state. Pressing an enabled grab button saves
 * that row's goods user id and goods id into fields and opens a confirmation dialog. Confirming
 * reads those fields and builds a GoodsInfoEntity with the stored token and user id. The entity is
 * serialized to JSON, encrypted with MyUtil.aes and posted as "info" to the create-order action. A
 * 200 reply opens the order detail screen, 402 opens login, and any other code shows the returned
 * error.
 */
package cn.com.syvovik.control;

import cn.com.syvovik.Config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.ac.GoodsDetailActivity;
import cn.com.syvovik.ac.LoginActivity;
import cn.com.syvovik.ac.OrderDetailActivity;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.bean.GoodsInfoEntity;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.ParseDataUtil;
import cn.com.syvovik.util.ReadAssets;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class Goods_Adapter extends BaseAdapter {
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, and the click
     * listeners read the entry list through their captured position rather than through this
     * field.
     */
    ViewHolderFragmentGoods viewHolderFragmentGoods;
    /**
     * Opens the city database handed to DButil for code-to-name lookups.
     */
    ReadAssets readAssets = new ReadAssets();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 货源信息集合
     */
    private List<GoodsEntity> list_goodsInfo;
    /**
     * 构造方法
     */
    public Goods_Adapter(Context context, List<GoodsEntity> list_goodsInfo) {
        this.context = context;
        this.list_goodsInfo = list_goodsInfo;
    }

    /**
     * Counts the list passed to the constructor; the adapter keeps that reference, so changes the
     * caller makes to it show up once the list view refreshes.
     */
    public int getCount() {
        return list_goodsInfo.size();
    }

    public Object getItem(int position) {
        return list_goodsInfo.get(position);
    }

    /**
     * The id is just the position, so it does not stay with an entry when the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when no recycled view is offered and otherwise reuses the holder stored
     * in the view's tag, then rebinds every field from the entry at position.
     */
    public View getView(final int position, View converView,
                        final ViewGroup viewGroup) {
        //实例化查询城市名的数据库
        final SQLiteDatabase db = readAssets.openDatabase(context);
        // A second database handle is opened so the start and end city lookups below each get
        // their own.
        final SQLiteDatabase db2 = readAssets.openDatabase(context);
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(
                    R.layout.item_fragment_goods, viewGroup, false);

            viewHolderFragmentGoods = new ViewHolderFragmentGoods();

            viewHolderFragmentGoods.iv_fragmentPhoto = (ImageView) converView
                    .findViewById(R.id.iv_fragmentPhoto);
            viewHolderFragmentGoods.btn_fragmentCallPhone = (Button) converView
                    .findViewById(R.id.btn_fragmentCallPhone);
            viewHolderFragmentGoods.tv_fragmentStartEndPlace = (TextView) converView
                    .findViewById(R.id.tv_fragmentStartEndPlace);
            viewHolderFragmentGoods.tv_fragmentCarWeight = (TextView) converView
                    .findViewById(R.id.tv_fragmentCarWeight);
            viewHolderFragmentGoods.tv_fragmentCarType = (TextView) converView
                    .findViewById(R.id.tv_fragmentCarType);
            viewHolderFragmentGoods.tv_fragmentVolume = (TextView) converView
                    .findViewById(R.id.tv_fragmentVolume);
            viewHolderFragmentGoods.tv_fragmentApprove = (TextView) converView
                    .findViewById(R.id.tv_fragmentApprove);
            viewHolderFragmentGoods.tv_fragmentTime = (TextView) converView
                    .findViewById(R.id.tv_fragmentTime);
            viewHolderFragmentGoods.ll_fragmentGoodsItem = (RelativeLayout) converView
                    .findViewById(R.id.ll_fragmentGoodsItem);
            viewHolderFragmentGoods.tv_fragmentDistanceChange = (TextView) converView
                    .findViewById(R.id.tv_fragmentDistanceChange);
            viewHolderFragmentGoods.tv_fragmentDistance = (TextView) converView
                    .findViewById(R.id.tv_fragmentDistance);
            viewHolderFragmentGoods.tv_fragmentGoodsName = (TextView) converView
                    .findViewById(R.id.tv_fragmentGoodsName);
            //拨打电话的按钮的tag值
            viewHolderFragmentGoods.btn_fragmentCallPhone.setTag(position);
            viewHolderFragmentGoods.rl_fragmentItemTop = (RelativeLayout) converView.findViewById(R.id.rl_fragmentItemTop);

            // Storing the holder in the tag lets later calls skip the findViewById lookups for a
            // recycled row.
            converView.setTag(viewHolderFragmentGoods);
        } else {
            viewHolderFragmentGoods = (ViewHolderFragmentGoods) converView
                    .getTag();
        }
        // Joins the two looked-up city names with " -- ", so start code A and end code B show as
        // "nameA -- nameB".
        viewHolderFragmentGoods.tv_fragmentStartEndPlace.setText(DButil
                .findCityNameByCityCode(db, list_goodsInfo.get(position).start_city)
                + " -- "
                + DButil.findCityNameByCityCode(db2,
                list_goodsInfo.get(position).end_city));
        viewHolderFragmentGoods.tv_fragmentCarWeight.setText(list_goodsInfo
                .get(position).goods_weight + "吨");
        // The truck type text comes from the map returned by MyUtil.initTruckType, keyed by the
        // entry's driver_type and prefixed with "需".
        viewHolderFragmentGoods.tv_fragmentCarType
                .setText("需"
                        + MyUtil.initTruckType().get(list_goodsInfo.get(position).driver_type));
        viewHolderFragmentGoods.tv_fragmentVolume.setText(list_goodsInfo
                .get(position).goods_volume + "方");
        // The approval label is the value that MyUtil.initApprove's map holds for the entry's
        // is_auth key.
        viewHolderFragmentGoods.tv_fragmentApprove
                .setText(MyUtil.initApprove().get(list_goodsInfo.get(position).is_auth));
        viewHolderFragmentGoods.tv_fragmentTime
                .setText(list_goodsInfo.get(position).subdriver_time + "装车");
//搜索货源
        if (list_goodsInfo.get(position).distance != null && !"".equals(list_goodsInfo.get(position).distance)) {
            // A non-empty distance shows the distance views and hides the goods name; otherwise
            // the reverse. Both branches set all three visibilities because a recycled row may
            // still carry the other state.
            viewHolderFragmentGoods.tv_fragmentGoodsName.setVisibility(View.GONE);
            viewHolderFragmentGoods.tv_fragmentDistance.setVisibility(View.VISIBLE);
            viewHolderFragmentGoods.tv_fragmentDistanceChange.setVisibility(View.VISIBLE);
            viewHolderFragmentGoods.tv_fragmentDistanceChange.setText(list_goodsInfo.get(position).distance);
        } else {
            viewHolderFragmentGoods.tv_fragmentDistance.setVisibility(View.GONE);
            viewHolderFragmentGoods.tv_fragmentDistanceChange.setVisibility(View.GONE);
            viewHolderFragmentGoods.tv_fragmentGoodsName.setVisibility(View.VISIBLE);
            viewHolderFragmentGoods.tv_fragmentGoodsName.setText(list_goodsInfo.get(position).goods_name);

        }
        // "1" shows grabbed and "2" shows sold out, both greyed and disabled; only "0" enables the
        // button. Any other value leaves the label, colour and enabled state that the recycled row
        // already had.
        if (list_goodsInfo.get(position).order_state.equals("1")) {
            viewHolderFragmentGoods.btn_fragmentCallPhone.setText("已抢");
            viewHolderFragmentGoods.btn_fragmentCallPhone.setTextColor(context.getResources().getColor(R.color.wlp_bottom_tvgray));
            viewHolderFragmentGoods.btn_fragmentCallPhone.setEnabled(false);
        } else if (list_goodsInfo.get(position).order_state.equals("2")) {
            viewHolderFragmentGoods.btn_fragmentCallPhone.setText("抢光");
            viewHolderFragmentGoods.btn_fragmentCallPhone.setTextColor(context.getResources().getColor(R.color.wlp_bottom_tvgray));
            viewHolderFragmentGoods.btn_fragmentCallPhone.setEnabled(false);
        } else if (list_goodsInfo.get(position).order_state.equals("0")) {
            viewHolderFragmentGoods.btn_fragmentCallPhone.setText("抢");
            viewHolderFragmentGoods.btn_fragmentCallPhone.setTextColor(context.getResources().getColor(R.color.wlp_bg));
            viewHolderFragmentGoods.btn_fragmentCallPhone.setEnabled(true);
        }
        //点击事件
        viewHolderFragmentGoods.btn_fragmentCallPhone
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only a click whose view id is the call button runs the grab flow.
                        switch (v.getId()) {
                            case R.id.btn_fragmentCallPhone:
                                //拿出状态码
                                final String stateCode = MyUtil.getSharedPersonalInfo(context).getStatus_code();
                                // Only a status code equal to Config.USER_AUTH_STATUS may grab;
                                // any other code is passed to MyUtil.showDialog and no dialog for
                                // the order opens.
                                if (stateCode.equals(Config.USER_AUTH_STATUS)) {
                                    // The ids go into fields first because the dialog's confirm
                                    // callback reads them from there instead of from the position.
                                    goodsUserId = list_goodsInfo.get(position).goods_user_id + "";
                                    goodsId = list_goodsInfo.get(position).goods_id;
                                    dialogSelectOrder(position);
                                } else {
                                    MyUtil.showDialog(context, stateCode);
                                }
                                break;
                        }
                    }
                });

        // A tap anywhere on the row opens the goods detail screen with goodsId and goodsUserId
        // extras, but only for an authenticated status; others get the status dialog instead.
        viewHolderFragmentGoods.ll_fragmentGoodsItem
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent_goods = new Intent();
                        intent_goods.putExtra("goodsId", list_goodsInfo.get(position).goods_id);
                        intent_goods.putExtra("goodsUserId", list_goodsInfo.get(position).goods_user_id);
                        intent_goods.setClass(context, GoodsDetailActivity.class);
                        //拿出状态码
                        final String stateCode = MyUtil.getSharedPersonalInfo(context).getStatus_code();
                        if (stateCode.equals(Config.USER_AUTH_STATUS)) {
                            context.startActivity(intent_goods);
                        } else {
                            MyUtil.showDialog(context, stateCode);
                        }
                    }
                });
        return converView;
    }


    //选中货源的信息
    private int goodsId;
    /**
     * Written by each grab-button click and read when the dialog is confirmed, so a later click on
     * another row replaces the values before confirmation.
     */
    private String goodsUserId;

    /**
     * 对选中的货源抢单
     *
     * @param goods_user_id
     * @param goods_id
     */
    private void initGoodsDetailData(String goods_user_id, int goods_id) {
        //获取用户信息
        String token = MyUtil.getSharedUserInfo(context).getToken();
        // Token and user id come from the shared user info saved on this device.
        int user_Id = MyUtil.getSharedUserInfo(context).getUser_id();
        GoodsInfoEntity goodsDetail = new GoodsInfoEntity(token,
                user_Id, goods_id, goods_user_id, "", 0);
        //转成JSON
        String jsonString = MyUtil.createJsonString(goodsDetail);
        //加密
        try {
            // If encryption throws, the stack trace is printed and no request is sent.
            String info = MyUtil.aes(jsonString);
            createOrder(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击“抢”之后拿到订单编号
     */
    private void createOrder(String info) {
        // A new client and parameter set are built on each grab, with the encrypted payload as the
        // only "info" field.
        AsyncHttpClient goodsLineClient = new AsyncHttpClient();
        RequestParams parameGoodsLine = new RequestParams();
        parameGoodsLine.put("info", info);
        goodsLineClient.post(Config.ACTION_CREATE_ORDER, parameGoodsLine,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The body is decoded with the platform default charset; an empty reply
                        // skips parsing and shows nothing.
                        String returnGoods = new String(responseBody);
                        if (returnGoods != null && !"".equals(returnGoods)) {
                            GoodsInfoEntity parseGoods = ParseDataUtil.parseGoods(returnGoods);
                            // The result is chosen by the parsed code: 200 is success, 402 means
                            // the login must be renewed, and any other code shows getError_code as
                            // a toast.
                            if (parseGoods.getCode() == 200) {
                                MyUtil.showToast(context, "抢单成功");
                                Intent intent = new Intent(context, OrderDetailActivity.class);
                                context.startActivity(intent);
                            } else if (parseGoods.getCode() == 402) {
                                MyUtil.showToast(context, parseGoods.getError_code());
                                Intent intent_login = new Intent(context, LoginActivity.class);
                                context.startActivity(intent_login);
                            } else {
                                MyUtil.showToast(context, parseGoods.getError_code());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Any transport or HTTP failure shows the same intent_fail string,
                        // whatever the status code.
                        MyUtil.showToastInt(context, R.string.intent_fail);
                    }
                });
    }

    /**
     * A new builder is stored here on every dialog opening, replacing the previous one.
     */
    private AlertDialog.Builder builderMyInfomation;

    /**
     * 拉货的Dialog
     */
    private void dialogSelectOrder(final int position) {
        // Two more handles are opened for the start and end city names in the dialog message.
        SQLiteDatabase db3 = readAssets.openDatabase(context);
        SQLiteDatabase db4 = readAssets.openDatabase(context);
        builderMyInfomation = new AlertDialog.Builder(context);
        builderMyInfomation.setTitle("是否抢单");
        // Builds a message such as "从" start "到" end "有" + count + unit + goods name + "需要配送", for
        // example 3 + 箱 + a goods name.
        builderMyInfomation.setMessage("从" + DButil.findCityNameByCityCode(db3, list_goodsInfo.get(position).start_city) + "到" +
                DButil.findCityNameByCityCode(db4, list_goodsInfo.get(position).end_city) + "有" +
                list_goodsInfo.get(position).goods_unit_count + list_goodsInfo.get(position).goods_unit +
                list_goodsInfo.get(position).goods_name + "需要配送");
        // A null listener on cancel just dismisses the dialog.
        builderMyInfomation.setNegativeButton("取消", null);
        builderMyInfomation.setPositiveButton("确认拉货",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Uses the ids saved by the button click, not the position this dialog was
                        // opened for.
                        initGoodsDetailData(goodsUserId, goodsId);
                    }
                });
        builderMyInfomation.create();
        builderMyInfomation.show();
    }

    /**
     * Caches a row's child views so rebinding avoids repeated lookups; getView fills every field
     * except iv_fragmentApprove.
     */
    class ViewHolderFragmentGoods {
        ImageView iv_fragmentPhoto;
        Button btn_fragmentCallPhone;
        TextView tv_fragmentStartEndPlace;
        TextView tv_fragmentCarWeight;
        TextView tv_fragmentCarType;
        TextView tv_fragmentVolume;
        ImageView iv_fragmentApprove;
        TextView tv_fragmentApprove;
        TextView tv_fragmentTime;
        RelativeLayout ll_fragmentGoodsItem;
        TextView tv_fragmentDistanceChange;
        TextView tv_fragmentDistance;
        TextView tv_fragmentGoodsName;
        RelativeLayout rl_fragmentItemTop;
    }
}
