/*
 * Builds a Swing window whose one read-only editor pane, inside a scroll pane, shows every kind of
 * output, and whose menu bar drives everything else. This object is the action listener for every
 * menu item, and actionPerformed finds the chosen item by comparing the event source against the
 * item fields that buildMenu assigns, so run must build the menu before any event can be handled.
 * Opening a file hands it to SonicwallConfigReader and shows the decoded text as plain text under
 * two header lines. The help items switch the pane back to HTML and show fixed pages built from
 * the shared head, tail and disclaimer strings.
 */
package talvedex;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLDocument;

public class TalveDexMainWindow implements ActionListener,
    ItemListener {
    /**
     * The head and tail wrap each fixed fragment so the pane, in text/html mode, parses it as a
     * whole document.
     */
    private static final String HTMLhead = "<html><body>";
    private static final String HTMLtail = "</body></html>";
    private static final String VersionText = "TalveDex v0.3";
    /**
     * Shared by the start page and the About page; its inline bold markup only renders while the
     * pane is in HTML mode.
     */
    private static final String disclaimer = "This software is provided by the copyright holders and contributors " +
        "\"AS IS\" and any express or implied warranties, including, but not " +
        "limited to, the implied warranties of merchantability and fitness " +
        "for a particular purpose are disclaimed. Please see the <b>License</b> " +
        "for more information."; 
    /**
     * The first page shown by run, before any file has been opened.
     */
    private static final String pleaseSelectFile = HTMLhead +
        "<h2>Please select a file to load.</h2>" +
        disclaimer +
        HTMLtail; 
    private static final String AboutText = HTMLhead +
        "<h2>" + VersionText + " - A Sonicwall Config file viewer.</h2><br /><br />" +
        "This program is used to view and save reports of the internals of a " +
        "Sonicwall Configuration file. This is useful for those people that " +
        "wish to know the settings within their saved Sonicwall Configs. <br /><br />" +
        "<b> I have no affiliation with Dell Sonicwall.</b> Please do not contact Dell " +
        "Sonicwall regarding the use of this program.<br /><br />" +
        disclaimer + 
        HTMLtail; 
    private static final String LicenseText = HTMLhead +
        "<h2>" + VersionText + " - A Sonicwall Config file viewer.</h2><br /><br />" +
        "Copyright (C) Jane Doe <a href=\"mailto:jane.doe@mail.example\">" +
        "jane.doe@mail.example</a><br />" +
        "All rights reserved." + 
        "<br />Redistribution and use in source and binary forms, with or without " +
        "modification, are permitted provided that the following conditions are met:" +
        "<br /><br /> - Redistributions of source code must retain the above copyright notice, " +
        "   this list of conditions and the following disclaimer." +
        "<br /><br /> - Redistributions in binary form must reproduce the above copyright notice, " +
        "   this list of conditions and the following disclaimer in the documentation " +
        "   and/or other materials provided with the distribution."+
        "<br /><br /> - Neither the name of the owner nor the names of its contributors may be " +
        "   used to endorse or promote products derived from this software without " +
        "   specific prior written permission." +
        "<br /><br />THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS " +
        "\"AS IS\" AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, " +
        "THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE " +
        "DISCLAIMED. IN NO EVENT SHALL THE COPYRIGHT HOLDER BE LIABLE FOR ANY DIRECT, INDIRECT, " +
        "INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, " +
        "PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS " +
        "INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT " +
        "LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF " +
        "THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE." +
        "<br />----------" +
        "<br /><br />Apache Commons Codec" +
        "<br />Copyright 2002-2012 The Apache Software Foundation" +
        "<br /><br />This product includes software developed by The Apache Software Foundation (http://www.apache.org/)." +
        "<br /><br />-----" +
        "<br />src/test/org/apache/commons/codec/language/DoubleMetaphoneTest.java " +
        "contains test data from http://aspell.sourceforge.net/test/batch0.tab." +
        "<br /><br />Copyright (C) 2002 John Roe (john.roe@mail.example). Verbatim copying and " +
        "distribution of this entire article is permitted in any medium, provided this notice " +
        "is preserved." +
        "<br />-----" +
        "<br />"  +
        HTMLtail; 
    /**
     * The only display surface; each action sets its content type before setting text, because the
     * same pane shows both HTML pages and plain text.
     */
    private JEditorPane jep;
    private JScrollPane scrollPane;
	/**
	 * Used as the parent of every dialog, so dialogs appear over this window.
	 */
	private JFrame f;
	/**
	 * Kept as fields because actionPerformed tells items apart by reference equality with these
	 * objects.
	 */
	private JMenuItem fileOpen, fileSaveOutput, fileExit;
	private JMenuItem viewTXT, viewHTML;
	private JMenuItem  helpAbout, helpLicense;
    /**
     * Replaced by a new reader on each approved open, so it only ever holds the last file's text.
     */
    private SonicwallConfigReader sconfig;
    private SonicwallConfigDecoder sconfigdecoded;

	public void run(final String[] args) {
        jep = new JEditorPane();
        jep.setEditable(false);
        // The content type must be set before setText so the markup is parsed, and so getDocument
        // returns an HTMLDocument, which the cast below needs.
        jep.setContentType("text/html");
        jep.setText(pleaseSelectFile);
        // For example, a label font of family Dialog at size 12 gives the rule "body {
        // font-family: Dialog; font-size: 12pt; }", so HTML pages match the look and feel's
        // labels.
        Font font = UIManager.getFont("Label.font");
        String bodyRule = "body { font-family: " + font.getFamily() + "; " +
        "font-size: " + font.getSize() + "pt; }";
        ((HTMLDocument)jep.getDocument()).getStyleSheet().addRule(bodyRule);

        scrollPane = new JScrollPane(jep);

        f = new JFrame(VersionText);
	    // Closing the window only disposes this frame, unlike the Exit item, which ends the whole
	    // process.
	    f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        f.setJMenuBar(buildMenu());
        f.setContentPane(scrollPane);
        f.setSize(500, 700);
	    f.show();
      
	}
	/**
	 * Called from run before the frame is shown; until it runs, the item fields are null and no
	 * item is registered with this listener.
	 */
	private JMenuBar buildMenu() {
		JMenuBar menuBar = new JMenuBar();
		//File menu
		JMenu fileMenu = new JMenu("File");
		// The mnemonic lets Alt+F open the menu from the keyboard.
		fileMenu.setMnemonic(KeyEvent.VK_F);
		//View menu
		JMenu viewMenu = new JMenu("View");
		viewMenu.setMnemonic(KeyEvent.VK_V);
		//Help menu
		JMenu helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
        // File menu items
        fileOpen = new JMenuItem("Open", KeyEvent.VK_O);
		// The accelerator triggers Open with Ctrl+O without opening the menu.
		fileOpen.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_O, InputEvent.CTRL_MASK));
		fileOpen.addActionListener(this);
		fileMenu.add(fileOpen);

		fileSaveOutput = new JMenuItem("Save Output", KeyEvent.VK_S);
		fileSaveOutput.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_S, InputEvent.CTRL_MASK));
		fileSaveOutput.addActionListener(this);
		fileMenu.add(fileSaveOutput);

		fileExit = new JMenuItem("Exit", KeyEvent.VK_X);
		// Exit is bound to Alt+X, not a Ctrl key like Open and Save Output.
		fileExit.setAccelerator(KeyStroke.getKeyStroke(
				KeyEvent.VK_X, InputEvent.ALT_MASK));
		fileExit.addActionListener(this);
		fileMenu.add(fileExit);

        // View Menu Items
		viewTXT = new JMenuItem("View Raw Text", KeyEvent.VK_T);
		viewTXT.addActionListener(this);
		viewMenu.add(viewTXT );

		viewHTML = new JMenuItem("View HTML Report", KeyEvent.VK_H);
		viewHTML.addActionListener(this);
		viewMenu.add(viewHTML);

		//Help menu items
        helpAbout = new JMenuItem("About", KeyEvent.VK_A);
		helpAbout.addActionListener(this);
		helpMenu.add(helpAbout);
		helpLicense = new JMenuItem("License", KeyEvent.VK_L);
		helpLicense.addActionListener(this);
		helpMenu.add(helpLicense);

        //add menu items to menu bar
		menuBar.add(fileMenu);
        menuBar.add(viewMenu);
        menuBar.add(helpMenu);

        return menuBar;
	}
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch compares against one item field; a source that matches none of them does
        // nothing.
        if (e.getSource() == fileOpen) {
            JFileChooser fc = new JFileChooser();
            // A cancelled or failed dialog leaves the pane and the held reader unchanged.
            if (fc.showOpenDialog(f) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // A fresh reader starts with null text. read leaves it null when the file is not
                // found, because it is never assigned, and sets it back to null when an
                // IOException occurs partway through. The check below therefore catches both
                // failures. A URL-decoding error keeps the undecoded text, so that case passes
                // through.
                sconfig = new SonicwallConfigReader();
                sconfigdecoded = new SonicwallConfigDecoder();
                sconfig.read(file);
                if (sconfig.getTXT() == null) {
                    JOptionPane.showMessageDialog(f, "Could not read " + file.getAbsolutePath(),
                            VersionText, JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // For a chosen file /tmp/a.exp the pane shows ";TalveDex v0.3", then ";
                // file=/tmp/a.exp", then the decoded lines, one field per line.
                String output = ";" + VersionText + "\n" +
                    "; file=" + file.getAbsolutePath() + "\n" +
                    sconfig.getTXT();
                // Plain mode makes characters such as < in decoded values appear literally instead
                // of being parsed as markup.
                jep.setContentType("text/plain");
                jep.setText(output);
                // Moving the caret to the start leaves the view at the top of the loaded text.
                jep.setCaretPosition(0);
                
            }
        }
        else if(e.getSource() == fileSaveOutput) {
            JOptionPane.showMessageDialog(f, "Not Implemented Yet!",
                    VersionText, JOptionPane.WARNING_MESSAGE);
        }
        else if(e.getSource() == fileExit) {
            // This ends the whole process at once, whatever other windows are open.
            System.exit(0);
        }
        else if(e.getSource() == viewTXT) {
            JOptionPane.showMessageDialog(f, "Not Implemented Yet!",
                    VersionText, JOptionPane.WARNING_MESSAGE);
        }
        else if(e.getSource() == viewHTML) {
            JOptionPane.showMessageDialog(f, "Not Implemented Yet!",
                    VersionText, JOptionPane.WARNING_MESSAGE);
        }
        else if(e.getSource() == helpAbout) {
            // A previous Open may have left the pane in plain-text mode, so HTML mode is set again
            // before the page is loaded.
            jep.setContentType("text/html");
            jep.setText(HTMLhead + AboutText + HTMLtail);
        }
        else if(e.getSource() == helpLicense) {
            // Same switch back to HTML as for About, so the license markup renders rather than
            // showing as raw tags.
            jep.setContentType("text/html");
            jep.setText(HTMLhead + LicenseText + HTMLtail);
        }
    }    
    @Override
    public void itemStateChanged(ItemEvent e) {
    }
}
