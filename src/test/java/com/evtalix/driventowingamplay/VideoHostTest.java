package com.evtalix.driventowingamplay;

import static com.evtalix.driventowingamplay.AppTest.idle;
import static com.evtalix.driventowingamplay.AppTest.page;
import static com.evtalix.driventowingamplay.AppTest.refresh;
import static com.evtalix.driventowingamplay.AppTest.rows;
import static com.evtalix.driventowingamplay.AppTest.waitForVideos;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;

import com.evtalix.driventowingamplay.activities.ActivityVideoByCategory;
import com.evtalix.driventowingamplay.activities.MainActivity;
import com.evtalix.driventowingamplay.fragments.FragmentTabCategory;
import com.evtalix.driventowingamplay.fragments.FragmentTabLayout;
import com.evtalix.driventowingamplay.fragments.FragmentVideoList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.util.List;

/**
 * A category's videos and NEW RELEASE against the stand-in video host from stubs/, which the
 * tests start and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHostTest {

    /**
     * The running server process, shared by every test of this class and by Example.
     */
    static Process host;

    @BeforeClass
    public static void startHost() throws Exception {
        // Runs the single source file with the JDK that runs the tests, which needs Java 11 or
        // later for the source launcher. The relative path needs the project's folder as the
        // working directory. The server's output is dropped, and its errors show in the test
        // output.
        host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VideoHost.java")
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Tries at most 300 times 100 ms, about 30 seconds, since compiling and starting the
        // server takes a while; the first accepted connection ends the wait.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the video host did not start");
    }

    @AfterClass
    public static void stopHost() throws Exception {
        host.destroy();
        // Waiting for the process to end frees the port before another class starts the server
        // again.
        host.waitFor();
    }

    @Test
    public void aTappedCategoryListsJustItsVideosAndReloadsOnPull() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Position 30 is "Lightning McQueen vs Jackson Storm".
        AppTest.list(page(main, FragmentTabCategory.class)).performItemClick(null, 30, 0);
        // The intent carries no extras; the activity takes its title and query from the AppSession
        // fields that the tap set.
        ActivityVideoByCategory activity = Robolectric.buildActivity(ActivityVideoByCategory.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Lightning McQueen vs Jackson Storm", activity.getTitle());
        Fragment videos = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitForVideos(videos);
        // The server returns only the titles holding every word of the query, two here. They come
        // in file order, since a category search sends no order.
        List<String> expected = asList("Fabulous Lightning McQueen vs Jackson Storm", "Lightning McQueen vs Jackson Storm Final Lap");
        assertEquals(expected, rows(videos));
        // The spinner stays on while the reload runs, and the progress bar shows again.
        assertTrue(refresh(videos));
        assertEquals(android.view.View.VISIBLE, videos.getView().findViewById(R.id.progressBar).getVisibility());
        waitForVideos(videos);
        assertEquals(expected, rows(videos));
    }

    @Test
    public void newReleaseListsAllVideosNewestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        FragmentTabLayout.tabLayout.getTabAt(1).select();
        FragmentVideoList videos = page(main, FragmentVideoList.class);
        waitForVideos(videos);
        // With no query the request asks for order=date, so the server returns every row sorted by
        // publication date, newest first.
        assertEquals(asList("Lightning McQueen vs Jackson Storm Final Lap", "Cam Spinner Rookie Racing Cup Rematch",
                "Fabulous Lightning McQueen vs Jackson Storm", "Fabulous Lightning McQueen Custom Race Cup",
                "Bobby Swift vs Brick Yardley Thunder Hollow", "Jackson Storm Champion Racing Cup Full Race",
                "Tow Mater VS Jackson Storm Radiator Springs", "Cruz Ramirez vs Jackson Storm Battle Race",
                "Cars 3 Driven to Win Gameplay Cam Spinner Rookie Racing Cup",
                "Cars 3 Driven to Win Preview of All The Race Tracks"), rows(videos));
    }
}
