/*
 * Stand-in for android-wheel (kankan.wheel.widget), not the original library.
 * What WheelView asks of its adapter: the number of items and the view of one item.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
