/*
 * Samples system CPU load and JVM heap use on a background thread every 20 seconds and writes a
 * one-line summary into a label the caller passes in. runScheduler stores that label and starts
 * sampling; stopScheduler cancels the task and shuts the executor down, and a later runScheduler
 * starts again on a new executor. The inherited start method does nothing.
 */
package chr.util;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.stage.Stage;

public class PerformanceScheduler extends Application {
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> scheduledTask;
    /**
     * cpuLabel and memoryLabel are never placed in a scene; they only hold formatted text that is
     * joined into SystemStats.
     */
    private Label cpuLabel = new Label();
    private Label memoryLabel = new Label();
    private Label SystemStats = new Label();
    private final OperatingSystemMXBean osBean = ManagementFactory.getOperatingSystemMXBean();
    private final MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();


    @Override
    public void start(Stage primaryStage) throws Exception {
        // Not used
    }

    public void runScheduler(Label label) throws InterruptedException {
        this.SystemStats = label;
        this.startScheduler();
    }

    private void startScheduler() throws InterruptedException {
        // Every call creates a new executor thread, after shutting down the one before it.
        shutdown();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        Runnable task = () -> {
            double cpu = getCpuLoad();
            String memory = getMemoryUsage();

            // Label updates go through Platform.runLater because the task runs on the executor
            // thread, not the JavaFX thread.
            Platform.runLater(() -> {
                cpuLabel.setText(String.format("%.2f %%  ", cpu));
                memoryLabel.setText(memory);
                SystemStats.setText("System CPU : " + cpuLabel.getText() + "   Memory : " + memoryLabel.getText() + " ");
            });
        };

        // Run the task immediately, then every 20 seconds
        scheduledTask = scheduler.scheduleAtFixedRate(task, 0, 20, TimeUnit.SECONDS);
    }

    public void stopScheduler() {
        if (scheduledTask != null) {
            // cancel(false) lets a sample that is already running finish.
            scheduledTask.cancel(false);
        }
        shutdown();
    }

    private void shutdown() {
        if(scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    private double getCpuLoad() {
        if (osBean instanceof com.sun.management.OperatingSystemMXBean) {
            var os = (com.sun.management.OperatingSystemMXBean) osBean;
            // getSystemCpuLoad gives a fraction from 0 to 1, so 0.1234 shows as "12.34 %"; when
            // the bean is not this type the method returns -1, shown as "-1.00 %".
            return os.getSystemCpuLoad() * 100;
        }
        return -1;

    }

    private String getMemoryUsage() {
        // Integer division by 1,048,576 truncates to whole megabytes, so 268,435,456 bytes shows
        // as 256 MB.
        long used = memoryBean.getHeapMemoryUsage().getUsed() / (1024 * 1024);
        long max = memoryBean.getHeapMemoryUsage().getMax() / (1024 * 1024);
        return used + " MB / " + max + " MB";
    }
}
