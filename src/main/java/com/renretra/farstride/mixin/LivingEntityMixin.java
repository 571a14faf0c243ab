package com.renretra.farstride.mixin;

import com.renretra.farstride.Farstride;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /** A player holding the claws can climb any wall they are pushing
     *  against. */
    @Inject(method = "onClimbable", at = @At("RETURN"), cancellable = true)
    private void farstride$clawsClimbWalls(CallbackInfoReturnable<Boolean> cir) {
        // A vanilla true result is kept unchanged.
        if (cir.getReturnValue()) return;
        if (!((Object) this instanceof Player player)) return;
        if (player.horizontalCollision && !player.isSpectator()
                && Farstride.holds(player, Farstride.CLAWS)) {
            cir.setReturnValue(true);
        }
    }

    /** Carrying the glider "equips" it for vanilla gliding. */
    @Inject(method = "canGlide", at = @At("RETURN"), cancellable = true)
    private void farstride$gliderInHand(CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (cir.getReturnValue()) return;
        // Grounded or riding players never glide by hand.
        if (!(self instanceof Player) || self.onGround() || self.isPassenger()) return;
        if (self.hasEffect(MobEffects.LEVITATION)) return;
        if (Farstride.glidesByHand(self)) {
            cir.setReturnValue(true);
        }
    }

    /** Hand gliding adds a little horizontal drag and, while slow, lets the
     *  movement keys steer relative to the player's yaw. */
    @Inject(method = "updateFallFlyingMovement", at = @At("RETURN"), cancellable = true)
    private void farstride$gliderDrag(Vec3 movement, CallbackInfoReturnable<Vec3> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (!Farstride.glidesByHand(self)) return;
        // Drag applies to horizontal axes only, about 14% lost over 10 ticks.
        Vec3 m = cir.getReturnValue().multiply(Farstride.GLIDER_DRAG, 1.0, Farstride.GLIDER_DRAG);
        // Steering is added only below 0.3 horizontal speed, so it cannot keep boosting a fast
        // glide.
        if ((self.xxa != 0 || self.zza != 0) && m.horizontalDistance() < Farstride.GLIDER_STEERS_BELOW) {
            // Normalizing keeps diagonal input as fast as straight input: keys (1,0,1) give 0.021
            // on each axis, not 0.03.
            Vec3 keys = new Vec3(self.xxa, 0, self.zza).normalize().scale(Farstride.GLIDER_STEER);
            float yawRad = self.getYRot() * Mth.DEG_TO_RAD;
            float sin = Mth.sin(yawRad);
            float cos = Mth.cos(yawRad);
            // This rotates the key vector by yaw. At yaw 90, pure forward input becomes x = -0.03.
            m = m.add(keys.x * cos - keys.z * sin, 0,
                      keys.z * cos + keys.x * sin);
        }
        cir.setReturnValue(m);
    }

    /** updateFallFlying picks a random worn gliding slot to damage; when
     *  gliding by hand that list is empty, so the hand holding the glider
     *  is used instead. */
    @Redirect(method = "updateFallFlying",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/util/Util;getRandom(Ljava/util/List;Lnet/minecraft/util/RandomSource;)Ljava/lang/Object;"))
    private Object farstride$wearTheHandGlider(List<EquipmentSlot> worn, RandomSource random) {
        // Util.getRandom has no element to pick from an empty list, so an empty list falls back to
        // the hand instead of sampling.
        if (!worn.isEmpty()) return Util.getRandom(worn, random);
        return ((LivingEntity) (Object) this).getMainHandItem().is(Farstride.GLIDER)
                ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }
}
