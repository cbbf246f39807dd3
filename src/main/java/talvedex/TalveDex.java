/*
 * Program entry point, handing command-line arguments to the main window.
 */
package talvedex;

public class TalveDex {
    public static void main(final String[] args) {
        TalveDexMainWindow mainwindow = new TalveDexMainWindow();
        mainwindow.run(args);
    }
}
