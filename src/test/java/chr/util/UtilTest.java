/*
 * Tests for two utilities that need the JavaFX toolkit but no application. The first checks the
 * colours of HTTP method icons. The second checks that PerformanceScheduler writes CPU and memory
 * figures into a label and that its threads end when it is stopped.
 */
package chr.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Label;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

class UtilTest {

    @BeforeAll
    static void startToolkit() throws Exception {
        // Starts the JavaFX toolkit once, so nodes can be built without launching an application.
        FxToolkit.registerPrimaryStage();
    }

    @Test
    void methodIconColoursFollowTheMethod() {
        assertEquals(Color.GREEN, getIcons.getMethodIconCollection("GET").getFill());
        // The lower-case "post" still gets its colour, so method matching ignores case, and the
        // label keeps the text exactly as passed.
        assertEquals(Color.CHOCOLATE, getIcons.getMethodIconCollection("post").getFill());
        assertEquals(Color.RED, getIcons.getMethodIconCollection("DELETE").getFill());
        // TRACE falls outside the coloured methods and gets the GHOSTWHITE fill.
        assertEquals(Color.GHOSTWHITE, getIcons.getMethodIconCollection("TRACE").getFill());
        assertEquals("post", getIcons.getMethodIconCollection("post").getText());
    }

    @Test
    void performanceSchedulerWritesStatsIntoLabel() throws Exception {
        // Threads that exist before the test are recorded, so only threads started by the
        // scheduler are checked at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Label label = new Label();
        PerformanceScheduler scheduler = new PerformanceScheduler();
        // Called twice on the same label before a single stopScheduler.
        scheduler.runScheduler(label);
        scheduler.runScheduler(label);
        try {
            WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> !label.getText().isEmpty());
        } finally {
            scheduler.stopScheduler();
        }
        // The pattern accepts a negative CPU figure, a negative maximum memory, and either a dot
        // or a comma as decimal separator.
        assertTrue(label.getText().matches("System CPU : -?\\d+[.,]\\d{2} %\\s+Memory : \\d+ MB / -?\\d+ MB "),
                label.getText());
        // Neither executor thread outlives stopScheduler.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }
}
