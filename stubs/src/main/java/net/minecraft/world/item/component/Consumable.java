// Stand-in for Minecraft's Consumable.
package net.minecraft.world.item.component;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemUseAnimation;

public record Consumable(float consumeSeconds) {
    public static Builder builder() { return new Builder(); }
    public int consumeTicks() { return (int) (consumeSeconds * 20.0f); }

    public static class Builder {
        private float consumeSeconds = 1.6f;

        public Builder consumeSeconds(float seconds) { consumeSeconds = seconds; return this; }

        /**
         * animation, sound and hasConsumeParticles are ignored here, whereas Minecraft stores them
         * in the built Consumable.
         */
        public Builder animation(ItemUseAnimation animation) { return this; }

        public Builder sound(Holder<SoundEvent> sound) { return this; }

        public Builder hasConsumeParticles(boolean particles) { return this; }

        public Consumable build() { return new Consumable(consumeSeconds); }
    }
}
