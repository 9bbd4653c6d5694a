// Plain stand-in of the host, not the game's code: the start, a client with its integrated server read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.api.distmarker.Dist;

public class Launcher {
    public static void main(String[] args) throws Exception {
        ServerGamePacketListenerImpl.echo = System.out::println;
        Host host = new Host(Dist.CLIENT, Files.createDirectories(Path.of(args.length > 0 ? args[0] : "run/world")));
        ServerPlayer current = host.join("Player", 4);
        host.connect(current);
        System.out.println("Loaded theonewhotracks; Player joined. Type /command, tick N, join NAME, as NAME, or chat.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            if (line.isBlank()) continue;
            if (line.startsWith("/")) host.command(current, line);
            else if (words.length == 2 && words[0].equals("tick") && words[1].matches("\\d+")) host.tick(Integer.parseInt(words[1]));
            else if (words.length == 2 && words[0].equals("join")) host.join(words[1], 0);
            else if (words.length == 2 && words[0].equals("as") && host.player(words[1]) != null) current = host.player(words[1]);
            else host.chat(current, line);
        }
    }
}
