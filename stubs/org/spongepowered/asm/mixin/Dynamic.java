// Stand-in for Mixin's @Dynamic: says where the target comes from.
package org.spongepowered.asm.mixin;

public @interface Dynamic {
    String value();
}
