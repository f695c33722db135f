/*
 * Table keyed by UpdateResult ordinal that gives SUCCEEDED 1, FAILED_WITH_MESSAGE 2 and FAILED 3,
 * with every other constant left at 0.
 */
package flipboard.activities;

import flipboard.service.UpdateResult;

final class UpdateAccountResultSwitchMap {
    static final int $SwitchMap$flipboard$service$UpdateResult[] = new int[UpdateResult.values().length];

    static  {
        // Each entry has its own try, so a constant missing at runtime (NoSuchFieldError) skips
        // only its own entry.
        try
        {
            $SwitchMap$flipboard$service$UpdateResult[UpdateResult.SUCCEEDED.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$flipboard$service$UpdateResult[UpdateResult.FAILED_WITH_MESSAGE.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$flipboard$service$UpdateResult[UpdateResult.FAILED.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
    }
}
