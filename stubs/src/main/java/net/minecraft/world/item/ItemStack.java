// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public boolean is(Item item) { return !isEmpty() && this.item == item; }
    public boolean isEmpty() { return item == null || count <= 0; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return item == null ? null : (T) item.components.get(type); }
    /**
     * This always shrinks the count and ignores the entity; Minecraft leaves the count alone for
     * an entity with infinite materials, such as a creative player.
     */
    public void consume(int amount, LivingEntity entity) { count -= amount; }
    public int getMaxDamage() { return item == null ? 0 : item.maxDamage; }
    public int getDamageValue() { return damage; }

    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (getMaxDamage() == 0 || isEmpty()) return;
        damage += amount;
        if (damage >= getMaxDamage()) {
            count--;
            damage = 0;
        }
    }

    public ItemStack copy() { ItemStack copy = new ItemStack(item, count); copy.damage = damage; return copy; }
}
