/*
 * Writes an HTTP message head to a session output buffer: a subclass writes the first line through
 * writeHead, then each header is formatted by the line formatter and written, followed by the line
 * that ends the head. One CharArrayBuffer is reused for every formatted line, so an instance
 * writes one message at a time.
 */
package net.jalvovia;

import java.io.IOException;

import org.apache.http.io.HttpMessageWriter;
import org.apache.http.io.SessionOutputBuffer;
import org.apache.http.message.BasicLineFormatter;
import org.apache.http.message.LineFormatter;
import org.apache.http.params.HttpParams;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpMessage;

public abstract class MessageWriter implements HttpMessageWriter {
    protected final LineFormatter lineFormatter;
    protected final CharArrayBuffer lineBuffer;
    protected final SessionOutputBuffer sessionBuffer;

    /**
     * Runs first in write, before any header line, so whatever it writes opens the head.
     */
    protected abstract void writeHead(HttpMessage message) throws IOException;

    // Writes the head, every header line, then an empty line.
    @Override
    public void write(HttpMessage message) throws IOException {
        Args.notNull(message, "HTTP message");
        writeHead(message);
        HeaderIterator it = message.headerIterator();
        while (it.hasNext()) {
            Header next = it.nextHeader();
            // formatHeader fills the shared lineBuffer and returns it, so each header overwrites
            // the previous header's text.
            this.sessionBuffer.writeLine(this.lineFormatter.formatHeader(this.lineBuffer, next));
        }
        // Cleared so the final writeLine emits an empty line, which separates the head from the
        // body.
        this.lineBuffer.clear();
        this.sessionBuffer.writeLine(this.lineBuffer);
    }

    public MessageWriter(SessionOutputBuffer buffer, LineFormatter formatter) {
        this.sessionBuffer = Args.notNull(buffer, "Session input buffer");
        // A null formatter falls back to BasicLineFormatter.INSTANCE.
        this.lineFormatter = formatter == null ? BasicLineFormatter.INSTANCE : formatter;
        this.lineBuffer = new CharArrayBuffer(128);
    }

    public MessageWriter(SessionOutputBuffer sessionBuffer, LineFormatter lineFormatter, HttpParams httpParams) {
        Args.notNull(sessionBuffer, "Session input buffer");
        this.sessionBuffer = sessionBuffer;
        this.lineBuffer = new CharArrayBuffer(128);
        this.lineFormatter = lineFormatter == null ? BasicLineFormatter.INSTANCE : lineFormatter;
    }
}
