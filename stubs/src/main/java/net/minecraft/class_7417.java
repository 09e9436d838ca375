// Stand-in for Minecraft's TextContent (class_7417): what a text holds, read as a string.
package net.minecraft;

public interface class_7417 {
    String text();
}
