// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final Set<Holder<MobEffect>> activeEffects = new HashSet<>();
    public float xxa, zza;
    private float health;
    protected boolean fallFlying;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;

    protected LivingEntity(Level level, String name, float width, float height) {
        super(level, name, width, height);
        registerAttribute(Attributes.MAX_HEALTH, 20.0);
        registerAttribute(Attributes.MOVEMENT_SPEED, 0.7);
        registerAttribute(Attributes.STEP_HEIGHT, 0.6);
        health = getMaxHealth();
    }

    protected AttributeInstance registerAttribute(Holder<Attribute> attribute, double baseValue) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(baseValue));
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        List<AttributeModifier> fromItems = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.VALUES) {
            var modifiers = getItemBySlot(slot).get(DataComponents.ATTRIBUTE_MODIFIERS);
            if (modifiers != null) modifiers.modifiers().stream()
                .filter(e -> e.attribute() == attribute && e.slot().test(slot))
                .forEach(e -> fromItems.add(e.modifier()));
        }
        return getAttribute(attribute).getValue(fromItems);
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { health = Math.min(health + amount, getMaxHealth()); }

    public void die() {
        removed = true;
        // Listeners get a null damage source; Minecraft passes the source that killed the entity.
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, null);
    }

    public boolean isBaby() { return false; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.contains(effect); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand.asEquipmentSlot()); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand.asEquipmentSlot(), stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        usedHand = hand;
        useItemRemaining = useItem.get(DataComponents.CONSUMABLE).consumeTicks();
    }

    @Override
    public void tick() {
        if (!useItem.isEmpty() && --useItemRemaining <= 0) {
            var used = useItem;
            useItem = ItemStack.EMPTY;
            setItemInHand(usedHand, used.getItem().finishUsingItem(used, level(), this));
        }
        if (fallFlying) {
            setDeltaMovement(updateFallFlyingMovement(getDeltaMovement()));
            updateFallFlying();
        }
    }

    /**
     * Only ladders count; Minecraft uses the climbable block tag and open trapdoors above ladders.
     */
    public boolean onClimbable() { return level().getBlockState(blockPosition()).is(Blocks.LADDER); }

    public static boolean canGlideUsing(ItemStack stack, EquipmentSlot slot) {
        // Only an elytra in the chest slot glides; Minecraft accepts any item with the glider
        // component whose equippable slot matches.
        return slot == EquipmentSlot.CHEST && stack.is(Items.ELYTRA) && stack.getDamageValue() < stack.getMaxDamage() - 1;
    }

    private List<EquipmentSlot> glidingSlots() {
        return EquipmentSlot.VALUES.stream().filter(slot -> canGlideUsing(getItemBySlot(slot), slot)).toList();
    }

    protected boolean canGlide() {
        return !onGround() && !isPassenger() && !hasEffect(MobEffects.LEVITATION) && !glidingSlots().isEmpty();
    }

    public boolean isFallFlying() { return fallFlying; }

    /** There is no flight physics here: the motion is kept as it is. */
    private Vec3 updateFallFlyingMovement(Vec3 movement) { return movement; }

    protected void updateFallFlying() {
        if (!canGlide()) {
            fallFlying = false;
            return;
        }
        EquipmentSlot slot = Util.getRandom(glidingSlots(), level().getRandom());
        // Damage lands on every call here; Minecraft hurts the glider only once every 20 ticks of
        // gliding.
        getItemBySlot(slot).hurtAndBreak(1, this, slot);
    }
}
