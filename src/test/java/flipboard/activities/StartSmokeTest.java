package flipboard.activities;

import org.junit.Test;

import flipboard.app.HostTestCase;
import flipboard.service.MainApp;
import flipboard.service.Section;

public class StartSmokeTest extends HostTestCase {
    @Test
    public void launcherStarts() throws Exception {
        launchThroughFirstRun();
        for (Section s : MainApp.instance.getUser().sections) System.out.println("SECTION " + s.getRemoteId() + " items=" + (s.getItems() == null ? null : s.getItems().size()));
    }
    @Test
    public void launcherStartsAgain() throws Exception {
        launchThroughFirstRun();
    }
}
