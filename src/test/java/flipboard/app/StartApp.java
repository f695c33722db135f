package flipboard.app;

import org.junit.Test;

import flipboard.activities.TOCActivity;
import flipboard.service.MainApp;
import flipboard.service.Section;

/**
 * The start (README): the server replacement on this machine, then the manifest's Application and
 * the launcher activity under Robolectric; the first launch goes through first run (Done with the
 * preselected categories) and the app comes up on its TOC, whose sections are printed.
 * Not part of the test run; started with -Dtest=StartApp.
 */
public class StartApp extends HostTestCase {
    @Test
    public void start() {
        System.out.println("server replacement at " + HostApplication.server.getBaseUrl());
        TOCActivity toc = launchThroughFirstRun();
        waitFor("the TOC's sections", () -> MainApp.instance.getUser().sections.size() > 0);
        settle(2000);
        System.out.println("TOC up: " + toc.getClass().getSimpleName());
        for (Section section : MainApp.instance.getUser().sections)
            System.out.println("  section " + section.getRemoteId() + ": " + section.getDisplayTitle(toc) + " (" + (section.getItems() == null ? 0 : section.getItems().size()) + " items)");
    }
}
