/*
 * A Page whose neighbours are set directly rather than looked up in the renderer by index, so
 * draw, isVisible and startFlip follow these links; it also keeps its container view.
 */
package flipboard.gui.flipper;

import android.view.View;

public final class SwipePage extends Page {
    private Page previousPage;
    private Page nextPage;
    FlippableView container;

    public SwipePage(FlipView controller, View view, FlipRenderer renderer) {
        super(controller, view, renderer);
    }

    public final void setNextPage(Page nextPage) {
        this.nextPage = nextPage;
    }

    public final void setPreviousPage(Page previousPage) {
        this.previousPage = previousPage;
    }

    @Override
    public final Page getNextPage() {
        return nextPage;
    }

    @Override
    public final Page getPreviousPage() {
        return previousPage;
    }

    /**
     * Restarts the progress clock with an 800 ms duration, so getProgress counts up from 0.001
     * again.
     */
    public final void resetAnimation() {
        duration = 800f;
        startTime = System.currentTimeMillis();
    }

    public final void setContainer(FlippableView container) {
        this.container = container;
    }
}
