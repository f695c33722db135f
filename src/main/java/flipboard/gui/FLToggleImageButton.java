/*
 * An image button that keeps a checked flag and exposes it as the state_checked drawable state.
 * Clicking flips the flag first, which refreshes the drawable state, and then runs the normal
 * click handling. The flag survives configuration changes through SavedState, which writes it
 * after the parent's state and reads it back in the same order.
 */
package flipboard.gui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An image button that can be checked and unchecked like a checkbox.
 */
public class FLToggleImageButton extends FLImageButton implements Checkable {
    /**
     * Merged into the drawable state only while checked, so selectors can match state_checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    boolean checked;

    public FLToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips refreshDrawableState when the value does not change, so setting the same value
        // twice does no work.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so click listeners already see the new checked value.
        toggle();
        final boolean handled = super.performClick();
        return handled;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.checked = isChecked();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires that this state came from onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }

    static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        boolean checked;

        // Package-level entry to the private Parcel constructor for SavedStateCreator
        SavedState(Parcel in, byte ignored) {
            this(in);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the Boolean that writeToParcel wrote with writeValue; it must stay after
            // super(in) to match the write order.
            checked = (Boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(Boolean.valueOf(checked));
        }
    }
}
