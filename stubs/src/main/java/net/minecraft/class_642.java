// Stand-in for Minecraft's ServerInfo (class_642): a multiplayer server's name and address.
package net.minecraft;

public class class_642 {
    public String field_3752;
    public String field_3761;

    /**
     * The local flag is dropped; Minecraft's entry keeps it.
     */
    public class_642(String name, String address, boolean local) {
        this.field_3752 = name;
        this.field_3761 = address;
    }
}
