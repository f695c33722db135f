/*
 * Gathers layout resource ids, each copied from Android's generated R.layout when the class
 * initializes. An id is what LayoutInflater.inflate or setContentView takes; the view tree is
 * built only at that call. Each field's name matches its resource name exactly, so renaming a
 * layout file without updating the matching line here stops the build.
 */
package flipboard.app;

/**
 * Layout resource ids. Each field is R.layout's id of the same name.
 */
public final class LayoutIds {
    public static final int about = R.layout.about;
    public static final int alert_dialog = R.layout.alert_dialog;
    public static final int auto_complete_dropdown_list_item = R.layout.auto_complete_dropdown_list_item;
    public static final int cache_config = R.layout.cache_config;
    public static final int category_button = R.layout.category_button;
    /**
     * content_drawer_activity, content_drawer_login and content_drawer_view are three separate
     * layouts, not variants reached through one id.
     */
    public static final int content_drawer_activity = R.layout.content_drawer_activity;
    public static final int content_drawer_login = R.layout.content_drawer_login;
    public static final int content_drawer_view = R.layout.content_drawer_view;
    public static final int cover_story_page = R.layout.cover_story_page;
    public static final int create_account = R.layout.create_account;
    public static final int first_run_categories_page = R.layout.first_run_categories_page;
    public static final int first_run_intro = R.layout.first_run_intro;
    public static final int first_run_sign_in = R.layout.first_run_sign_in;
    public static final int item_album = R.layout.item_album;
    public static final int item_image = R.layout.item_image;
    public static final int item_menu = R.layout.item_menu;
    /**
     * item_post, item_post_double and item_post_excerpt are each their own R.layout entry with
     * their own id.
     */
    public static final int item_post = R.layout.item_post;
    public static final int item_post_double = R.layout.item_post_double;
    public static final int item_post_excerpt = R.layout.item_post_excerpt;
    public static final int item_video = R.layout.item_video;
    /**
     * itemFullBleed and itemFullBleedSingle use camelCase while their neighbours use underscores;
     * the names mirror the resource names as they are, so neither style can be normalised here
     * without renaming the resource.
     */
    public static final int itemFullBleed = R.layout.itemFullBleed;
    public static final int itemFullBleedSingle = R.layout.itemFullBleedSingle;
    public static final int k = R.layout.k;
    public static final int languageRow = R.layout.languageRow;
    public static final int link_image = R.layout.link_image;
    public static final int list_item = R.layout.list_item;
    public static final int login = R.layout.login;
    public static final int muteEmpty = R.layout.muteEmpty;
    public static final int muteRow = R.layout.muteRow;
    public static final int no_content = R.layout.no_content;
    public static final int report_issue = R.layout.report_issue;
    public static final int rssDetail = R.layout.rssDetail;
    public static final int search_info_label = R.layout.search_info_label;
    public static final int search_info_row = R.layout.search_info_row;
    /**
     * section_header and sectionHeader differ only by the underscore yet name two different
     * layouts with two different ids; using one for the other still compiles but inflates the
     * wrong layout.
     */
    public static final int section_header = R.layout.section_header;
    public static final int sectionHeader = R.layout.sectionHeader;
    /**
     * service_login_view and service_native_login_view are likewise two separate layouts.
     */
    public static final int service_login_view = R.layout.service_login_view;
    public static final int service_native_login_view = R.layout.service_native_login_view;
    public static final int serviceSettings = R.layout.serviceSettings;
    public static final int serviceSettingsItem = R.layout.serviceSettingsItem;
    public static final int settings = R.layout.settings;
    public static final int settingsHeader = R.layout.settingsHeader;
    public static final int settingsItem = R.layout.settingsItem;
    public static final int settingsRow = R.layout.settingsRow;
    public static final int share_list = R.layout.share_list;
    public static final int share_list_item = R.layout.share_list_item;
    public static final int single_choice_item = R.layout.single_choice_item;
    public static final int social_card = R.layout.social_card;
    public static final int social_card_comment = R.layout.social_card_comment;
    public static final int social_card_group = R.layout.social_card_group;
    public static final int switch_content_guide = R.layout.switch_content_guide;
    public static final int titledList = R.layout.titledList;
    public static final int update_account = R.layout.update_account;
    public static final int videoActivity = R.layout.videoActivity;
    public static final int webDetail = R.layout.webDetail;
    /**
     * The four widget ids are separate layouts, one per combination of Medium or Small with
     * Compact or Expanded; a change meant for all four has to be made in each resource.
     */
    public static final int widgetMediumCompact = R.layout.widgetMediumCompact;
    public static final int widgetMediumExpanded = R.layout.widgetMediumExpanded;
    public static final int widgetSmallCompact = R.layout.widgetSmallCompact;
    public static final int widgetSmallExpanded = R.layout.widgetSmallExpanded;
    public static final int z = R.layout.z;
}
