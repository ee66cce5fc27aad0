package JP.BrileTec.thirdperson.mixin.client;

import JP.BrileTec.thirdperson.client.ThirdPersonConfig;
import JP.BrileTec.thirdperson.client.ThirdPersonMinecraftCompat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-only. Both hooks read the shared config on every call, so changed settings apply from the
 * next call.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_4184.class)
public class CameraMixin {
    // Replaces the desired camera distance with the configured one unless the camera distance attribute is in effect.
    @ModifyArg(method = "method_19321", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4184;method_19318(F)F"), index = 0)
    private float thirdperson$applyConfiguredDistance(float vanillaDistance) {
        // When the attribute is active, the incoming argument passes through untouched, so the
        // attribute overrides the config. The double setting is narrowed to float.
        return ThirdPersonMinecraftCompat.cameraDistanceAttributeActive()
                ? vanillaDistance
                : (float) ThirdPersonConfig.INSTANCE.getDistance();
    }

    // Skips the block collision check so the camera keeps its full distance when clipping is enabled.
    @Inject(method = "method_19318", at = @At("HEAD"), cancellable = true)
    private void onGetMaxZoom(float desiredDistance, CallbackInfoReturnable<Float> cir) {
        // The argument here is the one already replaced above. When clipping is off, nothing is
        // set and the original check runs.
        if (ThirdPersonConfig.INSTANCE.clipThroughBlocks) cir.setReturnValue(desiredDistance);
    }
}
