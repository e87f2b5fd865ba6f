package com.belmeno.tgpatask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds what the command tasks read: the app context, the network type and IPv4 address of this
 * device, and the control config listing the task types that are released.
 */
public class TransceiverManager {
    private static final TransceiverManager instance = new TransceiverManager();

    public String netaccesstype = "";
    public String localIp4 = "";

    private Context appContext;
    private final ControlConfig controlConfig = new ControlConfig();

    public static TransceiverManager getInstance() {
        return instance;
    }

    /**
     * Called by the program before it runs tasks: keeps the context, the released task types and
     * reads the current network.
     */
    public void init(Context context, List<String> releaseTaskFuncList) {
        appContext = context.getApplicationContext();
        controlConfig.releaseTaskFuncList = new ArrayList<>(releaseTaskFuncList);
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        netaccesstype = info != null && info.isConnected() ? info.getTypeName() : "none";
        localIp4 = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        localIp4 = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            localIp4 = "";
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public ControlConfig getControlConfig() {
        return controlConfig;
    }

    public static class ControlConfig {
        private List<String> releaseTaskFuncList = new ArrayList<>();

        public List<String> getReleaseTaskFuncList() {
            return releaseTaskFuncList;
        }
    }
}
