/*
 * One remembered server: its display name, address, password and useTcp flag, keyed by host and
 * port.
 */
package com.selladex.dlc_manager.client.server;

public final class DlcServerEntry {
    public String name;
    public String host;
    public int port;
    public boolean useTcp;
    public String password;

    public String getKey() {
        return host + ":" + port;
    }
}
