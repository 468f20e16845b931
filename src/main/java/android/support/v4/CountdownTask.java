package android.support.v4;

import java.util.TimerTask;

/** Runs once a second; at 0 without a fix it stops the request and times out. */
class CountdownTask extends TimerTask {

    private final LocationHelper helper;

    CountdownTask(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.countdown--;
        if (helper.countdown == 0) {
            LocationHelper.stopCountdown(helper);
            helper.stopLocationUpdates();
            helper.callback.onTimeout();
        }
    }
}
