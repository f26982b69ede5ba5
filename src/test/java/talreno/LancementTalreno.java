package talreno;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;

/**
 * Starts the program as its users do, reports what the window shows to the log, then closes the
 * window; with an argument, moves the window first. Run in a process of its own by FenetreTest.
 */
class LancementTalreno {
    public static void main(String[] args) throws Exception {
        Talreno.main(new String[0]);
        Thread.sleep(1000); // the display server places the new window a little later
        EventQueue.invokeAndWait(() -> {
            GedatoileOnglets o = (GedatoileOnglets) Talreno.frame.getContentPane().getComponent(0);
            Log.println("titre=" + Talreno.frame.getTitle());
            Log.println("onglet=" + o.onglets.getTitleAt(1));
            Log.println("bornes=" + Talreno.frame.getBounds());
            Log.println("auteur=" + Talreno.lesParametres.userName);
            if (args.length > 0) {
                Talreno.frame.setBounds(30, 40, 640, 480);
                Talreno.lesParametres.userName = args[0];
            }
        });
        for (int stable = 0, i = 0; args.length > 0 && stable < 50 && i < 500; i++) {
            Thread.sleep(10);
            stable = (Talreno.frame.getX() == 30) ? stable + 1 : 0;
        }
        EventQueue.invokeAndWait(() ->
            Talreno.frame.dispatchEvent(new WindowEvent(Talreno.frame, WindowEvent.WINDOW_CLOSING)));
    }
}
