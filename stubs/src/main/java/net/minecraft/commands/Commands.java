// Stand-in for the server's command manager under the name DlcServerCompat looks up; it holds a
// built-in reload that lists the world's datapacks.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Arrays;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_5218;

public class Commands {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(context -> {
            String[] packs = context.getSource().method_9211().method_27050(class_5218.field_24188).toFile().list();
            String list = packs == null ? "" : String.join(", ", Arrays.stream(packs).sorted().toList());
            context.getSource().method_9226(() -> class_2561.method_43470("Reloading! Data packs: " + list), true);
            return 1;
        }));
    }

    public int performPrefixedCommand(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9226(() -> class_2561.method_43470(e.getMessage()), false);
            return 0;
        }
    }
}
