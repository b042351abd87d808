// Stand-in for Mixin's @Mixin, kept in the class file for the stand-in weaver.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    /**
     * Mixin takes an array.
     */
    Class<?> value();
    boolean remap() default true;
}
