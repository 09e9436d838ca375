// Stand-in for Minecraft's CommandManager (class_2170): the literal builder, the dispatcher with a
// built-in reload that lists the world's datapacks, and executeWithPrefix.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Arrays;

public class class_2170 {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        dispatcher.register(method_9247("reload").requires(source -> source.method_9259(2)).executes(context -> {
            // This reload only lists the folder names in the world's datapacks; the real command
            // reloads data.
            String[] packs = context.getSource().method_9211().method_27050(class_5218.field_24188).toFile().list();
            String list = packs == null ? "" : String.join(", ", Arrays.stream(packs).sorted().toList());
            context.getSource().method_9226(() -> class_2561.method_43470("Reloading! Data packs: " + list), true);
            return 1;
        }));
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public int method_44252(class_2168 source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.method_9226(() -> class_2561.method_43470(e.getMessage()), false);
            return 0;
        }
    }
}
