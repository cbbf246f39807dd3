/*
 * Starts the application as main would, finds its frame by title and reads the editor pane inside
 * the scroll pane, then clicks menu items and checks what the pane shows. Items that open modal
 * dialogs are clicked from the event thread while the test thread polls for the dialog. Work on
 * components goes through invokeAndWait so each check sees the finished update. Each test disposes
 * its frame afterwards so the next start finds only the new one.
 */
package talvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the window that TalveDex.main shows through its own menu items. It needs a display,
 * for example Xvfb.
 */
public class TalveDexMainWindowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private JFrame frame;
    private JEditorPane pane;

    @Before
    public void start() throws Exception {
        // main runs on the event thread and has returned by the time the search below begins.
        SwingUtilities.invokeAndWait(() -> TalveDex.main(new String[0]));
        for (Frame shown : Frame.getFrames()) {
            // Frame.getFrames still lists frames disposed by earlier tests, and those share the
            // title. The isDisplayable check skips them.
            if (shown.isDisplayable() && "TalveDex v0.3".equals(shown.getTitle())) {
                frame = (JFrame) shown;
            }
        }
        // The content pane is the scroll pane itself, and its viewport holds the editor pane.
        pane = (JEditorPane) ((JScrollPane) frame.getContentPane()).getViewport().getView();
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private JMenuItem item(String text) {
        // Searches every menu in bar order and returns the first item whose text matches exactly.
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = frame.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i).getText().equals(text)) {
                    return menu.getItem(i);
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Clicks an item that opens a modal dialog and returns the component of the given type in it. */
    private <T extends Component> T clickForDialog(String text, Class<T> type) throws Exception {
        JMenuItem menuItem = item(text);
        // invokeLater is needed here because doClick on an item that opens a modal dialog does not
        // return until the dialog closes. invokeAndWait would block the test thread, which has to
        // close the dialog.
        SwingUtilities.invokeLater(menuItem::doClick);
        // Polls up to 100 times at 100 ms, roughly ten seconds, before giving up.
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    Component found = find((Container) window, type);
                    if (found != null) {
                        return type.cast(found);
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog after " + text);
    }

    /** The text the pane shows, without markup. */
    private String shown() throws Exception {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    /**
     * Depth-first search that returns the first component of the type, either a child or something
     * nested inside it, or null when there is none.
     */
    private static Component find(Container container, Class<?> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startPageIsHtmlInTheLabelFont() throws Exception {
        assertEquals(new Dimension(500, 700), frame.getSize());
        assertEquals("text/html", pane.getContentType());
        assertTrue(shown().contains("Please select a file to load."));
        assertTrue(shown().contains("express or implied warranties"));
        Object family = ((HTMLDocument) pane.getDocument()).getStyleSheet().getRule("body")
            .getAttribute(CSS.Attribute.FONT_FAMILY);
        // The stylesheet's body rule carries the family of the look and feel's label font, so the
        // HTML page matches the rest of the interface.
        assertEquals(UIManager.getFont("Label.font").getFamily(), family.toString());
    }

    @Test
    public void openShowsTheFieldsThenLicenseIsHtmlAgain() throws Exception {
        // The trailing "&&" gives two empty fields, which is why the expected text ends in two
        // line breaks.
        File file = SonicwallConfigReaderTest.export(tmp, "prefs_version=1&firewallName=My%20FW&adminPass=p%2Bss&&");
        JFileChooser chooser = clickForDialog("Open", JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The chooser's approval is handled after this thread returns, so the test waits until the
        // pane switches to plain text.
        for (int tries = 0; tries < 100 && !"text/plain".equals(pane.getContentType()); tries++) {
            Thread.sleep(100);
        }
        // An empty task on the event thread runs after any events still queued, so the text and
        // caret are complete before they are read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(";TalveDex v0.3\n; file=" + file.getAbsolutePath() + "\n" +
            "prefs_version=1\nfirewallName=My FW\nadminPass=p+ss\n\n", shown());
        // The caret sits at the start, so the view begins at the header rather than the last
        // field.
        assertEquals(0, pane.getCaretPosition());

        SwingUtilities.invokeAndWait(item("License")::doClick);
        assertEquals("text/html", pane.getContentType());
        // Switching back to HTML must also replace the plain document with an HTMLDocument.
        assertTrue(pane.getDocument() instanceof HTMLDocument);
        assertTrue(shown().contains("Redistribution and use in source and binary forms"));
    }

    @Test
    public void aboutIsHtml() throws Exception {
        SwingUtilities.invokeAndWait(item("About")::doClick);
        assertEquals("text/html", pane.getContentType());
        assertTrue(shown().contains("A Sonicwall Config file viewer."));
        assertTrue(shown().contains("I have no affiliation with Dell Sonicwall."));
    }

    @Test
    public void saveAndViewItemsWarnNotImplemented() throws Exception {
        for (String text : new String[] {"Save Output", "View Raw Text", "View HTML Report"}) {
            JOptionPane message = clickForDialog(text, JOptionPane.class);
            assertEquals("Not Implemented Yet!", message.getMessage());
            assertEquals(JOptionPane.WARNING_MESSAGE, message.getMessageType());
            assertEquals("TalveDex v0.3", ((JDialog) SwingUtilities.getWindowAncestor(message)).getTitle());
            // Setting the value closes the dialog, so on the next pass the search only finds the
            // new warning.
            SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        }
    }

    @Test
    public void closingTheWindowDisposesTheFrame() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // Dispatching the closing event directly leaves the frame no longer displayable, so the
        // window's close action disposes it instead of just hiding it.
        assertFalse(frame.isDisplayable());
    }
}
