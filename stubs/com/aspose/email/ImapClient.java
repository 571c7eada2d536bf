/*
 * Stand-in for the ImapClient of a commercial mail library that no package registry here serves.
 * It holds only the members the login dialogs call and does the real IMAP work through Angus Mail.
 */
package com.aspose.email;

import java.util.Properties;

import jakarta.mail.Folder;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Store;

public class ImapClient {

    private String host;
    private int port;
    private String username;
    private String password;
    private int timeout;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Logs in and returns the folders matching the pattern; a rejected login or an unreachable
     * host throws.
     */
    public Folder[] listFolders(String pattern) throws MessagingException {
        // IMAP over TLS on its standard port, plain IMAP on any other
        String protocol = port == 993 ? "imaps" : "imap";
        // The mail.* system properties given at launch apply too.
        Properties props = new Properties();
        props.putAll(System.getProperties());
        props.put("mail." + protocol + ".connectiontimeout", String.valueOf(timeout));
        props.put("mail." + protocol + ".timeout", String.valueOf(timeout));
        Store store = Session.getInstance(props).getStore(protocol);
        store.connect(host, port, username, password);
        try {
            return store.getDefaultFolder().list(pattern);
        } finally {
            store.close();
        }
    }
}
