/*
 * STAND-IN for a Mifare card, which no machine here has: Robolectric shadows of MifareClassic and
 * MifareUltralight that answer from the card data a test gives them (TarjetaMifare.Datos), so that
 * the sector and page reads of ControlNFC run. Used with @Config(shadows = {...}).
 */
package com.selretra.stubs;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import java.io.IOException;
import java.util.Arrays;

public class TarjetaMifare {

    /** The card's memory: 16-byte blocks, 4 to a sector (Ultralight: 4-byte pages in the same bytes). */
    public static byte[] Datos = new byte[0];
    /** Key A that opens every sector. */
    public static byte[] ClaveA = MifareClassic.KEY_DEFAULT;

    /** A card whose memory starts at the given block with the text, padded with zeros. */
    public static void Grabar(int bloque, String texto, int sectores) {
        Datos = new byte[sectores * 4 * 16];
        byte[] b = texto.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, Datos, bloque * 16, Math.min(b.length, Datos.length - bloque * 16));
    }

    @Implements(MifareClassic.class)
    public static class ShadowMifareClassic extends ShadowBasicTagTechnology {

        @Implementation
        protected static MifareClassic get(Tag tag) {
            return tag.hasTech(8) ? Shadow.newInstanceOf(MifareClassic.class) : null; // TagTechnology.MIFARE_CLASSIC
        }

        @Implementation
        protected int getSectorCount() { return Datos.length / 64; }

        @Implementation
        protected int getBlockCountInSector(int sector) { return 4; }

        @Implementation
        protected int sectorToBlock(int sector) { return sector * 4; }

        @Implementation
        protected boolean authenticateSectorWithKeyA(int sector, byte[] clave) throws IOException {
            if (!isConnected())
                throw new IOException("Tarjeta no conectada");
            return Arrays.equals(clave, ClaveA);
        }

        @Implementation
        protected byte[] readBlock(int bloque) throws IOException {
            if (!isConnected() || (bloque + 1) * 16 > Datos.length)
                throw new IOException("Bloque no legible");
            return Arrays.copyOfRange(Datos, bloque * 16, (bloque + 1) * 16);
        }

        @Resetter
        public static void reset() {
            Datos = new byte[0];
            ClaveA = MifareClassic.KEY_DEFAULT;
        }
    }

    @Implements(MifareUltralight.class)
    public static class ShadowMifareUltralight extends ShadowBasicTagTechnology {

        @Implementation
        protected static MifareUltralight get(Tag tag) {
            return tag.hasTech(9) ? Shadow.newInstanceOf(MifareUltralight.class) : null; // TagTechnology.MIFARE_ULTRALIGHT
        }

        /** Four pages of 4 bytes from the given one. */
        @Implementation
        protected byte[] readPages(int pagina) throws IOException {
            if (!isConnected() || pagina * 4 + 16 > Datos.length)
                throw new IOException("Página no legible");
            return Arrays.copyOfRange(Datos, pagina * 4, pagina * 4 + 16);
        }
    }
}
