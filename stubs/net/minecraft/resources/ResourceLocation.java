// Stand-in for Minecraft's ResourceLocation: only what this mod calls.
package net.minecraft.resources;

/**
 * The constructor checks nothing in this stub, unlike Minecraft's, which throws on characters that
 * are not allowed.
 */
public record ResourceLocation(String namespace, String path) {
    /** Parses "namespace:path" ("minecraft" when there is no colon); null when not valid. */
    public static ResourceLocation m_135820_(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }

    @Override public String toString() { return namespace + ":" + path; }
}
