package talreno;

/**
 * Stand-in for the pre-Java-6 SwingWorker helper of the old Swing tutorials, which no registry
 * serves. Only what AnalyseTask and ChargeGedcomTask call: subclasses give construct(), and
 * start() runs it on a new thread of its own.
 */
public abstract class SwingWorker {
    private Object value;

    public abstract Object construct();

    public void start() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                value = construct();
            }
        }, "SwingWorker");
        t.setDaemon(true);
        t.start();
    }
}
