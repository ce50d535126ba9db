// Stand-in for Forge's mod loading: defines the game's, the mod's and the example's classes through Mixin's transformer.
package host;

import java.io.InputStream;
import java.lang.reflect.Method;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;

public class StubLoader extends ClassLoader {
    private boolean booted;

    public StubLoader(ClassLoader parent) { super(parent); }

    protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.matches("(net\\.minecraft(forge)?|com\\.simibubi|appeng|icu\\.silvet|example)\\..*")) return super.loadClass(name, resolve);
        Class<?> loaded = findLoadedClass(name);
        if (loaded != null) return loaded;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (!booted) boot();
            byte[] bytes = in == null
                    ? StubMixinService.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name)
                    : StubMixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (Exception e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    private void boot() throws ReflectiveOperationException {
        booted = true;
        MixinBootstrap.init();
        Mixins.addConfiguration("appliedcannon.mixins.json");
        // Jumps straight to the DEFAULT phase; under Forge, Mixin passes through PREINIT and INIT
        // first.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    }
}
