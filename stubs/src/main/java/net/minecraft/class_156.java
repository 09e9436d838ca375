// Stand-in for Minecraft's Util (class_156): opening a URL prints it.
package net.minecraft;

public final class class_156 {
    public static class_158 method_668() {
        return new class_158();
    }

    public static class class_158 {
        public void method_670(String url) {
            // Prints the link instead of opening it in the browser.
            System.out.println("[open url] " + url);
        }
    }
}
