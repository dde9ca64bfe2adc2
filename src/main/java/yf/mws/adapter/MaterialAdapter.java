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
import yf.mws.entity.SMaterial;

public class MaterialAdapter extends BaseAdapter{
	private List<SMaterial> lstMaterial = new ArrayList<SMaterial>(); 
	private Context mContext;
	private LayoutInflater inflater;
	
	public MaterialAdapter(Context ctx,List<SMaterial> lst){
		mContext = ctx;
		// The list is shared with the caller, not copied, and a null list makes getCount throw.
		lstMaterial = lst;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		if(convertView == null){
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_material, null);
			mHolder.tvMaterialName = (TextView)convertView.findViewById(R.id.tv_material_name);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
		}
		SMaterial material = lstMaterial.get(position);
		// A null entry skips the bind, so a reused row keeps its earlier name.
		if(material!=null){
			mHolder.tvMaterialName.setText(material.getMaterialName());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return lstMaterial.size();
	}

	@Override
	public Object getItem(int position) {
		return lstMaterial.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so the same material gets a new id if the list is reordered.
		return position;
	}

	class Holder{
		TextView tvMaterialName;
	}
}
