/*
 * Tests the rate download against a fake FTP server that accepts anonymous login and serves
 * /omkurser.txt as ISO-8859-1 bytes. Downloader.getCurrencyFile must return the file's text
 * unchanged while the file exists. It must return an empty string once the file is deleted, and
 * again after the server has stopped.
 */
package com.sellevex.customscalculator.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * The name ftp.toll.no points at this machine through src/test/resources/hosts (jdk.net.hosts.file).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Test
    public void downloadsTheRateFileAsLatin1AndGivesEmptyTextWithoutServerOrFile() {
        // The last line holds Æ, Ø and Å, so the download only matches if its Latin-1 bytes are
        // decoded as Latin-1; UTF-8 decoding would not give equal text.
        String text = "EUR;Euro;11,80\nDKK;Danske kroner;157,30\nÆØÅ;æøå;1,00\n";
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        FileEntry file = new FileEntry("/omkurser.txt");
        file.setContents(text.getBytes(StandardCharsets.ISO_8859_1));
        files.add(file);
        FakeFtpServer server = new FakeFtpServer() {
            {
                // The instance initializer replaces the server's socket factory, so the control
                // socket listens on the loopback address only, with a backlog of 50.
                serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }
        };
        // The test gives Downloader no port, so the server takes 21, the standard FTP control
        // port.
        server.setServerControlPort(21);
        server.setFileSystem(files);
        // Home directory "/" makes /omkurser.txt resolve from the root, and no password is asked
        // of the anonymous user.
        UserAccount anonymous = new UserAccount("anonymous", "", "/");
        anonymous.setPasswordRequiredForLogin(false);
        server.addUserAccount(anonymous);
        server.start();
        try {
            assertEquals(text, Downloader.getCurrencyFile());
            // The server refuses the transfer of a missing file.
            files.delete("/omkurser.txt");
            assertEquals("", Downloader.getCurrencyFile());
        } finally {
            server.stop();
        }
        // With the server stopped nothing accepts the connection, and that failure also yields an
        // empty string.
        assertEquals("", Downloader.getCurrencyFile());
    }
}
