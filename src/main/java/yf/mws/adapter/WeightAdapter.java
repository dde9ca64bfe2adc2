package yf.mws.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yf.mws.R;
import yf.mws.entity.BWeight;
import yf.mws.ui.WeightViewActivity;

public class WeightAdapter extends BaseAdapter{
	private List<BWeight> lstWeight = new ArrayList<BWeight>(); 
	private Activity activity;
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * The Activity starts the detail screen, while the Context feeds the inflater and builds the
	 * Intent.
	 */
	public WeightAdapter(Activity act,Context ctx,List<BWeight> lst){
		activity = act;
		mContext = ctx;
		lstWeight = lst;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return lstWeight.size();
	}

	@Override
	public Object getItem(int position) {
		return lstWeight.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the view is set up and kept final so the click listener below can capture
		// this row's record.
		final BWeight weight = lstWeight.get(position);
		Holder mHolder;
		if(convertView == null){
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_weight, null);
			mHolder.tvFinishTime = (TextView)convertView.findViewById(R.id.tv_finish_time);
			mHolder.tvWeight =(TextView)convertView.findViewById(R.id.tv_weight);
			mHolder.tvWeightNo = (TextView)convertView.findViewById(R.id.tv_weight_no);
			mHolder.tvCarNo = (TextView)convertView.findViewById(R.id.tv_car_no);
			mHolder.tvClientName = (TextView)convertView.findViewById(R.id.tv_client_name);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		// A null record skips all five setText calls, so a reused row keeps its old texts.
		if(weight!=null){
			mHolder.tvFinishTime.setText(weight.getFinishTime());
			// 毛重 (gross), 皮重 (tare) and 净重 (net), each label beside its own weight.
			mHolder.tvWeight.setText("毛重:"+String.valueOf(weight.getGrossWeight())
					+"  皮重:"+String.valueOf(weight.getTareWeight())
					+"  净重:"+String.valueOf(weight.getSuttleWeight()));
			mHolder.tvWeightNo.setText(weight.getWeightNo());
			
			// Shows the plate number after the 车牌号 label; a null plate is shown as the text "null"
			// by string concatenation.
			mHolder.tvCarNo.setText("车牌号:"+weight.getCarNo());
			// With no client name the row shows none, not the name a recycled row showed before.
			if(weight.getClientName()!=null){
				mHolder.tvClientName.setText(weight.getClientName());
			}else{
				mHolder.tvClientName.setText("");
			}
		}
		
		// The listener is replaced on every bind, so a reused view opens the record of the row it
		// now shows, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WeightViewActivity.class);
				// The record is passed to WeightViewActivity under two keys, "viewId" and
				// "weightId".
				intent.putExtra("viewId", weight.getViewId());
				intent.putExtra("weightId", weight.getWeightId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class Holder{
		TextView tvFinishTime;//结束时间
		TextView tvWeightNo;//计量单号
		TextView tvClientName;//客户名称
		TextView tvCarNo;//车牌号
		TextView tvWeight;//皮重、毛重、净重
	}
}
