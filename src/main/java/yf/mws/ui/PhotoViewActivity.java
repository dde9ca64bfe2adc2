/*
 * Shows a preview of one image whose address comes in the "fileUrl" intent extra, loaded through
 * the application-wide download task; the back icon closes the screen.
 */
package yf.mws.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import yf.mws.R;
import yf.mws.application.MWSApplication;
import yf.mws.task.DownloadImage;
import yf.mws.task.DownloadImageMode;

/**
 * 图片预览
 */
public class PhotoViewActivity extends Activity implements View.OnClickListener {

	private ImageView ivPreview;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoview);
		initView();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		ivPreview = (ImageView) findViewById(R.id.iv_preview);
		// The preview is registered for clicks, but onClick acts only on iv_back, so tapping the
		// image does nothing.
		ivPreview.setOnClickListener(this);
		// getExtras() must return non-null, so the starting intent has to carry extras. An empty
		// or missing fileUrl leaves the preview blank.
		String fileUrl = getIntent().getExtras()
				.getString("fileUrl");
		if (fileUrl != null && fileUrl.length() > 0) {
			// Queues the URL with a callback and then starts the queue with doTask. Both
			// imageLoaded overloads put the bitmap into ivPreview and skip a null bitmap.
			MWSApplication.getInstance().getDownloadImageTask()
					.addTask(fileUrl, ivPreview, new DownloadImage.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap bitmap,
								DownloadImageMode mediaInfo) {
							if (bitmap != null) {
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								Log.i("TEST", "1");
								ivPreview.setImageDrawable(bd);
							}
						}

						@Override
						public void imageLoaded(Bitmap bitmap, String fileUrl) {
							if (bitmap != null) {
								Log.i("TEST", "2");
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								ivPreview.setImageDrawable(bd);
							}
						}
					});
			MWSApplication.getInstance().getDownloadImageTask().doTask();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

}
