/*
 * Lists a driver's traffic violation records, one row per DriverPeccancy in the list held by the
 * adapter. Each row shows a numbered heading, date, area, code, act, whether it was handled,
 * points and fine. A null list gives zero rows; a null entry inside the list leaves its row's text
 * as it was.
 */
package cn.com.syvovik.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.syvovik.R;
import cn.com.syvovik.bean.DriverPeccancy;
import cn.com.syvovik.util.StringUtil;

import java.util.List;

/**
 * 司机违章的list内容
 */
public class DriverPeccancyAdapter extends BaseAdapter {
	private Context context ;
	private List<DriverPeccancy> list ;

	public DriverPeccancyAdapter(Context context, List<DriverPeccancy>list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so the ListView never calls getView or getItem for it.
		return list != null ? list.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		ViewHolder holder;
		// New rows cache their eight TextViews in a holder stored as the tag; recycled rows just
		// read the holder back.
		if(convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.driver_peccancy_item, null);
			holder = new ViewHolder();
			holder.tv_jilu = (TextView) v.findViewById(R.id.tv_jilu);//第几条记录
			holder.tv_time  = (TextView) v.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) v.findViewById(R.id.tv_address);
			holder.tv_code = (TextView) v.findViewById(R.id.tv_code);
			holder.tv_act = (TextView) v.findViewById(R.id.tv_act);
			holder.tv_handled = (TextView) v.findViewById(R.id.tv_handled);
			holder.tv_fen = (TextView) v.findViewById(R.id.tv_fen);
			holder.tv_money = (TextView) v.findViewById(R.id.tv_money);
			
			v.setTag(holder);
		}else  {
			v = convertView;
			holder= (ViewHolder) v.getTag();
		}
		DriverPeccancy dp = list.get(position);
		// When the entry is null nothing is set, so a recycled row keeps the texts of whatever
		// record it showed before.
		if (dp!=null) {
			// The record number is the one-based position, so the first row reads "违章记录1" and the
			// fifth "违章记录5".
			holder.tv_jilu.setText("违章记录" + (position+1));
			holder.tv_time.setText(dp.getDate());
			holder.tv_address.setText(dp.getArea());
			holder.tv_code.setText(dp.getCode());
			holder.tv_act.setText(dp.getAct());
			// The handled label is set when StringUtil.stringNull passes and cleared otherwise.
			// Any value other than "0" counts as handled.
			if (StringUtil.stringNull(dp.getHandled())) {
				if (dp.getHandled().equals("0")) 
					holder.tv_handled.setText("未处理");
				else holder.tv_handled.setText("已处理");
			} else holder.tv_handled.setText("");
			// Points and money get their unit suffixes appended here, so the getters supply bare
			// numbers, such as 3 becoming "3分".
			holder.tv_fen.setText(dp.getFen()+"分");
			holder.tv_money.setText(dp.getMoney()+"元");
		}
		
		return v;
	}
	
	class ViewHolder {
		TextView tv_jilu,tv_time,tv_address,tv_code,tv_act,tv_handled,tv_fen,tv_money;
	}
}
