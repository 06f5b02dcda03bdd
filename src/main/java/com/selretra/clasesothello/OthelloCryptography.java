package com.selretra.clasesothello;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Cifrado RSA de la app. Los datos que se guardan en el dispositivo (usuario y password de un PIN)
 * se cifran con un par de claves RSA propio de la app, creado la primera vez y guardado en sus
 * preferencias privadas bajo el nombre indicado.
 */
public class OthelloCryptography {

    private static final String CIFRADO = "RSA/ECB/PKCS1Padding";
    private static final String PREFERENCIAS = "OthelloCryptography";

    public static byte[] DecodeRSA(PrivateKey Clave, byte[] Datos) {
        try {
            Cipher cipher = Cipher.getInstance(CIFRADO);
            cipher.init(Cipher.DECRYPT_MODE, Clave);
            return cipher.doFinal(Datos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String CodificarBase64(byte[] Datos) {
        if (Datos == null)
            return null;
        return Base64.encodeToString(Datos, Base64.DEFAULT);
    }

    /**
     * Devuelve el texto cifrado en Base64, o null si no se ha podido cifrar.
     */
    public static String EncodeRSA(String Texto, String NombreClave, Context Contexto) {
        try {
            KeyPair Claves = GetClavesApp(NombreClave, Contexto);
            Cipher cipher = Cipher.getInstance(CIFRADO);
            cipher.init(Cipher.ENCRYPT_MODE, Claves.getPublic());
            return CodificarBase64(cipher.doFinal(Texto.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Descifra lo que cifró EncodeRSA con la clave de la app del mismo nombre; null si no se puede.
     */
    public static String DecodeRSA(String TextoBase64, String NombreClave, Context Contexto) {
        try {
            byte[] Datos = DecodeRSA(GetClavesApp(NombreClave, Contexto).getPrivate(), Base64.decode(TextoBase64, Base64.DEFAULT));
            return Datos == null ? null : new String(Datos, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] EncodeRSA(PublicKey Clave, byte[] Datos) throws Exception {
        Cipher cipher = Cipher.getInstance(CIFRADO);
        cipher.init(Cipher.ENCRYPT_MODE, Clave);
        return cipher.doFinal(Datos);
    }

    /** True cuando Firma es la firma SHA256withRSA de Datos con la privada de Clave. */
    public static boolean VerificarFirma(PublicKey Clave, byte[] Datos, byte[] Firma) {
        try {
            Signature Verificador = Signature.getInstance("SHA256withRSA");
            Verificador.initVerify(Clave);
            Verificador.update(Datos);
            return Verificador.verify(Firma);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Una clave pública tal como viaja (ClavePublica, claves de sesión): Base64 de un RSAKeyValue
     * XML con Modulus y Exponent en Base64. null si no es una clave válida.
     */
    public static PublicKey GetClavePublicaRSAKeyValue(String RSAKeyValueBase64) {
        try {
            String Xml = new String(Base64.decode(RSAKeyValueBase64, Base64.DEFAULT), StandardCharsets.UTF_8);
            ClasesGenerales.RSAKeyValue Valor = new ClasesGenerales.RSAKeyValue();
            Valor.Modulus = Xml.substring(Xml.indexOf("<Modulus>") + 9, Xml.indexOf("</Modulus>"));
            Valor.Exponent = Xml.substring(Xml.indexOf("<Exponent>") + 10, Xml.indexOf("</Exponent>"));
            RSAPublicKeySpec Spec = new RSAPublicKeySpec(new BigInteger(1, Base64.decode(Valor.Modulus, Base64.DEFAULT)),
                    new BigInteger(1, Base64.decode(Valor.Exponent, Base64.DEFAULT)));
            return KeyFactory.getInstance("RSA").generatePublic(Spec);
        } catch (Exception e) {
            return null;
        }
    }

    public static String GetRSAKeyValueBase64(RSAPublicKey Clave) {
        String Xml = "<RSAKeyValue><Modulus>" + Base64.encodeToString(SinSigno(Clave.getModulus()), Base64.NO_WRAP)
                + "</Modulus><Exponent>" + Base64.encodeToString(SinSigno(Clave.getPublicExponent()), Base64.NO_WRAP)
                + "</Exponent></RSAKeyValue>";
        return Base64.encodeToString(Xml.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static byte[] SinSigno(BigInteger Numero) {
        byte[] Bytes = Numero.toByteArray();
        return Bytes[0] == 0 ? Arrays.copyOfRange(Bytes, 1, Bytes.length) : Bytes;
    }

    private static KeyPair GetClavesApp(String NombreClave, Context Contexto) throws Exception {
        SharedPreferences settings = Contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        String Privada = settings.getString(NombreClave + "_privada", "");
        String Publica = settings.getString(NombreClave + "_publica", "");
        if (Privada.isEmpty() || Publica.isEmpty()) {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            keyGen.initialize(2048);
            KeyPair Nuevas = keyGen.generateKeyPair();
            settings.edit()
                    .putString(NombreClave + "_privada", CodificarBase64(Nuevas.getPrivate().getEncoded()))
                    .putString(NombreClave + "_publica", CodificarBase64(Nuevas.getPublic().getEncoded()))
                    .commit();
            return Nuevas;
        }
        KeyFactory Factoria = KeyFactory.getInstance("RSA");
        PrivateKey ClavePrivada = Factoria.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(Privada, Base64.DEFAULT)));
        PublicKey ClavePublica = Factoria.generatePublic(new X509EncodedKeySpec(Base64.decode(Publica, Base64.DEFAULT)));
        return new KeyPair(ClavePublica, ClavePrivada);
    }
}
