package yf.mws.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import yf.mws.R;
import yf.mws.application.MWSApplication;
import yf.mws.entity.BFile;
import yf.mws.imageviewpage.ui.ImageDetailActivity;
import yf.mws.task.DownloadImage;
import yf.mws.task.DownloadImageMode;

public class WeightPhotoAdapter extends BaseAdapter{
	private List<BFile> lstFile = new ArrayList<BFile>(); 
	private Activity activity;
	private Context mContext;
	private LayoutInflater inflater;
	
	public WeightPhotoAdapter(Activity act,Context ctx,List<BFile> lst){
		activity = act;
		mContext = ctx;
		lstFile = lst;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return lstFile.size();
	}

	@Override
	public Object getItem(int position) {
		return lstFile.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BFile file = lstFile.get(position);
		Holder mHolder;
		// Stays null when the file is null or both URLs are empty, and then no download is queued.
		String imgUrl = null;
		if(convertView == null){
			mHolder = new Holder();
			convertView = inflater.inflate(R.layout.item_weight_photo, null);
			mHolder.ivPhoto = (ImageView)convertView.findViewById(R.id.iv_photo);
			convertView.setTag(mHolder);
		}else{
			mHolder = (Holder)convertView.getTag();
			// A recycled view shows the placeholder until its new row's photo is loaded.
			mHolder.ivPhoto.setImageResource(R.drawable.no);
		}
		if(file!=null){
			// For example, a thumbnail of "" is skipped here and the fileUrl is used below; when
			// both are empty, imgUrl stays empty and the row keeps the no placeholder.
			if(file.getThumbnailUrl()!=null&&file.getThumbnailUrl().length()>0){
				imgUrl = file.getThumbnailUrl();
			}
			if(imgUrl==null||imgUrl.length()==0){
				imgUrl = file.getFileUrl();
			}
		}
		// This is the row's current URL, which the callback below checks before it sets a bitmap.
		mHolder.imgUrl = imgUrl;
		// A final alias, so the anonymous callback can reach this row's Holder.
		final Holder holder = mHolder;
		// A download is queued on every bind, so a recycled view is loaded for its new row.
		if(file!=null
				&&imgUrl!=null&&imgUrl.length()>0){//加入图片下载任务
			MWSApplication.getInstance().getDownloadImageTask()
				.addTask(imgUrl, 
						mHolder.ivPhoto, new DownloadImage.ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
					// For example, if the view is queued for URL A and then rebound to URL B,
					// holder.imgUrl is B, so a late bitmap for A is dropped.
					if(imageBitmap != null && callBackTag.getUrl().equals(holder.imgUrl)){
						BitmapDrawable bd = new BitmapDrawable(imageBitmap);
						// Sets the image through the Holder captured at queue time, unless its
						// view has been bound to another photo since.
						holder.ivPhoto.setImageDrawable(bd);
					}
				}

				@Override
				public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
					if(imageBitmap != null){
						BitmapDrawable bd = new BitmapDrawable(imageBitmap);
						holder.ivPhoto.setImageDrawable(bd);
					}
				}
			});
		}
		// Asks the shared loader to run its queue on every bind, even when this bind added no
		// task.
		MWSApplication.getInstance().getDownloadImageTask().doTask();
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ImageDetailActivity.class);
				// The caller's List is cast to Serializable, so a list type that does not
				// implement it throws ClassCastException when a row is tapped.
				intent.putExtra("image", (Serializable)lstFile);
				// The position captured from this bind tells the detail screen which photo to open
				// first.
				intent.putExtra("extra_image", position);
				activity.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private class Holder{
		ImageView ivPhoto;
		String imgUrl;
	}
}
