package flipboard.gui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import flipboard.app.ViewIds;

class PostItemView$ExcerptRootContainer extends PostItemView$RootContainer {
    public PostItemView$ExcerptRootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final void bindChildren() {
        children = new View[3];
        children[0] = findViewById(ViewIds.title_container);
        children[1] = findViewById(ViewIds.item_details);
        children[2] = findViewById(ViewIds.excerpt_container);
    }
}
