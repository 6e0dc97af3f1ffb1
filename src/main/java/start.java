import javax.microedition.midlet.MIDlet;

public class start extends MIDlet {
    public PokerGame handler;
    // Zero until the first launch has run; later starts resume the handler instead
    public static int startCount = 0;

    @Override
    public void startApp() {
        // Runs on every startApp call, including resumes after a pause.
        new StartHook(this);
        // MIDP calls startApp again after each pause, so only the first call builds Launcher; later
        // calls resume the existing handler.
        if (startCount == 0) {
            new Launcher(this).launch();
            ++startCount;
        } else {
            this.resumeHandler();
        }
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(boolean unconditional) {
        this.handler.stopAudio();
    }

    public void createHandler() {
        this.handler = new PokerGame();
        this.handler.initialize(this);
    }

    public void resumeHandler() {
        this.handler.startLoop();
    }

    public void initHandler() {
        this.createHandler();
    }

    public void resumeHandlerWrapper() {
        this.resumeHandler();
    }

    /**
     * Same first-launch check as startApp, but StartHook is not constructed here.
     */
    public void startAppBackup(start midlet) {
        if (startCount == 0) {
            new Launcher(this).launch();
            ++startCount;
        } else {
            this.resumeHandler();
        }
    }
}
