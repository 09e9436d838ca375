// Stand-in for the server status under the name DlcServerCompat looks up.
package net.minecraft.network.protocol.status;

import net.minecraft.class_2561;

public class ServerStatus {
    public class_2561 description;

    public void setDescription(class_2561 description) {
        this.description = description;
    }
}
