package talvedex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.net.URLCodec;

public class SonicwallConfigReader {
    private String filecontentsTXT;

    public void SonicwallConfigReader(File file) {
        read(file);
    }

    public void read(File file) {
        int bytesread = 0;
        byte[] buf = new byte[1024];
        URLCodec url = new URLCodec();

        try {
            Base64InputStream b64in = new Base64InputStream( new FileInputStream(file) );
            // The text is reset on each successful open so a second read does not append to the
            // previous file. If the open fails, the old text, or null, remains.
            filecontentsTXT = "";
            while ( (bytesread = b64in.read(buf)) != -1 ) {
                // Only the bytes filled by this read are appended, so stale buffer data past
                // bytesread is ignored.
                filecontentsTXT = filecontentsTXT.concat ( new String(buf, 0, bytesread) );
            }
            b64in.close();
            // This runs before URL decoding, and it puts each &-separated field on its own line,
            // so an encoded %26 inside a value stays part of that value.
            filecontentsTXT = filecontentsTXT.replace("&", "\n");
            try {
                filecontentsTXT = url.decode(filecontentsTXT);
            }
            catch ( DecoderException e ) {
                /* on a decoding error the text is kept as read */
            }
        }
        catch (FileNotFoundException e) {
            System.out.println("File " + file.getAbsolutePath() + " could not be found on filesystem");
        }
        catch (IOException ioe) {
            System.out.println ("Exception while reading the file" + ioe);
            filecontentsTXT = null;
        }

    }
    /**
     * This returns null until some read has opened a file, and after a read that failed partway.
     */
    public String getTXT() {
        return filecontentsTXT;
    }
}
