/*
 * Feeds a list view one row per customer and shows only the customer's name. Each row view keeps
 * its Holder in its tag, so a recycled row skips the view lookup.
 */
package yf.mws.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yf.mws.R;
import yf.mws.entity.SCustomer;

/**
 * Adapter for SCustomer rows; it keeps the caller's list itself, so edits to that list show after
 * notifyDataSetChanged().
 */
public class CustomerAdapter extends BaseAdapter{
	private List<SCustomer> lstCustomer;
	private LayoutInflater inflater;
	
	public CustomerAdapter(Context ctx,List<SCustomer> lst){
		lstCustomer = lst;
		inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A null convertView means Android has no row to recycle, so this is the only branch that
		// inflates a row and looks up its view.
		if(convertView == null){
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_customer, null);
			mHolder.tvCustomerName = (TextView)convertView.findViewById(R.id.tv_customer_name);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		SCustomer customer = lstCustomer.get(position);
		// A null entry leaves the row's old name in place, because setText is skipped.
		if(customer!=null){
			mHolder.tvCustomerName.setText(customer.getCustomerName());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return lstCustomer.size();
	}

	@Override
	public Object getItem(int position) {
		return lstCustomer.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so after the list changes an id names a slot, not a
		// customer.
		return position;
	}

	class Holder{
		TextView tvCustomerName;
	}
}
