/*
 * A ToggleButton with its on and off labels set to empty strings. Once attached, it queues a
 * ToggleSizeRunnable on its parent that carries the toggleButtonSize dimension in pixels.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ToggleButton;

import flipboard.app.DimenIds;

/**
 * Toggle button that shows no on/off text.
 */
public class FLToggleButton extends ToggleButton {
    public FLToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextOn("");
        setTextOff("");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The post happens only when the parent is a View, so the runnable runs later on the UI
        // thread through that parent.
        ViewParent parent = getParent();
        if (View.class.isInstance(parent)) {
            int dimenWidth = getResources().getDimensionPixelSize(DimenIds.toggleButtonSize);
            ((View)parent).post(new ToggleSizeRunnable(this, this, dimenWidth));
        }
    }
}
