/*
 * Parcelable creator that rebuilds FLToggleImageButton's saved state from a parcel and makes
 * arrays of it.
 */
package flipboard.gui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new FLToggleImageButton.SavedState(in, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FLToggleImageButton.SavedState[size];
    }
}
