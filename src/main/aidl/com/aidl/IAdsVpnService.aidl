package com.aidl;

import com.aidl.IVpnStateCallback;

// Binder API of the filtering service (com.quamerel.VpnRouterService), implemented by
// com.brirator.AdsVpnServiceImpl.
interface IAdsVpnService {
    void unlock();

    void lock();

    void registerCallback(IVpnStateCallback callback);

    void AdsProtect();

    void closeAllLockedSwitch(boolean isOpen);

    void changeFilter(boolean isRemoveMode);

    void openSwitchs(boolean isOpen, int btnType);

    boolean notifyFilterTimesChange();

    void notifyScreenState(int screen);

    String getTodayUsedTraffic();

    String getTodayWaringTraffic();

    void updateWhiteList(boolean isUserApp, int uid);

    void updateLockedSwitch(int type, boolean status);

    void stopVpn();

    boolean vpnThreadIsRunning();

    void maliciousInstall(boolean status);

    void setNetworkType(int netType);

    void gprsManager(boolean isScreenOn);

    void updateConfig(int tag, boolean isFilter);

    void setClearDay(int clearDay);

    void setLockedTipFlag(boolean status);

    int getstruct(inout int[] sour, inout int[] key, int length);

    String getDailyThresholdValue();

    String setMaxTrafficValue(int monthMax, int monthLevel);

    String getUrlRedirect();

    boolean update(boolean isAll);

    int getPredictDays();

    void deleteAllWebCleanInfo();

    String getUsedTraffic();

    void recalibrateGPRS(int cali, int today);

    void setDisconnectFlag(boolean flag);

    void openSleepModel(boolean status, String startTime, String endTime);

    void notifyOpenState(boolean status);

    void notifyUpdateItem(int id, int status, boolean isTimeFrout);

    void notifyAddItem(int id, String packageName, String domain);

    void notifyDeleteItem(int id);

    void notifyDeleteSpecifyAdinfo(int appId);

    void notifyDeleteMaliceAdinfo(String packageName);

    void notifyDeleteSneakAdinfo(int appId);

    void notifyUpdateDB();
}
