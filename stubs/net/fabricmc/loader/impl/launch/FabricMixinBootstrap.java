// Stand-in for Fabric's Mixin runtime: game stand-ins call inject() where a mixin config's @Inject hooks in.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FabricMixinBootstrap {
    private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

    static {
        try {
            for (JsonElement file : FabricLoader.resource("fabric.mod.json").getAsJsonArray("mixins")) {
                JsonObject config = FabricLoader.resource(file.getAsString());
                for (JsonElement name : config.getAsJsonArray("mixins")) {
                    String className = config.get("package").getAsString() + "." + name.getAsString();
                    ClassNode node = new ClassNode();
                    new ClassReader(FabricLoader.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")).accept(node, 0);
                    for (AnnotationNode mixin : node.invisibleAnnotations) {
                        for (Object target : mixin.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? (List<?>) mixin.values.get(mixin.values.indexOf("value") + 1) : List.of()) {
                            // Registers every declared method of the mixin for each target, to be
                            // picked later by @Inject method name, instead of weaving them into
                            // the target's bytecode as Mixin does.
                            HANDLERS.computeIfAbsent(((Type) target).getClassName(), k -> new ArrayList<>()).addAll(List.of(Class.forName(className).getDeclaredMethods()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static <R> CallbackInfoReturnable<R> inject(Class<?> target, String method, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, false);
        Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
        for (Method handler : HANDLERS.getOrDefault(target.getName(), List.of())) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject != null && List.of(inject.method()).contains(method) && !cir.isCancelled()) {
                handlerArgs[args.length] = cir = new CallbackInfoReturnable<>(method, inject.cancellable());
                try {
                    handler.setAccessible(true);
                    // The receiver is null, so only static handlers can run here, while Mixin
                    // merges handlers into the target class.
                    handler.invoke(null, handlerArgs);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return cir;
    }
}
