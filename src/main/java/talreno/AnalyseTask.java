/*
 * Runs the analysis pass of a loaded Gedcom on a background SwingWorker thread and exposes its
 * progress, outcome and error message to a caller that polls it. Progress is the Gedcom's item
 * counter measured against a total taken from the file size at construction. go starts the work;
 * done() turns true when analyse returns, and wellDone tells whether it returned 0.
 */
package talreno;

import java.awt.Toolkit;
import java.io.File;

public class AnalyseTask {
    private volatile boolean done = false;
    volatile boolean wellDone = false;
    private int lengthOfTask;
    private int current = 0;
    private String statMessage = null;
    Gedcom leGedcom;

    AnalyseTask(Gedcom g) {
      leGedcom=g;
      File f = new File(leGedcom.leNom);
      try {
        // The total is the file's byte length capped at Integer.MAX_VALUE, so a 3,000,000,000-byte
        // file gives 2147483647; a security refusal gives 0.
        long l = f.length();
        if (l>Integer.MAX_VALUE) {
          lengthOfTask=Integer.MAX_VALUE;
        } else {
          lengthOfTask = (int)f.length();
        }
      } catch (SecurityException s) { lengthOfTask = 0; }
    }


    void go() {
        done = false;
        current = 0;

        //Create a SwingWorker instance and run it.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                return new ActualTask();
            }
        };
        worker.start();
    }

    int getLengthOfTask() {
        return lengthOfTask;
    }

    /**
     * Progress comes from the Gedcom's own item counter, not from the current field, so it
     * advances while analyse runs.
     */
    int getCurrent() {
        return leGedcom.numItem;
    }

    void stop() {
        current = lengthOfTask;
    }

    boolean done() {
        return done;
    }

    String getMessage() {
        return statMessage;
    }

/*
 * The actual long running task.  This runs in a SwingWorker thread.
 */
class ActualTask {
        ActualTask() {
         try {
           int retour = leGedcom.analyse();
           if (retour!=0) {
             Log.println(Mess.iformat(90));
             wellDone = false;
           } else {
             Log.println(Mess.iformat(29,Gedcom.orgChar));
             Log.println(Mess.iformat(11,Gedcom.nbIndi));
             Log.println(Mess.iformat(12,Gedcom.nbFam));
             Log.println(Mess.iformat(91,Gedcom.nbSour));
             Log.println(Mess.iformat(92,Gedcom.nbNote)); Log.println(Mess.iformat(93,leGedcom.maxChil)); Log.println(Mess.iformat(94,leGedcom.maxFamC)); Log.println(Mess.iformat(95,leGedcom.maxFamS));
             Log.println(Mess.iformat(96));
             wellDone = true;
           }
         } catch (RuntimeException re) {
          // A runtime failure records this message, beeps five times and rethrows, leaving done
          // and wellDone both false.
          statMessage="RuntimeException/analyse";
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          wellDone = false;
          throw re;
         }
         // Reached for both a zero and a nonzero analyse result, so done alone does not mean
         // success.
         done = true;
        }

    } //end of nested class ActualTask
}
