package talreno;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

// Choisit un fichier - cette classe est faite pour être utilisé par un constructeur

public class ChoixFichier {

  File leFichier;
  int retval;

  /**
   * The dialog is shown during construction; getFichier returns the chosen file, or null if the
   * user did not approve.
   */
  ChoixFichier(Component frame,String nom) {
    JFileChooser chooser=new JFileChooser(nom);

    chooser.resetChoosableFileFilters();
    ExampleFileFilter gedFilter = new ExampleFileFilter("ged",Mess.iformat(99));
    chooser.addChoosableFileFilter(gedFilter);

    // ne pas proposer le mode fichiers sans filtres
    chooser.setAcceptAllFileFilterUsed(false);
    try {
      retval=chooser.showDialog(frame,Mess.iformat(100));
    } catch (Exception e) { Log.println("exception = "+e); }

    Log.println("retval="+retval);
    if (retval==JFileChooser.APPROVE_OPTION) {
      leFichier=chooser.getSelectedFile();
    } else {
      leFichier=null;
    }
  }
  
  File getFichier() {
    return leFichier;
  }

}
