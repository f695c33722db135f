package flipboard.service;

import flipboard.config.Base;

/** flags of a section, stored as its metaData.
 * 
 */

public final class Flags extends Base {

  /** marks flags changed and not yet saved */
  transient boolean dirty;

  /** true if the section is a placeholder */
  public boolean placeHolder;

  /** accept only unread items */
  public boolean unreadOnly;
}
