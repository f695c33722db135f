/*
 * IOException carrying the fixed message "flap service down" to signal that the service is
 * unavailable.
 */
package flipboard.service;

import java.io.IOException;

public final class ServiceDownException extends IOException
{
	ServiceDownException()
	{
		super("flap service down");
	}
}
