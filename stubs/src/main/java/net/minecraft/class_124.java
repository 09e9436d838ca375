// Stand-in for Minecraft's Formatting (class_124): the constants the mod names.
package net.minecraft;

public enum class_124 {
    field_1079,
    field_1067
}
