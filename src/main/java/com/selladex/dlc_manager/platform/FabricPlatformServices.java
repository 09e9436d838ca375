/*
 * init must run before any DlcPathConfig path is resolved, or the current directory is used as the
 * game folder.
 */
package com.selladex.dlc_manager.platform;

import net.fabricmc.loader.api.FabricLoader;

/** Fabric's side of CrossPlatformRuntime: the game folder comes from the loader. */
public final class FabricPlatformServices {
    private FabricPlatformServices() {
    }

    public static void init() {
        CrossPlatformRuntime.setGameDir(FabricLoader.getInstance().getGameDir());
    }
}
