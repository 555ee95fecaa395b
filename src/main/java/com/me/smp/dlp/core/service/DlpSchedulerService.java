package com.me.smp.dlp.core.service;

import com.me.smp.dlp.core.util.DlpLicenseUtill;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DlpSchedulerService {

    /**
     * Records the DLP add-on status in customer info once a day, first after one day, on a daemon thread.
     */
    public void dlpDailyTask() {
        Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "DlpDailyTask");
            thread.setDaemon(true);
            return thread;
        }).scheduleAtFixedRate(() -> new DlpLicenseUtill().setDlpStatusInCustomerInfo(), 1, 1, TimeUnit.DAYS);
    }
}
