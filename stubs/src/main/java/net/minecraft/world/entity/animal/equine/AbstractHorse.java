// Stand-in for Minecraft's AbstractHorse.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private EntityReference<LivingEntity> owner;
    private boolean baby;

    protected AbstractHorse(Level level) {
        super(level, "Horse", 1.3964844f, 1.6f);
        registerAttribute(Attributes.JUMP_STRENGTH, 0.7);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.225);
    }

    @Override
    public void tick() { super.tick(); navigation.tick(); }

    /**
     * Tamed here just means an owner is set, whereas Minecraft keeps a separate tamed flag.
     */
    public boolean isTamed() { return owner != null; }
    public void tameWithName(Player player) { owner = new EntityReference<>(player.getUUID()); }
    public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    @Override public boolean isBaby() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }
    /** There are no leads here. */
    public boolean isLeashed() { return false; }
    public PathNavigation getNavigation() { return navigation; }
}
