/*
 * Shows a user's saved routes as rows of start and end city names looked up from city codes. The
 * browse or editing layout is fixed when the adapter is built. The editing layout adds tappable
 * start and end areas and a close icon. Taps there forward the row position to the registered
 * OnSelectListioner: onSelect then onOperationS or onOperationE for the city areas, and onDelete
 * for the icon. Each bind also sets an XG push tag built from the row's city codes, but only when
 * the stored status code is Config.USER_AUTH_STATUS. The delete flag is only stored and returned
 * and does not affect binding.
 */
package cn.com.syvovik.control;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.syvovik.Config;
import cn.com.syvovik.R;
import cn.com.syvovik.bean.GoodsEntity;
import cn.com.syvovik.util.DButil;
import cn.com.syvovik.util.MyUtil;
import cn.com.syvovik.util.OnSelectListioner;
import cn.com.syvovik.util.ReadAssets;

import com.tencent.android.tpush.XGPushManager;

import java.util.List;

/**
 * 自定义线路的adapter
 */
public class LineAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Because the mode never changes after construction, every recycled row already has the layout
	 * this mode needs.
	 */
	private boolean browseMode;
	private List<GoodsEntity> list_line;
	private boolean delete = false;
	public LineAdapter(Context context, boolean browseMode, List<GoodsEntity> list_line) {
		super();
		this.context = context;
		this.browseMode = browseMode;
		this.list_line = list_line;
	}
	
	ReadAssets readAssets = new ReadAssets();
	
	//设置删除状态
	public void setDelete(boolean delete) {
        this.delete = delete;
    }
    //返回删除状态
    public boolean isDelete() {
        return delete;
    }
    
    //自定义点击事件接口,以及接口对象
    private OnSelectListioner selectListioner;
    
    /**
     * With no listener set, taps on the start, end and close views do nothing.
     */
    public void  setSelectListioner(OnSelectListioner selectListioner){
        this.selectListioner = selectListioner; 
    } 
    
	@Override
	public int getCount() {
		return list_line.size();
	}
	@Override
	public Object getItem(int position) {
		return list_line.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//实例化查询城市名的数据库
		final SQLiteDatabase db = readAssets
				.openDatabase(context);
		// Four handles are opened per bind: db and db2 fill the city names for every row, while
		// db3 and db4 are used only for editing rows and are closed otherwise.
		final SQLiteDatabase db2 = readAssets
				.openDatabase(context);
		final SQLiteDatabase db3 = readAssets
				.openDatabase(context);
		final SQLiteDatabase db4 = readAssets
				.openDatabase(context);
		// A new holder is built on each call, but for a recycled row it is replaced by the one
		// stored in the view's tag.
		ViewHolderLine vh_line = new ViewHolderLine();
		//起点的点击事件
        View.OnClickListener onSelectListionerS = new View.OnClickListener() { 
            @Override 
            public void onClick(View arg0) { 
                // onSelect runs before onOperationS so the listener knows the row before it
                // handles the start-city action; the end-city listener below keeps the same order.
                if (selectListioner != null) {
                    selectListioner.onSelect(position); 
                    selectListioner.onOperationS();
                }   
            } 
        };
        //终点的点击事件
        View.OnClickListener onSelectListionerE = new View.OnClickListener() { 
            @Override 
            public void onClick(View arg0) { 
                if (selectListioner != null) {
                    selectListioner.onSelect(position); 
                    selectListioner.onOperationE();
                }
            }
        };
        //删除的点击事件
        View.OnClickListener onSelectListionerDelete = new View.OnClickListener() { 
            @Override 
            public void onClick(View arg0) { 
                if (selectListioner != null) {
                    selectListioner.onDelete(position); 
                }
            }
        };
        if (convertView == null) {
			if (browseMode) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_line_brown, parent, false);
				vh_line.tv_lineStart = (TextView) convertView.findViewById(R.id.tv_lineStart);
				vh_line.tv_lineEnd = (TextView) convertView.findViewById(R.id.tv_lineEnd);
				convertView.setTag(vh_line);
            } else if(!browseMode){
            	convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_line_editing, parent, false);
            	vh_line.tv_lineStart = (TextView) convertView.findViewById(R.id.tv_lineStart);
				vh_line.tv_lineEnd = (TextView) convertView.findViewById(R.id.tv_lineEnd);
				// Only the editing layout looks up the start and end areas and the close icon, so
				// these stay null in browse mode.
				vh_line.ll_lineStart = (LinearLayout) convertView.findViewById(R.id.ll_lineStart);
				vh_line.ll_lineEnd = (LinearLayout) convertView.findViewById(R.id.ll_lineEnd);
				vh_line.iv_lineColse = (ImageView) convertView.findViewById(R.id.iv_lineColse);
                convertView.setTag(vh_line);
            } 
		}else{
			vh_line = (ViewHolderLine) convertView.getTag();
		}
		vh_line.tv_lineStart.setText(DButil.findCityNameByCityCode(db,list_line.get(position).start_city));
		vh_line.tv_lineEnd.setText(DButil.findCityNameByCityCode(db2,list_line.get(position).end_city));
		String state = MyUtil.getSharedPersonalInfo(context).getStatus_code();
		// An empty or null status code skips the push tag entirely.
		if (state !=null && !"".equals(state)) {
			// The tag joins the codes as "s" + start + ",e" + end, so start 101 and end 202 give
			// "s101,e202"; it is set again every time the row is bound.
			if (state.equals(Config.USER_AUTH_STATUS)) {
				//推送数据
				XGPushManager.setTag(context.getApplicationContext(), "s" + list_line.get(position).start_city + ",e" + list_line.get(position).end_city);
			}
		}
		// These layouts are non-null only in editing mode; in browse mode the unused db3 and db4
		// handles are closed instead.
		if (vh_line.ll_lineStart != null && vh_line.ll_lineEnd != null) {
			vh_line.ll_lineStart.setOnClickListener(onSelectListionerS);
			vh_line.ll_lineEnd.setOnClickListener(onSelectListionerE);
			vh_line.tv_lineStart.setText(DButil.findCityNameByCityCode(db3,list_line.get(position).start_city));
			vh_line.tv_lineEnd.setText(DButil.findCityNameByCityCode(db4,list_line.get(position).end_city));
		} else {
			db3.close();
			db4.close();
		}
		// The close icon exists only in the editing layout, so browse rows get no delete listener.
		if (vh_line.iv_lineColse != null) {
			vh_line.iv_lineColse.setOnClickListener(onSelectListionerDelete);
		}
		return convertView;
	}
	
	class ViewHolderLine {
 	 	TextView tv_lineStart;
 	 	TextView tv_lineEnd;
 	 	LinearLayout ll_lineStart;
 	 	LinearLayout ll_lineEnd;
 	 	ImageView iv_lineColse;
	}
}
