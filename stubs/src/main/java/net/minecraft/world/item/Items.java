// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public final class Items {
    /**
     * Only four of Minecraft's items exist here.
     */
    public static final Item LEATHER = new Item(new Item.Properties()),
        IRON_INGOT = new Item(new Item.Properties()),
        SADDLE = new Item(new Item.Properties()),
        ELYTRA = new Item(new Item.Properties().durability(432));
}
