package flipboard.service;

/** event codes that may be delivered to observers of Sections.
 * 
 */
public enum SectionEvent {
  /** extra data: Boolean loading state */
  IN_PROGRESS,
  /** extra data: Story, or null */
  NEW_TOC_ITEM,
  /** extra data: data of the relogin item */
  RELOGIN,
  /** extra data: JsonObject of arguments about different change types. */
  END_UPDATE,
  /** extra data: the exception */
  EXCEPTION,

}
