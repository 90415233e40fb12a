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
 * nothing: MPEG-TS of a few seconds of silent audio for streams, the captcha image (digits drawn as seven-segment
 * bars, so no font is needed) and plain pictures for posters, logos and backgrounds.
 */
final class StandInMedia {

    private StandInMedia() {
    }

    /**
     * MPEG-TS that players prepare: PAT and PMT (program 1, PMT on PID 0x100) about twice a second,
     * then one MPEG-1 Layer III audio stream on PID 0x101 (48 kHz mono, 128 kbit/s frames of
     * silence), one PES with its PTS per frame, the PCR in the first packet of each PES.
     */
    static byte[] transportStream(int seconds) {
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        int[] counters = new int[0x102];
        byte[] pat = {0x00, (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xE1, 0x00};
        byte[] pmt = {0x02, (byte) 0xB0, 18, 0, 1, (byte) 0xC1, 0, 0, (byte) 0xE1, 0x01, (byte) 0xF0, 0,
                0x03, (byte) 0xE1, 0x01, (byte) 0xF0, 0};
        byte[] frame = new byte[384]; // 144 * 128000 / 48000 bytes, 1152 samples (24 ms)
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB; // MPEG-1 Layer III, no CRC
        frame[2] = (byte) 0x94; // 128 kbit/s, 48 kHz
        frame[3] = (byte) 0xC0; // mono; side info and data all zero: silence
        for (int i = 0; i < seconds * 1000 / 24; i++) {
            if (i % 20 == 0) {
                tsPackets(ts, counters, 0x000, -1, section(pat));
                tsPackets(ts, counters, 0x100, -1, section(pmt));
            }
            long pts = 63000 + 2160L * i; // 90 kHz
            byte[] pes = new byte[14 + frame.length];
            pes[2] = 1;
            pes[3] = (byte) 0xC0; // audio stream 0
            pes[4] = (byte) ((8 + frame.length) >> 8);
            pes[5] = (byte) (8 + frame.length);
            pes[6] = (byte) 0x80;
            pes[7] = (byte) 0x80; // PTS only
            pes[8] = 5;
            pes[9] = (byte) (0x21 | (pts >> 29) & 0x0E);
            pes[10] = (byte) (pts >> 22);
            pes[11] = (byte) ((pts >> 14) | 1);
            pes[12] = (byte) (pts >> 7);
            pes[13] = (byte) ((pts << 1) | 1);
            System.arraycopy(frame, 0, pes, 14, frame.length);
            tsPackets(ts, counters, 0x101, pts - 9000, pes);
        }
        return ts.toByteArray();
    }

    /** A PSI section after its pointer field, with its CRC-32 (MPEG-2: polynomial 0x04C11DB7, no reflection). */
    private static byte[] section(byte[] body) {
        byte[] out = new byte[body.length + 5];
        System.arraycopy(body, 0, out, 1, body.length);
        int crc = 0xFFFFFFFF;
        for (byte b : body) {
            crc ^= (b & 0xFF) << 24;
            for (int k = 0; k < 8; k++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        for (int k = 0; k < 4; k++) {
            out[body.length + 1 + k] = (byte) (crc >>> (24 - 8 * k));
        }
        return out;
    }

    /** The payload in 188-byte packets of the PID (a PCR in the first when pcr >= 0), stuffed with an adaptation field. */
    private static void tsPackets(ByteArrayOutputStream ts, int[] counters, int pid, long pcr, byte[] payload) {
        for (int offset = 0; offset < payload.length; ) {
            boolean first = offset == 0;
            int adaptation = first && pcr >= 0 ? 8 : 0; // length byte, flags, 6 PCR bytes
            int n = Math.min(payload.length - offset, 184 - adaptation);
            if (n < 184 - adaptation) {
                adaptation = 184 - n;
            }
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            packet[1] = (byte) ((first ? 0x40 : 0) | pid >> 8);
            packet[2] = (byte) pid;
            packet[3] = (byte) ((adaptation > 0 ? 0x30 : 0x10) | counters[pid]++ & 0x0F);
            if (adaptation > 0) {
                packet[4] = (byte) (adaptation - 1);
                java.util.Arrays.fill(packet, 6, 4 + adaptation, (byte) 0xFF);
                if (adaptation > 1) {
                    packet[5] = 0;
                }
                if (first && pcr >= 0) {
                    packet[5] = 0x10;
                    packet[6] = (byte) (pcr >> 25);
                    packet[7] = (byte) (pcr >> 17);
                    packet[8] = (byte) (pcr >> 9);
                    packet[9] = (byte) (pcr >> 1);
                    packet[10] = (byte) ((pcr << 7) | 0x7E);
                    packet[11] = 0;
                }
            }
            System.arraycopy(payload, offset, packet, 4 + adaptation, n);
            ts.write(packet, 0, 188);
            offset += n;
        }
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

    /** The update package: a small zip (an APK's container) naming the version it stands for; the same bytes for the same version. */
    static byte[] updatePackage(String version) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(entry("version.txt"));
                zip.write(("stand-in update " + version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                // some bulk, so the download reports progress more than once
                zip.setLevel(0);
                zip.putNextEntry(entry("classes.dex"));
                zip.write(new byte[64 * 1024]);
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A zip entry stamped with one fixed time (1980-01-01), so the bytes and their SHA-256 depend on the version alone. */
    private static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(315_532_800_000L);
        return e;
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
