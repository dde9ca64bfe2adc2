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
import yf.mws.entity.BMessage;

public class MessageAdapter extends BaseAdapter{
	private List<BMessage> lstMessage = new ArrayList<BMessage>(); 
	private Context mContext;
	private LayoutInflater inflater;
	
	public MessageAdapter(Context ctx,List<BMessage> lst){
		mContext = ctx;
		// The caller's list is kept by reference, so getCount and getView read its current
		// contents.
		lstMessage = lst;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView == null){
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_message, null);
			mHolder.tvMessageTime = (TextView)convertView.findViewById(R.id.tv_message_time);
			mHolder.tvMessageTitle = (TextView)convertView.findViewById(R.id.tv_message_title);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		BMessage message = lstMessage.get(position);
		// A null message skips both setText calls, leaving a reused row's old time and title in
		// place.
		if(message!=null){
			mHolder.tvMessageTime.setText(message.getMessageTime());
			mHolder.tvMessageTitle.setText(message.getMessageTitle());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return lstMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return lstMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder{
		TextView tvMessageTime;
		TextView tvMessageTitle;
	}
}
