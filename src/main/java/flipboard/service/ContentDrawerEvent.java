package flipboard.service;

public enum ContentDrawerEvent {
    /**
     * Posted by the loader thread once both JSON files are loaded, with the sections list as data.
     */
    TOPLEVEL_INVALIDATED,
    /**
     * Failed to parse sections.json
     */
    FAIL_PARSE_SECTIONS,
    /**
     * Failed to parse services.json
     */
    FAIL_PARSE_SERVICES,
    /**
     * Failed to fetch sections.json
     */
    FAIL_FETCH_SECTIONS,
    /**
     * Failed to fetch services.json
     */
    FAIL_FETCH_SERVICES,
    SERVICES_INVALIDATED,
    SECTIONS_INVALIDATED,
    /**
     * Posted with null data.
     */
    SECTIONS_RESET,
    FLIPBOARD_ACCOUNT_UPDATED;
}
