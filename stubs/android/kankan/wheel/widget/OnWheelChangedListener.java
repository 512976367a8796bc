/*
 * Stand-in for android-wheel (kankan.wheel.widget), not the original library.
 * Told of every change of a wheel's current item.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
