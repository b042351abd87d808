/*
 * Maps known sail model classes, by simple class name, to the field holding their root part and to
 * their sail groups. getRoot reads that field reflectively and caches it per model instance.
 * groupFor sorts a cube's slash-separated part path into a sail group or rejects it. isVisible
 * walks that path from the root and checks each part's visibility flag. SailSurface uses all three
 * while collecting pieces.
 */
package net.galrator.ships.client;

import com.talhanation.smallships.client.model.sail.SailModel;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.geom.ModelPart;

public final class SailLayoutRegistry {
    /**
     * Weak keys let a discarded model instance drop out of the cache.
     */
    private static final Map<SailModel, ModelPart> ROOTS = new WeakHashMap<>();

    private record Definition(String rootField, List<String> sailGroups) {}

    private static final Map<String, Definition> MODELS = Map.of(
            "CogSailModel", new Definition("CogSail", List.of("sail")),
            "DrakkarSailModel", new Definition("DrakkarSail", List.of("sail")),
            "GalleySailModel", new Definition("GalleySail", List.of("sail")),
            "CaravelSailModel", new Definition("CaravelSail", List.of("sail_1", "sail_2")),
            "DhowSailModel", new Definition("Dhow_Sail", List.of("sail_1", "sail_2")),
            "BriggSailModel", new Definition("SegelBrigg", List.of("segel_1", "segel_2", "segel_3", "segel_4")),
            "GalleonSailModel", new Definition("GalleonSail", List.of("sail_main", "sail_main_top", "sail_front", "sail_front_top", "sail_back"))
    );

    private SailLayoutRegistry() {}

    public static ModelPart getRoot(SailModel model) {
        ModelPart cached = ROOTS.get(model);
        if (cached != null) return cached;
        Definition definition = MODELS.get(model.getClass().getSimpleName());
        // Unlisted model classes have no known root, so SailSurface.collect ends up empty for
        // them.
        if (definition == null) return null;
        try {
            Field field = model.getClass().getDeclaredField(definition.rootField());
            field.setAccessible(true);
            ModelPart root = (ModelPart) field.get(model);
            ROOTS.put(model, root);
            return root;
        } catch (ReflectiveOperationException e) {
            // A reflection failure, such as a missing field, is logged and not cached, so it is
            // retried on every call.
            System.err.println("[MMNM Small Ships] Could not find sail root: " + model.getClass().getSimpleName() + " - " + e.getMessage());
            return null;
        }
    }

    public static String groupFor(SailModel model, String path) {
        Definition definition = MODELS.get(model.getClass().getSimpleName());
        if (definition == null) return null;

        String[] nodes = path.toLowerCase(Locale.ROOT).split("/");

        // A node naming rope, rigging, mast, bottom, bundle, closed or reff parts, or exactly
        // sail_end, excludes the whole path before any group is matched.
        for (String node : nodes) {
            if (node.contains("rope") || node.contains("rigging") || node.contains("mast") ||
                    node.contains("bottom") || node.contains("bundle") || node.contains("closed") ||
                    node.contains("reff") || node.equals("sail_end")) {
                return null;
            }
        }

        String modelName = model.getClass().getSimpleName();

        if (modelName.equals("CogSailModel") || modelName.equals("DrakkarSailModel") || modelName.equals("GalleySailModel")) {
            // Single-sail models accept any node such as sail_3 and always report the group
            // "sail".
            for (String node : nodes) if (isStage(node, "sail", true)) return "sail";
            return null;
        }

        if (modelName.equals("CaravelSailModel") || modelName.equals("DhowSailModel") || modelName.equals("BriggSailModel")) {
            // Groups are tried in definition order, so the first listed group wins; for example, a
            // path containing both sail_2 and sail_1 returns sail_1.
            for (String group : definition.sailGroups())
                for (String node : nodes) if (isStage(node, group, false)) return group;
            return null;
        }

        if (modelName.equals("GalleonSailModel")) {
            for (String group : definition.sailGroups())
                for (String node : nodes) if (isStage(node, group, false)) return group;
            return null;
        }

        return null;
    }

    /**
     * Matches only the prefix, an underscore and one digit from 1 to 4: "sail_main_2" matches
     * sail_main, but "sail_main_top_2" does not, because its suffix "top_2" is longer than one
     * character.
     */
    private static boolean isStage(String node, String prefix, boolean simple) {
        String expected = prefix + "_";
        if (!node.startsWith(expected)) return false;

        String suffix = node.substring(expected.length());
        if (suffix.length() != 1) return false;

        char stage = suffix.charAt(0);
        return stage >= '1' && stage <= '4';
    }

    public static boolean isVisible(ModelPart root, String path) {
        // A hidden root makes every path invisible.
        if (!root.f_104207_) return false;

        ModelPart current = root;

        for (String node : path.split("/")) {
            // Empty segments from leading or doubled slashes are skipped.
            if (node.isEmpty()) continue;
            // If the child lookup throws, for example on an unknown name, the path counts as
            // invisible, as it does when any part along the path is hidden.
            try { current = current.m_171324_(node); }
            catch (Exception ignored) { return false; }
            if (!current.f_104207_) return false;
        }

        return true;
    }
}
