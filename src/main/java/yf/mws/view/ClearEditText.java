/*
 * onTextChanged shows or hides the icon as the right compound drawable on every edit. onTouchEvent
 * treats a release inside the icon's strip as a tap on the icon and empties the text, then still
 * passes the event to EditText.
 */
package yf.mws.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import yf.mws.R;

/**
 * An EditText that shows a clear icon at its right end while it holds text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.editbox_delete_button);
		// Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws with whatever bounds the drawable already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// TextView's constructor can call onTextChanged before mClearDrawable is assigned, so
		// visibility is settled again here once the icon exists.
		setClearIconVisible(getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon strip starts at the total right padding, which includes the icon, and ends at
		// the plain padding. For example, width 300, total padding 60 and padding 12 make x
		// between 240 and 288 count as the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// setText fires onTextChanged, which hides the icon.
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null,
				drawables[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible(text.length() > 0);
	}
}
