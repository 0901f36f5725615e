// Stand-in for the simonvt android-numberpicker TimePicker (its library is only an apklib that
// Maven can't use): a frame that hands on to a platform android.widget.TimePicker child.
package net.simonvt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A time picker that wraps the platform picker and reports changes with itself as the view.
 */
public class TimePicker extends FrameLayout {

    /**
     * Told when the picked time changes.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private final android.widget.TimePicker picker;
    private OnTimeChangedListener onTimeChangedListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        picker = new android.widget.TimePicker(context);
        picker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            if (onTimeChangedListener != null) {
                onTimeChangedListener.onTimeChanged(this, hourOfDay, minute);
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setIs24HourView(Boolean is24HourView) {
        picker.setIs24HourView(is24HourView);
    }

    public void setCurrentHour(Integer hour) {
        picker.setHour(hour);
    }

    public void setCurrentMinute(Integer minute) {
        picker.setMinute(minute);
    }

    public Integer getCurrentHour() {
        return picker.getHour();
    }

    public Integer getCurrentMinute() {
        return picker.getMinute();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        onTimeChangedListener = listener;
    }

    /**
     * Enables or disables this view and the inner picker.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (picker != null) {
            picker.setEnabled(enabled);
        }
    }
}
