package talreno;

/**
 * Journal du programme : tout passe par System.out, que Talreno redirige vers log.txt.
 * N'utilise pas Mess, qui l'appelle lui-meme.
 */
class Log {
    public static synchronized void print(String s) {
        System.out.print(s);
    }

    public static synchronized void println(String s) {
        System.out.println(s);
    }

    public static synchronized void println() {
        System.out.println();
    }
}
