// Stand-in for Minecraft's SimpleContainer.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public NonNullList<ItemStack> getItems() { return items; }

    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }

    /**
     * Empty; Minecraft notifies container listeners here.
     */
    public void setChanged() {}
    public boolean stillValid(Player player) { return true; }
}
