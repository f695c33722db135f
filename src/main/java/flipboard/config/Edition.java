package flipboard.config;

/**
 * One edition of the content guide. The current edition is the default one.
 */
public final class Edition extends Base {

	public String displayName;
	public String locale;
	public String language;
	public boolean currentEdition;

	/** Chosen in the edition switcher; not sent by the server. */
	public transient boolean selected;

}
