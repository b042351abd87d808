// Stand-in for Mixin's @Inject, kept in the class file for the stand-in weaver.
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    /** A method name, or a name with its descriptor. */
    String method();
    /**
     * Mixin takes arrays here.
     */
    At at();
    boolean cancellable() default false;
    boolean remap() default true;
}
