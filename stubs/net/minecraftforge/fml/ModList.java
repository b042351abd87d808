// Stand-in for Forge's ModList: the mods declared by every META-INF/mods.toml on the class path.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModList {
    private final Set<String> modIds = new HashSet<>();

    private ModList() {
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    String section = "";
                    for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        line = line.strip();
                        if (line.startsWith("[")) section = line;
                        else if (section.equals("[[mods]]") && line.startsWith("modId")) modIds.add(line.split("\"")[1]);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each call rescans the class path; Forge returns one shared list.
     */
    public static ModList get() { return new ModList(); }
    public boolean isLoaded(String modId) { return modIds.contains(modId); }
}
