/*
 * Prints the pixel width and height of a share row's icon to standard output; ShareAdapter
 * schedules it two seconds after binding each row.
 */
package flipboard.gui;

final class LogSizeRunnable implements Runnable {
    final ShareAdapter adapter;
    final ShareViewHolder holder;
    
    LogSizeRunnable(ShareAdapter shareAdapter, ShareViewHolder holder) {
	this.adapter = shareAdapter;
	this.holder = holder;
    }

    @Override
    public final void run() {
	System.out.println("size: " + holder.icon.getWidth() + "x" + holder.icon.getHeight());
    }

}
