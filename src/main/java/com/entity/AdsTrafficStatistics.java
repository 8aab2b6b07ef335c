/*
 * Exposes one lazily created instance whose methods, apart from the factory, are all declared
 * native, so every call goes straight to native code and no logic or state lives on the Java side.
 * Callers get the object through singleTrafficStatistics and invoke its native methods on it.
 */
package com.entity;

public class AdsTrafficStatistics {
	/**
	 * Holds the shared instance; it stays null until the first call to singleTrafficStatistics
	 * creates it.
	 */
	private static AdsTrafficStatistics sAdsTrafficStatistics;

	/**
	 * Private so that the only way to obtain an instance is the static factory below.
	 */
	private AdsTrafficStatistics() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * check-then-assign runs without any locking.
	 */
	public static AdsTrafficStatistics singleTrafficStatistics() {
		if (sAdsTrafficStatistics == null) {
			sAdsTrafficStatistics = new AdsTrafficStatistics();
		}
		return sAdsTrafficStatistics;
	}



	public native void notifyUpdateDB();

	public native void notifyAddItem(int type, String packageinfo, String classname);

	public native void notifyDeleteItem(int uid);

	public native void notifyUpdateItem(int flag, int nAction, boolean status);

	public native void notifyScreenState(int state);

	public native void AdsProtect();

	public native void cleanMaliceAdinfo(String packageinfo);

	public native void cleanSneakAdinfo(int uid);

	public native void cleanSpecifyAdinfo(int uid);

	public native void updateLockedSwitch(int flag, boolean isOpen);

	public native int getstruct(int[] ResultArun, int[] ResultLitu, int nLength);

	public native void closeAllLockedSwitch(boolean isClose);

	public native void lock();

	public native void unlock();

	public native void openSwitchs(boolean isOpen, int flag);

	public native void setLockedTipFlag(boolean lockedTipFlag);

	public native void maliciousInstall(boolean isAgree);

	public native void setDisconnectFlag(boolean flag);

	public native void updateWhiteList(boolean bIsAdd, int uid);

	public native String getTodayUsedTraffic();

	public native void recalibrateGPRS(int nType, int dayofMonth);

	public native String getUsedTraffic();

	public native String getTodayWaringTraffic();

	public native int getPredictDays();

	public native void gprsManager(boolean isMobileNetWork);

	public native void setClearDay(int dayofMobileFlowMonth);

	public native void setNetworkType(int networkType);

	public native String getRedirectUrl();

	public native void openSleepModel(boolean onOff, String beginTime, String endTime);

	public native String getDailyThresholdValue();

	public native String setMaxTrafficValue(int operType, int changeValue);

	public native void cleanAllInfo();

}
