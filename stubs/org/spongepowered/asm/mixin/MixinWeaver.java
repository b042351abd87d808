// Stand-in for Mixin: weaves the @Inject handlers of a mixin config into their targets' class files at build time.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.injection.Inject;

/**
 * Copies each handler into the class its @Mixin names and calls it at its @At point: HEAD, TAIL
 * (before the final return) or before each INVOKE of the target. A target already holding the
 * handler is left as it is, so a second build does not weave twice.
 */
public final class MixinWeaver implements Opcodes {
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = CI + "Returnable";

    private MixinWeaver() {}

    /** Arguments: the classes folder, the mixin config's name in it. */
    public static void main(String[] args) throws IOException {
        Path classes = Path.of(args[0]);
        JsonObject config = JsonParser.parseString(Files.readString(classes.resolve(args[1]))).getAsJsonObject();
        String pkg = config.get("package").getAsString().replace('.', '/');
        // Client entries are woven into the same class files as common ones; Mixin applies the
        // client list only on the client and also reads a server list.
        for (String side : new String[]{"mixins", "client"})
            for (JsonElement name : config.getAsJsonArray(side)) weave(classes, pkg + "/" + name.getAsString());
    }

    private static void weave(Path classes, String mixinName) throws IOException {
        ClassNode mixin = read(classes.resolve(mixinName + ".class"));
        String target = ((Type) value(annotation(mixin.invisibleAnnotations, Mixin.class), "value")).getInternalName();
        Path targetFile = classes.resolve(target + ".class");
        ClassNode node = read(targetFile);
        boolean changed = false;
        for (MethodNode handler : mixin.methods) {
            AnnotationNode inject = annotation(handler.invisibleAnnotations, Inject.class);
            // Only @Inject methods are copied; Mixin also merges a mixin's other non-shadow
            // members and gives handlers its own unique names.
            if (inject == null || node.methods.stream().anyMatch(method -> method.name.equals(handler.name))) continue;
            for (AbstractInsnNode insn : handler.instructions) {
                if (insn instanceof FieldInsnNode field && field.owner.equals(mixin.name)) field.owner = target;
                if (insn instanceof MethodInsnNode call && call.owner.equals(mixin.name)) call.owner = target;
            }
            handler.localVariables = null;
            String spec = (String) value(inject, "method");
            for (MethodNode method : List.copyOf(node.methods))
                if (spec.equals(method.name) || spec.equals(method.name + method.desc))
                    inject(target, method, handler, (AnnotationNode) value(inject, "at"), Boolean.TRUE.equals(value(inject, "cancellable")));
            node.methods.add(handler);
            changed = true;
        }
        if (!changed) return;
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            protected ClassLoader getClassLoader() { return MixinWeaver.class.getClassLoader(); }
        };
        node.accept(writer);
        Files.write(targetFile, writer.toByteArray());
    }

    private static void inject(String owner, MethodNode method, MethodNode handler, AnnotationNode at, boolean cancellable) {
        // Only the @At value and target are read: shift and remap are ignored here, while Mixin
        // honours both.
        String kind = (String) value(at, "value");
        List<AbstractInsnNode> points = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (kind.equals("HEAD")) {
                points.add(insn);
                break;
            }
            if (kind.equals("TAIL") && insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) {
                points.clear();
                points.add(insn);
            }
            // The target must be written in full, with owner, name and descriptor, to match; Mixin
            // also accepts shorter selectors.
            if (kind.equals("INVOKE") && insn instanceof MethodInsnNode call && value(at, "target").equals("L" + call.owner + ";" + call.name + call.desc))
                points.add(insn);
        }
        for (AbstractInsnNode point : points) method.instructions.insertBefore(point, callback(owner, method, handler, cancellable));
    }

    /** Makes the callback info, calls the handler with the method's arguments, and returns when it cancelled. */
    private static InsnList callback(String owner, MethodNode method, MethodNode handler, boolean cancellable) {
        Type returnType = Type.getReturnType(method.desc);
        String info = returnType == Type.VOID_TYPE ? CI : CIR;
        int local = method.maxLocals++;
        InsnList list = new InsnList();
        list.add(new TypeInsnNode(NEW, info));
        list.add(new InsnNode(DUP));
        list.add(new MethodInsnNode(INVOKESPECIAL, info, "<init>", "()V"));
        list.add(new VarInsnNode(ASTORE, local));
        list.add(new VarInsnNode(ALOAD, 0));
        int slot = 1;
        for (Type argument : Type.getArgumentTypes(method.desc)) {
            list.add(new VarInsnNode(argument.getOpcode(ILOAD), slot));
            slot += argument.getSize();
        }
        list.add(new VarInsnNode(ALOAD, local));
        list.add(new MethodInsnNode(INVOKESPECIAL, owner, handler.name, handler.desc));
        if (!cancellable) return list;
        LabelNode proceed = new LabelNode();
        list.add(new VarInsnNode(ALOAD, local));
        list.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z"));
        list.add(new JumpInsnNode(IFEQ, proceed));
        if (returnType == Type.VOID_TYPE) {
            list.add(new InsnNode(RETURN));
        } else {
            list.add(new VarInsnNode(ALOAD, local));
            list.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
            list.add(new TypeInsnNode(CHECKCAST, returnType.getInternalName()));
            list.add(new InsnNode(ARETURN));
        }
        list.add(proceed);
        return list;
    }

    private static ClassNode read(Path file) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(file)).accept(node, 0);
        return node;
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, Class<?> type) {
        return annotations == null ? null : annotations.stream().filter(a -> a.desc.equals(Type.getDescriptor(type))).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2)
            if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
        return null;
    }
}
