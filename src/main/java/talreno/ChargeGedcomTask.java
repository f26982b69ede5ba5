/*
 * Loads a Gedcom into a Base on a SwingWorker thread in three ordered stages, Gedcom.charge, then
 * Base.compute, then Base.determinerpages, each run only after the one before it returned 0
 * without throwing. A polling caller reads progress as the Gedcom's record counter against its
 * total record count, and checks done and wellDone for the outcome. go(b) must supply the Base
 * before the worker starts, because the stages read laBase.
 */
package talreno;

import java.awt.Toolkit;

public class ChargeGedcomTask {
    private volatile boolean done = false;
    volatile boolean wellDone = false;
    private int lengthOfTask;
    private int current = 0;
    private String statMessage = null;
    final Gedcom leGedcom;
    Base laBase;

    ChargeGedcomTask(Gedcom g) {
      leGedcom=g;
      // Read once at construction, so later changes to numTotalRec do not change the progress
      // total.
      lengthOfTask=leGedcom.numTotalRec;
    }


    void go(Base b) {
        done = false;
        // Stored before the worker starts because ActualTask reads laBase in its constructor.
        laBase=b;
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

    int getCurrent() {
        return leGedcom.numRec;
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
         int retour;
         try {
           retour = leGedcom.charge(laBase);
           Log.println(Mess.iformat(97,Integer.toString(retour)));
         } catch (RuntimeException re) {
          statMessage="RuntimeException/charge";
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          retour=-1;
          throw re;
         }
         // A nonzero load code ends the run as unsuccessful, so compute is never attempted on a
         // partly loaded base.
         if (retour!=0) {
           wellDone = false;
           done=true;
           return;
         }

         try {
           retour=laBase.compute();
           if (retour!=0) {
             Log.println(Mess.iformat(98));
             wellDone = false;
             done=true;
             return;
           } 
         } catch (RuntimeException re) {
          statMessage="RuntimeException/compute";
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          wellDone = false;
          done=true;
          throw re;
          
         }

         if (done) return;

         try {
           laBase.determinerpages(); 
         } catch (RuntimeException re) {
          statMessage="RuntimeException/determinerpages";
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          Toolkit.getDefaultToolkit().beep() ;
          wellDone = false;
          done=true;
          throw re;
         }

         if ((done)&&(!wellDone)) return;

         // Success is reported only after all three stages have finished.
         done=true;
         wellDone=true;
        }

    } //end of nested class ActualTask
}
