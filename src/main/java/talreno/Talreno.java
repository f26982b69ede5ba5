package talreno;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.time.LocalTime;

import javax.swing.JFrame;

/**
* Point d'entr&eacute;e de l'application.
* <br><br>Redirige les sorties standard vers log.txt, charge les
* param&egrave;tres depuis param.gat, construit la fen&ecirc;tre principale
* <b>frame</b> contenant les onglets et enregistre les param&egrave;tres
* &agrave; la fermeture.
*/
public class Talreno {
    static String version = "0.42";		
    static String dateVersion = " beta 9-7-2023";	
    static Parametres lesParametres;
    static JFrame frame;	// fenêtre principale
    
    /**
    * Ouverture de la fen&ecirc;tre principale de l'application.
    */
public static void main(String[] args) {
    
    Log.println("Début main()");

    /* 

    Ouverture d'un log pour enregistrer les affichages sur le system output
    et le system error.

    */
    
    FileOutputStream logStream = null;
    try {
        String LT = LocalTime.now().toString();
	LT = "log" + LT.toString().substring(0, 2) + LT.toString().substring(3, 5) +
        LT.toString().substring(6, 8) + ".txt";
    // This replaces the timestamped name, so every run overwrites the same log.txt.
    LT = "log.txt";
    Log.println("main(): ouverture " + LT);
	logStream = new FileOutputStream(LT);
    } catch (FileNotFoundException fnfe1) {
        Log.println("log: ClassNotFoundException");
    }
    // Without a log file, the output stays on the console.
    if (logStream != null) {
        PrintStream logPrintStream = new PrintStream(logStream, true);
        //l'attribut true signifie autoflush
        System.setOut(logPrintStream);
        System.setErr(logPrintStream);
    }

    new Mess("local.fi", "local.fh", "local.fm", "local.fp", "local.fs", "local.fx");

	/* 

	Récupère les paramètres depuis le fichier param.gat

	*/

    // Any read failure falls back to default parameters stamped with the current version.
    try (FileInputStream in = new FileInputStream("param.gat");
        ObjectInputStream iin = new ObjectInputStream(in)) {
        lesParametres = (Parametres) iin.readObject();
    } catch (ClassNotFoundException cnfe) {
        Log.println("ClassNotFoundException");
        lesParametres = new Parametres();
        lesParametres.version = version;
    } catch (FileNotFoundException fnfe) {
        Log.println("FileNotFoundException");
        lesParametres = new Parametres();
        lesParametres.version = version;
    } catch (IOException ioe) {
        Log.println("FileNotFoundException");
        lesParametres = new Parametres();
        lesParametres.version = version;
    }

    // Parameters saved by another version are discarded. The version is always restamped so the
    // next save matches this one.
    if (! lesParametres.isVersionOK(version)) lesParametres = new Parametres();
    lesParametres.version = version;

    frame = new JFrame("G\u00e9n\u00e0Toile " + version + dateVersion); // fenêtre principale

    Log.println("G\u00e9n\u00e0Toile " + version);
    Log.println("Début : " + LocalTime.now().toString());

    frame.setIconImage(Toolkit.getDefaultToolkit().getImage("talreno.gif")); // icône

    Container contentPane = frame.getContentPane();

    contentPane.setLayout(new GridLayout(1, 1));

    contentPane.add(new GedatoileOnglets(frame, lesParametres));

	/* 

	Fermeture de la fenêtre principale :
	1- Enregistre les paramètres, dont la géométrie de la fenêtre, dans le fichier param.gat
	2- ferme le programme

	*/

    frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing (WindowEvent e) { 
            // Window bounds are stored before saving so the next launch reopens at the same place
            // (see setBounds below).
            lesParametres.position = frame.getBounds();
            try {
                FileOutputStream out = new FileOutputStream("param.gat");
                ObjectOutputStream s = new ObjectOutputStream(out);
                s.writeObject(lesParametres);
                s.flush();
                s.close();
            } catch (IOException exc) {
                Log.println("IOException");
            }
            // The program exits even if saving failed. That failure is only logged.
            System.exit(0);
        }
    });

    frame.setBounds(lesParametres.position);
    frame.setVisible(true);
}

public static void setParam(Parametres p) {
    // A null argument is ignored and the current parameters are kept.
    if (p != null) lesParametres = p;
}
}
