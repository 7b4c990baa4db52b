package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Stand-in for Fabric Loader's launch: a java agent that bootstraps Mixin with
 * {@link MixinServiceStandIn}, adds the mods' mixin configs on the client side and hands the bytes
 * of every class that the application class loader loads to Mixin's transformer. A class that
 * Mixin fails to transform stops the JVM, since the JVM would swallow the error and load the class
 * unpatched.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/",
        "com/google/common/", "com/google/thirdparty/", "com/google/gson/", "net/fabricmc/loader/impl/launch/",
    };

    private MixinAgent() {
    }

    /** Runs before the game's main: Mixin is ready and the transformer installed when it returns. */
    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        // sponge-mixin's jar lists services for other launchers first
        System.setProperty("mixin.service", MixinServiceStandIn.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : FabricLoaderImpl.INSTANCE.mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((MixinServiceStandIn) MixinService.getService()).createTransformer();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        // Fabric Loader transforms classes as its own Knot class loader defines them; here a java
        // agent patches what the application class loader loads.
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (loader != app || name == null || skipped(name)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable e) {
                    System.err.println("Mixin could not transform " + name.replace('/', '.') + ":");
                    e.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
