/*
 * Runs subclass UI work on the main thread for a java.util.Timer. run, called on the timer thread,
 * only posts an empty message to a Handler bound to the main looper, and that Handler calls
 * runOnUiThread. cancel stops future timer runs and also drops any message queued but not yet
 * handled.
 */
package cn.alradex.alradex.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.TimerTask;

/**
 * ui更新的计时器
 */
public abstract class TimerUiTask extends TimerTask {

    private static final int TIMER_MSG = 1000;

    /**
     * Bound to the main looper, so the task can be created on any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == TIMER_MSG){
                runOnUiThread();
            }
        }
    };

    protected TimerUiTask(){

    }

    @Override
    public boolean cancel() {
        boolean ret = super.cancel();
        // 取消后，清除未执行的同步消息
        mHandler.removeMessages(TIMER_MSG);
        return ret;
    }

    @Override
    public void run() {
        // 通过Message消息机制将runOnUiThread()同步到主线程执行
        // 好处是直接Cancel后，可以防止已经发送了消息在主线程执行了runOnUiThread()
        mHandler.sendEmptyMessage(TIMER_MSG);
    }

    public abstract void runOnUiThread();
}
