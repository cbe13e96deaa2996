package com.open.newtool.modules.speedtest;

/**
 * A host that answered on port 80, with the milliseconds its TCP connect took.
 */
public class ConnectObject {
    public String host;
    public int cnt;

    public ConnectObject() {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
