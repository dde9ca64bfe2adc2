/*
 * Shows photos full screen, one page each. A page starts with a placeholder image. The shared
 * download queue then swaps in the full-size image, either at once from the disk cache or later on
 * the main thread.
 */
package yf.mws.imageviewpage.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import yf.mws.R;
import yf.mws.application.MWSApplication;
import yf.mws.entity.BFile;
import yf.mws.task.DownloadImage;
import yf.mws.task.DownloadImageMode;

/**
 * 磅单照片浏览:"image"为照片列表,"extra_image"为打开时显示的位置,左右滑动切换照片
 */
public class ImageDetailActivity extends Activity {

	private ViewPager pager;
	private List<BFile> lstFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager_image_detail);
		// Without the "image" extra, lstFile stays null and getCount throws when the pager asks
		// for the page count.
		lstFile = (List<BFile>) getIntent().getSerializableExtra("image");
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		// This runs after the adapter is set so that pages exist. ViewPager clamps an index
		// outside the list to the nearest page.
		pager.setCurrentItem(getIntent().getIntExtra("extra_image", 0));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return lstFile.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a plain identity
			// check matches a view to its page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView imageView = new ImageView(ImageDetailActivity.this);
			// The placeholder stays when the callback gets a null bitmap, which happens when a
			// download or decode fails.
			imageView.setImageResource(R.drawable.no);
			container.addView(imageView);
			// On a cache hit, addTask calls back before it returns. Otherwise it only queues the
			// task, and the doTask call below starts a thread for everything queued so far.
			MWSApplication.getDownloadImageTask().addTask(lstFile.get(position).getFileUrl(),
					imageView, new DownloadImage.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageBitmap, DownloadImageMode callBackTag) {
							// The download callback forwards to the cache overload, so both paths
							// share one null check and one place that sets the image.
							imageLoaded(imageBitmap, callBackTag.getUrl());
						}

						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
							if (imageBitmap != null) {
								imageView.setImageDrawable(new BitmapDrawable(getResources(),
										imageBitmap));
							}
						}
					});
			MWSApplication.getDownloadImageTask().doTask();
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
