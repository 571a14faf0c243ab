// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    final int maxDamage;

    public Item(Properties properties) { components = properties.components; maxDamage = properties.maxDamage; }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!components.containsKey(DataComponents.CONSUMABLE)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.SUCCESS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only the count drops here; no consume effects or sounds apply as in Minecraft.
        if (components.containsKey(DataComponents.CONSUMABLE)) stack.consume(1, entity);
        return stack;
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        int maxDamage;

        /**
         * setId, stacksTo, repairable and enchantable ignore their arguments here, unlike
         * Minecraft, where they set the id, stack size, repair item and enchantability.
         */
        public Properties setId(ResourceKey<Item> id) { return this; }

        public Properties stacksTo(int count) { return this; }

        public Properties durability(int maxDamage) { this.maxDamage = maxDamage; return this; }

        public Properties repairable(Item repairItem) { return this; }

        public Properties enchantable(int value) { return this; }

        public Properties attributes(ItemAttributeModifiers modifiers) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
