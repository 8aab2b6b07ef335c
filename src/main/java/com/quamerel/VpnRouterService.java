/*
 * Runs a VPN tunnel that sends all IPv4 traffic of the device into a native library, and exposes a
 * binder stub through which a client switches filtering, learns the open and closed state, and
 * reaches the AdsTrafficStatistics singleton. On a first start, onStartCommand establishes the
 * interface and starts a looper thread for MsgManagerThreadHandler. It then starts a daemon Router
 * thread that hands the tunnel descriptor to native startTunnel. On that path the on state is
 * written only when message 144 is handled, which onInitComplete posts. The on or off state is
 * kept in the STATE and open_state config values and in notices to the client callback, and the
 * start, init and stop paths each update all of them. stop closes the descriptor, quits the
 * looper, tells the client, stops the service and then the native tunnel.
 */
package com.quamerel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.brirator.AdsVpnServiceImpl;
import com.brirator.mvc.base.App;
import com.aidl.IAdsVpnService;
import com.aidl.IVpnStateCallback;
import com.entity.AdsTrafficStatistics;
import com.entity.DatabaseHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.utils.Helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VpnRouterService extends VpnService implements Runnable {

    /**
     * Start of application uids; getForegroundApp subtracts it from a process uid before folding
     * out whole per-user ranges.
     */
    public final static int AID_APP = 10000;

    /**
     * Width of one user's uid range; getForegroundApp subtracts it repeatedly, so uid 1010123
     * becomes 1000123 after AID_APP and then 123 after ten subtractions.
     */
    public final static int AID_USER = 100000;

    /**
     * Config key read by the static initializer; its stored value names the library file looked
     * for under the app's private lib directory.
     */
    private static String SO_NAME = "SO_NAME";

    private static String SO_VERSON = "SO_VERSION";

    private ArrayList<String> apps = new ArrayList<String>();// 视频应用的packageName列表

    /**
     * Tunnel descriptor from establish. Non-null means a tunnel is up: onStartCommand uses it to
     * choose between building a tunnel and re-announcing the running one, and stop returns early
     * when it is null.
     */
    private ParcelFileDescriptor mInterface;

    private Thread mThread;

    /**
     * Read from Helper.getMaximumUid for each new tunnel and passed by run to native startTunnel;
     * the static initializer resets it to 0.
     */
    public static int maxUid;

    /**
     * Looper thread that owns mMsgManagerHandler; startMsgManagerThread creates one only while
     * this is null, and stop sets it back to null.
     */
    private Thread mMsgManagerThread = null;

    private MsgManagerThreadHandler mMsgManagerHandler;

    /**
     * Time of the last reminder toast in milliseconds, read and written by message 127 to space
     * toasts out.
     */
    private long lastToast;

    static {
        // The file name comes from config, falling back to libVpnRouter.so. A copy under the app's
        // private lib directory is loaded by absolute path; otherwise System.loadLibrary loads the
        // packaged VpnRouter library, so the native methods resolve before any instance runs.
        String libname = Helper.get(App.getInstance(), SO_NAME, "libVpnRouter.so");
        File fileLib = new File(App.getInstance().getDir("lib", Context.MODE_MULTI_PROCESS),libname);
        Log.d("kim","robin"+libname);
        Log.d("kim","file"+fileLib.length()+fileLib.getAbsolutePath());
        if (!fileLib.exists()) {
            System.loadLibrary("VpnRouter");
        } else {
            System.load(fileLib.getAbsolutePath());
        }
        maxUid = 0;

    }

    /**
     * Set by stop and cleared when message 144 is handled; while it is true, the client's death
     * recipient leaves mCb in place.
     */
    private boolean bUnbinder = false;

    /**
     * True only while run is inside its body, including the whole startTunnel call.
     */
    private boolean threadRunning = false;

    /**
     * Whether the Router thread is alive, as returned to clients by vpnThreadIsRunning; false
     * before the first start and after stop drops the reference.
     */
    public boolean mainThreadIsRunning() {
        if (this.mThread != null) {
            return this.mThread.isAlive();
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 初始化应用列表
        addApps();

        // START_STICKY asks the system to restart the service if it is killed; only a failed
        // establish lowers it to START_NOT_STICKY.
        int ret = START_STICKY;
        // The do/while(false) body runs once, and break lets the failure case skip the rest.
        do {
            // First start builds the tunnel and both threads; a start while the tunnel is up only
            // re-announces the on state and re-enables filtering.
            if (mInterface == null) {
                if (!createInterface()) {

                    ret = START_NOT_STICKY;
                    break;
                }

                try {

                    // maxUid must be set before the Router thread starts, because run passes it to
                    // startTunnel.
                    maxUid = Helper.getMaximumUid(this);

                    // Resets the DatabaseHelper singleton before the new session starts, as stop
                    // does on teardown.
                    DatabaseHelper.destoryInstance();

                    // The looper thread starts first; getFilterNums and onInitComplete post to its
                    // handler, which exists only once that thread has run Looper.prepare.
                    startMsgManagerThread();

                    mThread = new Thread(this, "Router");

                    // Daemon, so this thread alone does not keep the process alive.
                    mThread.setDaemon(true);

                    mThread.start();
                } catch (Exception e) {
                    // The start is reported as off and mInterface is closed, so a later start
                    // builds the tunnel again; ret stays START_STICKY.
                    try {
                        mInterface.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    mInterface = null;
                    Helper.WriteConfigData(this, "STATE", "off");
                    try {
                        vpnStub.notifyOpenState(false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            } else {
                // The on state is written again and sent to the client, or held as a pending
                // notice until one registers.
                Helper.WriteConfigData(this, "STATE", "on");
                Helper.WriteConfigBooleanData(this, "open_state", true);
                try {
                    vpnStub.notifyOpenState(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Native filtering is switched back on here, while filterFlag keeps whatever
                // changeFilter last set.
                ntChangeFilter(true);

                if (Helper.ReadConfigStringData(this, "STATE", "on").equals("on")) {
                }
            }
        } while (false);
        return ret;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind, whatever its intent, gets the custom stub, so a LAST_CALL_TRANSACTION sent
        // on this binder reaches vpnStub.onTransact, which maps it to onRevoke.
        return vpnStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onRevoke() {
        // filterFlag, last set through changeFilter, decides the flag passed to stop and from
        // there to the client's updateVpnState.
        if (filterFlag) {
            this.stop(true);
            Log.v("VPNROUTERSERVICE", "onRevoke---true");
        } else {
            Log.v("VPNROUTERSERVICE", "onRevoke---false");
            this.stop(false);
        }
        super.onRevoke();
    }

    @Override
    public synchronized void run() {

        threadRunning = true;
        if (mInterface != null) {
            int fd = mInterface.getFd();
            try {
                startTunnel(fd, maxUid, this.getApplicationContext());
            } catch (Exception e) {
                Log.v("startTunnelstartTunnel", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

        }
        threadRunning = false;
    }

    /**
     * Tears down a running tunnel; with mInterface already null it returns at once, so a second
     * call, or onRevoke after stopVpn, does nothing.
     */
    private void stop(boolean notifyClient) {
        if (mInterface == null) {
            return;
        }
        DatabaseHelper.destoryInstance();

        try {
            mInterface.close();
            mInterface = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Set before the client is told, so from here on the death recipient no longer clears mCb.
        bUnbinder = true;

        if (mMsgManagerThread != null) {
            // Its looper is quit and the reference dropped, so the thread ends and the next
            // startMsgManagerThread creates a new one.
            if (mMsgManagerHandler != null) {
                mMsgManagerHandler.getLooper().quit();
            }
            mMsgManagerThread = null;
        }

        try {
            // With a registered callback the client gets updateVpnState(notifyClient); without
            // one, a com.adsafe.vpnservicedestory broadcast is sent instead.
            vpnStub.update(notifyClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Helper.WriteConfigBooleanData(this, "open_state", false);
        Helper.WriteConfigData(this, "STATE", "off");

        this.stopSelf();

        try {
            // stopTunnel runs only when a Router thread was started; the reference is cleared
            // first, so mainThreadIsRunning reports false from here on.
            if (mThread != null) {
                mThread = null;
                stopTunnel();
            }

        } catch (Exception e) {
        }

    }

    /**
     * Builds and establishes the tunnel into mInterface. On failure it writes the off state, tells
     * the client or stores a pending notice, and returns false so onStartCommand does not restart.
     */
    private boolean createInterface() {
        Builder builder = new Builder();
        try {
            builder.addAddress("26.26.26.26", 32).addRoute("0.0.0.0", 0)
                    .setSession("净网大师").setMtu(1500);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        try {
            // establish returns null when the app is not prepared for VPN use; that case and each
            // caught exception leave mInterface null, which the check below handles.
            mInterface = builder.establish();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        if (mInterface == null) {
            Helper.WriteConfigBooleanData(this, "open_state", false);
            Helper.WriteConfigData(getApplicationContext(), "STATE", "off");
            try {
                vpnStub.notifyOpenState(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    /**
     * Native tunnel entry point, given the tunnel descriptor, maxUid and the application context;
     * run calls it on the Router thread.
     */
    private native void startTunnel(int value, int uid, Context context);

    private native void setMode(int mode);

    private native int stopTunnel();

    /**
     * Native filter switch; called with true after each start and after init completes, and with
     * the client's choice from changeFilter.
     */
    private native void ntChangeFilter(boolean change);

    /**
     * 获取package名
     */
    private String getPackage() {
        String packageName;
        // From API 21, above KITKAT_WATCH, getRunningTasks returns only the caller's own tasks, so
        // newer releases scan /proc instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            packageName = getForegroundApp();
        } else {
            packageName = getForegroundApp(this);
        }
        return packageName;
    }

    /**
     * 遍历进程信息
     *
     * @return
     */
    public static String getForegroundApp() {
        // Scans /proc for the foreground process among a fixed list of package names. A pid
        // qualifies when its cgroup shows an app uid outside the background cpu group, its cmdline
        // is on the list, and its oom_score_adj is 0 when readable. The lowest oom_score among
        // those wins; null comes back when none qualifies.
        File[] files = new File("/proc").listFiles();
        // A lower oom_score means the kernel is less willing to kill the process; starting at
        // MAX_VALUE lets the first qualifying pid win.
        int lowestOomScore = Integer.MAX_VALUE;
        String foregroundProcess = null;

        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }

            // Only numeric directory names are pids; entries such as self are skipped.
            int pid;
            try {
                pid = Integer.parseInt(file.getName());
            } catch (NumberFormatException e) {
                continue;
            }

            try {
                String cgroup = read(String.format("/proc/%d/cgroup", pid));

                String[] lines = cgroup.split("\n");

                String cpuSubsystem;
                String cpuaccctSubsystem;

                // The line count of the cgroup file selects which lines are read as the cpu and
                // cpuacct entries; any other count skips the process.
                if (lines.length == 2) {
                    // 2:cpuacct:/bg_non_interactive
                    // 1:cpu:/bg_non_interactive
                    cpuSubsystem = lines[0];
                    cpuaccctSubsystem = lines[1];

                } else if (lines.length == 3) {
                    // 4:cpuset:/
                    // 3:cpuacct:/bg_non_interactive
                    // 2:cpu:/bg_non_interactive

                    cpuSubsystem = lines[0];
                    cpuaccctSubsystem = lines[2];

                } else if (lines.length == 4) {
                    // 5:memory:/apps/com.brirator
                    // 4:cpuset:/
                    // 3:cpuacct:/bg_non_interactive
                    // 2:cpu:/bg_non_interactive

                    cpuSubsystem = lines[1];
                    cpuaccctSubsystem = lines[3];

                } else if (lines.length == 5) {
                    // 6:blkio:/
                    // 5:memory:/
                    // 4:cpuset:/
                    // 3:cpuacct:/bg_non_interactive
                    // 2:cpu:/bg_non_interactive

                    cpuSubsystem = lines[2];
                    cpuaccctSubsystem = lines[4];

                } else {
                    continue;
                }

                // An app process's cpuacct path ends in its pid, for example
                // 3:cpuacct:/uid_10123/pid_4567 for pid 4567; other paths are skipped.
                if (!cpuaccctSubsystem.endsWith(Integer.toString(pid))) {
                    // not an application process
                    continue;
                }

                // A cpu group ending in bg_non_interactive marks a process as in the background.
                if (cpuSubsystem.endsWith("bg_non_interactive")) {
                    // background policy
                    continue;
                }

                // read trims the result, which drops the trailing NUL bytes of cmdline so the
                // equals checks below can match.
                String cmdline = read(String.format("/proc/%d/cmdline", pid));

                // One name is matched with contains, so any process name containing it, such as a
                // separate :remote process, also passes.
                if (cmdline.equals("com.qiyi.video")
                        || cmdline.contains("com.youku")
                        || cmdline.equals("com.tencent.qqlive")
                        || cmdline.equals("com.hunantv.imgo.activity")
                        || cmdline.equals("com.letv.android.client")
                        || cmdline.equals("com.sohu.sohuvideo")
                        || cmdline.equals("com.pplive.androidphone")
                        || cmdline.equals("com.storm.smart")) {

                } else {
                    continue;
                }

                // For 3:cpuacct:/uid_10123/pid_4567, splitting on colons gives
                // /uid_10123/pid_4567, its second slash part is uid_10123, and removing uid_
                // leaves 10123.
                String user = cpuaccctSubsystem.split(":")[2].split("/")[1]
                        .replace("uid_", "");

                int uid = Integer.parseInt(user);

                if (1000 <= uid && uid <= 1038) {
                    // android system uid
                    continue;
                }

                // Removing AID_APP and then whole AID_USER ranges reduces a uid to its offset
                // within one user, so 10123 becomes 123; a uid below AID_APP turns negative and is
                // skipped.
                uid -= AID_APP;

                while (uid > AID_USER) {
                    uid -= AID_USER;
                }

                if (uid < 0) {
                    continue;
                }

                File oomScoreAdj = new File(String.format(
                        "/proc/%d/oom_score_adj", pid));
                // When oom_score_adj is readable, only adjustment 0 keeps a process; when it is
                // not, the check is skipped.
                if (oomScoreAdj.canRead()) {
                    int oomAdj = Integer.parseInt(read(oomScoreAdj
                            .getAbsolutePath()));
                    if (oomAdj != 0) {
                        continue;
                    }
                }

                int oomscore = Integer.parseInt(read(String.format(
                        "/proc/%d/oom_score", pid)));
                if (oomscore < lowestOomScore) {
                    lowestOomScore = oomscore;
                    foregroundProcess = cmdline;
                }

            } catch (IOException e) {
                // A process that exits mid-scan leaves its /proc files unreadable, and the
                // IOException skips just that pid.
                e.printStackTrace();
                continue;
            }
        }
        return foregroundProcess;
    }

    /**
     * Returns the whole file with lines joined by newline and surrounding whitespace trimmed;
     * try-with-resources closes the reader.
     */
    private static String read(String path) throws IOException {
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            output.append(reader.readLine());
            for (String line = reader.readLine(); line != null; line = reader
                    .readLine()) {
                output.append('\n').append(line);
            }
        }
        return output.toString().trim();
    }

    /**
     * 这里用于获取运行的app
     *
     * @param context
     * @return
     */
    protected String getForegroundApp(Context context) {
        // Used below API 21: the package of the top activity of the most recent task; get(0) needs
        // at least one running task.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);
        return foregroundTaskInfo.topActivity.getPackageName();
    }

    /**
     * 将视频应用添加到apps列表中
     */
    private void addApps() {
        apps.add("com.qiyi.video");
        apps.add("com.youku");
        apps.add("com.tencent.qqlive");
        apps.add("com.hunantv.imgo.activity");
        apps.add("com.letv.android.client");
        apps.add("com.sohu.sohuvideo");
        apps.add("com.pplive.androidphone");
        apps.add("com.storm.smart");
    }

    /**
     * Binder interface given to clients by onBind. It holds at most one client callback, keeps one
     * open-state notice while none is registered, maps LAST_CALL_TRANSACTION to onRevoke, and
     * forwards most calls to the AdsTrafficStatistics singleton.
     */
    public IAdsVpnService.Stub vpnStub = new AdsVpnServiceImpl() {

        private IVpnStateCallback mCb = null;

        // bNeedNotify and state hold a single pending notice; a later notice overwrites an earlier
        // one, and registerCallback delivers it.
        private boolean bNeedNotify = false;
        private boolean state = false;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            // This code is answered without reading the parcel or writing a reply; every other
            // code goes to the generated stub.
            if (code == IBinder.LAST_CALL_TRANSACTION) {
                VpnRouterService.this.onRevoke();
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        // Returns true when the registered callback was told, false when the broadcast fallback
        // was used.
        public boolean update(boolean notifyClient) throws RemoteException {
            if (mCb != null) {
                mCb.updateVpnState(notifyClient);
                Log.v("VPNROUTERSERVICE", "不发广播");
                return true;

            } else {
                Log.v("VPNROUTERSERVICE", "发送广播");
                Intent mIntent = new Intent("com.adsafe.vpnservicedestory");
                VpnRouterService.this.sendBroadcast(mIntent);
                return false;
            }

        }

        @Override
        public boolean notifyFilterTimesChange() throws RemoteException {
            // Returns false when no client is registered; the change is then not delivered or
            // kept.
            if (mCb != null) {
                mCb.updateFilterTimes();
                return true;
            }
            return false;
        }

        @Override
        public void notifyOpenState(boolean open) {
            // A successful callback clears any pending notice; one that throws leaves bNeedNotify
            // as it was.
            if (mCb != null) {
                try {
                    mCb.onAdsStartFinished(open);
                    bNeedNotify = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bNeedNotify = true;
                this.state = open;
            }
        }

        @Override
        public void changeFilter(boolean change) throws RemoteException {
            // The native filter is switched first, then filterFlag records the choice for
            // onRevoke.
            VpnRouterService.this.ntChangeFilter(change);
            VpnRouterService.this.filterFlag = change;
        }

        @Override
        public boolean vpnThreadIsRunning() throws RemoteException {
            return VpnRouterService.this.mainThreadIsRunning();
        }

        @Override
        public void updateConfig(int key, boolean bvalue) throws RemoteException {

        }

        @Override
        public void registerCallback(IVpnStateCallback cb) throws RemoteException {
            // Replaces any earlier callback. The death recipient clears mCb when the client dies,
            // except while bUnbinder is set after stop, and a pending open-state notice is
            // delivered at once.
            mCb = cb;
            cb.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    if (VpnRouterService.this.bUnbinder) {
                        return;
                    }
                    try {
                        mCb = null;
                    } catch (Throwable e) {
                    }
                }
            }, 0);
            if (bNeedNotify) {
                notifyOpenState(this.state);
            }
        }

        @Override
        public void stopVpn() throws RemoteException {
            VpnRouterService.this.stop(false);
        }

        @Override
        public void setNetworkType(int prepareNetwork) throws RemoteException {
            // Also hands the value to the base stub after the singleton.
            AdsTrafficStatistics.singleTrafficStatistics().setNetworkType(prepareNetwork);
            super.setNetworkType(prepareNetwork);

        }

        @Override
        public void recalibrateGPRS(int mData, int mType) throws RemoteException {

            // This and the methods below pass their arguments straight to the AdsTrafficStatistics
            // singleton and return its result; the delete notices and deleteAllWebCleanInfo map to
            // its clean methods.
            AdsTrafficStatistics.singleTrafficStatistics().recalibrateGPRS(mData, mType);
        }

        @Override
        public String getUsedTraffic() throws RemoteException {

            return AdsTrafficStatistics.singleTrafficStatistics().getUsedTraffic();
        }

        @Override
        public String setMaxTrafficValue(int value, int type)
                throws RemoteException {

            return AdsTrafficStatistics.singleTrafficStatistics().setMaxTrafficValue(value, type);
        }

        @Override
        public void notifyUpdateItem(int object, int i, boolean state)
                throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().notifyUpdateItem(object, i, state);
        }

        @Override
        public void notifyAddItem(int id, String baiduName, String manager)
                throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().notifyAddItem(id, baiduName, manager);
        }

        @Override
        public void notifyDeleteItem(int id) throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().notifyDeleteItem(id);
        }

        @Override
        public void notifyUpdateDB() throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().notifyUpdateDB();

        }

        @Override
        public String getTodayUsedTraffic() throws RemoteException {

            return AdsTrafficStatistics.singleTrafficStatistics().getTodayUsedTraffic();
        }

        @Override
        public void openSleepModel(boolean state, String start, String end)
                throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().openSleepModel(state, start, end);
        }

        @Override
        public void updateWhiteList(boolean mData, int uid)
                throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().updateWhiteList(mData, uid);
        }

        @Override
        public void gprsManager(boolean checked) throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().gprsManager(checked);
        }

        @Override
        public String getTodayWaringTraffic() throws RemoteException {

            return AdsTrafficStatistics.singleTrafficStatistics().getTodayWaringTraffic();
        }

        @Override
        public void setClearDay(int mDayValue) throws RemoteException {

            AdsTrafficStatistics.singleTrafficStatistics().setClearDay(mDayValue);
        }

        @Override
        public void AdsProtect() throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().AdsProtect();

        }

        @Override
        public void lock() throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().lock();

        }

        @Override
        public void unlock() throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().unlock();

        }

        @Override
        public void openSwitchs(boolean mData, int what)
                throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().openSwitchs(mData, what);

        }

        @Override
        public void notifyScreenState(int screenState) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().notifyScreenState(screenState);

        }

        @Override
        public void updateLockedSwitch(int id, boolean mData)
                throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().updateLockedSwitch(id, mData);
        }

        @Override
        public void closeAllLockedSwitch(boolean mData) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().closeAllLockedSwitch(mData);

        }

        @Override
        public void setLockedTipFlag(boolean mData) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().setLockedTipFlag(mData);

        }

        @Override
        public void setDisconnectFlag(boolean mData) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().setDisconnectFlag(mData);

        }

        @Override
        public int getstruct(int[] mData, int[] mType, int size)
                throws RemoteException {
            return AdsTrafficStatistics.singleTrafficStatistics()
                    .getstruct(mData, mType, size);
        }

        @Override
        public int getPredictDays() throws RemoteException {
            return AdsTrafficStatistics.singleTrafficStatistics().getPredictDays();
        }

        @Override
        public void maliciousInstall(boolean mData) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().maliciousInstall(mData);
        }

        @Override
        public String getDailyThresholdValue() throws RemoteException {
            return AdsTrafficStatistics.singleTrafficStatistics().getDailyThresholdValue();
        }

        @Override
        public void notifyDeleteSpecifyAdinfo(int id) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().cleanSpecifyAdinfo(id);

        }

        @Override
        public void notifyDeleteMaliceAdinfo(String adinfo)
                throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().cleanMaliceAdinfo(adinfo);

        }

        @Override
        public void notifyDeleteSneakAdinfo(int id) throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().cleanSneakAdinfo(id);

        }

        @Override
        public void deleteAllWebCleanInfo() throws RemoteException {
            AdsTrafficStatistics.singleTrafficStatistics().cleanAllInfo();
        }

        // Message 144's worker thread reads the file at this path line by line.
        @Override
        public String getUrlRedirect() throws RemoteException {
            //获取url重定向文件存放的路径
            return AdsTrafficStatistics.singleTrafficStatistics().getRedirectUrl();

        }

    };

    private long time = 0;

    /**
     * Handler for the looper thread of startMsgManagerThread; it is built there without a Looper
     * argument, so it binds to that thread's looper.
     */
    public class MsgManagerThreadHandler extends Handler {

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // Handler's send helpers all end here, so a pending message with the same what is
            // dropped first and at most one of each kind waits; two quick getFilterNums calls
            // leave one 127 message.
            removeMessages(msg.what);
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 127:
                    Log.e("cyh666", "msgUpdateFilter------");
                    try {
                        // 3000000 ms is fifty minutes, so at most one toast shows per fifty
                        // minutes; lastToast starts at 0, so the first message always shows one.
                        if ((System.currentTimeMillis() - lastToast) > 3000000L) {
                            Toast.makeText(VpnRouterService.this, "看视频，先开净网大师", Toast.LENGTH_LONG).show();
                            lastToast = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 144: {
                    Log.e("cyh11", "msgNotifyInitCompleted");
                    // The redirect list is read and fetched on its own thread, keeping file and
                    // network work off this looper; the open-state updates below run without
                    // waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String url = vpnStub.getUrlRedirect();
                                List<String> mUrl = new ArrayList<String>();
                                File mFile = new File(url);
                                if (mFile.exists()) {
                                    BufferedReader bufReader = null;
                                    try {
                                        bufReader = new BufferedReader(new FileReader(mFile));
                                        while (true) {
                                            String line = bufReader.readLine();
                                            if (line == null) {
                                                break;
                                            }
                                            mUrl.add(line);
                                        }
                                    } catch (IOException e) {
                                        if (bufReader != null) {
                                            try {
                                                bufReader.close();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    } finally {
                                        if (bufReader != null) {
                                            try {
                                                bufReader.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                for (int i = 0; i < mUrl.size(); i++) {
                                    // Each line is "<url> key=<id>"; "<url> key=42" fetches the
                                    // url and writes the body to files/42_data. A line without a
                                    // space is skipped.
                                    String[] muUrl = mUrl.get(i).split(" ");
                                    if (muUrl.length < 2) {
                                        continue;
                                    }
                                    // id is everything after the first = of the second field; with
                                    // no = indexOf gives -1 and the whole field is used.
                                    final String id = muUrl[1].substring(muUrl[1].indexOf("=") + 1);
                                    try {
                                        HttpUtils httpUtils = new HttpUtils();
                                        if (muUrl[0].isEmpty() || muUrl[0] == null) {
                                            continue;
                                        }
                                        // HttpUtils.send returns before the response arrives; each
                                        // callback keeps the id captured for its own line.
                                        httpUtils.send(HttpRequest.HttpMethod.GET, muUrl[0], new RequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                                // A null or empty body writes nothing, so an earlier
                                                // file for the same id stays.
                                                if (responseInfo.result == null || responseInfo.result.isEmpty()) {
                                                    return;
                                                }
                                                BufferedWriter bufferedWriter = null;
                                                try {
                                                    // FileWriter without append replaces any earlier
                                                    // file for this id.
                                                    bufferedWriter = new BufferedWriter(new FileWriter("/data/data/com.brirator/files/" + id + "_data"));
                                                    bufferedWriter.write(responseInfo.result);
                                                    bufferedWriter.flush();
                                                } catch (IOException e) {

                                                } finally {
                                                    if (bufferedWriter != null) {
                                                        try {
                                                            bufferedWriter.close();
                                                        } catch (Exception e) {

                                                        }
                                                    }
                                                }


                                            }

                                            // Failures are dropped, leaving any earlier file in
                                            // place.
                                            @Override
                                            public void onFailure(HttpException e, String s) {

                                            }
                                        });

                                    } catch (Exception e) {

                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    }).start();
                    try {
                        // Marks the tunnel as running: the client is told, native filtering goes
                        // on, config is set to on, and bUnbinder is cleared so a dead client's
                        // callback is dropped again.
                        vpnStub.notifyOpenState(true);
                        VpnRouterService.this.ntChangeFilter(true);
                        Helper.WriteConfigBooleanData(VpnRouterService.this, "open_state", true);
                        Helper.WriteConfigData(VpnRouterService.this, "STATE", "on");
                        VpnRouterService.this.bUnbinder = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
            super.handleMessage(msg);
        }
    }

    public void aiqiyiStart() {

    }

    /**
     * Posts message 127 to the looper; mMsgManagerHandler must already have been set by the looper
     * thread.
     */
    public void getFilterNums() {
        Log.e("cyh666", "getFilterNums----");
        this.mMsgManagerHandler.obtainMessage(127).sendToTarget();
    }

    /**
     * Does nothing while a looper thread exists; the handler is assigned on the new thread and
     * stays null until that thread runs.
     */
    private void startMsgManagerThread() {
        if (mMsgManagerThread != null) {
            return;
        }

        mMsgManagerThread = new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                mMsgManagerHandler = new MsgManagerThreadHandler();
                Looper.loop();
            }
        });
        mMsgManagerThread.start();
    }

    /**
     * Posts message 144, which starts the redirect download and writes the on state.
     */
    public void onInitComplete() {
        mMsgManagerHandler.sendEmptyMessage(144);
    }

    public void NotifyNetWorkForbbiden() {
    }

    /**
     * Returns true for every pid; only the value is logged.
     */
    public boolean leoyang(int pid) {

        Log.d("sam", "samkim" + pid);
        return true;
    }


    public boolean trafficOutOfUsed(int uid) {
        return true;
    }

    public void receiveMaxTraffic() {

    }

    public void lockAlarm(int arg1, int arg2) {
    }

    /**
     * Returns true for any duration.
     */
    public boolean skipVedioHead(int time_seconds) {

        return true;
    }

    /**
     * 流量统计集合声明
     */
    public native String getUsedTraffic();

    public native String getTodayUsedTraffic();

    /**
     * Starts true, so an onRevoke before any changeFilter call passes true to stop.
     */
    private boolean filterFlag = true;
}
