package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in server (replaces the app's backend): the media it makes itself, since it downloads
 * nothing: MPEG-TS of null packets for streams, the captcha image (digits drawn as seven-segment
 * bars, so no font is needed) and plain pictures for posters, logos and backgrounds.
 */
final class StandInMedia {

    private StandInMedia() {
    }

    /** Valid MPEG-TS: packets of 188 bytes, sync byte 0x47, PID 0x1FFF (null packets). */
    static byte[] nullTransportStream(int packets) {
        byte[] ts = new byte[packets * 188];
        for (int p = 0; p < packets; p++) {
            int o = p * 188;
            ts[o] = 0x47;
            ts[o + 1] = 0x1F;
            ts[o + 2] = (byte) 0xFF;
            ts[o + 3] = (byte) (0x10 | (p & 0x0F)); // payload only, continuity counter
            for (int i = 4; i < 188; i++) {
                ts[o + i] = (byte) 0xFF;
            }
        }
        return ts;
    }

    // segments a..g of each digit 0-9
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A PNG showing the digits of the code. */
    static byte[] captcha(String digits) {
        int w = 24 + digits.length() * 30, h = 48;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x1A3C8C));
        for (int i = 0; i < digits.length(); i++) {
            int s = SEGMENTS[digits.charAt(i) - '0'];
            int x = 12 + i * 30, y = 6, dw = 18, dh = 36, t = 4;
            if ((s & 0x01) != 0) g.fillRect(x, y, dw, t);                       // a
            if ((s & 0x02) != 0) g.fillRect(x + dw - t, y, t, dh / 2);          // b
            if ((s & 0x04) != 0) g.fillRect(x + dw - t, y + dh / 2, t, dh / 2); // c
            if ((s & 0x08) != 0) g.fillRect(x, y + dh - t, dw, t);              // d
            if ((s & 0x10) != 0) g.fillRect(x, y + dh / 2, t, dh / 2);          // e
            if ((s & 0x20) != 0) g.fillRect(x, y, t, dh / 2);                   // f
            if ((s & 0x40) != 0) g.fillRect(x, y + dh / 2 - t / 2, dw, t);      // g
        }
        g.dispose();
        return png(img);
    }

    /** A solid picture whose colour follows the name, so different items look different. */
    static byte[] picture(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xFFFF) / 65535f, 0.5f, 0.6f)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    /** The update package: a small zip (an APK's container) naming the version it stands for. */
    static byte[] updatePackage(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("stand-in update " + version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                // some bulk, so the download reports progress more than once
                zip.setLevel(0);
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(new byte[64 * 1024]);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
