package flipboard.service;

/**
 * A FlapCallback whose waiting can be given up: after cancel, results that still arrive are
 * dropped.
 */
public interface ResultCallback extends FlapCallback {
    void cancel();
}
