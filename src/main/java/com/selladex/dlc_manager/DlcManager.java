/*
 * Sets up the mod on the common side. It starts the platform services, then the core bootstrap,
 * then world sync, and finally registers the server commands, in that fixed sequence.
 */
package com.selladex.dlc_manager;

import com.selladex.dlc_manager.bootstrap.DlcBootstrap;
import com.selladex.dlc_manager.platform.FabricPlatformServices;
import com.selladex.dlc_manager.server.DlcServerCommands;
import com.selladex.dlc_manager.world.DlcWorldSync;

import net.fabricmc.api.ModInitializer;

/** 通用端初始化入口。 */
public class DlcManager implements ModInitializer {
    public static final String MOD_ID = "dlc_manager";

    @Override
    public void onInitialize() {
        FabricPlatformServices.init();
        DlcBootstrap.initializeCore();
        DlcWorldSync.register();
        DlcServerCommands.register();
    }
}
