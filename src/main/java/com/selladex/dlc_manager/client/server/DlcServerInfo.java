/*
 * Holds the versions and preset states a server reports, and answers any preset's state with OFF
 * as the fallback.
 */
package com.selladex.dlc_manager.client.server;

import com.selladex.dlc_manager.client.preset.DlcPresetStatus;

import java.util.Map;

/** The server's answer to an info request; read straight from its JSON by Gson. */
public final class DlcServerInfo {
    public String base;
    public String dlc;
    /**
     * null when the reply had no presets field, which getPresetStatus handles.
     */
    public Map<String, DlcPresetStatus> presets;

    public DlcPresetStatus getPresetStatus(String id) {
        // A preset the server does not know, or an unknown status, counts as off.
        DlcPresetStatus status = presets == null ? null : presets.get(id);
        return status == null ? DlcPresetStatus.OFF : status;
    }
}
