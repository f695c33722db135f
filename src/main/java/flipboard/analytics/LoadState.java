package flipboard.analytics;

/**
 * States of a download request. Failed and the states after it end an attempt.
 */
public enum LoadState {
    Scheduled, Loading, Ready, Paused, Failed, NotFound, Timeout
}
