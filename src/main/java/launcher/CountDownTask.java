package launcher;

import android.os.CountDownTimer;

import event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

import timer.TimerHolder;

/**
 * The sleep timer's countdown: keeps the time left in the holder each second and, at zero, clears
 * the holder and asks the playing screen to stop.
 */
public final class CountDownTask extends CountDownTimer {
    public final TimerHolder holder;

    public CountDownTask(TimerHolder holder, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        holder.millis = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        holder.millis = 0L;
        holder.timer = null;
        EventBus.getDefault().post(new ActionEvent(ActionEvent.STOP));
    }
}
