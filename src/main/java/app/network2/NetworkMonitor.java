/*
 * Listens for Android connectivity-change broadcasts and passes each resulting network type to
 * every registered listener, then posts it on the RxBus as a TcpConnectStateEvent. The registered
 * flag makes register and unregister idempotent and also gates the receiver.
 */
package app.network2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import app.rx.RxBus;
import me.zennerel.model.event.TcpConnectStateEvent;

/**
 * 描述：网络检测工具类
 */

public class NetworkMonitor {

    /**
     * True only between register and unregister; onReceive checks it so broadcasts arriving after
     * unregister are dropped.
     */
    public boolean registered;

    public List<NetTypeListener> listeners = new ArrayList<>();
    // 跳过注册后收到的第一次网络变化广播
    public boolean ignoringChange = true;

    public ConnectivityReceiver receiver = new ConnectivityReceiver();

    /**
     * 取消网络变化监听广播
     * @param context Context
     */
    public synchronized void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    /**
     * 注册网络变化监听广播
     * @param context Context
     */
    public synchronized void register(Context context) {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter, null, null);
            registered = true;
        }
    }

    /**
     * 通知所有监听器网络类型变化
     * @param netType 网络类型
     */
    public final void notifyListeners(int netType) {
        // Listeners run in the order they were added, on the broadcast's thread, before the bus
        // event is posted.
        for (NetTypeListener listener : listeners) {
            listener.onNetTypeChanged(netType);
        }
        //通过事件总线发布网络变化事件
        TcpConnectStateEvent tcpConnectStateEvent = new TcpConnectStateEvent();
        tcpConnectStateEvent.netType = netType;
        RxBus.getInstance().post(tcpConnectStateEvent);
    }

    public void addListener(NetTypeListener listener) {
        // Duplicates are not rejected, so a listener added twice is notified twice per change.
        listeners.add(listener);
    }

    public void removeListener(NetTypeListener listener) {
        if (listeners.contains(listener)) {
            // Removes only the first occurrence, so a listener added twice still gets one
            // notification per change.
            listeners.remove(listener);
        }
    }


    public class ConnectivityReceiver extends BroadcastReceiver {

        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (registered) {
                    // The flag is cleared here and never set back to true, so only the very first
                    // broadcast in the monitor's lifetime is skipped, not the first after each
                    // register.
                    if (ignoringChange) {
                        ignoringChange = false;
                        return;
                    }
                    int netType = NetworkUtils.instance.getNetType(context);
                    notifyListeners(netType);
                }
            }
        }
    }

    /**
     * 网络变化监听器
     */
    public interface NetTypeListener {
        void onNetTypeChanged(int netType);
    }
}
