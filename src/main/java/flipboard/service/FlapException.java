/*
 * An IOException that carries the Story it concerns and uses the story's text as its message.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.config.Story;

public final class FlapException extends IOException
{
    public final Story item;
    
    public FlapException(Story item) {
        super(item.toString());
        assert item != null;
        this.item = item;
    }

}
