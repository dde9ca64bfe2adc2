/*
 * Feeds a list of SCode items to an Android list view, one row per item showing its caption. Each
 * row is inflated from item_code only when no reused view is offered. A Holder kept in the view's
 * tag lets later binds skip the view lookup.
 */
package yf.mws.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yf.mws.R;
import yf.mws.entity.SCode;

public class CodeAdapter extends BaseAdapter{
	private List<SCode> lstCode = new ArrayList<SCode>(); 
	private Context mContext;
	private LayoutInflater inflater;
	
	public CodeAdapter(Context ctx,List<SCode> lst){
		mContext = ctx;
		// The caller's list is kept, not copied, so the rows follow whatever that list holds when
		// the view asks.
		lstCode = lst;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView == null){
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_code, null);
			mHolder.tvItemCaption = (TextView)convertView.findViewById(R.id.tv_item_caption);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		SCode code = lstCode.get(position);
		// A null entry skips the bind, so a reused row keeps the caption it showed before.
		if(code!=null){
			mHolder.tvItemCaption.setText(code.getItemCaption());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return lstCode.size();
	}

	@Override
	public Object getItem(int position) {
		return lstCode.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder{
		TextView tvItemCaption;
	}
}
