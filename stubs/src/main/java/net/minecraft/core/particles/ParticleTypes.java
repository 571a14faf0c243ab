// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

/**
 * Only two particles, unregistered.
 */
public final class ParticleTypes {
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions() {};
    public static final ParticleOptions CRIT = new ParticleOptions() {};
}
