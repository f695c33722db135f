/*
 * A ResponseCallback subtype adding no methods; PageFetchTask reports its fetched item through it.
 */
package flipboard.service;

public interface ServiceCallback extends ResponseCallback
{

}
