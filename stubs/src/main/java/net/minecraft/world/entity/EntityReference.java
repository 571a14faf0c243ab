// Stand-in for Minecraft's EntityReference.
package net.minecraft.world.entity;

import java.util.UUID;

public record EntityReference<T>(UUID getUUID) {
}
