// Stand-in for Minecraft's FriendlyByteBuf: only what this mod calls. Tags travel Java-serialized.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;

    public void m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public int m_130242_() {
        int value = 0;
        // No five-byte limit here; Minecraft throws on longer varints.
        for (int shift = 0; ; shift += 7) {
            int b = written.toByteArray()[readIndex++];
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void m_130079_(CompoundTag tag) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        m_130130_(bytes.size());
        written.writeBytes(bytes.toByteArray());
    }

    public CompoundTag m_130260_() {
        // No size limit here, unlike Minecraft's two-megabyte cap on read tags.
        int length = m_130242_();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(written.toByteArray(), readIndex, length))) {
            readIndex += length;
            return (CompoundTag) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
