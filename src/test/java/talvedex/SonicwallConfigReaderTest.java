/*
 * Checks that the reader turns a Base64 export of '&'-joined, URL-encoded fields into one decoded
 * field per line, and how failed reads affect the text it keeps. The export helper is shared with
 * the window test, which builds its input files the same way.
 */
package talvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SonicwallConfigReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes the text as an export file does: Base64 in lines, as the base64 tool gives it. */
    static File export(TemporaryFolder tmp, String text) throws IOException {
        File file = tmp.newFile();
        // The MIME encoder breaks its output into lines of at most 76 characters joined by CRLF,
        // so the reader must skip those line breaks while decoding.
        Files.write(file.toPath(), Base64.getMimeEncoder().encode(text.getBytes("UTF-8")));
        return file;
    }

    @Test
    public void decodesEachFieldOnItsOwnLine() throws IOException {
        // The long field spans more than one buffer, so the last read fills it only in part.
        String longValue = new String(new char[1500]).replace('\0', 'x');
        SonicwallConfigReader reader = new SonicwallConfigReader();
        // The %26 in firewallName decodes to '&' without starting a new line, so fields are split
        // before they are percent-decoded. A bare '+' turns into a space while %2B stays a plus:
        // "a+b" gives "a b" and "p%2Bss" gives "p+ss".
        reader.read(export(tmp, "prefs_version=1&firewallName=Sales%20%26%20Ops&note=a+b&adminPass=p%2Bss&long=" + longValue));
        assertEquals("prefs_version=1\nfirewallName=Sales & Ops\nnote=a b\nadminPass=p+ss\nlong=" + longValue,
            reader.getTXT());
    }

    @Test
    public void errorPathsKeepOrResetTheText() throws IOException {
        SonicwallConfigReader reader = new SonicwallConfigReader();
        File missing = new File(tmp.getRoot(), "missing.exp");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The not-found message goes to standard output, so the test captures it. The finally
        // block puts the real stream back even if read throws, so later tests print normally.
        System.setOut(new PrintStream(printed, true));
        try {
            reader.read(missing);
        } finally {
            System.setOut(out);
        }
        assertEquals("File " + missing.getAbsolutePath() + " could not be found on filesystem",
            printed.toString().trim());
        // A reader whose only read has failed has no text at all, so getTXT returns null rather
        // than an empty string.
        assertNull(reader.getTXT());

        reader.read(export(tmp, "a=%zz&b=1"));
        // An invalid escape such as %zz stays as written and does not stop the fields that follow.
        assertEquals("a=%zz\nb=1", reader.getTXT());
        reader.read(missing);
        // A failed read leaves the text of the last good read in place. Only a successful read
        // replaces it, as the next two lines show.
        assertEquals("a=%zz\nb=1", reader.getTXT());
        reader.read(export(tmp, "c=2"));
        assertEquals("c=2", reader.getTXT());
    }
}
