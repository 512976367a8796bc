/*
 * Stand-in for android-wheel (kankan.wheel.widget), not the original library.
 * Items are TextViews (built, or reused when given), showing getItemText and styled by
 * configureTextView: dark grey, centred, one line, the text size in sp.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Any index gets a view; the library gives null outside its items.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	protected abstract CharSequence getItemText(int index);
}
