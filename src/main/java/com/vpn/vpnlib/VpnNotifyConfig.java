package com.vpn.vpnlib;

/**
 * What the app tells VpnManager for its notification and its tunnel: the icons for each state,
 * the screen the notification opens, and the packages left out of the VPN.
 */
public abstract class VpnNotifyConfig {

    public VpnNotifyConfig() {
    }

    public abstract int getNotConnectedIcon();

    public abstract int getConnectedIcon();

    public abstract Class<?> getActivity();

    public abstract String[] getDisableAppList();
}
