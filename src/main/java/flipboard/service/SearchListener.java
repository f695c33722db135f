/*
 * Receives search results one at a time, followed by either a finish or an error.
 */
package flipboard.service;

import flipboard.config.FullItem;

public interface SearchListener
{
    public void onResult(FullItem result);
    public void onFinished();
    public void onError(Throwable e);
}
