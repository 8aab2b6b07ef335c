/*
 * Extends the IAdsVpnService Stub, so each instance is a Binder that answers the calls declared by
 * that AIDL interface. Every method body here is empty: void methods do nothing, boolean methods
 * return false, String methods return null and int methods return 0. No fields exist, so no call
 * affects the result of another and any call order gives the same answers.
 */
package com.brirator;

import android.os.RemoteException;

import com.aidl.IAdsVpnService;
import com.aidl.IVpnStateCallback;

public class AdsVpnServiceImpl extends IAdsVpnService.Stub {

    @Override
    public void unlock() throws RemoteException {
    }

    @Override
    public void lock() throws RemoteException {
    }

    /**
     * The callback is neither stored nor invoked, so a client registering here never receives
     * state notifications from this object.
     */
    @Override
    public void registerCallback(IVpnStateCallback callback) throws RemoteException {
    }

    @Override
    public void AdsProtect() throws RemoteException {
    }

    @Override
    public void closeAllLockedSwitch(boolean isOpen) throws RemoteException {
    }

    @Override
    public void changeFilter(boolean isRemoveMode) throws RemoteException {
    }

    @Override
    public void openSwitchs(boolean isOpen, int btnType) throws RemoteException {
    }

    /**
     * Returns false on every call, whatever was called before.
     */
    @Override
    public boolean notifyFilterTimesChange() throws RemoteException {
        return false;
    }

    @Override
    public void notifyScreenState(int screen) throws RemoteException {
    }

    /**
     * Returns null rather than a traffic string, so remote callers that format or parse the result
     * must handle null.
     */
    @Override
    public String getTodayUsedTraffic() throws RemoteException {
        return null;
    }

    @Override
    public String getTodayWaringTraffic() throws RemoteException {
        return null;
    }

    @Override
    public void updateWhiteList(boolean isUserApp, int uid) throws RemoteException {
    }

    @Override
    public void updateLockedSwitch(int type, boolean status) throws RemoteException {
    }

    @Override
    public void stopVpn() throws RemoteException {
    }

    /**
     * Returns false even after other calls have been made, because this class tracks no running
     * state.
     */
    @Override
    public boolean vpnThreadIsRunning() throws RemoteException {
        return false;
    }

    @Override
    public void maliciousInstall(boolean status) throws RemoteException {
    }

    @Override
    public void setNetworkType(int netType) throws RemoteException {
    }

    @Override
    public void gprsManager(boolean isScreenOn) throws RemoteException {
    }

    @Override
    public void updateConfig(int tag, boolean isFilter) throws RemoteException {
    }

    @Override
    public void setClearDay(int clearDay) throws RemoteException {
    }

    @Override
    public void setLockedTipFlag(boolean status) throws RemoteException {
    }

    /**
     * The arrays and length are ignored: nothing is read from or written into sour or key, and 0
     * is returned.
     */
    @Override
    public int getstruct(int[] sour, int[] key, int length) throws RemoteException {
        return 0;
    }

    @Override
    public String getDailyThresholdValue() throws RemoteException {
        return null;
    }

    /**
     * The limits passed in are not kept, so a later getDailyThresholdValue still returns null, and
     * this call itself returns null.
     */
    @Override
    public String setMaxTrafficValue(int monthMax, int monthLevel) throws RemoteException {
        return null;
    }

    @Override
    public String getUrlRedirect() throws RemoteException {
        return null;
    }

    /**
     * Returns false for both values of isAll.
     */
    @Override
    public boolean update(boolean isAll) throws RemoteException {
        return false;
    }

    /**
     * Returns 0 days on every call.
     */
    @Override
    public int getPredictDays() throws RemoteException {
        return 0;
    }

    @Override
    public void deleteAllWebCleanInfo() throws RemoteException {
    }

    @Override
    public String getUsedTraffic() throws RemoteException {
        return null;
    }

    @Override
    public void recalibrateGPRS(int cali, int today) throws RemoteException {
    }

    @Override
    public void setDisconnectFlag(boolean flag) throws RemoteException {
    }

    @Override
    public void openSleepModel(boolean status, String startTime, String endTime) throws RemoteException {
    }

    @Override
    public void notifyOpenState(boolean status) throws RemoteException {
    }

    @Override
    public void notifyUpdateItem(int id, int status, boolean isTimeFrout) throws RemoteException {
    }

    @Override
    public void notifyAddItem(int id,String packageName, String domain) throws RemoteException {
    }

    @Override
    public void notifyDeleteItem(int id) throws RemoteException {
    }

    @Override
    public void notifyDeleteSpecifyAdinfo(int appId) throws RemoteException {
    }

    @Override
    public void notifyDeleteMaliceAdinfo(String packageName) throws RemoteException {
    }

    @Override
    public void notifyDeleteSneakAdinfo(int appId) throws RemoteException {
    }

    @Override
    public void notifyUpdateDB() throws RemoteException {
    }
}
