// Stand-in for Minecraft's ServerMetadata (class_2926): in 1.20.1 a record with no setDescription.
package net.minecraft;

public record class_2926(class_2561 description) {
}
