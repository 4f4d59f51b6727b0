package chr.com.connectors.http.cron.controller;

import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Controls the Quartz schedulers of this JVM.
 */
public class CronJobController {

    /**
     * Puts every scheduler already started in this JVM on standby, creating none.
     */
    public void StopCronScheduler() throws SchedulerException {
        for (Scheduler scheduler : new StdSchedulerFactory().getAllSchedulers()) {
            scheduler.standby();
        }
    }
}
