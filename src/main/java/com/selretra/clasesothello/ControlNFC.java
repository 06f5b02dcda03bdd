/*
 * Reads data from NFC tags delivered in an ACTION_TAG_DISCOVERED intent and checks the text that
 * results. ReadInfoNFCDesdeIntent picks the reader from the requested technology string. The two
 * "Numero Serie Tj" modes format the tag id in hex; the full class name of MifareClassic or
 * MifareUltralight reads that technology's data as ASCII, but only if the tag lists it.
 * EsResultadoValido then judges the text by mode, and GetNumeroTrama pulls an integer out of its
 * digits. Apart from the environment, nothing is kept between calls.
 */
package com.selretra.clasesothello;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;

import java.io.IOException;
import java.nio.charset.Charset;

//******************************************************************************

public class ControlNFC {
    //******************************************************************************************************
    // PROPIEDADES PRIVADAS
    EntornoApp Entorno;

    //******************************************************************************************************
    //Las siguiente sirve para leer tarjetas de proximidad MIFARE CLASIC y MIFARE ULTRALIGHT

    public ControlNFC(EntornoApp Entorno) {
        this.Entorno=Entorno;
    }

    public String ReadInfoNFCDesdeIntent(Intent intent, int Sector, String Tecnologia) {
        // The empty string is returned when the action differs, when there is no tag, or when no
        // listed technology matches the request.
        String RespuestaIntentRead = "";

        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // En el caso de que se descubra la etiqueta
            Tag tagDetected = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tagDetected != null) {
                String[] TechList = tagDetected.getTechList();
                for (String tech : TechList) {
                    // The serial modes read the id on the first pass of the loop, whatever that
                    // technology is, as long as the tag lists at least one.
                    if (Tecnologia.equals("Numero Serie Tj") || Tecnologia.equals("Numero Serie Tj Modo Emulador")) {
                        RespuestaIntentRead = ReadInfoNumeroTarjeta(tagDetected);
                        break;
                    }else {
                        // Tecnologia must be the full class name, such as
                        // "android.nfc.tech.MifareClassic", and it must appear in the tag's tech
                        // list.
                        if (tech.equals(MifareClassic.class.getName()) && Tecnologia.equals(MifareClassic.class.getName())) {
                            RespuestaIntentRead = ReadInfoTecnologiaMifareClassic(tagDetected, Sector);
                            break;
                        }
                        if (tech.equals(MifareUltralight.class.getName()) && Tecnologia.equals(MifareUltralight.class.getName())) {
                            RespuestaIntentRead = ReadInfoTecnologiaMifareUltralight(tagDetected);
                            break;
                        }
                    }
                }
            }
        }
        return RespuestaIntentRead;
    }

    private String ReadInfoNumeroTarjeta(Tag tagDetected) {
        byte[] Datos = tagDetected.getId();
        String tagInfo = "";
        for (int i = 0; i < Datos.length; i++) {
            // Masking makes negative bytes unsigned, so byte -1 becomes 255 and formats as "FF";
            // an id of 0x04,0xA1 yields "04:A1:" with a trailing colon.
            int Valor = Datos[i] & 0xFF;
            String Numerohex = String.format("%02X", Valor);
            tagInfo = tagInfo + Numerohex + ":";
        }
        return tagInfo;
    }

    private String ReadInfoTecnologiaMifareClassic(Tag tagDetected, int Sector) {
        MifareClassic mfc = MifareClassic.get(tagDetected);

        String tagInfo = "";
        try {

            mfc.connect();
            int SectorCount = mfc.getSectorCount();
            // Sector is zero-based, so a 16-sector card accepts values 0 to 15.
            if (Sector < SectorCount) {//Que tenga el sector que se esta pidiendo para leer y si no tiene error
                // Only key A with the library's default key is tried.
                boolean auth = mfc.authenticateSectorWithKeyA(Sector, MifareClassic.KEY_DEFAULT);
                if (auth) {
                    int BlockCount = mfc.getBlockCountInSector(Sector);
                    byte[] data = null;
                    for (int j = 0; j < BlockCount; j++) {

                        // sectorToBlock gives the index of the sector's first block, which is the
                        // block read here.
                        int bIndex = mfc.sectorToBlock(Sector);
                        data = mfc.readBlock(bIndex);

                    }
                    // One 16-byte block is decoded as ASCII, and non-printable bytes are kept as
                    // they are.
                    tagInfo = new String(data, Charset.forName("US-ASCII"));

                } else { // Error de autenticacion
                    // Error messages are returned in place of data, so callers depend on
                    // EsResultadoValido to reject them.
                    return "Sin autenticacion de la tarjeta";
                }
            } else { // No tiene el sector indicado, error
                return "Tarjeta no tiene el setor indicado";
            }

        } catch (IOException e) {

            e.printStackTrace();
            // The exception message is returned as if it were tag text.
            return e.getMessage();
        } finally {

            // Runs on the early returns as well, so the tag connection is released on every path.
            if (mfc != null) {

                try {

                    mfc.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        }
        return tagInfo;
    }

    private String ReadInfoTecnologiaMifareUltralight(Tag tagDetected) {
        MifareUltralight mfu = MifareUltralight.get(tagDetected);
        String tagInfo = "";
        try {
            mfu.connect();
            // readPages reads four pages starting at page 4, which gives 16 bytes.
            byte[] data = mfu.readPages(4);
            tagInfo = new String(data, Charset.forName("US-ASCII"));
        } catch (IOException e) {
            return e.getMessage();
        } finally {

            if (mfu != null) {

                try {

                    mfu.close();

                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        }
        return tagInfo;
    }

    public boolean EsResultadoValido(String tagInfo, String Modalidad) {
        boolean ResultadoOK = false;

        // Null or empty text is always invalid, whatever the mode.
        if (tagInfo != null && !tagInfo.isEmpty()) {
            if (Modalidad.equals("Numero Serie Tj")) {
                // The id reader always adds a colon after each byte, so any successful serial read
                // contains one.
                if (tagInfo.contains(":")) {
                    ResultadoOK = true;
                }
            } else {
                // In emulator mode, any non-empty text is accepted.
                if (Modalidad.equals("Numero Serie Tj Modo Emulador")) {
                    ResultadoOK = true;
                } else {
                    // Other modes compare the first character with the frame start, so "%123"
                    // passes and an error message passes only if it starts with "%".
                    if (tagInfo.substring(0, 1).equals(getInicioTrama(Modalidad))) {
                        ResultadoOK = true;
                    }
                }
            }
        }
        return ResultadoOK;
    }

    private String getInicioTrama(String Modalidad) {
        // Every mode gets "%"; the MifareClassic branch sets the same value.
        String Inicio = "%";
        if (Modalidad.equals(MifareClassic.class.getName())) {
            Inicio = "%";
        }
        return Inicio;
    }

    public int GetNumeroTrama(String Info) {

        int NumeroTrama;
        // All non-digits are removed, so "%12A3" becomes "123" and parses to 123.
        String NumeroTramaS = Info.replaceAll("[^0-9]", "");
        String NumeroTramaS1 = Info.replaceAll("\\D+", "");
        if (NumeroTramaS.isEmpty() && NumeroTramaS1.isEmpty()) {
            // -1 marks text with no digits at all, for example "%AB".
            NumeroTrama = -1;
        } else {
            try {
                NumeroTrama = Integer.valueOf(NumeroTramaS);
            } catch (NumberFormatException e) { // mas cifras de las que caben en un int
                // Eleven or more digits, such as "12345678901", exceed int and also give -1.
                NumeroTrama = -1;
            }
        }
        return NumeroTrama;
    }
    //******************************************************************************************************
}
