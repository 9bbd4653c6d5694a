// Plain stand-in of the host, not the game's code.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** The channels a connection carries: those whose own version both sides accept. */
    public static final Map<ResourceLocation, SimpleChannel> channels = new HashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name);
        if (clientAcceptedVersions.test(networkProtocolVersion.get()) && serverAcceptedVersions.test(networkProtocolVersion.get())) channels.put(name, channel);
        return channel;
    }
}
