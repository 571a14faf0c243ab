// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public ChestMenu containerMenu;

    protected Player(Level level, String name) {
        super(level, name, 0.6f, 1.8f);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    @Override
    public void tick() { super.tick(); cooldowns.tick(); }

    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * This is always false here, whatever the game mode.
     */
    public boolean isSpectator() { return false; }

    public boolean tryToStartFallFlying() {
        if (fallFlying || !canGlide() || isInWater()) return false;
        fallFlying = true;
        return true;
    }
}
