package flipboard.gui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries the checked flag alongside the view's base saved state.
 */
class FLToggleImageButton$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    boolean checked;

    // Package-level entry to the private Parcel constructor for SavedStateCreator
    FLToggleImageButton$SavedState(Parcel in, byte ignored) {
        this(in);
    }

    FLToggleImageButton$SavedState(Parcelable superState) {
        super(superState);
    }

    private FLToggleImageButton$SavedState(Parcel in) {
        super(in);
        // Read as a boxed Boolean, matching writeValue in writeToParcel.
        checked = (Boolean) in.readValue(null);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base state goes first, then checked; the Parcel constructor reads in the same order.
        super.writeToParcel(out, flags);
        out.writeValue(Boolean.valueOf(checked));
    }
}
