// Stand-in for Minecraft's EquipmentSlotGroup.
package net.minecraft.world.entity;

/**
 * Only HAND; Minecraft has more groups.
 */
public enum EquipmentSlotGroup {
    HAND;

    public boolean test(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND; }
}
