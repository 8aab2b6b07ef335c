package com.aidl;

// Callback that a client of the filtering service (com.quamerel.VpnRouterService) registers
// through IAdsVpnService.registerCallback to hear about the VPN state.
interface IVpnStateCallback {
    void updateVpnState(boolean state);

    void updateFilterTimes();

    void onAdsStartFinished(boolean open);
}
