// Stand-in for Mixin's @At: HEAD, TAIL, or INVOKE of a target method.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
    String target() default "";
    Shift shift() default Shift.NONE;
    boolean remap() default true;

    /**
     * Mixin also has AFTER, BY.
     */
    enum Shift { NONE, BEFORE }
}
