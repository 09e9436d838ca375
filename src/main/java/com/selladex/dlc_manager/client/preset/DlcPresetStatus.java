package com.selladex.dlc_manager.client.preset;

/** How many of a preset's DLCs are enabled: all, some or none. */
public enum DlcPresetStatus { ON, PART, OFF }
