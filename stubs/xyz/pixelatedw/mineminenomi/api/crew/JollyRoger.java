// Stand-in for Mine Mine no Mi's JollyRoger: a flag of a background and an emblem colour (ARGB, 0 for none).
package xyz.pixelatedw.mineminenomi.api.crew;

import java.awt.image.BufferedImage;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public class JollyRoger {
    public static final int SIZE = 8;
    private int background;
    private int emblem;

    public JollyRoger() {}

    public JollyRoger(int background, int emblem) {
        this.background = background;
        this.emblem = emblem;
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Background", background);
        tag.putInt("Emblem", emblem);
        return tag;
    }

    public void read(CompoundTag tag) {
        background = tag.getInt("Background");
        emblem = tag.getInt("Emblem");
    }

    /** The background fills the flag, the emblem its middle half; empty when both are none. */
    public Optional<BufferedImage> getAsBufferedImage() {
        if (background == 0 && emblem == 0) return Optional.empty();
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++) {
                boolean middle = x >= SIZE / 4 && x < SIZE * 3 / 4 && y >= SIZE / 4 && y < SIZE * 3 / 4;
                image.setRGB(x, y, middle && emblem != 0 ? emblem : background);
            }
        return Optional.of(image);
    }
}
