package com.selretra.clasesothello;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Cifrado RSA de la app. Los datos que se guardan en el dispositivo (usuario y password de un PIN)
 * se cifran con un par de claves RSA propio de la app, creado la primera vez y guardado en sus
 * preferencias privadas bajo el nombre indicado.
 */
public class OthelloCryptography {

    private static final String CIFRADO = "RSA/ECB/PKCS1Padding";
    private static final String PREFERENCIAS = "OthelloCryptography";

    public static byte[] DescodeRSA(PrivateKey Clave, byte[] Datos) {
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
